/*
 * Toggles the answer timer between paused and running. Pausing stops the usedTimer chronometer and
 * stores the elapsed time, read back from its text, in baseTime. Resuming shifts the chronometer's
 * base so counting continues from that time. TopicSubmitClickListener reads timerPaused to refuse
 * hand-in while paused.
 */
package com.tellenix.exam;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;

import com.tellenix.jijinxiaoshou.R;

class TopicPauseClickListener implements View.OnClickListener {
	final TopicActivity activity;

	TopicPauseClickListener(TopicActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		if (!this.activity.timerPaused) {
			this.activity.showToast("先休息一会吧,让脑子飞一下");
			this.activity.usedTimer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_quiz_stop, 0, 0, 0);
			this.activity.usedTimer.setTextColor(Color.parseColor("#71aff9"));
			this.activity.usedTimer.stop();
			String[] timeParts = this.activity.usedTimer.getText().toString().split(":");
			// The chronometer text is "H:MM:SS" once an hour has passed, otherwise "MM:SS".
			// Example: "1:02:03" gives 1000*(60*(60*1+2)+3) = 3723000 ms, and "02:03" gives 123000
			// ms.
			if (timeParts.length == 3) {
				this.activity.baseTime = 1000L * (60L * (60L * Long.parseLong(timeParts[0]) + Long.parseLong(timeParts[1])) + Long.parseLong(timeParts[2]));
			} else {
				this.activity.baseTime = 1000L * (60L * Long.parseLong(timeParts[0]) + Long.parseLong(timeParts[1]));
			}

			this.activity.timerPaused = true;
		} else {
			this.activity.showToast("请继续答题");
			// A base of now minus baseTime makes the chronometer show the saved time again. For
			// example, 123000 ms shows 02:03.
			this.activity.usedTimer.setBase(SystemClock.elapsedRealtime() - this.activity.baseTime);
			System.out.println("SystemClock.elapsedRealtime()    " + SystemClock.elapsedRealtime() + "   " + System.currentTimeMillis() + "   mBase    " + this.activity.baseTime);
			this.activity.usedTimer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_quiz_begin, 0, 0, 0);
			this.activity.usedTimer.setTextColor(Color.parseColor("#ffffff"));
			this.activity.usedTimer.start();
			this.activity.timerPaused = false;
		}

	}
}
