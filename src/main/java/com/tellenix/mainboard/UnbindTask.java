/*
 * Asks the server to unbind a phone number with one HTTP GET whose path carries the phone number
 * and the encoded password. It maps the JSON "code" to a handler message for
 * UnbindTelephoneActivity: server codes 1 and 2 pass through, 10, 11 and 12 become 5, 6 and 7, and
 * anything else becomes 8.
 */
package com.tellenix.mainboard;

import android.os.AsyncTask;

import com.tellenix.tools.PasswordEncoder;

import java.util.Map;

/*
 * 手机解绑定异步处理
 */
class UnbindTask extends AsyncTask<Void, Void, Integer> {
    final UnbindTelephoneActivity unbindTelephoneActivity;

    UnbindTask(UnbindTelephoneActivity unbindTelephoneActivity) {
        this.unbindTelephoneActivity = unbindTelephoneActivity;
    }

    @Override
    protected Integer doInBackground(Void... args) {
        int result;
        PasswordEncoder encoder = new PasswordEncoder();
        String url = "http://www.exam-site.example/user/" + unbindTelephoneActivity.telephone
                + "/" + encoder.encode(unbindTelephoneActivity.password) + "/unbind.do";
        try {
            Map<String, Integer> json = UnbindTelephoneActivity.restTemplate.getForObject(url,
                    Map.class);
            // A missing "code" key unboxes null and throws, as does a null reply; the catch then
            // turns either into 2.
            result = json.get("code");
        } catch (Exception e) {
            e.printStackTrace();
            result = 2; // 连不上服务器或回复不全，按网络超时提示
        }
        // E.g. a reply of {"code":11} posts 6, which is shown as a wrong password.
        if (result == 1) {
            unbindTelephoneActivity.handler.sendEmptyMessage(1);
        } else if (result == 2) {
            unbindTelephoneActivity.handler.sendEmptyMessage(2);
        } else if (result == 10) {
            unbindTelephoneActivity.handler.sendEmptyMessage(5);
        } else if (result == 11) {
            unbindTelephoneActivity.handler.sendEmptyMessage(6);
        } else if (result == 12) {
            unbindTelephoneActivity.handler.sendEmptyMessage(7);
        } else {
            unbindTelephoneActivity.handler.sendEmptyMessage(8);
        }
        return result;
    }
}
