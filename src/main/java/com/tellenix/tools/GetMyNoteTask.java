package com.tellenix.tools;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.tellenix.account.model.UserAccount;
import com.tellenix.util.LogUtil;

import java.util.List;
import java.util.Map;

/**
 * Requests the user's notes, passing times[0] as the time parameter, and saves the returned list
 * only when code is 1.
 */
class GetMyNoteTask extends AsyncTask<Long, Void, Void> {
    final SyncManager host;
    Handler handler;

    public GetMyNoteTask(SyncManager host, Handler handler) {
        super();
        this.host = host;
        this.handler = handler;
    }

    @Override
    protected Void doInBackground(Long... times) {
        try {
            UserAccount account = UserAccount.getInstance().load(host.context);
            String strUrl = "http://www.exam-portal.example/note/user/" + account.userName + ".do?phoneId=" + account.phoneId +
                    "&dbType=10047&time=" + times[0].toString();
            Map map = SyncManager.restTemplate.getForObject(strUrl, Map.class);
            // If "code" is missing, unboxing throws and control goes to the catch. Either way
            // 10001 is sent exactly once.
            int status = (Integer) map.get("code");
            LogUtil.logInfo("GetUserInfoFromServer", "GetMyNoteTask" + map.toString());
            if (status == 1)
                host.saveFetchedNotes((List) map.get("list"));
            handler.sendEmptyMessage(10001);// 发送消息
            Log.e("123", map.toString());
        } catch (Exception e) {
            handler.sendEmptyMessage(10001);// 发送消息
            e.printStackTrace();
        }
        return null;
    }

}
