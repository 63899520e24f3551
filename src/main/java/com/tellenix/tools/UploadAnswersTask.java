package com.tellenix.tools;

import android.os.AsyncTask;
import android.os.Handler;

import com.tellenix.account.model.UserAccount;
import com.tellenix.data.ExamDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.http.converter.xml.SourceHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

class UploadAnswersTask extends AsyncTask<Integer, Void, Map> {
    final SyncManager host;
    Handler handler;

    public UploadAnswersTask(SyncManager host, Handler handler) {
        super();
        this.host = host;
        this.handler = handler;
    }

    @Override
    protected Map doInBackground(Integer... arg0) {
        Map map = null;
        try {
            List list = ExamDatabase.getScheduleRecords(host.context, arg0[0]);
            if (list.size() == 0) {
                if (handler != null)
                    handler.sendEmptyMessage(10001);
                return map;
            }
            String jsonString = SyncManager.buildAnswerJson(list);

            UserAccount account = UserAccount.getInstance().load(host.context);
            MultiValueMap<String, String> file = new LinkedMultiValueMap<String, String>();
            file.add("username", account.userName);
            file.add("productType", "JJXS");
            file.add("charpterId", String.valueOf(arg0[0]));
            file.add("answers", jsonString);

            List<HttpMessageConverter<?>> _list = new ArrayList<HttpMessageConverter<?>>();
            _list.add(new SourceHttpMessageConverter());
            _list.add(new FormHttpMessageConverter());
            _list.add(new MappingJacksonHttpMessageConverter());
            SyncManager.restTemplate.setMessageConverters(_list);
            map = SyncManager.restTemplate.postForObject("http://www.exam-portal.example/webq/synans.do", file, Map.class);
            String status = (String) map.get("ret");
            if (status.compareTo("true") == 0) {
                ExamDatabase.deleteSchedule(host.context, arg0[0]);
            }
            if (handler != null)
                handler.sendEmptyMessage(10001);
        } catch (Exception e) {
            e.printStackTrace();
            if (handler != null)
                handler.sendEmptyMessage(10001);
        }
        return map;
    }
}
