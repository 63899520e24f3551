/*
 * Handles a tap on a video's download button by checking free storage, then either playing the
 * finished local copy, reporting a download in progress, or queuing a new download. Queuing
 * creates the target file and registers a Downloader in both the activity's current-downloader
 * field and its shared title-keyed map. It then saves a WAIT record, starts or notifies
 * DownloadService, and opens the download list. On a mobile network the queue step is handed to
 * MobileDownloadConfirmListener, which is given this listener and the video id.
 */
package com.tellenix.video.download;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.bokecc.sdk.mobile.download.Downloader;
import com.tellenix.tools.MessageDialog;
import com.tellenix.util.RegexMatcher;
import com.tellenix.util.StorageUtil;
import com.tellenix.video.bean.DownloadRecord;
import com.tellenix.video.util.ActivityInitializer;
import com.tellenix.video.util.DownloadFileUtils;
import com.tellenix.video.util.NetworkChecker;
import com.tellenix.video.util.VideoInfo;
import com.tellenix.video.play.MediaPlayActivity;

import java.io.File;
import java.util.Date;

/**
 * 下载按钮的点击事件
 */
class DownloadClickListener implements View.OnClickListener {
    final PlayAndDownloadActivity activity;
    private VideoInfo video;

    public DownloadClickListener(PlayAndDownloadActivity activity, VideoInfo video) {
        this.activity = activity;
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        // Starts above the 300 MB threshold so that a failing storage query still allows the
        // download; for example, an exception leaves 301, and 301 < 300 is false.
        long availableSize = 301;// 为了避免某些设置sdcard有问题
        try {
            availableSize = StorageUtil.getAvailableSpaceMb();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        if (availableSize < 300) {
            Toast.makeText(activity, "空间不足，请清理空间后尝试下载", Toast.LENGTH_LONG).show();
            return;
        }
        // Stored on the activity because enqueue and the record lookup read activity.videoTitle
        // rather than the video, so records and downloaders are keyed by title.
        activity.videoTitle = video.getTitle();
        final String videoId = video.getVideoId();
        DownloadRecord record = ActivityInitializer.findRecord(activity.videoTitle, activity);
        // Any existing record, whatever its status, prevents a second download: FINISH opens local
        // playback, and every other status only shows a toast.
        if (record != null) {
            if (record.getStatus() == Downloader.FINISH) {
                Intent videoActivity = new Intent(activity, MediaPlayActivity.class);
                videoActivity.putExtra("videoId", video.getVideoId());
                videoActivity.putExtra("videoName", video.getTitle());
                videoActivity.putExtra("isLocalPlay", true);
                videoActivity.putExtra("RoleControl", video.getRoleControl());
                videoActivity.putExtra("videoAudition", video.getAudition());
                activity.startActivity(videoActivity);
                return;
            }
            else {
                Toast.makeText(activity, "正在下载", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Asks for confirmation only when a network is active and it is mobile; with no active
        // network, enqueue runs directly.
        if (RegexMatcher.getActiveNetwork(activity.getApplicationContext()) != null
                && NetworkChecker.isMobileNetwork(activity.getApplicationContext())) {
            // 移动网络下先提示用户确认
            MessageDialog messageDialog = new MessageDialog(activity);
            messageDialog.showTwoButtonMessage("当前为移动网络，下载视频可能会消耗您的流量！", "取消", "继续",
                    new MobileDownloadConfirmListener(this, videoId));
        }
        else {
            enqueue(videoId);
        }
    }

    // 创建下载文件和下载任务，加入下载队列（移动网络下用户确认后也由此下载）
    void enqueue(final String videoId) {
            // A null file aborts before any downloader, record or service work is done.
            final File file = DownloadFileUtils.createDownloadFile(activity.videoTitle);
            if (file == null) {
                Toast.makeText(activity, "创建文件失败", Toast.LENGTH_LONG).show();
                return;
            }

            activity.currentDownloader = new Downloader(file, videoId, "YOUR_USER_ID", "YOUR_API_KEY");
            // Putting the new downloader under the title replaces any earlier entry with the same
            // title.
            PlayAndDownloadActivity.downloaders.put(activity.videoTitle, activity.currentDownloader);

            // 保存下载记录
            DownloadRecord record = new DownloadRecord(videoId, activity.videoTitle, 0, null, Downloader.WAIT, new Date());
            ActivityInitializer.addRecord(record, activity);

            // A missing or stopped task handler means the service is started with the title as an
            // extra; otherwise only a broadcast with this action is sent to the running service.
            if (activity.taskHandler == null || activity.taskHandler.isStopped()) {
                // 如果服务不存在,使用startService方式开启服务
                Intent service = new Intent(activity, DownloadService.class);
                service.putExtra("title", activity.videoTitle);
                activity.startService(service);
            }
            else {
                // 如果服务已存在，则发送广播通知服务
                Intent intent = new Intent("demo.service.downloading");
                activity.sendBroadcast(intent);
            }

            Toast.makeText(activity, "文件已加入下载队列", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent();
            intent.setClass(activity, DownloadListActivity.class);
            intent.putExtra("SELECT_DOWNLOAD", 0);
            intent.putExtra("PAGE_INDEX", 1);
            activity.startActivity(intent);
    }
}
