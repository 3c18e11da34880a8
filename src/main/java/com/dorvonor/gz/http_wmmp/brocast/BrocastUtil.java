package com.dorvonor.gz.http_wmmp.brocast;

import android.content.Context;
import android.content.Intent;

/**
 * 广播工具：新 token 通知各界面（BaseActivity 等收 com.rallevel.vxin.tokenchanage）和消息部分
 * （TokenChanageReceiver、聊天界面收 com.callarix.chinamobile.contactscw.GET_NEW_TOKEN）
 */
public class BrocastUtil {
	public static void sendNewTokenBrocast(Context context, boolean isError, String token) {
		Intent intent = new Intent("com.rallevel.vxin.tokenchanage");
		intent.setPackage(context.getPackageName());
		intent.putExtra("isError", isError);
		intent.putExtra("token", token);
		context.sendBroadcast(intent);
		context.sendBroadcast(new Intent("com.callarix.chinamobile.contactscw.GET_NEW_TOKEN").setPackage(context.getPackageName()));
	}
}
