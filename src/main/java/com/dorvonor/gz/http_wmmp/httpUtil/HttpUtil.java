package com.dorvonor.gz.http_wmmp.httpUtil;

import android.content.Context;

import com.dorvonor.gz.http_wmmp.bean.ResultInfo;
import com.dorvonor.gz.http_wmmp.logger.WriteLogUtil_httpwmmp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向平台 POST XML 报文，同步返回结果
 */
public class HttpUtil {
	private static final int TIMEOUT = 15000;

	public static ResultInfo sendHttpRequest(Context context, String xmlStr, String url) {
		ResultInfo info = new ResultInfo();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(xmlStr.getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) > 0) {
					bos.write(buf, 0, len);
				}
				in.close();
				info.setResultStr(bos.toString("UTF-8"));
				info.setRetCode(0);
			} else {
				info.setRetCode(code);
			}
		} catch (Exception e) {
			WriteLogUtil_httpwmmp.writeBizLog("请求失败 " + url + " " + e, context);
			info.setRetCode(-1);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return info;
	}
}
