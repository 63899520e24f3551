/*
 * Shows a one-line colored text banner whose content comes from a per-user ad request. loadAd
 * checks connectivity, and requestAd then issues a cached GET. Both the cached and the fresh
 * responses pass through parseAdResponse. It fills an AdInfo and hands it to applyAdInfo on the UI
 * thread. applyAdInfo merges the response with values saved in Prefs under keys built from the
 * user name, then picks the displayed text.
 */
package com.tellenix.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellenix.account.model.UserAccount;
import com.tellenix.helper.NotificationAnimator;
import com.tellenix.helper.QqGroupJoiner;
import com.tellenix.global.CustomApplication;
import com.tellenix.util.DataRequester;
import com.tellenix.util.LogUtil;
import com.tellenix.util.Prefs;
import com.tellenix.util.StringCallback;
import com.tellenix.video.util.NetworkChecker;

import org.json.JSONObject;

import android.animation.ObjectAnimator;

/**
 * 显示考试交流群等提示信息的通知栏, 内容从服务器获取并缓存<br>
 */
public class MiniNotification extends LinearLayout {

	/**
	 * requestAd appends the current user name after phone=.
	 */
	public static final String AD_URL = "http://www.course-site.example/getAd.jspx?profession=JJXS&phone=";

    private TextView messageView;

	/**
	 * Created on the constructing thread; DataRequester receives it for its callbacks, and
	 * playAnimationDelayed posts to it.
	 */
	private Handler handler;

	/**
	 * Must be an Activity, because parseAdResponse casts it to reach runOnUiThread.
	 */
	Context context;

	public MiniNotification(Context context) {
		this(context, null);
	}

	public MiniNotification(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MiniNotification(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		this.handler = new Handler();
		setupViews();
	}

	/**
	 * Non-empty response values are saved under userName plus "*qqgroup" or "*info"; empty or null
	 * ones are read back from those keys instead, so the last good response survives a bad one.
	 */
	private void applyAdInfo(final AdInfo adInfo){
		String qqGroup = adInfo.qqGroup;
		final UserAccount account = UserAccount.getInstance().load(this.context);
		if(!TextUtils.isEmpty(qqGroup)) {
			Prefs.putString(context,
					account.userName + "*qqgroup", qqGroup);
		}else{
			qqGroup = Prefs.getString(context, account.userName + "*qqgroup", "");
		}

		final String key = adInfo.joinKey;
		if(!TextUtils.isEmpty(key)){
			messageView.setClickable(true);
			messageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The returned boolean becomes the "*key" flag, which only affects the text on
					// the next applyAdInfo call, not the current one.
					boolean joinGroup = QqGroupJoiner.joinGroup(context, key);
					Prefs.putBoolean(
							context,
							account.userName + "*key", joinGroup);
				}

			});
		}else {
			messageView.setClickable(false);
		}

		String info = adInfo.info;
		if(!TextUtils.isEmpty(info)){
			Prefs.putString(context,
					account.userName + "*info", info);
		}else{
			info = Prefs.getString(context,
					account.userName + "*info",
					"让我们一起加油做题吧~");
		}
		// Server info is shown only while the "*key" flag is true; otherwise the group line
		// replaces it. For example, qqGroup "123" with the flag false gives 考试交流群：123. The later
		// empty-group check overrides both with the default line.
		if (!Prefs.getBoolean(context,
				account.userName + "*key", false)) {
			info = "考试交流群：" + qqGroup;
		}
		if (TextUtils.isEmpty(qqGroup)) {
			info = "让我们一起加油做题吧~";
		}
		SpannableString spannableString=new SpannableString(info);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#b1ccf4"));
		// The color span covers the whole text, from 0 to its length.
		spannableString.setSpan(colorSpan, 0, info.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		messageView.setText(spannableString);

	}



    /**
     * JSONObject.get throws on a missing key and the casts throw on non-strings; the catch keeps
     * whatever fields were set before the failure. If "key" is missing, for example, both joinKey
     * and info stay null and applyAdInfo falls back to stored values.
     */
    private void parseAdResponse(String jsonData){
	    final AdInfo adInfo = new AdInfo();

        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            adInfo.qqGroup = (String) jsonObject.get("qq");
            adInfo.joinKey = (String) jsonObject.get("key");
            adInfo.info = (String) jsonObject.get("info");

        } catch (Exception e) {
            e.printStackTrace();
        }

        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyAdInfo(adInfo);
            }
        });

    }

	/**
	 * 初始化相关组件
	 *
	 *
	 */
	private void setupViews() {

		messageView = new TextView(context);
		messageView.setTextSize(14);
		addView(messageView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// An empty listener still makes the layout clickable, so it consumes clicks on itself.
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

    private void requestAd(){
        DataRequester requester = new DataRequester(context,handler);
        // The cached copy and the fresh result each go through parseAdResponse, so the banner can
        // be set twice. An error is only logged and leaves the current text.
        requester.getRequestWithCache(true,AD_URL+ UserAccount.getInstance().getUserName(context),null,new StringCallback(){

            @Override
            public void onError(Exception e, String message) {
                LogUtil.logError("MiniNotification Net ",message);
            }

            @Override
            public void onResult(String jsonData) {
                LogUtil.logInfo("MiniNotification ",jsonData);
                parseAdResponse(jsonData);
            }


            @Override
            public void onCached(String message) {
                parseAdResponse(message);
            }
        });
    }

	/**
	 * 网络可用时请求提示信息
	 */
	public void loadAd() {
		// When offline nothing is requested, and the banner keeps its existing text, which starts
		// empty.
		if (!NetworkChecker.isNetworkAvailable(CustomApplication.appContext)) {
			return;
		}
		requestAd();

	}

	/**
	 * 延时播放动画
	 * 
	 * @param repeat
	 *            重复次数
	 * @param delay
	 *            延时
	 */
	public void playAnimationDelayed(final int repeat, int delay) {
		// The delay is in milliseconds. repeat goes to setRepeatCount, where 0 plays the animation
		// once and 1 plays it twice.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				ObjectAnimator animator = NotificationAnimator
						.createAnimator(MiniNotification.this);
				animator.setRepeatCount(repeat);
				animator.start();
			}
		}, delay);
	}

}
