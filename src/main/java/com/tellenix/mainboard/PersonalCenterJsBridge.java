/*
 * Object exposed to page JavaScript. Its annotated runTool method lets a page trigger
 * SyncManager.fetchAvatar with the stored context, and it creates a new SyncManager on each call.
 */
package com.tellenix.mainboard;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.tellenix.tools.SyncManager;

/**
 * 监听js调用java方法
 */
final class PersonalCenterJsBridge {
	final PersonalCenter personalCenter;
	Context context;

	PersonalCenterJsBridge(PersonalCenter personalCenter, Context context) {
		this.personalCenter = personalCenter;
		this.context = context;
	}

	@JavascriptInterface
	public void runTool(){
		SyncManager sync = new SyncManager(context);
		sync.fetchAvatar();
	}
}
