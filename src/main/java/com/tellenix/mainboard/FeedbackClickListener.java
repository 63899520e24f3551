/*
 * Click handler for the feedback submit button. It reads the description text; if the text is
 * non-empty, it shows a thank-you toast, starts a FeedbackSendThread and closes the activity, and
 * otherwise it shows a toast saying the input is empty.
 */
package com.tellenix.mainboard;

import android.view.View;
import android.widget.Toast;

import java.nio.charset.Charset;

class FeedbackClickListener implements  android.view.View.OnClickListener{
	final FeedbackActivity activity;
	
	FeedbackClickListener(FeedbackActivity feedbackactivity){
		activity = feedbackactivity;
	}
	public void onClick(View v) {
		activity.feedbackSubject = activity.describeEdit.getText().toString();
		activity.attachmentBytes = activity.feedbackSubject.getBytes(Charset.forName("utf-8"));
		if(!activity.feedbackSubject.equals("") && activity.feedbackSubject !=null){
			Toast.makeText(activity.getBaseContext()
					,"谢谢您提出定贵的建议，让我们更好的提升我们的软件"
						,Toast.LENGTH_LONG).show();

			FeedbackSendThread sendThread = new FeedbackSendThread(activity);
			
			// Submit on a background thread and give it a short head start before closing
			sendThread.start();
			try {
				Thread.sleep(800);
			} catch(Exception e) {
				System.out.println(e.getMessage());
			}
			// finish runs after the 800 ms pause whether or not the send has completed; the thread
			// keeps its own reference to the activity.
			activity.finish();
		}
		else{
			Toast.makeText(activity.getBaseContext()
			, "建议不能为空"
					, Toast.LENGTH_SHORT).show();
		}
	}

}
