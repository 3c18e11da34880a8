package com.callarix.im.sdk.http.handler;

import com.callarix.im.sdk.http.bean.MaxPostIdAndTypeId;
import com.callarix.im.sdk.http.bean.MediaUpDetail;
import com.callarix.im.sdk.http.bean.ParaIntStr;
import com.callarix.im.sdk.http.bean.TypeAndId;
import com.callarix.im.sdk.http.util.HttpLogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门户(portal)接口 service层<br>
 * 帖子、评论、赞、资产、内容分类与权限、多媒体上传下载。<br>
 * 每个请求以 xml 报文 POST 到 http://ipPort/portal/api/接口名：<br>
 * &lt;request&gt;&lt;header&gt;&lt;signature&gt;fromid:..,imsi:..,imei:..,token:..&lt;/signature&gt;
 * &lt;messageId&gt;..&lt;/messageId&gt;&lt;/header&gt;&lt;body&gt;...&lt;/body&gt;&lt;/request&gt;<br>
 * 返回服务器的应答原文，失败时返回 null；getRequestStr() 给出最近一次的请求报文。
 */
public class PersonPostsHandle {

	private static String requestStr;
	private static String responseStr;

	/** 分页等整数参数为 -1 时不进请求 */
	private static final int NONE = -1;

	// ---------------------------------------------------------------- 帖子

	/**
	 * 查询帖子列表
	 * 
	 * @param type
	 *            帖子类型，-1 为全部
	 * @param toId
	 *            接收方id
	 * @param toType
	 *            接收方类型
	 */
	public static String getPostList(String ipPort, String fromid, String imsi,
			String imei, String token, String messageId, int type, int count,
			int page, String toId, int toType) {
		Map<String, Object> body = newBody(toStr(toType, toId));
		putInt(body, "type", type);
		putInt(body, "page", page);
		putInt(body, "count", count);
		return post(ipPort, "getPostList", fromid, imsi, imei, token,
				messageId, body);
	}

	/**
	 * 查询帖子列表，按 specify (发布人号码) 与 sort (状态) 过滤
	 */
	public static String getPostListWithSpecify(String ipPort, String fromid,
			String imsi, String imei, String token, String messageId, int type,
			int count, int page, String toId, int toType, String specify,
			int sort) {
		Map<String, Object> body = newBody(toStr(toType, toId));
		putInt(body, "type", type);
		body.put("specify", emptyToNull(specify));
		putInt(body, "sort", sort);
		putInt(body, "page", page);
		putInt(body, "count", count);
		return post(ipPort, "getPostList", fromid, imsi, imei, token,
				messageId, body);
	}

	/**
	 * 帖子详情(含评论分页与赞)
	 */
	public static String getPostDetail(String ipPort, String fromid,
			String imsi, String imei, String token, String messageId,
			String postId, int count, int page) {
		Map<String, Object> body = newBody(null);
		body.put("postId", postId);
		putInt(body, "page", page);
		putInt(body, "count", count);
		return post(ipPort, "getPostDetail", fromid, imsi, imei, token,
				messageId, body);
	}

	/**
	 * 帖子评论列表
	 */
	public static String getComment(String ipPort, String fromid, String imsi,
			String imei, String token, String messageId, String postId,
			int count, int page) {
		Map<String, Object> body = newBody(null);
		body.put("postId", postId);
		putInt(body, "page", page);
		putInt(body, "count", count);
		return post(ipPort, "getComment", fromid, imsi, imei, token,
				messageId, body);
	}

