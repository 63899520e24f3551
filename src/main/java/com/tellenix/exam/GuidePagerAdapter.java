/*
 * Pages through the first-run guide screens held in a ViewPager. Each page is a View that is added
 * when shown and removed when destroyed, and its start button gets a GuideStartClickListener. That
 * listener calls back into this adapter, first to record in preferences that the first run is done
 * and then to open MainActivity. Saved state is neither kept nor restored.
 */
package com.tellenix.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.tellenix.jijinxiaoshou.R;
import com.tellenix.mainboard.MainActivity;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {

	private static final String firstPrefName = "first_pref";
	private List pages;
	private Activity activity;

	public GuidePagerAdapter(List pages, Activity activity) {
		this.pages = pages;
		this.activity = activity;
	}

	/**
	 * overridePendingTransition applies the fade only if it is called right after
	 * startActivity/finish, as it is here.
	 */
	final void openMainActivity() {
		Intent intent = new Intent();
		intent.setClass(this.activity, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.splash_screen_fade,
				R.anim.splash_screen_hold);
	}

	/**
	 * Writes isFirstRun=false to the "share" preferences. commit() writes synchronously, so the
	 * flag is stored before the main screen opens.
	 */
	final void markFirstRunDone() {
		SharedPreferences.Editor editor = this.activity
				.getSharedPreferences("share", Context.MODE_PRIVATE).edit();
		editor.putBoolean("isFirstRun", false);
		editor.commit();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pages.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		// With a null page list the pager shows no pages.
		return pages != null ? pages.size() : 0;
	}

	@Override
	public Object instantiateItem(View container, int position)

	{
		((ViewPager) container).addView((View) pages.get(position), 0);
		((Button) ((View) pages.get(position))
				.findViewById(R.id.iv_start_life))
				.setOnClickListener(new GuideStartClickListener(this));
		// Returns the page View itself, which is why isViewFromObject can compare by identity.
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View container, Object obj) {
		return container == obj;
	}

	@Override
	public void restoreState(Parcelable savedState, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

}
