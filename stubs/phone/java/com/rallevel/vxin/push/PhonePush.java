package com.rallevel.vxin.push;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.a.a.a.contact.ContactManager;
import com.callarix.im.sdk.http.config.PropertiesConfig;
import com.callarix.im.sdk.http.handler.OffMessageHandler;
import com.rallevel.vxin.utils.AppConfig;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the phone's socket push service (outside the app), which Robolectric lacks: while a user
 * is logged in and the login's init has downloaded the organisation (so a sender gets a name) it takes that
 * phone's pending pushes from the message server once a second of the main looper's clock
 * (/imp/downloadMsg/down.htm: new messages, status changes of the ones it sent, group changes; the server
 * hands each out once) and broadcasts each as com.callarix.socketpush.action.pushmessage with the push's JSON
 * in message_content. The start installs it for each application.
 */
public final class PhonePush implements Runnable {
	private final Application app;
	private final Handler main = new Handler(Looper.getMainLooper());

	private PhonePush(Application app) {
		this.app = app;
	}

	public static void install(Application app) {
		PhonePush p = new PhonePush(app);
		p.main.postDelayed(p, 1000);
	}

	@Override
	public void run() {
		main.postDelayed(this, 1000);
		String phone = AppConfig.getPhone(app);
		if (!AppConfig.isLoggedIn(app) || phone.isEmpty() || !ContactManager.getInstance().isDownloaded()) {
			return;
		}
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://" + PropertiesConfig.IP + "/imp/downloadMsg/down.htm").openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			try (OutputStream out = c.getOutputStream()) {
				out.write(("<request><body><requestHeader><telNum>" + phone + "</telNum></requestHeader></body></request>")
						.getBytes(StandardCharsets.UTF_8));
			}
			String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			c.disconnect();
			JSONArray pushes = new JSONObject(OffMessageHandler.parseResult(reply)).getJSONArray("message");
			for (int i = 0; i < pushes.length(); i++) {
				app.sendBroadcast(new Intent("com.callarix.socketpush.action.pushmessage").setPackage(app.getPackageName())
						.putExtra("message_content", pushes.getJSONObject(i).toString()));
			}
		} catch (Exception e) {
			// no server (yet): the next round asks again
		}
	}
}