	/**
	 * 发布帖子
	 * 
	 * @param type
	 *            帖子类型，-1 不送
	 * @param name
	 *            发布人姓名
	 * @param location
	 *            发布位置，经纬度不为空时送 位置||经度||纬度
	 */
	public static String publishPost(String ipPort, String fromid, String imsi,
			String imei, String token, String messageId, String toId,
			int toType, String title, String text, List<MediaUpDetail> media,
			int type, String name, String location, String longitude,
			String latitude) {
		Map<String, Object> body = newBody(toStr(toType, toId));
		putInt(body, "type", type);
		body.put("name", name);
		body.put("content", getContent(media, title, text));
		body.put("location", getLocation(location, longitude, latitude));
		return post(ipPort, "publishPost", fromid, imsi, imei, token,
				messageId, body);
	}

	/**
	 * 发帖, in the form the notice screens call it: the names of the attachments follow the
	 * uploaded media (which already carry them), then the post type; latitude comes before
	 * longitude. The poster's name is not sent.
	 */
	public static String publishPost(String ipPort, String fromid, String imsi,
			String imei, String token, String messageId, String toId,
			int toType, String title, String text, List<MediaUpDetail> media,
			List<String> attachNames, int type, String location,
			String latitude, String longitude) {
		return publishPost(ipPort, fromid, imsi, imei, token, messageId, toId,
				toType, title, text, media, type, null, location, longitude,
				latitude);
	}

	/**
	 * 发帖, in the form the voice-post screen calls it: the place (longitude, latitude, empty when
	 * unknown) comes before the title and text, then the poster's name, the post type, the uploaded
	 * media and the local attachments they came from.
	 */
	public static String publishPost(String ipPort, String fromid, String imsi,
			String imei, String token, String messageId, String toId,
			int toType, String longitude, String latitude, String title,
			String text, String name, int type, List<MediaUpDetail> media,
			List<?> attachments) {
		return publishPost(ipPort, fromid, imsi, imei, token, messageId, toId,
				toType, title, text, media, type, name,
				emptyToNull(longitude) == null || emptyToNull(latitude) == null
						? null : "||" + longitude + "||" + latitude,
				null, null);
	}

	/**
	 * 帖子详情, in the form the notice detail screen calls it: the enterprise, the post and the
	 * page of likers and comments, ten to a page.
	 */
	public static String getPostDetail(String ipPort, String fromid,
			String imsi, String imei, String token, String messageId,
			String ecId, String postId, int page) {
		return getPostDetail(ipPort, fromid, imsi, imei, token, messageId,
				postId, 10, page);
	}

	/**
	 * 帖子的评论, in the form the notice detail screen calls it: the enterprise, the post and the
	 * page, ten to a page.
	 */
	public static String getComment(String ipPort, String fromid,
			String imsi, String imei, String token, String messageId,
			String ecId, String postId, int page) {
		return getComment(ipPort, fromid, imsi, imei, token, messageId,
				postId, 10, page);
	}

	/**
	 * 评论帖子
	 * 
	 * @param name
	 *            评论人姓名
	 * @param type
	 *            评论类型，空串不送
	 */
	public static String addComment(String ipPort, String fromid, String imsi,
			String imei, String token, String messageId, String postId,
			String name, String title, String type, String location,
			String text, List<MediaUpDetail> media) {
		Map<String, Object> body = newBody(null);
		body.put("postId", postId);
		body.put("name", name);
		body.put("type", emptyToNull(type));
		body.put("location", emptyToNull(location));
		body.put("content", getContent(media, title, text));
		return post(ipPort, "addComment", fromid, imsi, imei, token,
				messageId, body);
	}

	/**
	 * 评论帖子, in the form the notice comment screen calls it: the post type as the comment type,
	 * the place as address, latitude and longitude, then the text and media.
	 */
	public static String addComment(String ipPort, String fromid, String imsi,
			String imei, String token, String messageId, String postId,
			int type, String location, String latitude, String longitude,
			String text, List<MediaUpDetail> media) {
		return addComment(ipPort, fromid, imsi, imei, token, messageId, postId,
				null, "", String.valueOf(type),
				getLocation(location, longitude, latitude), text, media);
	}

