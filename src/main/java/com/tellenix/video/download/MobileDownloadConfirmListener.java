/*
 * Dialog callback that passes its video id to the listener's enqueue once the user confirms;
 * cancelling does nothing, so the video is not queued.
 */
package com.tellenix.video.download;

import com.tellenix.tools.DialogCallback;

/**
 * 移动网络下载的确认：继续则加入下载队列
 */
class MobileDownloadConfirmListener implements DialogCallback {

	private final DownloadClickListener listener;
	private final String videoId;

	MobileDownloadConfirmListener(DownloadClickListener listener, String videoId) {
		this.listener = listener;
		this.videoId = videoId;
	}

	@Override
	public void onConfirm() {
		listener.enqueue(videoId);
	}

	@Override
	public void onCancel() {
	}
}
