package com.zentarel.group.backup.cloud.model;

/**
 * One cloud backup of contacts (type 0) or messages (type 1): what addBackupCbook records and
 * getBackupCbook lists. The user id is the owner's mobile number, the object id the device's
 * IMEI, the device its make and model (the "os" of the record).
 */
public class BackupRequest {
	private String backupId;
	private String fileName;
	private String mediaId;
	private String mobile;
	private String os;
	private String imei;
	private int type;
	private String backupTime;

	public String getBackupId() {
		return backupId;
	}

	public void setBackupId(String backupId) {
		this.backupId = backupId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setUserId(String userId) {
		this.mobile = userId;
	}

	public String getImei() {
		return imei;
	}

	public void setObjectId(String objectId) {
		this.imei = objectId;
	}

	public String getOs() {
		return os;
	}

	public void setDevice(String device) {
		this.os = device;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** yyyyMMddHHmmss */
	public String getBackupTime() {
		return backupTime;
	}

	public void setBackupTime(String backupTime) {
		this.backupTime = backupTime;
	}

	/** The backup's file name (its local copy and download target). */
	public String getBackupPath() {
		return fileName;
	}
}