	/**
	 * 赞帖子
	 * 
	 * @param creator
	 *            帖子作者
	 */
	public static String addPostPraise(String ipPort, String fromid,
			String imsi, String imei, String token, String messageId,
			String postId, String creator) {
		Map<String, Object> body = newBody(null);
		body.put("postId", postId);
		body.put("creator", creator);
		return post(ipPort, "addPostPraise", fromid, imsi, imei, token,
				messageId, body);
	}

	/**
	 * 取消赞
	 */
	public static String deletePostPraise(String ipPort, String fromid,
			String imsi, String imei, String token, String messageId,
			String postId) {
		Map<String, Object> body = newBody(null);
		body.put("postId", postId);
		return post(ipPort, "deletePostPraise", fromid, imsi, imei, token,
				messageId, body);
	}

	/**
	 * 删除帖子
	 */
	public static String deletePost(String ipPort, String fromid, String imsi,
			String imei, String token, String messageId, String postId) {
		Map<String, Object> body = newBody(null);
		body.put("postId", postId);
		return post(ipPort, "deletePost", fromid, imsi, imei, token,
				messageId, body);
	}

	// ---------------------------------------------------------------- 资产

	/**
	 * 资产列表
	 * 
	 * @param type
	 *            分类，-1 不送
	 * @param location
	 *            查询位置 位置||经度||纬度
	 * @param radius
	 *            半径，-1 不送
	 * @param sort
	 *            排序，-1 不送
	 */
	public static String getAssetList(String ipPort, String fromid,
			String imsi, String imei, String token, String messageId, int type,
			String location, int radius, int count, int page, String toId,
			String toType, String specify, int sort) {
		Map<String, Object> body = newBody(toStr(toType, toId));
		putInt(body, "type", type);
		body.put("searchLoc", location);
		putInt(body, "radius", radius);
		body.put("specify", emptyToNull(specify));
		putInt(body, "sort", sort);
		putInt(body, "page", page);
		putInt(body, "count", count);
		return post(ipPort, "getAssetList", fromid, imsi, imei, token,
				messageId, body);
	}

	/**
	 * 资产列表(只含位置的简表，用于地图)
	 */
	public static String getAssetListBrief(String ipPort, String fromid,
			String imsi, String imei, String token, String messageId, int type,
			String location, int radius, int count, String toId, String toType) {
		Map<String, Object> body = newBody(toStr(toType, toId));
		putInt(body, "type", type);
		body.put("searchLoc", location);
		putInt(body, "radius", radius);
		putInt(body, "count", count);
		return post(ipPort, "getAssetListBrief", fromid, imsi, imei, token,
				messageId, body);
	}

	/**
	 * 资产列表，带返回字段 returnPara 与查询条件 queryCond
	 */
	public static String getAssetListWithSpecify(String ipPort, String fromid,
			String imsi, String imei, String token, String messageId, int type,
			String location, int radius, int count, int page,
			String returnPara, String queryCond, String toId, String toType,
			String specify, int sort) {
		Map<String, Object> body = newBody(toStr(toType, toId));
		putInt(body, "type", type);
		body.put("searchLoc", emptyToNull(location));
		putInt(body, "radius", radius);
		body.put("returnPara", emptyToNull(returnPara));
		body.put("queryCond", emptyToNull(queryCond));
		body.put("specify", emptyToNull(specify));
		putInt(body, "sort", sort);
		putInt(body, "page", page);
		putInt(body, "count", count);
		return post(ipPort, "getAssetList", fromid, imsi, imei, token,
				messageId, body);
	}

	/**
	 * 资产详情(含评论分页)
	 */
	public static String getAssetDetail(String ipPort, String fromid,
			String imsi, String imei, String token, String messageId,
			String location, String postId, int count, int page,
			String returnPara, String queryCond) {
		Map<String, Object> body = newBody(null);
		body.put("postId", postId);
		body.put("location", emptyToNull(location));
		body.put("returnPara", emptyToNull(returnPara));
		body.put("queryCond", emptyToNull(queryCond));
		putInt(body, "page", page);
		putInt(body, "count", count);
		return post(ipPort, "getAssetDetail", fromid, imsi, imei, token,
				messageId, body);
	}

