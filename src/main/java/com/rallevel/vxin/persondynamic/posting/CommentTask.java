/*
 * Sends a reply to an existing post in the background and hands the outcome to a Handler as a
 * TaskBase. doInBackground checks the network, gathers device and account values from AppConfig,
 * calls PersonPostsHandle.addComment and returns its raw XML reply. onPostExecute then runs on the
 * main thread, parses that XML through parseResponse, parseDocument and parseResult, and posts the
 * result with sendResult. An empty reply, including the no-network case, becomes status "-2" with
 * a readable message. Like any AsyncTask, an instance can be executed only once.
 */
package com.rallevel.vxin.persondynamic.posting;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.clock.scf.xin.R;
import com.rallevel.vxin.persondynamic.model.TaskBase;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.StringUtils2;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.callarix.im.sdk.http.bean.MediaUpDetail;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class CommentTask extends AsyncTask<Void, Void, String> {

	private Context context;

	private String content;

	private String title;

	private String visibility;

	private String location;

	/**
	 * 媒体
	 */
	private List<MediaUpDetail> mediaList = new ArrayList<MediaUpDetail>();

	/**
	 * Receives the single result message; messageWhat becomes Message.what so the receiver can
	 * tell this task's result apart (the publisher passes 101).
	 */
	private Handler handler;

	private int messageWhat;

	/**
	 * postId is the post being replied to and is sent to addComment; an empty userName is replaced
	 * from AppConfig in doInBackground.
	 */
	private String postId = "";
	private String userName = "";

	public CommentTask(Context context, String content, String postId, String title, String visibility, String location, List<MediaUpDetail> mediaList,
					   Handler handler, int messageWhat, String userName) {
		this.context = context;
		this.content = content;
		this.title = title;
		this.visibility = visibility;
		this.location = location;
		this.mediaList = mediaList;
		this.handler = handler;
		this.messageWhat = messageWhat;
		this.postId = postId;
		this.userName = userName;
	}

	/**
	 * Reads only element children named body directly under the root, and inside them the retcode
	 * and retmessage children. retcode goes to status, and retmessage text is stored through
	 * setPostId, so getPostId carries the server's message. For example, root > body > retcode "0"
	 * and retmessage "ok" gives status "0" and postId "ok". If there are several body elements,
	 * the last values win.
	 */
	private TaskBase parseResult(Element xmlelement) {
		TaskBase taskBaseTmp = new TaskBase();
		try {
			NodeList infoModelList = xmlelement.getChildNodes();
			int modelLen = infoModelList.getLength();
			for (int j = 0; j < modelLen; j++) {
				Node infoModelNode = infoModelList.item(j);

				if (infoModelNode.getNodeName().equals("body") && infoModelNode.getNodeType() == Node.ELEMENT_NODE) {
					NodeList infoList = infoModelNode.getChildNodes();
					for (int i = 0; i < infoList.getLength(); i++) {
						Node infoNode = infoList.item(i);
						String nodeName = infoNode.getNodeName();
						if (nodeName.equals("retcode")) {
							taskBaseTmp.setStatus(infoNode.getTextContent());
						}
						if (nodeName.equals("retmessage")) {
							taskBaseTmp.setPostId(infoNode.getTextContent());
						}
					}
				}
			}
		} catch (DOMException e) {
			e.printStackTrace();
		}
		return taskBaseTmp;
	}

	/**
	 * A new Message is built on every call and sent on the main thread.
	 */
	private void sendResult(TaskBase taskBase) {
		Message msg = new Message();
		msg.what = messageWhat;
		msg.obj = taskBase;
		handler.sendMessage(msg);
	}

	/**
	 * If parseDocument fails it returns null, so getDocumentElement throws a NullPointerException
	 * that the catch absorbs. The caller then gets the fresh TaskBase, with no fields set by this
	 * class.
	 */
	private TaskBase parseResponse(String str_result) {
		TaskBase taskBase = new TaskBase();
		if (str_result != null && str_result.length() != 0) {
			Element xmlelement = null;
			try {
				Document doc = parseDocument(str_result);
				xmlelement = doc.getDocumentElement();
				if (null != xmlelement) {
					taskBase = parseResult(xmlelement);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return taskBase;
	}

	/**
	 * On any configuration or parse error this prints the stack trace and returns null, so callers
	 * must handle a null Document.
	 */
	private Document parseDocument(String str_result) {
		Document doc = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// the response must not pull in external entities
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
		DocumentBuilder builder;
		try {
			builder = factory.newDocumentBuilder();
			StringReader read = new StringReader(str_result);
			InputSource source = new InputSource(read);
			doc = builder.parse(source);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return doc;
	}

	@Override
	protected String doInBackground(Void... params) {

		// onPostExecute turns the empty string returned here into the "-2" no-network result.
		if (!NetworkUtils.isNetworkAvailable(context)) {// 无网络直接返回
			return "";
		}

		String base_url = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");

		String imsi = AppConfig.getImsi(context);
		String imei = AppConfig.getImei(context);
		String token = AppConfig.getToken(context);
		String userId = AppConfig.getPhone(context);

		// The constructor value wins, and the stored account name is used only when it is null or
		// empty.
		if (TextUtils.isEmpty(userName)) {
			userName = AppConfig.getUserName(context);
		}

		// The message id is the current epoch milliseconds as a decimal string, e.g. 1234 ms gives
		// "1234".
		String messageId = System.currentTimeMillis() + "";
		// mediaList must really be an ArrayList because of this cast; the publisher passes its
		// uploadedMedia list.
		String response = PersonPostsHandle.addComment(base_url, userId, imsi, imei, token, messageId, postId, userName, title, visibility, location, content,
				(ArrayList<MediaUpDetail>) mediaList);

		AppLogger.logDebugTagged("mxs", "\r\n" + " request url=" + base_url);
		AppLogger.logDebugTagged("mxs", "\r\n" + " 评论返回xml=" + response);

		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		TaskBase taskBase = new TaskBase();
		// The no-network text goes into the postId slot, which is also where parseResult stores
		// the server's message, so receivers read the message from one place.
		if (!StringUtils2.isEmpty(result)) {
			taskBase = parseResponse(result);
		} else {
			taskBase.setStatus("-2");
			taskBase.setPostId(context.getString(R.string.no_network));
		}

		sendResult(taskBase);
	}

}
