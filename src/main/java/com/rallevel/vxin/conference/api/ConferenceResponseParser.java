/*
 * Turns the XML replies of the conference service into maps keyed by tag name, using a
 * namespace-aware pull parser over the reply's bytes. parseResult keeps the texts of Result,
 * ResultDesc and ConferenceIdentifier. parseConferenceInfo keeps Result and ResultDesc and reads
 * the JSON inside ConferenceInf to update the Participant objects held in ConferenceCallActivity's
 * static fields. When a participant's status changes, it prepends a time-stamped message to that
 * activity's messages. Parse errors are printed, and the entries collected so far are returned, so
 * an unreadable reply gives a partial or empty map, never null.
 */
package com.rallevel.vxin.conference.api;

import com.rallevel.vxin.conference.activity.ConferenceCallActivity;
import com.rallevel.vxin.utils.DateUtils2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ConferenceResponseParser {
	public static Map parseResult(String result) {
		Map content = new HashMap();
		try {
			InputStream is = new ByteArrayInputStream(result.getBytes());
			XmlPullParserFactory pullFactory = XmlPullParserFactory
					.newInstance();
			pullFactory.setNamespaceAware(true);
			XmlPullParser parser = pullFactory.newPullParser();
			parser.setInput(is, "utf-8");
			int event = parser.getEventType();

			// Only start tags are handled. nextText advances to the element's end tag, so the
			// following next() call moves past that element.
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					if ("Result".equals(parser.getName())) {
						String entry = parser.getName();
						String text = parser.nextText();
						// A repeated tag overwrites the earlier value, so the last occurrence
						// wins.
						content.put(entry, text);
					} else if ("ResultDesc".equals(parser.getName())) {
						String entry = parser.getName();
						String text = parser.nextText();
						content.put(entry, text);
					} else if ("ConferenceIdentifier".equals(parser.getName())) {
						String entry = parser.getName();
						String text = parser.nextText();
						content.put(entry, text);
					}

					break;
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return content;
	}

	public static Map parseConferenceInfo(String phoneNumber, String resMsg) {
		Map content = new HashMap();
		try {
			InputStream is = new ByteArrayInputStream(resMsg.getBytes());
			XmlPullParserFactory pullFactory = XmlPullParserFactory
					.newInstance();
			pullFactory.setNamespaceAware(true);
			XmlPullParser parser = pullFactory.newPullParser();
			parser.setInput(is, "utf-8");
			int event = parser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					if ("Result".equals(parser.getName())) {
						String entry = parser.getName();
						String text = parser.nextText();
						content.put(entry, text);
					} else if ("ResultDesc".equals(parser.getName())) {
						String entry = parser.getName();
						String text = parser.nextText();
						content.put(entry, text);
					} else if ("ConferenceInf".equals(parser.getName())) {
						// A JSON error is caught here, so XML parsing continues and Result and
						// ResultDesc are still returned.
						try {
							JSONObject infoJson = new JSONObject(
									parser.nextText());
							// Each entry needs participantId, phone, speakStatus and status. A
							// missing key throws JSONException, and the remaining entries of this
							// ConferenceInf are skipped.
							JSONArray participants = infoJson
									.getJSONArray("conferenceParticipant");
							for (int i = 0; i < participants.length(); i++) {
								JSONObject participant = (JSONObject) participants
										.get(i);
								int participantId = participant
										.getInt("participantId");
								String phone = participant.getString("phone");
								String speakStatus = participant
										.getString("speakStatus");
								String status = participant.getString("status");
								// Matching runs inside the loop over the activity's participant
								// list, so nothing is updated when that list is empty. If the
								// entry's phone is the caller's own, the first iteration updates
								// currentParticipant and breaks. Otherwise the first contact with
								// the same number is updated.
								for (Participant contact : ConferenceCallActivity.participants) {
									if (phone.equals(phoneNumber)) {
										// The message is added before the new status is stored,
										// because the comparison needs the old value. A
										// Participant starts as Initial, so its first differing
										// report produces a message.
										if (!ConferenceCallActivity.currentParticipant
												.getStatus().equals(status)) {
											// Index 0 keeps the newest message first. The text is
											// the hour and minute, the participant name and the
											// state description, joined with no separators.
											ConferenceCallActivity.messages
													.add(0,
															DateUtils2
																	.currentHourMinute()
																	+ ConferenceCallActivity.currentParticipant
																			.getName()
																	+ describeState(status));
										}
										ConferenceCallActivity.currentParticipant
												.setStatus(status);
										ConferenceCallActivity.currentParticipant
												.setParticipantId(participantId);
										ConferenceCallActivity.currentParticipant
												.setSpeakStatus(speakStatus);
										break;
									} else if (contact != null
											&& contact.getPhone() != null
											&& contact.getPhone().equals(phone)) {
										if (!contact.getStatus().equals(status)) {
											ConferenceCallActivity.messages
													.add(0,
															DateUtils2
																	.currentHourMinute()
																	+ contact.getName()
																	+ describeState(status));
										}
										contact.setParticipantId(participantId);
										contact.setSpeakStatus(speakStatus);
										contact.setStatus(status);
										break;
									}
								}
							}

						} catch (JSONException e1) {
							e1.printStackTrace();
						}

					}

					break;
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return content;
	}

	/**
	 * Maps a service status to one of four fixed descriptions. Initial, Connecting and Ringing
	 * share one, Connected and Disconnected each have their own, and any other value gets the
	 * fourth. A null status throws NullPointerException.
	 */
	private static String describeState(String status) {
		String description;

		if (status.equals("Initial") || status.equals("Connecting")
				|| status.equals("Ringing")) {
			description = "拨通中";
		} else if (status.equals("Connected")) {
			description = "已拨通";
		} else if (status.equals("Disconnected")) {
			description = "已挂机";
		} else {
			description = "未拨通";
		}
		return description;
	}
}
