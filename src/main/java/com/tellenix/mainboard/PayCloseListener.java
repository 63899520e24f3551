package com.tellenix.mainboard;

import android.view.View;

 /**
  * Click handler that finishes the pay screen without charging.
  */
 class PayCloseListener implements View.OnClickListener
 {
	final PayActivity activity;
	 PayCloseListener(PayActivity _activity)
	 {
		 activity=_activity;
	 }
	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
 }
