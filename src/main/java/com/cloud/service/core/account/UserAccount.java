package com.cloud.service.core.account;

import android.content.Context;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.utils.AppConfig;

/**
 * The logged-in account as the cloud services see it: its mobile number and token.
 */
public class UserAccount {

	public static Context getInstance() {
		return GlobalContext.getContext();
	}

	public static String getMobile(Context context) {
		return AppConfig.getPhone(context);
	}

	public static String getToken(Context context) {
		return AppConfig.getToken(context);
	}
}