	/**
	 * 资产评论列表
	 */
	public static String getAssetComment(String ipPort, String fromid,
			String imsi, String imei, String token, String messageId,
			String postId, int count, int page) {
		Map<String, Object> body = newBody(null);
		body.put("postId", postId);
		putInt(body, "page", page);
		putInt(body, "count", count);
		return post(ipPort, "getAssetComment", fromid, imsi, imei, token,
				messageId, body);
	}

	/**
	 * 评论资产
	 */
	public static String addAssetComment(String ipPort, String fromid,
			String imsi, String imei, String token, String messageId,
			String postId, String name, String title, String text,
			List<MediaUpDetail> media) {
		Map<String, Object> body = newBody(null);
		body.put("postId", postId);
		body.put("name", name);
		body.put("content", getContent(media, title, text));
		return post(ipPort, "addAssetComment", fromid, imsi, imei, token,
				messageId, body);
	}

	/**
	 * 赞资产
	 */
	public static String addAssetPraise(String ipPort, String fromid,
			String imsi, String imei, String token, String messageId,
			String postId, String creator) {
		Map<String, Object> body = newBody(null);
		body.put("postId", postId);
		body.put("creator", creator);
		return post(ipPort, "addAssetPraise", fromid, imsi, imei, token,
				messageId, body);
	}

	/**
	 * 发布资产(位置)
	 * 
	 * @param rights
	 *            可见人名单
	 * @param type
	 *            资产分类
	 * @param assetLoc
	 *            资产所在位置
	 */
	public static String publishAsset(String ipPort, String fromid,
			String imsi, String imei, String token, String messageId,
			String toId, int toType, String title, String text,
			List<MediaUpDetail> media, List<TypeAndId> rights, int type,
			String location, String assetLoc, ParaIntStr para) {
		Map<String, Object> body = newBody(toStr(toType, toId));
		putInt(body, "type", type);
		body.put("name", title);
		body.put("content", getContent(media, title, text));
		body.put("right", getRights(rights));
		body.put("location", emptyToNull(location));
		body.put("assetLoc", emptyToNull(assetLoc));
		putPara(body, para);
		return post(ipPort, "publishAsset", fromid, imsi, imei, token,
				messageId, body);
	}

	/**
	 * 修改资产名片
	 * 
	 * @param name
	 *            资产名称
	 * @param postId
	 *            资产id
	 * @param type
	 *            资产分类
	 * @param right
	 *            权限，空串不送
	 * @param other
	 *            备注
	 * @param homepage
	 *            主页
	 */
	public static String editAsset(String ipPort, String fromid, String imsi,
			String imei, String token, String messageId, String toId,
			int toType, String name, String postId, String location,
			List<MediaUpDetail> media, String type, String right, String text,
			String other, String homepage, ParaIntStr para) {
		Map<String, Object> body = newBody(toStr(toType, toId));
		body.put("postId", postId);
		body.put("name", name);
		body.put("location", emptyToNull(location));
		body.put("type", emptyToNull(type));
		body.put("right", emptyToNull(right));
		body.put("content", getContent(media, name, text));
		body.put("other", emptyToNull(other));
		body.put("homepage", emptyToNull(homepage));
		putPara(body, para);
		return post(ipPort, "editAsset", fromid, imsi, imei, token,
				messageId, body);
	}

	/**
	 * 资产名片详情
	 * 
	 * @param type
	 *            -1 不送
	 */
	public static String getAssetCardDetail(String ipPort, String fromid,
			String imsi, String imei, String token, String messageId,
			int toType, String toId, String postId, int type, String location,
			String returnPara, String queryCond) {
		Map<String, Object> body = newBody(toStr(toType, toId));
		body.put("postId", postId);
		putInt(body, "type", type);
		body.put("location", emptyToNull(location));
		body.put("returnPara", emptyToNull(returnPara));
		body.put("queryCond", emptyToNull(queryCond));
		return post(ipPort, "getAssetCardDetail", fromid, imsi, imei, token,
				messageId, body);
	}

