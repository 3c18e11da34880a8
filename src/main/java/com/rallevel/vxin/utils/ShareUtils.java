package com.rallevel.vxin.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.clock.scf.xin.R;

/**
 * Text messages and sharing: an SMS to a number, an invitation by SMS, the app shared as text.
 */
public class ShareUtils {

	/** Opens the SMS editor for uri (smsto:number). */
	public static void sendSms(Uri uri, Context context) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Opens the SMS editor for uri with the invitation text filled in. */
	public static void sendInviteSms(Uri uri, Context context) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", inviteText(context));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void sendInvite(Uri uri, Context context) {
		sendInviteSms(uri, context);
	}

	/** Offers the invitation text to any app that shares text. */
	public static void shareApp(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, inviteText(context));
		Intent chooser = Intent.createChooser(intent, context.getString(R.string.utils_share_title));
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

	private static String inviteText(Context context) {
		return context.getString(R.string.utils_invite_text, context.getString(R.string.app_name));
	}
}
