/*
 * Click handler that opens MediaPlayActivity for one video as an online stream, passing its id,
 * title and both permission flags.
 */
package com.tellenix.video.download;

import android.content.Intent;
import android.view.View;

import com.tellenix.video.play.MediaPlayActivity;
import com.tellenix.video.util.VideoInfo;

/**
 * 点击视频标题：在线播放
 */
class PlayClickListener implements View.OnClickListener {

	private final PlayAndDownloadActivity activity;
	private final VideoInfo video;

	PlayClickListener(PlayAndDownloadActivity activity, VideoInfo video) {
		this.activity = activity;
		this.video = video;
	}

	@Override
	public void onClick(View v) {
		Intent videoActivity = new Intent(activity, MediaPlayActivity.class);
		videoActivity.putExtra("videoId", video.getVideoId());
		videoActivity.putExtra("videoName", video.getTitle());
		videoActivity.putExtra("isLocalPlay", false);
		videoActivity.putExtra("RoleControl", video.getRoleControl());
		// MediaPlayActivity closes unless RoleControl or videoAudition is 1, so these flags decide
		// whether playback starts.
		videoActivity.putExtra("videoAudition", video.getAudition());
		activity.startActivity(videoActivity);
	}
}
