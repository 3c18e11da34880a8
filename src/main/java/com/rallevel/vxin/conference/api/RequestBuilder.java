/*
 * Builds the XML request bodies for the conference service by string concatenation. buildEnvelope
 * opens the request element and writes a complete header: the signature, a request id, the service
 * key and a timestamp. Each builder then appends its own body element and the closing request tag.
 * Only the subject is HTML-encoded, so every other argument is inserted as given and must not
 * contain markup characters.
 */
package com.rallevel.vxin.conference.api;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;

@SuppressLint("SimpleDateFormat")
public class RequestBuilder {
	protected static String buildEndConferenceRequest(String userInfo,
			String conferenceIdentifier) {
		String request = buildEnvelope(userInfo, "endConferenceRequest");
		String ci = "<ConferenceIdentifier>" + conferenceIdentifier
				+ "</ConferenceIdentifier>";
		// The envelope leaves the request element open, so every builder must close it here.
		request += "<body>" + ci + "</body></request>";
		return request;
	}

	protected static String buildDisconnectParticipantsRequest(String userInfo,
			String conferenceIdentifier, int participantId) {
		String request = buildEnvelope(userInfo, "disconnectParticipantsRequest");
		String ci = "<ConferenceIdentifier>" + conferenceIdentifier
				+ "</ConferenceIdentifier>";
		String pi = "<ParticipantId>" + participantId
				+ "</ParticipantId>";
		request += "<body>" + ci + pi + "</body></request>";
		return request;
	}

	protected static String buildInviteParticipantsRequest(String userInfo,
			String conferenceIdentifier, String phone) {
		String request = buildEnvelope(userInfo, "inviteParticipantsRequest");
		String ci = "<ConferenceIdentifier>" + conferenceIdentifier
				+ "</ConferenceIdentifier>";
		String pp = "<ParticipantPhone>" + phone
				+ "</ParticipantPhone>";
		request += "<body>" + ci + pp + "</body></request>";
		return request;
	}

	protected static String buildCreateConferenceRequest(String userInfo,
			String chairman, String subject, int maxParticipants,
			String participants) {
		String request = buildEnvelope(userInfo, "createConferenceRequest");
		String ch = "<Chairman>" + chairman + "</Chairman>";
		// Start time, duration, password and the video fields are sent as empty elements, and
		// ConfType is fixed at 0.
		String st = "<SartTime></SartTime>";
		String d = "<Duration></Duration>";
		String cp = "<ConferencePwd></ConferencePwd>";
		// htmlEncode escapes characters such as < and &, so a subject "A&B" becomes "A&amp;B" and
		// keeps the XML well formed.
		String s = "<Subject>" + TextUtils.htmlEncode(subject) + "</Subject>";
		String ct = "<ConfType>0</ConfType>";
		String vc = "<VideoCap></VideoCap>";
		String mi = "<maxImageNum></maxImageNum>";
		String vs = "<videoSwitchMode></videoSwitchMode>";
		String mp = "<MaxParticipants>" + maxParticipants
				+ "</MaxParticipants>";
		// The participants string is passed through as already prepared, without encoding.
		String p = "<Participants>" + participants + "</Participants>";
		request += "<body>" + ch + st + d + cp + s + ct + vc + mi + vs + mp
				+ p + "</body></request>";
		return request;
	}

	protected static String buildGetConferenceInfoRequest(String userInfo,
			String conferenceIdentifier) {
		String request = buildEnvelope(userInfo, "getConferenceInfoRequest");
		String ci = "<ConferenceIdentifier>" + conferenceIdentifier
				+ "</ConferenceIdentifier>";
		request += "<body>" + ci + "</body></request>";
		return request;
	}

	private static String buildEnvelope(String userInfo, String serviceKey) {
		String envelope = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<request><header><signature>" + userInfo + "</signature>";
		// The id is a fixed prefix plus the current epoch milliseconds, so two requests built in
		// the same millisecond share an id.
		String requestid = "<RequestID>" + "ddx" + System.currentTimeMillis()
				+ "</RequestID>";
		String sk = "<ServiceKey>" + serviceKey + "</ServiceKey>";
		String ts = "<TimeStamp>" + currentTimestamp()
				+ "</TimeStamp></header>";
		envelope += requestid + sk + ts;
		return envelope;
	}

	/**
	 * Formats the current local time as 14 digits: a four-digit year, then month, day, 24-hour
	 * hour, minute and second at two digits each. A new formatter is made on each call, so no
	 * SimpleDateFormat instance is shared between threads. java.sql.Date serves here only as a
	 * java.util.Date.
	 */
	private static String currentTimestamp() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		Date currentTime = new Date(
				System.currentTimeMillis());
		return simpleDateFormat.format(currentTime);
	}
}
