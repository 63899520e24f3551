/*
 * Background thread that opens a socket to the server on port 10047 with a 3-second connect
 * timeout and writes one feedback record. The record is a fixed prefix followed by the saved
 * account's name, password and phone id, then the subject and body, all separated by '#'.
 */
package com.tellenix.mainboard;

import com.tellenix.account.model.UserAccount;
import com.tellenix.exam.ExamUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

class FeedbackSendThread extends Thread{
	final FeedbackActivity activity;
	FeedbackSendThread(FeedbackActivity feedbackactivity){
		activity = feedbackactivity;
	}
	public void run() {
		try {
			activity.socket = new Socket();
			activity.socket.connect(new InetSocketAddress(ExamUtil.serverIp,10047),3000);
			if(activity.socket.isConnected()){
				PrintWriter writer = new PrintWriter(activity.socket.getOutputStream());
				UserAccount account =  UserAccount.getInstance().load(activity);
				// The subject is prefixed with the shown test item and question id joined by '&',
				// so subject "typo" becomes item&id&typo; this overwrites the activity's field.
				activity.feedbackSubject = ExamUtil.shownMainTestItem + "&" +ExamUtil.shownQuestionId + "&" +activity.feedbackSubject;
				writer.write("#E@V#E@R#S@T#A@RADVICE#"+account.userName+"#"+account.password+"#"+account.phoneId+"#"+activity.feedbackSubject+"#"+activity.feedbackBody);
				writer.flush();
				activity.socket.close();
				
			}
		
		} catch (IOException e1) {
			e1.printStackTrace();
			try {
				activity.socket.close();
			} catch (IOException e2) {
				e2.printStackTrace();
			}

		}

	}

}
