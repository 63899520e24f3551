// Placeholder (GUIDE §2.8): replaced by issue 14.
package com.tellenix.video.download;

import android.app.Activity;
import android.view.LayoutInflater;

import com.bokecc.sdk.mobile.download.Downloader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayAndDownloadActivity extends Activity {
	static Map downloaders = new HashMap();
	LayoutInflater inflater;
	VideoItemHolder viewHolder;
	List videoList;
	String videoTitle;
	Downloader currentDownloader;
	DownloadService taskHandler;
}
