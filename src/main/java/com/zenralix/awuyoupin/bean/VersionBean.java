/*
 * Update-check data extending BaseBean: a change-log text, a boxed flag for prompting the update,
 * and a download URL, all with plain accessors.
 */
package com.zenralix.awuyoupin.bean;

public class VersionBean extends BaseBean {

	/**
	 * 升级实体
	 */
	private static final long serialVersionUID = 1L;

	private String updateLog;
	/**
	 * 是否提示更新
	 */
	private Boolean updateInstall;
	/**
	 * 下载地址
	 */
	private String downloadUrl;

	public String getUpdateLog() {
		return updateLog;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}

	/**
	 * Returns a boxed Boolean that is null until set, so using it directly in a condition can
	 * throw NullPointerException.
	 */
	public Boolean getUpdateInstall() {
		return updateInstall;
	}

	public void setUpdateInstall(Boolean updateInstall) {
		this.updateInstall = updateInstall;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
