/*
 * Builds the XML request bodies sent for group operations and turns result codes into user-facing
 * messages. buildMessageHeader reads the phone, token, IMEI and IMSI from AppConfig on every call
 * and stamps the current time. buildGroupMessage wraps that header around the member fields.
 * getErrorMessage is a plain lookup that AddGroupActivity uses for its toasts.
 */
package com.rallevel.vxin.group.net;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.utils.AppConfig;
import com.zentarel.group.app.groups.parser.ResponseParser;

public class GroupErrorMessages {
	public static String TAG = "Http_Group_Util";

	/**
	 * Returns one msgheader element with userid holding the phone number, followed by token, imei,
	 * imsi and the timestamp in milliseconds at call time. The text changes between calls made in
	 * different milliseconds. Values are appended unescaped, and StringBuilder writes a null value
	 * as "null".
	 */
	public static String buildMessageHeader() {
		StringBuilder builder = new StringBuilder();
		StringBuilder userIdStart = builder.append("<msgheader><userid>");
		GlobalContext userIdContext = GlobalContext.getInstance();
		String phone = AppConfig.getPhone(userIdContext);
		StringBuilder userIdEnd = userIdStart.append(phone).append("</userid>");
		StringBuilder tokenStart = userIdEnd.append("<token>");
		GlobalContext tokenContext = GlobalContext.getInstance();
		String token = AppConfig.getToken(tokenContext);
		StringBuilder tokenEnd = tokenStart.append(token).append("</token>");
		StringBuilder imeiStart = tokenEnd.append("<imei>");
		GlobalContext imeiContext = GlobalContext.getInstance();
		String imei = AppConfig.getImei(imeiContext);
		StringBuilder imeiEnd = imeiStart.append(imei).append("</imei>");
		StringBuilder imsiStart = imeiEnd.append("<imsi>");
		GlobalContext imsiContext = GlobalContext.getInstance();
		String imsi = AppConfig.getImsi(imsiContext);
		StringBuilder imsiEnd = imsiStart.append(imsi).append("</imsi>");
		StringBuilder timestampStart = imsiEnd.append("<timestamp>");
		long timeMillis = System.currentTimeMillis();
		String header = timestampStart.append(timeMillis).append("</timestamp></msgheader>").toString();

		return header;
	}
	
	/**
	 * Every case assigns a text, so the result is never null. Any unlisted code, such as 9 or -1,
	 * falls to the default system-error text. Codes -8 and -10 share the same network-error text.
	 */
	public static String getErrorMessage(int code) {
		String strMessage = null;
		switch (code) {
		case 1:
			strMessage = "错误的请求参数";
			break;
		case 2:
			// The texts for 2, 3 and 7 carry a trailing space.
			strMessage = "群组名已经存在 ";
			break;
		case 3:
			strMessage = "群组不存在 ";
			break;
		case 4:
			strMessage = "超过最大群组数";
			break;
		case 5:
			strMessage = "超过最大群组成员数";
			break;
		case 6:
			strMessage = "群组成员已经存在";
			break;
		case 7:
			strMessage = "群组成员不存在 ";
			break;
		case 8:
			strMessage = "无操作权限";
			break;
		case -8:
			strMessage = "网络异常，请重试";
			break;
		case -9:
			strMessage = "网络超时，请重试";
			break;
		case 0:
			strMessage = "操作成功";
			break;
		case -10:
			strMessage = "网络异常，请重试";
			break;
		case 100:
			strMessage = "网络异常，请检查网络";
			break;
		case 101:
			// 101 means the group was created but the member list could not be fetched afterwards.
			// AddGroupActivity still treats this code as finished.
			strMessage = "创建成功，但网络异常没获取最新成员列表，请刷新获取最新群组列表";
			break;
		default:
			strMessage = "系统异常";
		}
		return strMessage;

	}

	/**
	 * The header goes inside <body>, ahead of <msginfo>. <sms> is always 1. Display name, company,
	 * department and job profession are XML-escaped; other arguments are not. A null argument is
	 * written as "null".
	 */
	public static String buildGroupMessage(String groupId, String memberId,
			String phone, String displayName, String company, String department,
			String jobProfession, String ecgroup) {
		StringBuilder builder = new StringBuilder();
		StringBuilder xmlStart = builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		StringBuilder requestStart = xmlStart.append("<request>");
		StringBuilder bodyStart = requestStart.append("<body>");
		// The header is rebuilt here, so its timestamp is the time this message is built.
		StringBuilder headerAdded = bodyStart.append(buildMessageHeader());
		StringBuilder msgInfoStart = headerAdded.append("<msginfo>");
		StringBuilder groupIdStart = msgInfoStart.append("<groupid>");
		StringBuilder groupIdEnd = groupIdStart.append(groupId).append("</groupid>");
		StringBuilder memberIdStart = groupIdEnd.append("<memberid>");
		StringBuilder memberIdEnd = memberIdStart.append(memberId).append("</memberid>");
		StringBuilder phoneStart = memberIdEnd.append("<phone>");
		StringBuilder phoneEnd = phoneStart.append(phone).append("</phone>");
		StringBuilder displayNameStart = phoneEnd.append("<displayname>");
		StringBuilder displayNameEnd = displayNameStart.append(ResponseParser.escape(String.valueOf(displayName))).append("</displayname>");
		StringBuilder companyStart = displayNameEnd.append("<company>");
		StringBuilder companyEnd = companyStart.append(ResponseParser.escape(String.valueOf(company))).append("</company>");
		StringBuilder departmentStart = companyEnd.append("<department>");
		StringBuilder departmentEnd = departmentStart.append(ResponseParser.escape(String.valueOf(department))).append("</department>");
		StringBuilder jobStart = departmentEnd.append("<jobprofession>");
		StringBuilder jobEnd = jobStart.append(ResponseParser.escape(String.valueOf(jobProfession))).append("</jobprofession>");
		StringBuilder smsAdded = jobEnd.append("<sms>1</sms>");
		StringBuilder requestEnd = smsAdded.append("</msginfo></body></request>");
		return requestEnd.toString();
		
	}
}
