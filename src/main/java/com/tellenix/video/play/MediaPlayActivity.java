/*
 * Plays one video on a SurfaceView through DWMediaPlayer. onCreate first runs StartCheckRunnable
 * and leaves unless initSucceeded holds and the video may be bought or auditioned. It then loads
 * either the local file named after the title or the online video by id, and prepares it
 * asynchronously. onPrepared sizes the seek bar and starts playback. A one-second timer task and
 * the handler keep the position display current while isPlaying is true.
 */
package com.tellenix.video.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.video.util.DownloadFileUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频播放：已下载的视频按标题找到本地文件播放，其他在线播放；没有下载权限的视频只能试听
 */
public class MediaPlayActivity extends Activity implements MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {

	Context context;
	boolean initSucceeded;
	boolean networkConnected;
	TimerTask progressTask;
	Timer timer = new Timer();
	boolean isPlaying;

	private DWMediaPlayer player;
	private SeekBar progressBar;
	private TextView playDuration;
	private Button playButton;

	// what 0：刷新播放进度
	Handler playerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0 && isPlaying) {
				progressBar.setProgress(player.getCurrentPosition());
				playDuration.setText(formatTime(player.getCurrentPosition()));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.media_play);
		context = this;
		// Runs on this thread before initSucceeded is read below.
		new StartCheckRunnable(this).run();
		Intent intent = getIntent();
		// && binds tighter than ||, so the activity leaves if init failed or if neither flag is 1.
		// RoleControl 0 with audition 1 still plays.
		if (!initSucceeded || intent.getIntExtra("RoleControl", 0) != 1 && intent.getIntExtra("videoAudition", 0) != 1) {
			Toast.makeText(this, initSucceeded ? "您尚未购买该课程!" : "播放器初始化失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		String videoName = intent.getStringExtra("videoName");
		((TextView) findViewById(R.id.videoTitleText)).setText(videoName);
		progressBar = (SeekBar) findViewById(R.id.skbProgress);
		playDuration = (TextView) findViewById(R.id.playDuration);
		playButton = (Button) findViewById(R.id.btnPlay);
		playButton.setOnClickListener(v -> {
			if (isPlaying) {
				player.pause();
			} else {
				player.start();
			}
			// The flag flips after the call, so the label names the next action.
			isPlaying = !isPlaying;
			playButton.setText(isPlaying ? "暂停" : "播放");
		});
		findViewById(R.id.backPlayList).setOnClickListener(v -> finish());
		((SurfaceView) findViewById(R.id.playerSurfaceView)).getHolder().addCallback(this);

		player = new DWMediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(mp -> {
			isPlaying = false;
			playButton.setText("播放");
		});
		try {
			if (intent.getBooleanExtra("isLocalPlay", false)) {
				// 下载的文件以标题命名
				player.setDataSource(DownloadFileUtils.createDownloadFile(videoName).getAbsolutePath());
			} else {
				player.setVideoPlayInfo(intent.getStringExtra("videoId"), "YOUR_USER_ID", "YOUR_API_KEY", this);
			}
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "视频加载失败", Toast.LENGTH_SHORT).show();
		}

		// 定时检查网络，网络可用时刷新播放进度
		NetworkCheckTask networkTask = new NetworkCheckTask(this);
		progressTask = new PlaybackProgressTask(networkTask);
		// The first run is at once, then every 1000 ms until onDestroy cancels the timer.
		timer.schedule(networkTask, 0, 1000);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		findViewById(R.id.bufferProgressBar).setVisibility(View.GONE);
		progressBar.setMax(mp.getDuration());
		((TextView) findViewById(R.id.videoDuration)).setText(formatTime(mp.getDuration()));
		playButton.setEnabled(true);
		mp.start();
		isPlaying = true;
		playButton.setText("暂停");
	}

	private static String formatTime(int ms) {
		// Minutes are not wrapped at an hour: 125000 ms gives "02:05", and 3725000 ms gives
		// "62:05".
		return String.format("%02d:%02d", ms / 60000, ms / 1000 % 60);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		player.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		// Cleared before release so that any queued progress message no longer reads the player.
		isPlaying = false;
		// player is null when onCreate left early, before the player was created.
		if (player != null) {
			player.release();
		}
		super.onDestroy();
	}
}
