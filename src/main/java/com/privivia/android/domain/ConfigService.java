/*
 * Maps each ConfigEntity field to a SharedPreferences key of the same name. LoadConfig builds a
 * new entity on every call, so a caller sees the values saved at that moment, and changes to the
 * returned object are stored only by a later SaveConfig. video_quality is static, so loading also
 * overwrites the one process-wide value.
 */
package com.privivia.android.domain;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Loads and saves the ConfigEntity in the SharedPreferences file "config"; a missing value keeps
 * the entity's default.
 */
public class ConfigService {

	private static final String PREF_NAME = "config";

	public static ConfigEntity LoadConfig(Context context) {
		// MODE_PRIVATE makes the file readable only by this app.
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		ConfigEntity config = new ConfigEntity();
		// Written to the static field for the whole process, not to the returned entity.
		ConfigEntity.video_quality = sp.getInt("video_quality", ConfigEntity.video_quality);
		config.audioAlgorithm = sp.getInt("audioAlgorithm", config.audioAlgorithm);
		// Kilobits a second; the camera sender turns it into bytes a frame by dividing by 8 and by
		// the frame rate.
		config.flow = sp.getInt("flow", config.flow);
		config.frameRate = sp.getInt("frameRate", config.frameRate);
		config.hardware_expedite = sp.getInt("hardware_expedite", config.hardware_expedite);
		config.isAECEnable = sp.getInt("isAECEnable", config.isAECEnable);
		config.protocol = sp.getInt("protocol", config.protocol);
		config.protocolsend = sp.getInt("protocolsend", config.protocolsend);
		config.quality = sp.getInt("quality", config.quality);
		config.videoCompact = sp.getInt("videoCompact", config.videoCompact);
		config.isDeleteCache = sp.getBoolean("isDeleteCache", config.isDeleteCache);
		config.isShowVideoInfo = sp.getBoolean("isShowVideoInfo", config.isShowVideoInfo);
		// Kept as "width*height"; StartPreview splits it on '*'.
		config.previewSize = sp.getString("previewSize", config.previewSize);
		config.recording_magnify = sp.getString("recording_magnify", config.recording_magnify);
		return config;
	}

	public static void SaveConfig(Context context, ConfigEntity config) {
		// All keys are written through one editor, so they are stored together by the commit
		// below.
		SharedPreferences.Editor ed = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
		ed.putInt("video_quality", ConfigEntity.video_quality);
		ed.putInt("audioAlgorithm", config.audioAlgorithm);
		ed.putInt("flow", config.flow);
		ed.putInt("frameRate", config.frameRate);
		ed.putInt("hardware_expedite", config.hardware_expedite);
		ed.putInt("isAECEnable", config.isAECEnable);
		ed.putInt("protocol", config.protocol);
		ed.putInt("protocolsend", config.protocolsend);
		ed.putInt("quality", config.quality);
		ed.putInt("videoCompact", config.videoCompact);
		ed.putBoolean("isDeleteCache", config.isDeleteCache);
		ed.putBoolean("isShowVideoInfo", config.isShowVideoInfo);
		ed.putString("previewSize", config.previewSize);
		ed.putString("recording_magnify", config.recording_magnify);
		// commit writes synchronously on the calling thread.
		ed.commit();
	}
}
