// Placeholder (GUIDE §2.8): replaced by issue 14.
package com.tellenix.video.download;

import android.widget.Button;
import android.widget.TextView;

class VideoItemHolder {
	TextView titleView;
	Button downloadButton;

	VideoItemHolder(PlayAndDownloadActivity activity) {
	}
}
