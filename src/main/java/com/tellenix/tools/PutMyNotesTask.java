package com.tellenix.tools;

import android.os.AsyncTask;
import android.os.Handler;

import com.tellenix.account.model.UserAccount;
import com.tellenix.data.ExamDatabase;
import com.tellenix.data.PracticeInfo;
import com.tellenix.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.http.converter.xml.SourceHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

class PutMyNotesTask extends AsyncTask<List, Void, Map> {
    final SyncManager host;
    Handler handler;

    public PutMyNotesTask(SyncManager host, Handler handler) {
        super();
        this.host = host;
        this.handler = handler;
    }

    @Override
    protected Map doInBackground(List... arg0) {
        Map map = null;
        try {
            String jsonString = SyncManager.buildNoteJson(arg0[0]);

            UserAccount account = UserAccount.getInstance().load(host.context);
            MultiValueMap<String, String> file = new LinkedMultiValueMap<String, String>();
            file.add("phoneId", account.phoneId);
            file.add("dbType", String.valueOf(10047));
            file.add("notes", jsonString);

            List<HttpMessageConverter<?>> list = new ArrayList<HttpMessageConverter<?>>();
            list.add(new SourceHttpMessageConverter());
            list.add(new FormHttpMessageConverter());
            list.add(new MappingJacksonHttpMessageConverter());
            SyncManager.restTemplate.setMessageConverters(list);
            map = SyncManager.restTemplate.postForObject("http://www.exam-portal.example/note/user/{username}.do", file, Map.class, account.userName);
            int status = (Integer) map.get("code");
            if (status == 1) {
                // 记录已上传笔记的页码及服务器返回的时间
                String updateNotes = "";
                for (int i = 0; i < arg0[0].size(); i++) {
                    updateNotes = updateNotes + ((PracticeInfo) arg0[0].get(i)).getQuestionId();
                    if (i != arg0[0].size() - 1)
                        updateNotes = updateNotes + ",";
                }
                String date = map.get("time").toString();
                ExamDatabase.updateNoteTimeDate(host.context, updateNotes, Long.valueOf(date));
                ExamDatabase.deleteUserInfoUpload(host.context, 2, 1);
                ExamDatabase.deleteUserInfoUpload(host.context, 2, 2);
            }
            LogUtil.logInfo("PutMyNoteTask", "PutMyNoteTask :" + jsonString + ":" + map.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (handler != null)
                handler.sendEmptyMessage(10001);
        }
        return map;
    }
}
