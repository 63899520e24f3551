// Placeholder (GUIDE §2.8): replaced by issue 14.
package com.tellenix.video.download;

import android.view.View;

import com.tellenix.video.util.VideoInfo;

class PlayClickListener implements View.OnClickListener {
	PlayClickListener(PlayAndDownloadActivity activity, VideoInfo video) {
	}

	public void onClick(View v) {
	}
}
