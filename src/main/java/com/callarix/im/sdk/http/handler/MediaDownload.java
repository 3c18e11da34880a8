package com.callarix.im.sdk.http.handler;

import com.callarix.im.sdk.http.util.HttpLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads one media file from the message server's download.htm into a folder.
 * downloadMedia() answers {"retcode":"-200","filePath":folder,"fileName":name} once the file is
 * saved, else {"retcode":"-1","ret":"reason"}.
 */
public class MediaDownload {
	private final String downloadUrl;
	private final String mediaId;
	private final String messageId;
	private final String token;
	private final String savePath;
	private final String imsi;
	private final String imei;
	private final int type;
	private final String fromId;
	private TransferCallBack callBack;

	public MediaDownload(String downloadUrl, String mediaId, String messageId,
			String token, String savePath, String imsi, String imei, int type,
			String fromId) {
		this.downloadUrl = downloadUrl;
		this.mediaId = mediaId;
		this.messageId = messageId;
		this.token = token;
		this.savePath = savePath;
		this.imsi = imsi;
		this.imei = imei;
		this.type = type;
		this.fromId = fromId;
	}

	public void setCallBack(TransferCallBack callBack) {
		this.callBack = callBack;
	}

	public String downloadMedia() {
		long t0 = System.currentTimeMillis();
		HttpURLConnection conn = null;
		String result;
		try {
			String url = downloadUrl + "?signature="
					+ URLEncoder.encode("fromid:" + fromId + ",imsi:" + imsi + ",imei:"
							+ imei + ",token:" + token, "UTF-8") + "&mediaId="
					+ URLEncoder.encode(String.valueOf(mediaId), "UTF-8") + "&messageId="
					+ URLEncoder.encode(String.valueOf(messageId), "UTF-8") + "&type=" + type;
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			int code = conn.getResponseCode();
			String disposition = conn.getHeaderField("Content-Disposition");
			if (code != 200 || disposition == null) {
				InputStream err = code < 400 ? conn.getInputStream() : conn.getErrorStream();
				String text = err == null ? ("HTTP " + code) : read(err);
				return error(text);
			}
			String fileName = disposition.contains("filename=")
					? new File(URLDecoder.decode(disposition.replaceAll(".*filename=\"?([^\";]*)\"?.*", "$1"), "UTF-8")).getName()
					: "";
			if (fileName.length() == 0 || fileName.equals(".") || fileName.equals("..")) {
				fileName = mediaId;
			}
			String folder = savePath.endsWith("/") ? savePath : savePath + "/";
			new File(folder).mkdirs();
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(new File(folder, fileName));
				byte[] buf = new byte[8192];
				long current = 0;
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					current += n;
					if (callBack != null) {
						callBack.callBack(total > 0 ? total : current, current);
					}
				}
			} finally {
				if (out != null) {
					out.close();
				}
				in.close();
			}
			JSONObject json = new JSONObject();
			json.put("retcode", "-200");
			json.put("filePath", folder);
			json.put("fileName", fileName);
			result = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
			result = error("网络出错");
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		HttpLogUtil.writeLog(downloadUrl, mediaId, null, t0, System.currentTimeMillis());
		return result;
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		in.close();
		return buf.toString("UTF-8");
	}

	private static String error(String text) {
		JSONObject json = new JSONObject();
		try {
			json.put("retcode", "-1");
			json.put("ret", text);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
