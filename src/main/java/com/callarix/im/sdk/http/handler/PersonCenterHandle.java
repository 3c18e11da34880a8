package com.callarix.im.sdk.http.handler;

import com.callarix.im.sdk.http.bean.MediaCardDetail;
import com.callarix.im.sdk.http.bean.UserCard;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心(名片)接口 service层<br>
 * 个人名片、企业名片、名片图片与语音。报文与发送方式同 PersonPostsHandle，
 * 请求 POST 到 http://ipPort/portal/api/接口名，返回应答原文，失败时返回 null。
 */
public class PersonCenterHandle {

	/**
	 * 同步个人名片
	 * 
	 * @param userCards
	 *            要同步的号码与本地版本
	 */
	public static String synchroPersonalCard(String ipPort, String fromid,
			String imsi, String imei, String token, String messageId,
			List<UserCard> userCards) {
		StringBuilder target = new StringBuilder();
		int version = -1;
		if (userCards != null) {
			for (UserCard card : userCards) {
				if (target.length() > 0) {
					target.append(",");
				}
				target.append(card.getMoblie());
			}
			if (userCards.size() == 1) {
				version = userCards.get(0).getVersion();
			}
		}
		Map<String, Object> body = PersonPostsHandle.newBody(null);
		body.put("target", target.toString());
		if (version != -1) {
			body.put("version", String.valueOf(version));
		}
		return PersonPostsHandle.post(ipPort, "synchroPersonalCard", fromid,
				imsi, imei, token, messageId, body);
	}

	/**
	 * 同步企业名片
	 */
	public static String synchroCompanyCard(String ipPort, String companyId,
			String fromid, String imsi, String imei, String token,
			String messageId) {
		Map<String, Object> body = PersonPostsHandle.newBody(null);
		body.put("target", companyId);
		return PersonPostsHandle.post(ipPort, "synchroCompanyCard", fromid,
				imsi, imei, token, messageId, body);
	}

	/**
	 * 来电名片：查询号码 phone 的名片
	 */
	public static String queryInCallCard(String ipPort, String phone,
			String fromid, String imsi, String imei, String token,
			String messageId) {
		Map<String, Object> body = PersonPostsHandle.newBody(null);
		body.put("target", phone);
		return PersonPostsHandle.post(ipPort, "queryInCallCard", fromid, imsi,
				imei, token, messageId, body);
	}

	/**
	 * 修改个人名片
	 */
	public static String editPersonalCard(String ipPort, String cardId,
			String name, String mobile, String email, String fromid,
			String imsi, String imei, String token, String messageId,
			String remark) {
		Map<String, Object> body = PersonPostsHandle.newBody(null);
		body.put("target", cardId);
		body.put("name", name);
		body.put("mobile", mobile);
		body.put("email", email);
		body.put("other", remark);
		return PersonPostsHandle.post(ipPort, "editPersonalCard", fromid,
				imsi, imei, token, messageId, body);
	}

	/**
	 * 修改企业名片
	 */
	public static String editCompanyCard(String ipPort, String companyId,
			String name, String type, String address, String email,
			String remark, String fromid, String imsi, String imei,
			String token, String messageId) {
		Map<String, Object> body = PersonPostsHandle.newBody(null);
		body.put("target", companyId);
		body.put("name", name);
		body.put("type", type);
		body.put("location", address);
		body.put("email", email);
		body.put("other", remark);
		return PersonPostsHandle.post(ipPort, "editCompanyCard", fromid, imsi,
				imei, token, messageId, body);
	}

	/**
	 * 删除名片图片
	 */
	public static String deleteMedia(String ipPort, String mediaId,
			String fromid, String imsi, String imei, String token,
			String messageId) {
		Map<String, Object> body = PersonPostsHandle.newBody(null);
		body.put("mediaId", mediaId);
		return PersonPostsHandle.post(ipPort, "deleteMedia", fromid, imsi,
				imei, token, messageId, body);
	}

	/**
	 * 设为名片封面
	 */
	public static String setCover(String ipPort, String mediaId,
			String fromid, String imsi, String imei, String token,
			String messageId) {
		Map<String, Object> body = PersonPostsHandle.newBody(null);
		body.put("mediaId", mediaId);
		return PersonPostsHandle.post(ipPort, "setCover", fromid, imsi, imei,
				token, messageId, body);
	}

	/**
	 * 保存名片图片的顺序 [{"mediaId":..,"sequence":..}]
	 */
	public static String updateMediaCardDetail(String ipPort, String fromid,
			String imsi, String imei, String token, String messageId,
			List<MediaCardDetail> details) {
		JSONArray array = new JSONArray();
		try {
			if (details != null) {
				for (MediaCardDetail detail : details) {
					JSONObject obj = new JSONObject();
					obj.put("mediaId", detail.getMediaId());
					obj.put("sequence", detail.getSequence());
					array.put(obj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, Object> body = PersonPostsHandle.newBody(null);
		body.put("media", array.toString());
		return PersonPostsHandle.post(ipPort, "updateMediaCardDetail", fromid,
				imsi, imei, token, messageId, body);
	}

	/**
	 * 名片语音的下载地址 http://ipPort/portal/api/downloadMessage?signature=..&timestamp=..&mediaId=..
	 */
	public static String downloadMessage(String ipPort, String fromid,
			String imsi, String imei, String token, String timestamp,
			String mediaId) {
		return PersonPostsHandle.getApiUrl(ipPort, "downloadMessage")
				+ "?signature="
				+ PersonPostsHandle.getSignature(fromid, imsi, imei, token)
				+ "&timestamp=" + timestamp + "&mediaId=" + mediaId;
	}

	/**
	 * 上传名片图片到 http://ipPort/portal/api/uploadCard
	 */
	public static String uploadCardIp(String ipPort, String fromid,
			String toId, String toType, String token, String imsi, String imei,
			String mediaDetail, File file, int type, TransferCallBack callBack) {
		return PersonPostsHandle.uploadCardIp(ipPort, fromid, toId, toType,
				token, imsi, imei, mediaDetail, file, type, callBack);
	}

	/**
	 * 最近一次的请求报文(与 PersonPostsHandle 共用)
	 */
	public static String getRequestStr() {
		return PersonPostsHandle.getRequestStr();
	}

}
