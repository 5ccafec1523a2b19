/*
 * Immutable value holding what UpdataInfoService reads from the update server's JSON: the version
 * code, a description and the package download URL.
 */
package com.privivia.android.domain;

/**
 * 升级信息: the newest version on the update server.
 */
public class UpdataInfo {

	private int versionCode;
	private String description;
	private String apkUrl;

	public UpdataInfo(int versionCode, String description, String apkUrl) {
		this.versionCode = versionCode;
		this.description = description;
		this.apkUrl = apkUrl;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getDescription() {
		return description;
	}

	public String getApkUrl() {
		return apkUrl;
	}
}
