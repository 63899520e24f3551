/*
 * Main page of the question bank. The title shows ExamUtil.freeBankName with its question count in
 * a different text size. The list holds the bank's chapter names from CategoryManager, and clicks
 * go to ExamDatabaseItemClickListener. Setup starts a LoginThread, creates a shared Tencent
 * instance once, and writes ShareNum=1 into a preferences file named after each chapter. shareApp
 * sends a share to QQ through tencentInstance. Activity results are forwarded to Tencent with
 * shareListener, and onDestroy releases the instance's resources.
 */
package com.tellenix.exam;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.tauth.Tencent;
import com.tellenix.account.model.UserAccount;
import com.tellenix.global.CustomApplication;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.CategoryManager;
import com.tellenix.tools.ChapterInfo;
import com.tellenix.ui.activity.BaseActivity;

import java.net.Socket;
import java.util.List;

/**
 * 题库主页面类
 */
public class ExamDatabaseActivity extends BaseActivity {

	private ImageButton backButton;
    private static final int ACTION_ONE = 1;
    private static final int ACTION_TWO = 2;
    private static final int ACTION_THREE = 3;
    private static final int ACTION_FOUR = 4;

	/**
	 * Static and created only while null, so every instance of this page shares it.
	 */
	public static Tencent tencentInstance;
	
	
    /**
     * Starts as one empty string, so the list shows a single blank row if the bank is not found.
     * As a static field it keeps the last bank's names.
     */
    static String[] categoryNames = {""};
    private ListView listView;
    /**
     * Raw list of ChapterInfo objects, kept static alongside categoryNames.
     */
    static  List sections = null;
    public static int currentIndex = 0;
    Socket socket;
    Handler handler = new ExamDatabaseHandler(this);
    ExamTypeAdapter adapter;    
    
    private void setupViews() {
        listView = (ListView) findViewById(R.id.categorylist);
        // Resets the shared chapter count to 1 each time this page is set up.
        ExamUtil.chapterCount = 1;
        backButton = (ImageButton) findViewById(R.id.back_button);
        TextView titleView = (TextView) findViewById(R.id.app_title);
        long number = com.tellenix.data.ExamDatabase
				.countQuestionsByMainItem(this, ExamUtil.menuChapterPractice);
        // Example: name "ABC" with 120 questions gives "ABC(共120题)".
        String title = ExamUtil.freeBankName + "(共" + number + "题)";

        SpannableString span = new SpannableString(title);
		// The span starts right after the bank name, so only the "(共…题)" suffix is drawn at 28
		// pixels.
		span.setSpan(new AbsoluteSizeSpan(28), ExamUtil.freeBankName.length(),
				title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		titleView.setText(span);

        // A new LoginThread is started on every setup.
        new LoginThread(this).start();
        if (null == tencentInstance) {
            tencentInstance = Tencent.createInstance("QQ_APP_ID", getApplicationContext());
        }
        com.tellenix.tools.ExamCategory sessions =CategoryManager.getInstance().findChapter(ExamUtil.freeBankName);
        if(null != sessions){
            sections = sessions.getSections();
            int smallSize = sections.size();
            categoryNames = new String[smallSize];

            for (int idx = 0; idx < smallSize; idx++) {
                ChapterInfo chapterInfo = (ChapterInfo) sections.get(idx);
                categoryNames[idx] = chapterInfo.getName();
                String right = UserAccount.getInstance().getAccountType(this);
                if(right.compareTo("9") != 0){
                }
                // Each chapter name serves as its own preferences file name. Mode 0 is private,
                // and commit writes the value synchronously.
                SharedPreferences setting = getSharedPreferences(categoryNames[idx], 0);
                SharedPreferences.Editor editor = setting.edit();
                editor.putInt("ShareNum",1);
                editor.commit();
            }
        }

        adapter = new ExamTypeAdapter(
                getApplicationContext(), R.layout.simple_list_itemnew,
                categoryNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ExamDatabaseItemClickListener(this));
        backButton.setOnClickListener(new FinishClickListener(this));

    }

    @Deprecated
	com.tencent.tauth.IUiListener shareListener = new ShareResultListener(this);

    /**
     * Guest accounts get the plain share URL. Other users get ShareUserName set to their name
     * encoded by PasswordEncoder. This requires tencentInstance, which setupViews creates.
     */
    @Deprecated
    public void shareApp() {
		
		Bundle params = new Bundle();
		com.tellenix.tools.PasswordEncoder passwordEncoder = new com.tellenix.tools.PasswordEncoder();
		UserAccount userAccount = UserAccount.getInstance().load(this);
		if(userAccount.userName.compareTo("guestJiJinXiaoShou") == 0)
			params.putString("targetUrl", "http://www.examportal.example/webq/share/JJXS.html");
		else
			params.putString("targetUrl", "http://www.examportal.example/webq/share/JJXS.html?ShareUserName=" + passwordEncoder.encode(userAccount.userName));

        params.putString("title", "星题库分享");
		params.putString("summary", getString(R.string.publicity_language));
		params.putString("appName", getString(R.string.app_name));
		tencentInstance.shareToQQ(this, params, shareListener);	
	}

    public void showToast(String msg){
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_no, R.anim.push_right_out);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result, whatever its request code, is handed to Tencent, which reports to
		// shareListener.
		Tencent.onActivityResultData(requestCode, resultCode,  data, shareListener);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exam_database_category);
        CustomApplication.getInstance().addActivity(this);
        this.setupViews();
		
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Releases the shared instance's resources when this page is destroyed.
		if (tencentInstance != null)
			tencentInstance.releaseResource();
	}


}
