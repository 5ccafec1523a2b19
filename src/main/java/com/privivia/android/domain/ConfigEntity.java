/*
 * Plain holder of the audio and video settings with their defaults; a new instance is the default
 * configuration, and ConfigService overwrites its fields from the saved values.
 */
package com.privivia.android.domain;

/**
 * 音视频设置, saved by ConfigService.
 */
public class ConfigEntity {

	/** 0 标清, 1 高清 */
	public static int video_quality = 1;

	public int audioAlgorithm = 2;
	/** 视频码流 (kbps) */
	public int flow = 512;
	/**
	 * The camera sender's frames per second, read through ConfigService.
	 */
	public int frameRate = 15;
	public int hardware_expedite = 1;
	public int isAECEnable = 1;
	/** 接收协议: 0 TCP, 1 UDP */
	public int protocol = 1;
	/** 发送协议: 0 TCP, 1 UDP */
	public int protocolsend = 0;
	/**
	 * quality and videoCompact go unchanged to nativeCompressBegin as the quality and codec.
	 */
	public int quality = 1;
	public int videoCompact = 1;
	public boolean isDeleteCache = false;
	public boolean isShowVideoInfo = false;
	/** 采集尺寸 "宽*高" */
	public String previewSize = "640*480";
	/** 录音放大 "20"…"100" */
	public String recording_magnify = "40";
}
