package com.callarix.im.sdk.http.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.callarix.im.sdk.http.bean.MMSBody;
import com.callarix.im.sdk.http.bean.MediaFile;
import com.callarix.im.sdk.http.bean.MessageRequest;
import com.callarix.im.sdk.http.bean.RequestHeader;
import com.callarix.im.sdk.http.bean.SMSBody;
import com.callarix.im.sdk.http.config.PropertiesConfig;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The message SDK calls that no screen makes yet (sendSms, sendMms, sendMmsByQueue, baiDuPushUser). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SendMessageHandlerTest {

	private static final String ME = "13900000011";
	private static final String PEER = "13900000012";
	private String token;

	@Before
	public void setUp() {
		StubServer.start();
		token = StubServer.issueToken(ME);
	}

	private MessageRequest request(SMSBody body, String userToken) {
		RequestHeader header = new RequestHeader();
		header.setAppCode("KLLDJDK3d8");
		header.setBusType("SMS");
		header.setUserCode(ME);
		header.setSendWay(1);
		header.setAppTimestamp(System.currentTimeMillis());
		header.setSessionId("");
		header.setSessionType("0");
		header.setCompanyCode("ec");
		header.setUserToken(userToken);
		body.setTerminal(PEER);
		body.setCharset("UTF-8");
		body.setCanReply(true);
		body.setContent("{\"mediaId\":0,\"mediaName\":\"\",\"mediaType\":0,\"mediaDetail\":\"aGk=\",\"detailEncoded\":\"1\"}");
		MessageRequest request = new MessageRequest();
		request.setHeader(header);
		request.setBody(body);
		return request;
	}

	@Test
	public void sdkCallsReachTheMessageServer() throws Exception {
		JSONObject sms = new JSONObject(SendMessageHandler.sendSms(request(new SMSBody(), token),
				PropertiesConfig.IP)).getJSONObject("header");
		assertEquals(1, sms.getInt("retCode"));
		// the request carries the MD5 checkCode of its own XML
		assertTrue(SendMessageHandler.getSmsxml().contains("<checkCode>"));

		MMSBody mms = new MMSBody();
		mms.setMediaFiles(Arrays.asList(new MediaFile("议程.txt", "text/plain", "aGVsbG8="),
				new MediaFile("签到.txt", "text/plain", "aGk=")));
		JSONObject sent = new JSONObject(SendMessageHandler.sendMms(request(mms, token),
				PropertiesConfig.IP)).getJSONObject("header");
		assertEquals(1, sent.getInt("retCode"));
		// the receiver gets the text and the file
		String inbox = com.rallevel.vxin.ShellServer.admin("imInbox", "phone", PEER);
		assertTrue(inbox.contains("\"mediaDetail\":\"aGk=\"") && inbox.contains("\"mediaIds\""));
		// each file downloads under the name it was sent with
		String[] ids = inbox.replaceAll("(?s).*\"mediaIds\":\"([^\"]*)\".*", "$1").split(",");
		String dir = java.nio.file.Files.createTempDirectory("mms").toString();
		for (int i = 0; i < 2; i++) {
			assertEquals(i == 0 ? "议程.txt" : "签到.txt", new JSONObject(new MediaDownload("http://" + PropertiesConfig.IP
					+ "/imp/mediaController/download.htm", ids[i], "", token, dir, "imsi", "imei", 0, ME)
					.downloadMedia()).getString("fileName"));
		}
		JSONObject queued = new JSONObject(SendMessageHandler.sendMmsByQueue(request(mms, token),
				PropertiesConfig.IP)).getJSONObject("header");
		assertEquals(1, queued.getInt("retCode"));

		// a token the platform never issued is refused with code 7
		JSONObject refused = new JSONObject(SendMessageHandler.sendSmsByQueue(request(new SMSBody(), "forged"),
				PropertiesConfig.IP)).getJSONObject("header");
		assertEquals(7, refused.getInt("retCode"));

		assertEquals(0, new JSONObject(SendMessageHandler.baiDuPushUser(ME, "u1", "c1", "1",
				PropertiesConfig.IP)).getInt("retcode"));
		assertNull(OffMessageHandler.parseResult(""));
	}
}
