/*
 * Sets up the error-report screen with a title, a description input and back and submit buttons.
 * Closing and submitting are handed to listeners built with this activity. Because those listeners
 * are in the same package, they can read the package-visible fields describeEdit, examManager,
 * feedbackSubject, feedbackBody, attachmentBytes and socket.
 */
package com.tellenix.mainboard;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tellenix.exam.ExamUtil;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.ui.activity.BaseActivity;

import java.net.Socket;

public class FeedbackActivity extends BaseActivity {
	private Button submitButton;
	private ImageButton backButton;
	/**
	 * Package-visible so the submit listener can read the typed description.
	 */
	EditText describeEdit;
	ExamUtil examManager = new ExamUtil();
	String feedbackSubject = null;
	String feedbackBody = "";
	byte[] attachmentBytes = null;
	Socket socket;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.error_feedback);
		// 设置头标题
		TextView tvTitle = (TextView) findViewById(R.id.app_title);
		tvTitle.setText("我要报错");
		submitButton = (Button) findViewById(R.id.submit_btn);
		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(new FeedbackCloseListener(this));
		describeEdit = (EditText) findViewById(R.id.error_describe_edit);
		submitButton.setOnClickListener(new FeedbackClickListener(this));
	}

}
