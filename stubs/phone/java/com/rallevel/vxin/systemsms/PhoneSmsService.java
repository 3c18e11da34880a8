package com.rallevel.vxin.systemsms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;

import java.lang.reflect.Proxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Stand-in for the phone's SMS service (ISms behind SmsManager), which Robolectric lacks: one subscription,
 * no SIM picker; a text sent goes nowhere and is kept as Robolectric's SmsManager keeps it (the app saves its
 * own sent row in PhoneSmsStore). A shadow of SmsManager, named in robolectric.properties; the start installs
 * the rest of a phone that has SMS (FEATURE_TELEPHONY_MESSAGING, SMS capability) for each application.
 */
@Implements(SmsManager.class)
public class PhoneSmsService extends ShadowSmsManager {
	private static final ISms SERVICE = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(),
			new Class<?>[] { ISms.class }, (proxy, method, args) -> method.getReturnType() == int.class ? 1
					: method.getReturnType() == boolean.class ? false : null);

	/** A phone with SMS: the feature and the capability that SmsManager asks for. */
	public static void install(Application app) {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setIsSmsCapable(true);
	}

	@Implementation
	protected static ISms getISmsServiceOrThrow() {
		return SERVICE;
	}

	@Implementation
	protected static ISms getISmsService() {
		return SERVICE;
	}
}
