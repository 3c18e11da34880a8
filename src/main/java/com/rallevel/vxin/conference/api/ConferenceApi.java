/*
 * Client for a conference-call service. Each public method resolves an endpoint through
 * ServerHost, then has RequestBuilder wrap its arguments in an XML request signed with the
 * device's user info. It sends the request with HttpPoster and hands the reply to
 * ConferenceResponseParser. Replies come back as maps from XML tag name to text, or as null when
 * HttpPoster reports its failure sentinel. getConferenceInfo also updates the participant state
 * shared with ConferenceCallActivity, as a side effect of parsing.
 */
package com.rallevel.vxin.conference.api;

import android.content.Context;

import com.rallevel.vxin.utils.AppConfig;

import java.util.Map;

public class ConferenceApi {
	private static String defaultSubject = "示例会议电话";
	private static int defaultMaxParticipants = 8;
	/**
	 * The single shared instance, created on the first getInstance call.
	 */
	private static ConferenceApi instance;
	public static String successCode = "200";

	public static ConferenceApi getInstance() {
		if (instance == null) {
			instance = new ConferenceApi();
		}
		return instance;
	}

	private ConferenceApi() {

	}

	/**
	 * Joins the phone, IMSI, IMEI and token from AppConfig into one comma-separated signature. For
	 * phone 100, IMSI a, IMEI b and token t it yields "fromid:100,imsi:a,imei:b,token:t".
	 */
	private String buildUserInfo(Context context) {
		String imsi = AppConfig.getImsi(context);
		String imei = AppConfig.getImei(context);
		String token = AppConfig.getToken(context);
		String phone = AppConfig.getPhone(context);
		return "fromid:" + phone + ",imsi:" + imsi + ",imei:" + imei
				+ ",token:" + token;
	}

	public Map endConference(Context context, String conferenceIdentifier) {

		String url = com.rallevel.vxin.utils.ServerHost.at("http://203.0.113.10:8289/conference/conferenceApi/endConference");
		String json = RequestBuilder.buildEndConferenceRequest(
				buildUserInfo(context), conferenceIdentifier);
		String resMsg = HttpPoster.post(url, json);
		// HttpPoster returns exactly this string on any exception, so it marks a failed call
		// rather than a reply body; callers get null in that case.
		if (!resMsg.equals("error exception")) {
			Map res = ConferenceResponseParser.parseResult(resMsg);
			return res;
		} else {
			return null;
		}

	}

	/**
	 * Targets the participant by the numeric id that parseConferenceInfo copies from server
	 * replies into Participant objects.
	 */
	public Map disconnectParticipants(Context context,
			String conferenceIdentifier, int participantId) {
		String url = com.rallevel.vxin.utils.ServerHost.at("http://203.0.113.10:8289/conference/conferenceApi/disconnectParticipants");
		String json = RequestBuilder.buildDisconnectParticipantsRequest(
				buildUserInfo(context), conferenceIdentifier, participantId);
		String resMsg = HttpPoster.post(url, json);
		if (!resMsg.equals("error exception")) {
			Map res = ConferenceResponseParser.parseResult(resMsg);
			return res;
		} else {
			return null;
		}

	}

	/**
	 * Invites by phone number rather than by participant id.
	 */
	public Map inviteParticipants(Context context,
			String conferenceIdentifier, String phone) {
		String url = com.rallevel.vxin.utils.ServerHost.at("http://203.0.113.10:8289/conference/conferenceApi/inviteParticipants");
		String json = RequestBuilder.buildInviteParticipantsRequest(
				buildUserInfo(context), conferenceIdentifier, phone);
		String resMsg = HttpPoster.post(url, json);
		if (!resMsg.equals("error exception")) {
			Map res = ConferenceResponseParser.parseResult(resMsg);
			return res;
		} else {
			return null;
		}
	}

	public Map createConference(Context context, String chairman,
			String subject, String participants) {

		// A missing or empty subject falls back to the default subject. The participant cap is
		// always defaultMaxParticipants, which is 8, and the participants string goes into the XML
		// as given.
		if (subject == null || subject.equals("")) {
			subject = defaultSubject;
		}
		String url = com.rallevel.vxin.utils.ServerHost.at("http://203.0.113.10:8289/conference/conferenceApi/createConference");
		String json = RequestBuilder.buildCreateConferenceRequest(
				buildUserInfo(context), chairman, subject,
				defaultMaxParticipants, participants);
		String resMsg = HttpPoster.post(url, json);
		if (!resMsg.equals("error exception")) {
			Map res = ConferenceResponseParser.parseResult(resMsg);
			return res;
		} else {
			return null;
		}
	}

	public Map getConferenceInfo(Context context, String conferenceIdentifier) {

		String url = com.rallevel.vxin.utils.ServerHost.at("http://203.0.113.10:8289/conference/conferenceApi/getConferenceInfo");

		String json = RequestBuilder.buildGetConferenceInfoRequest(
				buildUserInfo(context), conferenceIdentifier);
		String resMsg = HttpPoster.post(url, json);
		System.out.println(resMsg + "mmx");
		if (!resMsg.equals("error exception")) {
			// Passing the user's own phone lets the parser recognise the user's own entry and
			// update ConferenceCallActivity.currentParticipant instead of a contact. The returned
			// map holds only Result and ResultDesc.
			Map res = ConferenceResponseParser.parseConferenceInfo(
					AppConfig.getPhone(context), resMsg);
			return res;
		} else {
			return null;
		}

	}

}
