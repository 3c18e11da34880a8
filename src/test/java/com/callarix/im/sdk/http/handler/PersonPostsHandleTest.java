package com.callarix.im.sdk.http.handler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rallevel.vxin.utils.ServerHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The portal client: a backup file goes up through uploadIp and comes back from getDownUrlIp's address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PersonPostsHandleTest {

	private static final String ME = "13900000031";

	@Test
	public void uploadedMediaComesBackFromTheDownloadUrl() throws Exception {
		StubServer.start();
		String token = StubServer.issueToken(ME);
		String ipPort = ServerHost.at("203.0.113.10:8181");
		byte[] data = "portal backup".getBytes(StandardCharsets.UTF_8);
		File file = File.createTempFile("contacts", ".cbp");
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();

		JSONObject reply = new JSONObject(PersonPostsHandle.uploadIp(ipPort, ME, "", "", token,
				"460000000000001", "860000000000001", "{}", file, 5, null));
		assertEquals(0, reply.getInt("retcode"));
		assertTrue(PersonPostsHandle.getRequestStr().startsWith("http://" + ipPort
				+ "/portal/api/upload?signature=fromid:" + ME + ",imsi:460000000000001,imei:860000000000001,token:" + token));
		String mediaId = new JSONObject(reply.getString("ret")).getString("mediaId");

		String url = PersonPostsHandle.getDownUrlIp(ipPort, ME, "460000000000001", "860000000000001", token, 5,
				"1417143704255", mediaId);
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = c.getInputStream()) {
			assertArrayEquals(data, in.readAllBytes());
		}

		// a token the platform never issued is refused
		JSONObject refused = new JSONObject(PersonPostsHandle.uploadIp(ipPort, ME, "", "", "forged",
				"460000000000001", "860000000000001", "{}", file, 5, null));
		assertEquals(-3, refused.getInt("retcode"));
	}

	@Test
	public void requestLeavesOutUnsetFieldsAndSignsTheHeader() {
		StubServer.start();
		String ipPort = ServerHost.at("203.0.113.10:8181");
		PersonPostsHandle.getPostList(ipPort, ME, "460000000000001", "860000000000001", "t1", "42", -1, 10, 1, ME, 3);
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><request><header>"
				+ "<signature>fromid:" + ME + ",imsi:460000000000001,imei:860000000000001,token:t1</signature>"
				+ "<messageId>42</messageId></header><body><to>type:3,id:" + ME + "</to>"
				+ "<page>1</page><count>10</count></body></request>", PersonPostsHandle.getRequestStr());
	}
}