	// ---------------------------------------------------------------- 内容分类

	/**
	 * 新建内容分类
	 * 
	 * @param classify
	 *            0 资讯分类，1 位置分类
	 * @param parentId
	 *            上级分类
	 * @param creator
	 *            创建人姓名
	 */
	public static String addContentType(String ipPort, String fromid,
			String imsi, String imei, String token, String messageId,
			String toId, int toType, int classify, String parentId,
			String name, String content, String creator) {
		Map<String, Object> body = newBody(toStr(toType, toId));
		putInt(body, "classify", classify);
		body.put("postId", emptyToNull(parentId));
		body.put("name", name);
		body.put("content", content);
		body.put("creator", creator);
		return post(ipPort, "addContentType", fromid, imsi, imei, token,
				messageId, body);
	}

	/**
	 * 修改内容分类名称、图片与说明
	 */
	public static String modifyContentType(String ipPort, String fromid,
			String imsi, String imei, String token, String messageId, int type,
			String mediaId, String name, String content) {
		Map<String, Object> body = newBody(null);
		putInt(body, "type", type);
		body.put("media", emptyToNull(mediaId));
		body.put("name", name);
		body.put("content", content);
		return post(ipPort, "modifyContentType", fromid, imsi, imei, token,
				messageId, body);
	}

	/**
	 * 修改内容分类名片
	 * 
	 * @param attach
	 *            附件 mediaId 列表(或 MediaUpDetail 列表)
	 * @param right
	 *            权限，空串不送
	 */
	public static String editContentType(String ipPort, String fromid,
			String imsi, String imei, String token, String messageId, int type,
			String name, String text, List<?> attach, String homepage,
			String right, int classify, String toId, int toType,
			String location, ParaIntStr para) {
		Map<String, Object> body = newBody(toStr(toType, toId));
		putInt(body, "type", type);
		body.put("name", name);
		body.put("content", text);
		body.put("media", getAttach(attach));
		body.put("homepage", emptyToNull(homepage));
		body.put("right", emptyToNull(right));
		putInt(body, "classify", classify);
		body.put("location", emptyToNull(location));
		putPara(body, para);
		return post(ipPort, "editContentType", fromid, imsi, imei, token,
				messageId, body);
	}

	/**
	 * 删除内容分类
	 */
	public static String deleteContentType(String ipPort, String fromid,
			String imsi, String imei, String token, String messageId, int type) {
		Map<String, Object> body = newBody(null);
		putInt(body, "type", type);
		return post(ipPort, "deleteContentType", fromid, imsi, imei, token,
				messageId, body);
	}

	/**
	 * 查询内容分类
	 * 
	 * @param type
	 *            分类id，-1 为全部
	 * @param classify
	 *            0 资讯分类，1 位置分类
	 */
	public static String queryContentType(String ipPort, String fromid,
			String imsi, String imei, String token, String messageId,
			String toId, int toType, int type, int classify) {
		Map<String, Object> body = newBody(toStr(toType, toId));
		putInt(body, "type", type);
		putInt(body, "classify", classify);
		return post(ipPort, "queryContentType", fromid, imsi, imei, token,
				messageId, body);
	}

	/**
	 * 内容分类名片详情
	 */
	public static String getContentTypeCardDetail(String ipPort,
			String fromid, String imsi, String imei, String token,
			String messageId, int toType, String toId, int classify, int sort,
			int type, String location, String returnPara, String queryCond) {
		Map<String, Object> body = newBody(toStr(toType, toId));
		putInt(body, "classify", classify);
		putInt(body, "sort", sort);
		putInt(body, "type", type);
		body.put("location", emptyToNull(location));
		body.put("returnPara", emptyToNull(returnPara));
		body.put("queryCond", emptyToNull(queryCond));
		return post(ipPort, "getContentTypeCardDetail", fromid, imsi, imei,
				token, messageId, body);
	}

