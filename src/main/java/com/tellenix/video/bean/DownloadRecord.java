/*
 * Serializable record of one video download; its progress, text and status change while the
 * download runs.
 */
package com.tellenix.video.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 下载记录，状态：100等待 200下载中 300暂停 400完成
 */
public class DownloadRecord implements Serializable {

	private String videoId;
	private String title;
	/**
	 * Percentage from 0 to 100; DownloadService sets it to current*100/total.
	 */
	private int progress;
	/**
	 * Human-readable size such as "5.00M / 20.00M", as formatted by DownloadService.
	 */
	private String progressText;
	/**
	 * Holds Downloader status codes such as 400 for FINISH, as passed to DownloadService's
	 * handleStatus.
	 */
	private int status;
	private Date createTime;

	public DownloadRecord(String videoId, String title, int progress, String progressText, int status, Date createTime) {
		this.videoId = videoId;
		this.title = title;
		this.progress = progress;
		this.progressText = progressText;
		this.status = status;
		this.createTime = createTime;
	}

	public String getTitle() {
		return title;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getProgressText() {
		return progressText;
	}

	public void setProgressText(String progressText) {
		this.progressText = progressText;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
