/*
 * Lists the videos of one course node. The title comes from the VIDEO_LIST extra, and an AsyncTask
 * fetches the list as JSON using the CCVIDEO_ID and UserName extras. Each entry becomes a
 * VideoInfo in videoList, which VideoListAdapter shows. The activity stays bound to
 * DownloadService for its lifetime and shares the static downloaders map with it.
 */
package com.tellenix.video.download;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.bokecc.sdk.mobile.download.Downloader;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.video.util.DialogUtil;
import com.tellenix.video.util.VideoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * 课程节点的视频列表：点击标题在线播放，有下载权限的视频可以下载
 */
public class PlayAndDownloadActivity extends Activity {

	// 视频标题 → 下载器，由DownloadService运行
	static Map<String, Downloader> downloaders = new ConcurrentHashMap<String, Downloader>();

	LayoutInflater inflater;
	VideoItemHolder viewHolder;
	List videoList = new ArrayList();
	String videoTitle;
	Downloader currentDownloader;
	// 下载服务，服务未运行时为null
	DownloadService.DownloadBinder taskHandler;

	private VideoListAdapter adapter;

	/**
	 * Keeps taskHandler pointing at the service's binder while bound, and clears it on disconnect.
	 */
	private final ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			taskHandler = (DownloadService.DownloadBinder) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			taskHandler = null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_videotree_layout);
		inflater = getLayoutInflater();
		final Intent intent = getIntent();
		((TextView) findViewById(R.id.app_title)).setText(intent.getStringExtra("VIDEO_LIST"));
		findViewById(R.id.back_button).setOnClickListener(v -> finish());
		adapter = new VideoListAdapter(this, this, videoList);
		((ListView) findViewById(R.id.id_video_tree)).setAdapter(adapter);
		// BIND_AUTO_CREATE creates the service for this binding if it is not running yet.
		bindService(new Intent(this, DownloadService.class), serviceConnection, BIND_AUTO_CREATE);

		// 后台取得节点的视频列表
		new AsyncTask<Void, Void, Map>() {
			@Override
			protected Map doInBackground(Void... params) {
				RestTemplate restTemplate = new RestTemplate();
				// Adds a Jackson converter so the JSON response can be read into a Map.
				restTemplate.getMessageConverters().add(new MappingJacksonHttpMessageConverter());
				try {
					return restTemplate.getForObject("http://www.course-site.example/video/" + intent.getIntExtra("CCVIDEO_ID", 0)
							+ ".do?username=" + intent.getStringExtra("UserName"), Map.class);
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure returns null, which onPostExecute reports as a network error.
					return null;
				}
			}

			@Override
			protected void onPostExecute(Map map) {
				if (map == null) {
					DialogUtil.showDialog(PlayAndDownloadActivity.this, "网络异常，请设置网络!", DialogUtil.TYPE_ERROR);
					return;
				}
				List list = (List) map.get("list");
				for (int i = 0; list != null && i < list.size(); i++) {
					Map video = (Map) list.get(i);
					// Each entry needs title, videoId, roleControl and audition. A missing key or
					// a non-numeric flag throws here, on the main thread.
					videoList.add(new VideoInfo(video.get("title").toString(), video.get("videoId").toString(),
							Integer.parseInt(video.get("roleControl").toString()), Integer.parseInt(video.get("audition").toString())));
				}
				// Refreshes the list even when the response had no list, which leaves it empty.
				adapter.notifyDataSetChanged();
			}
		}.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 下载状态可能已变化
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the bindService in onCreate; without it the service connection would leak
		// when the activity ends.
		unbindService(serviceConnection);
		super.onDestroy();
	}
}
