package com.rallevel.vxin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Follows the app's screens the way the system would: opens the activity an intent names through
 * its lifecycle, and runs the main looper (and its clock) while background tasks finish.
 */
public final class StartPath {

	private StartPath() {
	}

	/**
	 * The app keeps some helpers in static singletons that hold the first context they were given;
	 * a test run makes a new application per test, so those are dropped before each one.
	 */
	public static void fresh() {
		String[] singletons = { "com.rallevel.vxin.login.manager.LoginManager",
				"com.dorvonor.gz.http_wmmp.httpBiz.HttpWMMPBizAccess",
				"com.dorvonor.gz.http_wmmp.config.ServerUrl_httpWmmp",
				"com.rallevel.vxin.utils.token.TokenManager",
				"com.rallevel.vxin.utils.manager.ResumeStatsTracker",
				"com.rallevel.vxin.app.upload.LogUploader",
				"com.rallevel.vxin.app.update.UpdateChecker",
				"com.rallevel.vxin.app.ui.CallingWindow",
				"com.rallevel.vxin.sipcall.main.SipEngine" };
		for (String name : singletons) {
			try {
				java.lang.reflect.Field f = Class.forName(name).getDeclaredField("instance");
				f.setAccessible(true);
				f.set(null, null);
			} catch (ReflectiveOperationException e) {
				// not loaded in this build
			}
		}
	}

	/** Opens the activity the intent names: created, started, resumed and visible. */
	public static Activity open(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Opens the launcher (StartActivity) as the home screen would. */
	public static Activity launch() {
		Intent i = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return open(i);
	}

	/** The next screen the app asked for, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Runs the main looper in steps of 100 ms of its clock, with 20 ms of real time between them
	 * for the app's own threads and the server, until cond holds; false after about timeoutMs of
	 * real time.
	 */
	public static boolean await(BooleanSupplier cond, long timeoutMs) {
		for (long waited = 0; waited < timeoutMs; waited += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (cond.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return cond.getAsBoolean();
	}

	/** Waits for the app to ask for a screen and returns that intent, or null. */
	public static Intent awaitStarted(long timeoutMs) {
		final Intent[] got = new Intent[1];
		await(() -> (got[0] = nextStarted()) != null, timeoutMs);
		return got[0];
	}
}
