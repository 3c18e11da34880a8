package com.callarix.message.bean;

import java.io.Serializable;

/** One chat message: a row of tb_message_detail (msgType 1 received, 2 sent, 3 notice; msgStatus -1 failed, 0 sending, 1 sent, 2 received, 3 read; category 0 text, 1 picture, 3 voice, 4 video, 5 file, 6 map). */
public class MessageModel implements Serializable {

	private String _id;
	private String messageId;
	private String sessionId;
	private String who;
	/** Empty for a picture or other media sent without words (a null content hides the bubble). */
	private String content = "";
	private String mediaContent;
	private String mediaResource;
	private String phoneNumber;
	private String day;
	private int msgType;
	private int msgStatus;
	private int readType;
	private int voiceReadType;
	private int receipt;
	private int category;
	private int progress;
	private int uploadProgress;
	private Long time;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getWho() {
		return who;
	}

	public void setWho(String who) {
		this.who = who;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMediaContent() {
		return mediaContent;
	}

	public void setMediaContent(String mediaContent) {
		this.mediaContent = mediaContent;
	}

	public String getMediaResource() {
		return mediaResource;
	}

	public void setMediaResource(String mediaResource) {
		this.mediaResource = mediaResource;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getMsgStatus() {
		return msgStatus;
	}

	public void setMsgStatus(int msgStatus) {
		this.msgStatus = msgStatus;
	}

	public int getReadType() {
		return readType;
	}

	public void setReadType(int readType) {
		this.readType = readType;
	}

	public int getVoiceReadType() {
		return voiceReadType;
	}

	public void setVoiceReadType(int voiceReadType) {
		this.voiceReadType = voiceReadType;
	}

	public int getReceipt() {
		return receipt;
	}

	public void setReceipt(int receipt) {
		this.receipt = receipt;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getUploadProgress() {
		return uploadProgress;
	}

	public void setUploadProgress(int uploadProgress) {
		this.uploadProgress = uploadProgress;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

}
