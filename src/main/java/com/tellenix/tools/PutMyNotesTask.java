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

/**
 * Posts a batch of notes as a JSON form field. On success it stamps those notes with the server's
 * time and clears the pending-upload entries (2, 1) and (2, 2).
 */
class PutMyNotesTask extends AsyncTask<List, Void, Map> {
    final SyncManager host;
    Handler handler;

    public PutMyNotesTask(SyncManager host, Handler handler) {
        super();
        this.host = host;
        this.handler = handler;
    }

    @Override
    protected Map doInBackground(List... notes) {
        Map map = null;
        try {
            String jsonString = SyncManager.buildNoteJson(notes[0]);

            UserAccount account = UserAccount.getInstance().load(host.context);
            MultiValueMap<String, String> form = new LinkedMultiValueMap<String, String>();
            form.add("phoneId", account.phoneId);
            form.add("dbType", String.valueOf(10047));
            form.add("notes", jsonString);

            List<HttpMessageConverter<?>> converters = new ArrayList<HttpMessageConverter<?>>();
            converters.add(new SourceHttpMessageConverter());
            converters.add(new FormHttpMessageConverter());
            converters.add(new MappingJacksonHttpMessageConverter());
            // This replaces the converters on the shared static restTemplate, so it affects every
            // later request made through it. The form converter encodes the MultiValueMap, and
            // Jackson reads the JSON reply into a Map.
            SyncManager.restTemplate.setMessageConverters(converters);
            map = SyncManager.restTemplate.postForObject("http://www.exam-portal.example/note/user/{username}.do", form, Map.class, account.userName);
            int status = (Integer) map.get("code");
            if (status == 1) {
                // 记录已上传笔记的页码及服务器返回的时间
                String noteIds = "";
                // Joins question ids with commas, so [3, 7, 9] gives "3,7,9" and an empty list
                // gives "".
                for (int i = 0; i < notes[0].size(); i++) {
                    noteIds = noteIds + ((PracticeInfo) notes[0].get(i)).getQuestionId();
                    if (i != notes[0].size() - 1)
                        noteIds = noteIds + ",";
                }
                String date = map.get("time").toString();
                // Long.valueOf runs before the update, so a non-numeric "time" throws and leaves
                // the database unchanged.
                ExamDatabase.updateNoteTimeDate(host.context, noteIds, Long.valueOf(date));
                ExamDatabase.deleteUserInfoUpload(host.context, 2, 1);
                ExamDatabase.deleteUserInfoUpload(host.context, 2, 2);
            }
            LogUtil.logInfo("PutMyNoteTask", "PutMyNoteTask :" + jsonString + ":" + map.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Sent in finally, so exactly once on every path. The returned map is null if the
            // request itself failed.
            if (handler != null)
                handler.sendEmptyMessage(10001);
        }
        return map;
    }
}
