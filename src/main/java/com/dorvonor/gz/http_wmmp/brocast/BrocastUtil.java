package com.dorvonor.gz.http_wmmp.brocast;

import android.content.Context;
import android.content.Intent;

/**
 * 广播工具：新 token 通知各界面（BaseActivity 等收 com.rallevel.vxin.tokenchanage）
 */
public class BrocastUtil {
	public static void sendNewTokenBrocast(Context context, boolean isError, String token) {
		Intent intent = new Intent("com.rallevel.vxin.tokenchanage");
		intent.putExtra("isError", isError);
		intent.putExtra("token", token);
		context.sendBroadcast(intent);
	}
}
