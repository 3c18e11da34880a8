package com.rallevel.vxin.utils;

import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.contacts.ApiUrls;
import com.rallevel.vxin.contacts.activity.ThirdUrlWebActivity;

/**
 * Opens the portal's pages in the in-app browser: the advertised page (the More tab's banner) and
 * the page that tells a user without an enterprise how to get one.
 */
public class PageLauncher {

	public static void launch(Context context) {
		open(context, ApiUrls.portalUrl);
	}

	public static void openMoreInfo(Context context) {
		open(context, ApiUrls.portalUrl);
	}

	private static void open(Context context, String url) {
		Intent intent = new Intent(context, ThirdUrlWebActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}
}
