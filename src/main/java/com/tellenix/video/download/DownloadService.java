/*
 * Runs video downloads in the background. Each Downloader comes from the shared
 * PlayAndDownloadActivity.downloaders map, keyed by video title. A start command starts the
 * download whose title is in the intent, and the "demo.service.downloading" broadcast starts every
 * entry. The listener callbacks write progress and status into the record found by title, save the
 * records on each status change, and refresh one notification per title. A finished download
 * leaves the map, and the service stops itself once the map is empty.
 */
package com.tellenix.video.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.bokecc.sdk.mobile.download.DownloadListener;
import com.bokecc.sdk.mobile.download.Downloader;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.util.LogUtil;
import com.tellenix.video.bean.DownloadRecord;
import com.tellenix.video.util.ActivityInitializer;

import java.util.Map;

/**
 * 后台下载服务：运行加入队列的下载，更新下载记录和通知栏的进度
 */
public class DownloadService extends Service {

	/**
	 * Lets bound clients ask whether onDestroy has run; stopped is set only there.
	 */
	private final DownloadBinder binder = new DownloadBinder();
	private boolean stopped;
	private NotificationManager notificationManager;

	// 服务已运行时，新的下载以广播通知
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			for (Map.Entry<String, Downloader> download : PlayAndDownloadActivity.downloaders.entrySet()) {
				// Each pass sets a fresh listener and calls start again on every entry in the map,
				// including ones already running.
				startDownload(download.getKey(), download.getValue());
			}
		}
	};

	public class DownloadBinder extends Binder {
		public boolean isStopped() {
			return stopped;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		registerReceiver(receiver, new IntentFilter("demo.service.downloading"));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String title = intent.getStringExtra("title");
		startDownload(title, PlayAndDownloadActivity.downloaders.get(title));
		// START_NOT_STICKY: if the process is killed, the system does not recreate the service to
		// redeliver this command.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		stopped = true;
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	// 开始（或继续）一个视频的下载
	private void startDownload(final String title, Downloader downloader) {
		downloader.setDownloadListener(new DownloadListener() {
			@Override
			public void handleProcess(long current, long total, String videoId) {
				DownloadRecord record = ActivityInitializer.findRecord(title, DownloadService.this);
				// Percent of bytes: 5242880 of 20971520 gives 25. total must be non-zero.
				record.setProgress((int) (current * 100 / total));
				// Uses 1048576 bytes per M, so those values read "5.00M / 20.00M".
				record.setProgressText(String.format("%.2fM / %.2fM", current / 1048576.0, total / 1048576.0));
				showProgress(title, record.getProgress() + "%");
			}

			@Override
			public void handleStatus(String videoId, int status) {
				ActivityInitializer.findRecord(title, DownloadService.this).setStatus(status);
				ActivityInitializer.saveRecords();
				if (status == Downloader.FINISH) {
					showProgress(title, "下载完成");
					PlayAndDownloadActivity.downloaders.remove(title);
					if (PlayAndDownloadActivity.downloaders.isEmpty()) {
						// The service stops only when no download remains, so it stays alive for
						// the others.
						stopSelf();
					}
				}
			}

			@Override
			public void handleException(Exception e, int status) {
				LogUtil.logError("DownloadService", title + " 下载失败: " + e);
			}
		});
		downloader.start();
	}

	// 通知栏显示下载进度
	private void showProgress(String title, String rate) {
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_layout);
		views.setTextViewText(R.id.fileName, title);
		views.setTextViewText(R.id.progressRate, rate);
		Notification notification = new Notification.Builder(this).setSmallIcon(android.R.drawable.stat_sys_download)
				.setContent(views).build();
		// The title's hash is the notification id, so each update for a title replaces its earlier
		// notification.
		notificationManager.notify(title.hashCode(), notification);
	}
}
