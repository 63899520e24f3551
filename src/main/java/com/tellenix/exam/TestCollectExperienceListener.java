/*
 * On click, reads the text of view text3 inside the activity's experienceLayout. It passes that
 * text under "ItemtextView" to ExamCompass, started for a result with request code 0.
 */
package com.tellenix.exam;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tellenix.jijinxiaoshou.R;

class TestCollectExperienceListener implements View.OnClickListener {
	final TestCollectActivity activity;

	TestCollectExperienceListener(TestCollectActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		String text = ((TextView) this.activity.experienceLayout.findViewById(R.id.text3)).getText().toString();
		Intent intent = new Intent(this.activity, ExamCompass.class);
		intent.putExtra("ItemtextView", text);
		this.activity.startActivityForResult(intent, 0);
	}
}
