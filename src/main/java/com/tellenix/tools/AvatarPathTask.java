package com.tellenix.tools;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.tellenix.account.model.UserAccount;
import com.tellenix.exam.ExamUtil;

/**
 * Background task that looks up the current user's avatar path and, when one is set, stores it in
 * both static holders and notifies listeners.
 */
class AvatarPathTask extends AsyncTask<Void, Void, Void> {
    final SyncManager host;

    AvatarPathTask(SyncManager host) {
        super();
        this.host = host;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            String url = "http://www.exam-portal.example/member/getImgPath.jspx?username=" + UserAccount.getInstance().load(host.context).userName;
            String imageUrl = SyncManager.restTemplate.getForObject(url, String.class);
            // The literal "default" means no custom avatar. Only ExamUtil is cleared,
            // SyncManager.avatarUrl keeps its old value, and nothing is broadcast.
            if (imageUrl.compareTo("default") == 0) {
                ExamUtil.avatarUrl = "";
            } else {
                SyncManager.avatarUrl = imageUrl;
                ExamUtil.avatarUrl = imageUrl;
                Message msg = Message.obtain();
                msg.what = SyncManager.MSG_AVATAR_PATH;
                LocalBroadcastManager.getInstance(host.context).sendBroadcast(new Intent("com.tellenix.ChangeGuest.PersonPic"));
                host.handler.sendMessage(msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
