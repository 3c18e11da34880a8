package com.rallevel.vxin.contacts.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Calls or texts a number from a contact row.
 */
public class PhoneUtils {

	public static void callPhone(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void sendSms(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
