/*
 * Sends group advertisement requests to the server as hand-built XML and parses the XML replies.
 * Each public network call builds a body wrapped in a shared signed header and posts it through
 * PersonPostsHandle when connected; the reply becomes an AdvResponse. When offline it shows a
 * toast and returns null. On success getGroupAdvs also stores the returned ids through
 * GroupAdvDao, which loadLocalGroupAdvs and getNoticeText read back.
 */
package com.rallevel.vxin.location.util2;

import android.content.Context;
import android.widget.Toast;

import com.zentarel.group.db.GroupAdvDao;
import com.zentarel.group.data.bean.AdvRequest;
import com.zentarel.group.data.bean.AdvResponse;
import com.rallevel.vxin.http.XmlUtil;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.utils.AppConfig;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GroupAdvApi {

	/**
	 * Returns null when offline; otherwise returns whatever parseResponse builds, which has
	 * retcode 0 if the post gave no reply.
	 */
	public static AdvResponse addGroupAdv(Context context, AdvRequest adv) {
		// The url joins the configured server host with the operation name; the fetch and delete
		// calls differ only in that name.
		String url = XmlUtil.getUrlStr(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), "addGroupAdv");
		String xml = buildAddXml(context, adv);
		AdvResponse response = null;
		if (!NetworkUtils.isNetworkConnected(context)) {
			Toast.makeText(context, "网络异常，无法获得新数据。", Toast.LENGTH_LONG)
					.show();
		} else {
			response = parseResponse(context,
					PersonPostsHandle.sendPostRequest(url, xml));
		}

		return response;
	}

	/**
	 * Fetches the ad ids for a group and passes them to saveGroupAdvs for that group, but only
	 * when the reply's retcode is 1.
	 */
	public static AdvResponse getGroupAdvs(Context context, String groupId) {
		String url = XmlUtil.getUrlStr(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), "getGroupAdv");
		String xml = buildGetXml(context, groupId);
		String result = null;
		AdvResponse response = null;
		if (!NetworkUtils.isNetworkConnected(context)) {
			Toast.makeText(context, "网络异常，无法获得新数据。", Toast.LENGTH_LONG)
					.show();
		} else {
			result = PersonPostsHandle.sendPostRequest(url, xml);
			response = parseGroupAdvResponse(context, result);
		}
		// The null check covers the offline path, where response stays null. A missing reply
		// yields retcode 0, so the save is skipped.
		if (response != null && "1".equals(response.getRetcode())) {
			List<String> advIds = response.getGroupAdvs();
			GroupAdvDao.getInstance(context).saveGroupAdvs(groupId, advIds);
		}

		return response;
	}

	/**
	 * Builds the header used by the add, get and delete bodies. It holds a signature of the form
	 * fromid:…,imsi:…,imei:…,token:… taken from AppConfig, and a messageId set to the current time
	 * in milliseconds, so each request carries a new id.
	 */
	private static String buildHeader(Context context) {
		String imei = AppConfig.getImei(context);
		String imsi = AppConfig.getImsi(context);
		String phone = AppConfig.getPhone(context);
		String token = AppConfig.getToken(context);

		StringBuffer xmlBuilder = new StringBuffer();

		xmlBuilder.append("<header>");
		xmlBuilder.append("<signature>");
		xmlBuilder.append("fromid:").append(phone).append(",");
		xmlBuilder.append("imsi:").append(imsi).append(",");
		xmlBuilder.append("imei:").append(imei).append(",");

		xmlBuilder.append("token:").append(token).append("</signature>");

		xmlBuilder.append("<messageId>").append(System.currentTimeMillis())
				.append("</messageId>");
		xmlBuilder.append("</header>");
		return xmlBuilder.toString();
	}

	/**
	 * Each AdvRequest field goes into its own element inside body, after the signed header. A null
	 * field is appended as the text null by StringBuffer.
	 */
	public static String buildAddXml(Context context, AdvRequest request) {

		StringBuffer xmlBuilder = new StringBuffer();
		xmlBuilder
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><request>");
		xmlBuilder.append(buildHeader(context));

		xmlBuilder.append("<body>");
		xmlBuilder.append("<groupid>").append(request.getGroupId()).append("</groupid>");
		xmlBuilder.append("<groupadvid>").append(request.getGroupAdvId())
				.append("</groupadvid>");
		xmlBuilder.append("<content>").append(request.getContent()).append("</content>");
		xmlBuilder.append("<title>").append(request.getTitle()).append("</title>");
		xmlBuilder.append("<creator>").append(request.getCreator()).append("</creator>");
		xmlBuilder.append("</body>");
		xmlBuilder.append("</request>");
		return xmlBuilder.toString();
	}

	/**
	 * Reads ids saved by an earlier successful getGroupAdvs without touching the network.
	 */
	public static List loadLocalGroupAdvs(Context context, String groupId) {
		return GroupAdvDao.getInstance(context).getGroupAdvs(groupId);
	}

	/**
	 * Posts a delete for one ad id. Only retcode and desc are read from the reply.
	 */
	public static AdvResponse deleteGroupAdv(Context context, String groupAdvId) {
		String url = XmlUtil.getUrlStr(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), "delGroupAdv");
		String xml = buildDeleteXml(context, groupAdvId);
		AdvResponse response = null;
		if (!NetworkUtils.isNetworkConnected(context)) {
			Toast.makeText(context, "网络异常，无法获得新数据。", Toast.LENGTH_LONG)
					.show();
		} else {
			response = parseResponse(context,
					PersonPostsHandle.sendPostRequest(url, xml));
		}

		return response;
	}

	public static String buildGetXml(Context context, String groupId) {
		StringBuffer xmlBuilder = new StringBuffer();
		xmlBuilder
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><request>");
		xmlBuilder.append(buildHeader(context));

		xmlBuilder.append("<body>");
		xmlBuilder.append("<groupid>").append(groupId).append("</groupid>");
		xmlBuilder.append("</body>");
		xmlBuilder.append("</request>");
		return xmlBuilder.toString();
	}

	public static String buildDeleteXml(Context context, String groupAdvId) {
		StringBuffer xmlBuilder = new StringBuffer();
		xmlBuilder
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><request>");
		xmlBuilder.append(buildHeader(context));

		xmlBuilder.append("<body>");
		xmlBuilder.append("<groupadvid>").append(groupAdvId)
				.append("</groupadvid>");
		xmlBuilder.append("</body>");
		xmlBuilder.append("</request>");
		return xmlBuilder.toString();
	}

	/**
	 * Returns the title of the group's stored ad, refreshing the store first when online. Offline
	 * it still falls back to what was saved earlier. When nothing is stored, or the title is null,
	 * a fixed placeholder text is returned.
	 */
	public static String getNoticeText(Context context, String groupId) {
		if (!NetworkUtils.isNetworkConnected(context)) {
			Toast.makeText(context, "网络异常，无法获得新数据。", Toast.LENGTH_LONG)
					.show();
		} else
			getGroupAdvs(context, groupId);

		AdvRequest req = GroupAdvDao.getInstance(context).getGroupAdv(groupId);
		if (req == null || req.getTitle() == null)
			return "暂无公告";
		return req.getTitle();
	}

	/**
	 * Reads only retcode and desc with a pull parser and ignores every other element. A null reply
	 * shows a toast and yields retcode 0. A parse or read error is printed and the fields set so
	 * far are kept, so the caller gets a partly filled response instead of an exception.
	 */
	private static AdvResponse parseResponse(Context context, String result) {
		AdvResponse response = new AdvResponse();
		if (result == null) {
			Toast.makeText(context, "网络异常，无法获得新数据。", Toast.LENGTH_LONG)
					.show();
			response.setRetcode("0");
		} else {
			try {
				byte[] bxml = result.getBytes();
				ByteArrayInputStream bIn = new ByteArrayInputStream(bxml);
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(bIn, "utf-8");
				// 获取事件的类型
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:// 文档开始

						break;
					case XmlPullParser.START_TAG:// 标签开始
						// nextText returns the element's text and leaves the parser on its end
						// tag, so the following next() moves past that element.
						if ("retcode".equals(parser.getName()))
							response.setRetcode(parser.nextText());// 操作代码
						else if ("desc".equals(parser.getName()))
							response.setDesc(parser.nextText()); // 结果描述
						break;

					case XmlPullParser.END_TAG:// 标签结束

						break;

					default:
						break;
					}
					eventType = parser.next();// 进入下一个元素并触发相应事件
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * Works like parseResponse, but also reads a groupadvs element whose text is itself JSON. For
	 * example, {"groupadvs":["a1","a2"]} becomes the list a1, a2.
	 */
	private static AdvResponse parseGroupAdvResponse(Context context,
			String result) {
		AdvResponse response = new AdvResponse();
		if (result == null) {
			Toast.makeText(context, "网络异常，无法获得新数据。", Toast.LENGTH_LONG)
					.show();
			response.setRetcode("0");
		} else {
			try {
				byte[] bxml = result.getBytes();
				ByteArrayInputStream bIn = new ByteArrayInputStream(bxml);
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(bIn, "utf-8");
				// 获取事件的类型
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:// 文档开始

						break;
					case XmlPullParser.START_TAG:// 标签开始
						if ("retcode".equals(parser.getName()))
							response.setRetcode(parser.nextText());// 操作代码
						// Separate ifs do not cause double reads here: after nextText the parser
						// is on the same element's end tag, whose name matches none of the later
						// checks.
						if ("desc".equals(parser.getName()))
							response.setDesc(parser.nextText()); // 结果描述
						if ("groupadvs".equals(parser.getName())) {
							String jsonString = parser.nextText();
							// JSON parsing is tried only if the text contains the word groupadvs.
							// A missing array still gives an empty list, while malformed JSON is
							// printed and leaves groupAdvs unset.
							if (jsonString.contains("groupadvs")) {
								List<String> list = new ArrayList<String>();
								try {
									JSONObject jsonObj = new JSONObject(
											jsonString);
									JSONArray jsonArr = jsonObj
											.optJSONArray("groupadvs");
									for (int i = 0; jsonArr != null && i < jsonArr.length(); i++) {
										// optString returns the string form of each entry, even a
										// numeric one.
										list.add(jsonArr.optString(i));
									}
									response.setGroupAdvs(list);

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						break;

					case XmlPullParser.END_TAG:// 标签结束

						break;

					default:
						break;
					}
					eventType = parser.next();// 进入下一个元素并触发相应事件
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return response;
	}

}