	/**
	 * 查询各分类有无新帖：maxPostIds 为本地已有的最大 postId
	 */
	public static String getContentTypeUpdate(String ipPort, String fromid,
			String imsi, String imei, String token, String messageId,
			List<MaxPostIdAndTypeId> maxPostIds) {
		JSONArray array = new JSONArray();
		try {
			if (maxPostIds != null) {
				for (MaxPostIdAndTypeId item : maxPostIds) {
					JSONObject obj = new JSONObject();
					obj.put("toType", item.getToType());
					obj.put("toId", item.getToId());
					obj.put("postType", item.getPostType());
					obj.put("postId", item.getPostId());
					array.put(obj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, Object> body = newBody(null);
		body.put("post", array.toString());
		return post(ipPort, "getContentTypeUpdate", fromid, imsi, imei, token,
				messageId, body);
	}

	/**
	 * 设置内容分类的管理员
	 */
	public static String setContentTypeRightAdmin(String ipPort,
			String fromid, String imsi, String imei, String token,
			String messageId, int type, List<TypeAndId> rights) {
		return setContentTypeRight(ipPort, "setContentTypeRightAdmin", fromid,
				imsi, imei, token, messageId, type, rights);
	}

	/**
	 * 设置内容分类的可读人
	 */
	public static String setContentTypeRightReading(String ipPort,
			String fromid, String imsi, String imei, String token,
			String messageId, int type, List<TypeAndId> rights) {
		return setContentTypeRight(ipPort, "setContentTypeRightReading",
				fromid, imsi, imei, token, messageId, type, rights);
	}

	/**
	 * 设置内容分类的可写人
	 */
	public static String setContentTypeRightWriting(String ipPort,
			String fromid, String imsi, String imei, String token,
			String messageId, int type, List<TypeAndId> rights) {
		return setContentTypeRight(ipPort, "setContentTypeRightWriting",
				fromid, imsi, imei, token, messageId, type, rights);
	}

	private static String setContentTypeRight(String ipPort, String api,
			String fromid, String imsi, String imei, String token,
			String messageId, int type, List<TypeAndId> rights) {
		Map<String, Object> body = newBody(null);
		putInt(body, "type", type);
		String right = getRights(rights);
		body.put("right", right == null ? "[]" : right);
		return post(ipPort, api, fromid, imsi, imei, token, messageId, body);
	}

	// ---------------------------------------------------------------- 多媒体

	/**
	 * 多媒体下载地址 http://ipPort/portal/api/download?signature=..&type=..&officeNumber=..&timestamp=..&mediaId=..
	 */
	public static String getDownUrlIp(String ipPort, String fromid,
			String imsi, String imei, String token, int type, String timestamp,
			String mediaId) {
		String url = getApiUrl(ipPort, "download") + "?signature="
				+ getSignature(fromid, imsi, imei, token) + "&type=" + type
				+ "&officeNumber=" + fromid + "&timestamp=" + timestamp
				+ "&mediaId=" + mediaId;
		requestStr = url;
		return url;
	}

	/**
	 * 同 getDownUrlIp
	 */
	public static String getDownUrl(String ipPort, String fromid, String imsi,
			String imei, String token, int type, String timestamp,
			String mediaId) {
		return getDownUrlIp(ipPort, fromid, imsi, imei, token, type,
				timestamp, mediaId);
	}

	/**
	 * 上传多媒体到给定的完整地址(multipart：mediaDetail、type、media)
	 * 
	 * @param toId
	 *            目标id
	 * @param toType
	 *            目标类型
	 * @param type
	 *            多媒体类型
	 * @param callBack
	 *            进度回调，可为 null
	 * @return 服务器应答
	 */
	public static String upload(String url, String fromid, String toId,
			String toType, String token, String imsi, String imei,
			String mediaDetail, File file, int type, TransferCallBack callBack) {
		MediaUploadStorage storage = new MediaUploadStorage(url, file, type,
				fromid, toId, toType, token, imsi, imei, mediaDetail);
		storage.setCallBack(callBack);
		requestStr = storage.getUploadUrl();
		String result = storage.uploadMedia();
		responseStr = result;
		return result;
	}

	/**
	 * 上传多媒体到 http://ipPort/portal/api/upload
	 */
	public static String uploadIp(String ipPort, String fromid, String toId,
			String toType, String token, String imsi, String imei,
			String mediaDetail, File file, int type, TransferCallBack callBack) {
		return upload(getApiUrl(ipPort, "upload"), fromid, toId, toType,
				token, imsi, imei, mediaDetail, file, type, callBack);
	}

	/**
	 * 上传名片图片到 http://ipPort/portal/api/uploadCard
	 */
	public static String uploadCardIp(String ipPort, String fromid,
			String toId, String toType, String token, String imsi, String imei,
			String mediaDetail, File file, int type, TransferCallBack callBack) {
		return upload(getApiUrl(ipPort, "uploadCard"), fromid, toId, toType,
				token, imsi, imei, mediaDetail, file, type, callBack);
	}

	// ---------------------------------------------------------------- 通用

	public static String getRequestStr() {
		return requestStr;
	}

	public static String getResponseStr() {
		return responseStr;
	}

	/**
	 * POST 请求原文；以 &lt; 开头的按 xml 送，否则按表单送。返回应答原文，失败返回 null。
	 */
	public static String sendPostRequest(String url, String requestValue) {
		requestStr = requestValue;
		long reqTime = System.currentTimeMillis();
		String result = null;
		String error = null;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Charset", "UTF-8");
			boolean xml = requestValue != null
					&& requestValue.trim().startsWith("<");
			connection.setRequestProperty("Content-Type",
					xml ? "text/xml; charset=UTF-8"
							: "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			if (requestValue != null) {
				out.write(requestValue.getBytes("UTF-8"));
			}
			out.flush();
			out.close();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
			result = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			error = e.toString();
		} finally {
			HttpLogUtil.writeLog(url, requestValue, error != null ? error
					: result, reqTime, System.currentTimeMillis());
			if (connection != null) {
				connection.disconnect();
			}
		}
		responseStr = result;
		return result;
	}

	/**
	 * http://ipPort/portal/api/接口名
	 */
	public static String getApiUrl(String ipPort, String api) {
		return String.format("http://%1$s/portal/api/%2$s", ipPort, api);
	}

	/**
	 * fromid:..,imsi:..,imei:..,token:..
	 */
	public static String getSignature(String fromid, String imsi, String imei,
			String token) {
		return "fromid:" + fromid + ",imsi:" + imsi + ",imei:" + imei
				+ ",token:" + token;
	}

	/**
	 * 发布内容 {"title":..,"text":..,"media":[{"mId","mName","mDetail","mType"}]}
	 */
	public static String getContent(List<MediaUpDetail> media, String title,
			String text) {
		JSONObject content = new JSONObject();
		try {
			content.put("title", title == null ? "" : title);
			content.put("text", text == null ? "" : text);
			content.put("media", getMediaArray(media));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return content.toString();
	}

	static String post(String ipPort, String api, String fromid, String imsi,
			String imei, String token, String messageId,
			Map<String, Object> body) {
		String xml = buildRequestXml(getSignature(fromid, imsi, imei, token),
				messageId, body);
		return sendPostRequest(getApiUrl(ipPort, api), xml);
	}

	static String buildRequestXml(String signature, String messageId,
			Map<String, Object> body) {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<request><header>");
		sb.append("<signature>").append(escape(signature))
				.append("</signature>");
		sb.append("<messageId>").append(escape(messageId))
				.append("</messageId>");
		sb.append("</header><body>");
		for (Map.Entry<String, Object> entry : body.entrySet()) {
			if (entry.getValue() == null) {
				continue;
			}
			sb.append('<').append(entry.getKey()).append('>');
			sb.append(escape(String.valueOf(entry.getValue())));
			sb.append("</").append(entry.getKey()).append('>');
		}
		sb.append("</body></request>");
		return sb.toString();
	}

	static Map<String, Object> newBody(String to) {
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("to", to);
		return body;
	}

	/**
	 * type:接收方类型,id:接收方id；没有接收方id 时不送
	 */
	static String toStr(Object toType, String toId) {
		if (toId == null || toId.length() == 0) {
			return null;
		}
		return "type:" + toType + ",id:" + toId;
	}

	private static void putInt(Map<String, Object> body, String name,
			int value) {
		if (value != NONE) {
			body.put(name, String.valueOf(value));
		}
	}

	private static void putPara(Map<String, Object> body, ParaIntStr para) {
		if (para == null) {
			return;
		}
		Integer[] ints = { para.getPara_int_1(), para.getPara_int_2(),
				para.getPara_int_3(), para.getPara_int_4(),
				para.getPara_int_5() };
		String[] strs = { para.getPara_str_1(), para.getPara_str_2(),
				para.getPara_str_3(), para.getPara_str_4(),
				para.getPara_str_5() };
		for (int i = 0; i < ints.length; i++) {
			if (ints[i] != null) {
				body.put("para_int_" + (i + 1), ints[i]);
			}
		}
		for (int i = 0; i < strs.length; i++) {
			if (strs[i] != null) {
				body.put("para_str_" + (i + 1), strs[i]);
			}
		}
	}

	private static String emptyToNull(String value) {
		return value == null || value.length() == 0 ? null : value;
	}

	private static String getLocation(String location, String longitude,
			String latitude) {
		if (location == null || location.length() == 0) {
			return null;
		}
		if (longitude == null || longitude.length() == 0 || latitude == null
				|| latitude.length() == 0) {
			return location;
		}
		return location + "||" + longitude + "||" + latitude;
	}

	private static JSONArray getMediaArray(List<MediaUpDetail> media)
			throws JSONException {
		JSONArray array = new JSONArray();
		if (media != null) {
			for (MediaUpDetail item : media) {
				JSONObject obj = new JSONObject();
				obj.put("mId", item.getmId());
				obj.put("mName", item.getmName());
				obj.put("mDetail", item.getmDetail());
				obj.put("mType", String.valueOf(item.getmType()));
				array.put(obj);
			}
		}
		return array;
	}

	/**
	 * 权限名单 [{"type":..,"id":..,"role":..}]；名单为空时返回 null
	 */
	static String getRights(List<TypeAndId> rights) {
		if (rights == null) {
			return null;
		}
		JSONArray array = new JSONArray();
		try {
			for (TypeAndId item : rights) {
				JSONObject obj = new JSONObject();
				obj.put("type", item.getType());
				obj.put("id", item.getId());
				obj.put("role", item.getRole());
				array.put(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array.toString();
	}

	/**
	 * 附件列表: MediaUpDetail 写成 media 数组，其余按 mediaId 写成字符串数组
	 */
	@SuppressWarnings("unchecked")
	private static String getAttach(List<?> attach) {
		if (attach == null) {
			return null;
		}
		try {
			if (!attach.isEmpty() && attach.get(0) instanceof MediaUpDetail) {
				return getMediaArray((List<MediaUpDetail>) attach).toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray array = new JSONArray();
		for (Object item : attach) {
			array.put(String.valueOf(item));
		}
		return array.toString();
	}

	static String escape(String value) {
		if (value == null) {
			return "";
		}
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;");
	}

}
