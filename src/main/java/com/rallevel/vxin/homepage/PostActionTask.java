/*
 * Runs one post action against the server and reports the outcome to a Handler. run chooses the
 * action by code: 1 adds a praise, 2 deletes the post and 3 removes a praise, while any other code
 * does nothing and sends no message. Each action reads credentials from AppConfig, uses a
 * timestamp as the message id, calls PersonPostsHandle for a response string and parses it with
 * ResponseParser. It then posts a message whose what is the action code, whose arg1 is the list
 * index and whose arg2 is 0 on success or -1 on failure.
 */
package com.rallevel.vxin.homepage;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.StringUtils2;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.io.IOException;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class PostActionTask implements Runnable {

	private Context context;

	private String postId;

	private String authorId;

	private Handler handler;

	/**
	 * List index of the post, sent back as arg1 so the receiver knows which row the result belongs
	 * to.
	 */
	private int index;

	/**
	 * Chooses the request in run; the same number becomes the what of the result message.
	 */
	private int action;

	public PostActionTask(Context context, Handler handler, int index,
			String postId, String authorId, int action) {
		this.context = context;
		this.postId = postId;
		this.authorId = authorId;
		this.handler = handler;
		this.index = index;
		this.action = action;
	}

	private void addPraise() {
		String ipPort = com.rallevel.vxin.utils.ServerHost.at("203.0.113.68:8181");
		String fromId = AppConfig.getPhone(context);
		String imsi = AppConfig.getImsi(context);
		String imei = AppConfig.getImei(context);
		String token = AppConfig.getToken(context);
		// The current epoch milliseconds, as a decimal string, serve as the message id.
		String messageId = new Date().getTime() + "";
		// 发起请求
		String response = PersonPostsHandle.addPostPraise(ipPort, fromId,
				imsi, imei, token, messageId, postId, authorId);
		PersonPostsHandle.getRequestStr();
		// Stays null when parsing throws, and the check below counts that as a failure.
		PraiseResult result = null;
		try {
			result = ResponseParser.parseResponse(response);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Success needs a parsed result whose retcode is exactly "0"; a missing, empty or other
		// code, such as "-1", sends arg2 -1.
		if (result == null || StringUtils2.isEmpty(result.getRetcode())
				|| !result.getRetcode().equals("0")) {
			// obtainMessage(what, arg1, arg2) with sendToTarget queues the message on the
			// handler's thread, where the receiver reads arg2 for the result.
			handler.obtainMessage(1, index, -1).sendToTarget();
		} else {
			handler.obtainMessage(1, index, 0).sendToTarget();
		}
	}

	/**
	 * Same flow as addPraise but without the author id, and the result goes out with what 3.
	 */
	private void removePraise() {
		String ipPort = com.rallevel.vxin.utils.ServerHost.at("203.0.113.68:8181");
		String fromId = AppConfig.getPhone(context);
		String imsi = AppConfig.getImsi(context);
		String imei = AppConfig.getImei(context);
		String token = AppConfig.getToken(context);
		String messageId = new Date().getTime() + "";
		// 发起请求
		String response = PersonPostsHandle.deletePostPraise(ipPort, fromId,
				imsi, imei, token, messageId, postId);
		PersonPostsHandle.getRequestStr();
		PraiseResult result = null;
		try {
			result = ResponseParser.parseResponse(response);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (result == null || StringUtils2.isEmpty(result.getRetcode())
				|| !result.getRetcode().equals("0")) {
			handler.obtainMessage(3, index, -1).sendToTarget();
		} else {
			handler.obtainMessage(3, index, 0).sendToTarget();
		}
	}

	/**
	 * Same flow as addPraise with only the post id, and the result goes out with what 2.
	 */
	private void deletePost() {
		String ipPort = com.rallevel.vxin.utils.ServerHost.at("203.0.113.68:8181");
		String fromId = AppConfig.getPhone(context);
		String imsi = AppConfig.getImsi(context);
		String imei = AppConfig.getImei(context);
		String token = AppConfig.getToken(context);
		String messageId = new Date().getTime() + "";
		// 发起请求
		String response = PersonPostsHandle.deletePost(ipPort, fromId, imsi,
				imei, token, messageId, postId);
		Log.i("删除帖子请求报文", "deletePost request built");
		PraiseResult result = null;
		try {
			result = ResponseParser.parseResponse(response);

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (result == null || StringUtils2.isEmpty(result.getRetcode())
				|| !result.getRetcode().equals("0")) {
			handler.obtainMessage(2, index, -1).sendToTarget();
		} else {
			handler.obtainMessage(2, index, 0).sendToTarget();
		}
	}

	@Override
	public void run() {
		switch (action) {
		case 1:
			addPraise();
			break;
		case 2:
			deletePost();
			break;
		case 3:
			removePraise();
			break;
		}

	}
}
