package com.tellenix.tools;

import android.os.AsyncTask;
import android.os.Handler;

import com.tellenix.account.model.UserAccount;
import com.tellenix.data.ExamDatabase;
import com.tellenix.exam.ExamUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.http.converter.xml.SourceHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

class ResetAnswersTask extends AsyncTask<Integer, Void, Map> {
    final SyncManager host;
    Handler handler;

    public ResetAnswersTask(SyncManager host, Handler handler) {
        super();
        this.host = host;
        this.handler = handler;
    }

    @Override
    protected Map doInBackground(Integer... arg0) {
        Map map = null;
        try {
            UserAccount account = UserAccount.getInstance().load(host.context);
            MultiValueMap<String, String> file = new LinkedMultiValueMap<String, String>();
            file.add("username", account.userName);
            file.add("productType", "JJXS");
            file.add("charpterId", String.valueOf(arg0[0]));
            file.add("type", String.valueOf(2));

            List<HttpMessageConverter<?>> list = new ArrayList<HttpMessageConverter<?>>();
            list.add(new SourceHttpMessageConverter());
            list.add(new FormHttpMessageConverter());
            list.add(new MappingJacksonHttpMessageConverter());
            SyncManager.restTemplate.setMessageConverters(list);
            map = SyncManager.restTemplate.postForObject("http://www.exam-portal.example/webq/resetans.do", file, Map.class);
            String status = (String) map.get("ret");
            handler.sendEmptyMessage(10001);
            if (status.compareTo("true") == 0) {
                ExamDatabase.resetAnswersForIds(host.context, arg0[0], ExamUtil.currentIndex, false);
            } else {
                ExamDatabase.resetAnswersForIds(host.context, arg0[0], ExamUtil.currentIndex, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (handler != null) {
                handler.sendEmptyMessage(10001);
                ExamDatabase.resetAnswersForIds(host.context, arg0[0], ExamUtil.currentIndex, true);
            }
        }
        return map;
    }
}
