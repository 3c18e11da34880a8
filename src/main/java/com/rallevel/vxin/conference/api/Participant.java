/*
 * Mutable record of one conference participant, updated in place by ConferenceResponseParser:
 * server-assigned id, phone, name, call index, call status and speaking status.
 */
package com.rallevel.vxin.conference.api;

public class Participant {
	private int participantId;
	private String phone;
	private String name;
	private int callIndex;
	/**
	 * Starts as Initial, so any other status reported first by the server counts as a change.
	 */
	private String status = "Initial";
	private String speakStatus;

	public String getPhone() {
		return phone;
	}

	public void setParticipantId(int participantId) {
		this.participantId = participantId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getParticipantId() {
		return participantId;
	}

	public void setCallIndex(int callIndex) {
		this.callIndex = callIndex;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setSpeakStatus(String speakStatus) {
		this.speakStatus = speakStatus;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCallIndex() {
		return callIndex;
	}
}
