/*
 * Shows five inflated guide pages in a ViewPager above a row of indicator dots. The dot for the
 * current page is disabled and all the others are enabled. currentPage records which dot is off,
 * and onPageSelected moves that state through updateIndicator. initPages must run before
 * initIndicators, because the dot array is sized from pageViews.
 */
package com.tellenix.mainboard;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tellenix.exam.GuidePagerAdapter;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements OnPageChangeListener {
	private ViewPager viewPager;
	private GuidePagerAdapter pagerAdapter;
	/**
	 * Raw list of inflated page views; its size sets both the adapter's page count and the number
	 * of dots.
	 */
	private List pageViews;
	private ImageView[] indicatorDots;
	private int currentPage;

	// 初始化页面
	private void initPages() {
		LayoutInflater inflater = LayoutInflater.from(this);
		pageViews = new ArrayList();
		pageViews.add(inflater.inflate(R.layout.what_new_one, null));
		pageViews.add(inflater.inflate(R.layout.what_new_two, null));
		pageViews.add(inflater.inflate(R.layout.what_new_three, null));
		pageViews.add(inflater.inflate(R.layout.what_new_four, null));
		pageViews.add(inflater.inflate(R.layout.what_new_five, null));
		pagerAdapter = new GuidePagerAdapter(pageViews, this);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(pagerAdapter);
		// The activity registers itself, so swipes reach onPageSelected.
		viewPager.setOnPageChangeListener(this);
	}

	// 改变指示器
	private void updateIndicator(int position) {
		// Ignores positions outside the page range and reselection of the current page. Example:
		// moving from page 0 to page 2 disables dot 2, re-enables dot 0 and sets currentPage to 2.
		if (position >= 0 && position <= pageViews.size() - 1
				&& currentPage != position) {
			indicatorDots[position].setEnabled(false);
			indicatorDots[currentPage].setEnabled(true);
			currentPage = position;
		}
	}

	// 初始化指示器
	private void initIndicators() {
		LinearLayout indicatorLayout = (LinearLayout) findViewById(R.id.ll);
		indicatorDots = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			// Assumes the layout has at least one child per page, in page order, because
			// getChildAt returns null past the last child.
			indicatorDots[i] = (ImageView) indicatorLayout.getChildAt(i);
			indicatorDots[i].setEnabled(true);
		}
		currentPage = 0;
		// Page 0 starts as current, so its dot begins disabled.
		indicatorDots[currentPage].setEnabled(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		initPages();
		initIndicators();
	}

	/**
	 * Required by OnPageChangeListener; scroll state and offsets are not needed for the dots.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {// 改变指示器
		updateIndicator(position);
	}
}
