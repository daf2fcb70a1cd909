/*
 * Parameter holder for sliceVideo, where zero in a numeric field means unset. Sample rate and ts
 * length then get defaults of 22050 and 10, bitrates and frame rate go out as zero, and width and
 * height must be at least 50. sliceVideo writes those two defaults into the object it is given.
 */
package com.video.player;

import com.e.c.protocol.BaseData;

public class VideoSliceParams extends BaseData {
	private static final long serialVersionUID = 1L;
	private String fileName;// 视频名称
	/**
	 * A set value must be at least 8000.
	 */
	private int audioSampleRate;// 音频采样率 默认22050
	private int width;// 视频的宽度
	private int height;// 视频的高度
	private int audioBitrate; // 音频码率
	private int videoBitrate;// 视频码率
	private int videoFps;// 视频帧率
	/**
	 * A set value must lie between 5 and 100 inclusive.
	 */
	private int tsLength;// ts分片时长

	public VideoSliceParams() {
		super();
	}

	/** 视频保存唯一名称 **/
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/** 音频采样率 **/
	public int getAudioSampleRate() {
		return audioSampleRate;
	}

	public void setAudioSampleRate(int audioSampleRate) {
		this.audioSampleRate = audioSampleRate;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getAudioBitrate() {
		return audioBitrate;
	}

	public void setAudioBitrate(int audioBitrate) {
		this.audioBitrate = audioBitrate;
	}

	public int getVideoBitrate() {
		return videoBitrate;
	}

	public void setVideoBitrate(int videoBitrate) {
		this.videoBitrate = videoBitrate;
	}

	public int getVideoFps() {
		return videoFps;
	}

	public void setVideoFps(int videoFps) {
		this.videoFps = videoFps;
	}

	/** ts分片时长 **/
	public int getTsLength() {
		return tsLength;
	}

	public void setTsLength(int tsLength) {
		this.tsLength = tsLength;
	}
}
