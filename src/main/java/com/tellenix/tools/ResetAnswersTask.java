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

/**
 * Asks the server to reset one chapter's answers, then resets them locally. The last flag is false
 * only when the server returned ret "true", and true otherwise or on failure.
 */
class ResetAnswersTask extends AsyncTask<Integer, Void, Map> {
    final SyncManager host;
    Handler handler;

    public ResetAnswersTask(SyncManager host, Handler handler) {
        super();
        this.host = host;
        this.handler = handler;
    }

    @Override
    protected Map doInBackground(Integer... chapterIds) {
        Map map = null;
        try {
            UserAccount account = UserAccount.getInstance().load(host.context);
            MultiValueMap<String, String> form = new LinkedMultiValueMap<String, String>();
            form.add("username", account.userName);
            form.add("productType", "JJXS");
            form.add("charpterId", String.valueOf(chapterIds[0]));
            form.add("type", String.valueOf(2));

            List<HttpMessageConverter<?>> converters = new ArrayList<HttpMessageConverter<?>>();
            converters.add(new SourceHttpMessageConverter());
            converters.add(new FormHttpMessageConverter());
            converters.add(new MappingJacksonHttpMessageConverter());
            SyncManager.restTemplate.setMessageConverters(converters);
            map = SyncManager.restTemplate.postForObject("http://www.exam-portal.example/webq/resetans.do", form, Map.class);
            String status = (String) map.get("ret");
            // This is sent before the local reset, so a receiver may read the database before the
            // reset has finished.
            handler.sendEmptyMessage(10001);
            if (status.compareTo("true") == 0) {
                ExamDatabase.resetAnswersForIds(host.context, chapterIds[0], ExamUtil.practiceMode, false);
            } else {
                ExamDatabase.resetAnswersForIds(host.context, chapterIds[0], ExamUtil.practiceMode, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If the exception comes after the send above, for example a null "ret", 10001 is sent
            // twice. The fallback reset runs only when a handler exists.
            if (handler != null) {
                handler.sendEmptyMessage(10001);
                ExamDatabase.resetAnswersForIds(host.context, chapterIds[0], ExamUtil.practiceMode, true);
            }
        }
        return map;
    }
}
