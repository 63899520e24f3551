/*
 * One video from the course list, built from the server's JSON map. roleControl and audition are
 * int flags where 1 allows download or audition, and MediaPlayActivity plays the video if either
 * one is 1.
 */
package com.tellenix.video.util;

/**
 * 视频列表中的一个视频
 */
public class VideoInfo {

	private String title;
	// CC视频的id
	private String videoId;
	// 1：可以下载
	private int roleControl;
	// 1：可以试听
	private int audition;

	public VideoInfo(String title, String videoId, int roleControl, int audition) {
		this.title = title;
		this.videoId = videoId;
		this.roleControl = roleControl;
		this.audition = audition;
	}

	public String getTitle() {
		return title;
	}

	public String getVideoId() {
		return videoId;
	}

	public int getRoleControl() {
		return roleControl;
	}

	public int getAudition() {
		return audition;
	}
}
