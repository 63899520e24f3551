/*
 * Shows the app's about screen. onCreate inflates the layout, then initTexts fills in a fixed QQ
 * line, the installed version name and the contact number from resources, and wires the title bar.
 * Tapping the contact line opens the system SMS composer addressed to that number. The back button
 * and the action-bar home item both close the screen. The create*View helpers build linkified,
 * HTML-formatted text views with vertical margins given in dp.
 */
package com.tellenix.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.ScrollingTextView;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView versionText;
    private TextView qqText;
    private TextView mailboxText;
    private String versionKey = "AboutVersion";
    protected ImageButton backButton;
    protected ImageButton optionButton;
    protected ScrollingTextView titleView;


    private TextView createTitleView(String title) {
        return createTextView("<big><b>" + title + "</b></big>", 8);
    }

    /**
     * Text is parsed as HTML, then web and email addresses in it become clickable. The margin is
     * applied equally above and below and is converted from dp to pixels with the screen density,
     * e.g. 8dp on a density of 2.0 gives 16px; 0 or less leaves no margin.
     */
    private TextView createTextView(String text, int marginDp) {
        TextView textView = new TextView(this);
        textView.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        textView.setText(Html.fromHtml(text));
        final LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int marginPx = 0;
        if (marginDp > 0) {
            marginPx =
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp,
                            getResources().getDisplayMetrics());
        }
        layoutParams.setMargins(0, marginPx, 0, marginPx);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Joins the lines into one HTML string, prefixing each with "- " and separating them with
     * <br>, so ("a", "b") becomes "- a<br>- b"; with no arguments the view is empty.
     */
    private TextView createBulletView(String... text) {
        StringBuilder textBuilder = new StringBuilder();
        for (String line : text) {
            if (textBuilder.length() > 0) {
                textBuilder.append("<br>");
            }
            textBuilder.append("- ").append(line);
        }
        return createTextView(textBuilder.toString(), 8);
    }

    /**
     * 初始化文本内容
     */
    private void initTexts() {
        qqText = (TextView) findViewById(R.id.txt_about_QQ);
        qqText.setText("客服QQ：4000000000");

        versionText = (TextView) findViewById(R.id.tv_about_version);
        // getVersionName returns an empty string when the package can't be found, and the label
        // then shows only its prefix.
        versionText.setText("版本号：" + getVersionName());
        // Both helpers look views up by id, so they need the layout set in onCreate first.
        initMailbox();
        initViews();
    }


    private TextView createBodyView(String text) {
        return createTextView(text, 8);
    }

    /**
     * 初始化标题栏
     */
    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleView = (ScrollingTextView) findViewById(R.id.stv_title);
        optionButton = (ImageButton) findViewById(R.id.ib_option);

        titleView.setText("关于软件");
        backButton.setOnClickListener(this);
        optionButton.setOnClickListener(this);
    }

    private void initMailbox() {
        mailboxText = (TextView) findViewById(R.id.txt_about_mailbox);
        // Trimmed because the number is used as-is in the smsto: URI below, where stray whitespace
        // would become part of the recipient.
        final String mailbox = getResources().getString(R.string.about_tip_mailbox).trim();
        mailboxText.setText("客服电话：" + mailbox);
        mailboxText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 打开系统短信界面，收件人为客服电话
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                // An ACTION_SENDTO intent with an smsto: URI opens a messaging app with this
                // recipient filled in.
                sendIntent.setData(Uri.parse("smsto:" + mailbox));
                sendIntent.putExtra("compose_mode", true);// 设置为可编辑模式
                startActivity(sendIntent);
            }
        });
    }


    /**
     * 获取应用版本号
     *
     * @return 返回应用版本
     */
    private String getVersionName() {
        PackageManager packageManager = getPackageManager();
        String version = "";
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }


    @Override
    public void onClick(View v) {
        // Only the back button has an action; the option button's clicks fall to default and do
        // nothing.
        switch (v.getId()) {

            case R.id.ib_back:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, and initTexts must follow it
        // because it finds views in the inflated layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about);
        initTexts();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
