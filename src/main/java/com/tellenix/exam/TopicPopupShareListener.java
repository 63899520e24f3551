/*
 * Builds a share link for the question at TopicActivity.curIndex and offers it through the system
 * share chooser. The link uses ExamUtil.chapterCount as the page name and the question's topic id
 * as a parameter. For any account other than the guest name, the encoded user name is added as
 * ShareUserName.
 */
package com.tellenix.exam;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.PasswordEncoder;
import com.tellenix.account.model.UserAccount;

class TopicPopupShareListener implements View.OnClickListener {
	final TopicActivity activity;
	final PopupWindow popup;

	TopicPopupShareListener(TopicActivity activity, PopupWindow popup) {
		this.activity = activity;
		this.popup = popup;
	}

	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("text/*");
		PasswordEncoder encoder = new PasswordEncoder();
		UserAccount account = UserAccount.getInstance().load(this.activity);
		String url;
		// compareTo returning 0 means an exact match with the guest account name, which gets a
		// link without a user name.
		if (account.userName.compareTo("guestJiJinXiaoShou") == 0) {
			url = "www.share-site.example/webq/JJXS/" + ExamUtil.chapterCount + ".html?questionId=" + ((Question) TopicActivity.topics.get(TopicActivity.curIndex)).getTopicId();
		} else {
			String encodedName = encoder.encode(account.userName);
			url = "www.share-site.example/webq/JJXS/" + ExamUtil.chapterCount + ".html?questionId=" + ((Question) TopicActivity.topics.get(TopicActivity.curIndex)).getTopicId() + "&ShareUserName=" + encodedName;
		}

		// The shared text is the share_language string resource followed directly by the link.
		intent.putExtra(Intent.EXTRA_TEXT, this.activity.getString(R.string.share_language) + url);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.activity.startActivity(Intent.createChooser(intent, "分享"));
		this.popup.dismiss();
	}
}
