/*
 * Runs a countdown on a button: start disables it and ticks show the seconds left, while finishing
 * or reset restores finalText, re-enables it and notifies the listener.
 */
package com.tellenix.tools;

import android.os.CountDownTimer;
import android.widget.Button;

public class LoadingHelper {
	private CountDownTimer timer;

	private Button button;

	OnCountdownFinishedListener listener;

	public LoadingHelper(Button button, final String finalText, int totalSecond,
			int intervalSecond) {

		this.button = button;
		// Both times are in milliseconds: totalSecond 60 and intervalSecond 1 give 60000 ms and
		// 990 ms ticks; the int multiplication overflows beyond about 2147483 seconds.
		timer = new CountDownTimer(totalSecond * 1000, intervalSecond * 1000-10) {

			@Override
			public void onTick(long millisUntilFinished) {
				button.setText(" "+ millisUntilFinished / 1000 + "s  ");
			}

			@Override
			public void onFinish() {
				button.setEnabled(true);
				button.setText(finalText);
				if(listener!=null)listener.onCountdownFinished();
			}
		};

	}

	public void start() {

		button.setEnabled(false);

		 timer.start();
		
	}

	public void setListener(OnCountdownFinishedListener listener) {
		this.listener = listener;
	}

	public void reset(){
		this.button.setEnabled(true);
		// Calling onFinish directly restores the text and fires the listener before the timer is
		// cancelled.
		timer.onFinish();
		timer.cancel();
	}
	
}
