/*
 * Reuses the older paper list screen and swaps in a new handler and item-click listener.
 */
package com.tellenix.exam;

import android.os.Bundle;

/**
 * 试卷列表（新版）：同一列表，点击时由UserCheckThread检查账号
 */
public class PreviousListActivity extends PreviousListActivity_old {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both are set after super.onCreate, so they replace whatever the parent installed.
		handler = new PreviousListHandler(this);
		paperList.setOnItemClickListener(new PreviousListItemClickListener(this, records));
	}
}
