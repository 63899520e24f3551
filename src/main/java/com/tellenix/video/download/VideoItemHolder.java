package com.tellenix.video.download;

import android.widget.Button;
import android.widget.TextView;

/**
 * 视频列表一行的控件
 */
class VideoItemHolder {

	/**
	 * Both views start null; the constructor does not assign them.
	 */
	TextView titleView;
	Button downloadButton;

	VideoItemHolder(PlayAndDownloadActivity activity) {
	}
}
