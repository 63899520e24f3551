/*
 * Dialog button listener that only dismisses its dialog, whichever button was pressed.
 */
package com.tellenix.mainboard;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	
	DismissClickListener(MainActivity _activity)
	{
		activity=_activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
