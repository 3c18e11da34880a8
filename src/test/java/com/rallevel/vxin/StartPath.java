package com.rallevel.vxin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.rallevel.vxin.contacts.PhoneBook;
import com.rallevel.vxin.pic.PhoneGallery;
import com.rallevel.vxin.push.PhonePush;
import com.rallevel.vxin.systemsms.PhoneSmsService;
import com.rallevel.vxin.systemsms.PhoneSmsStore;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadow.api.Shadow;

/**
 * Follows the app's screens the way the system would: opens the activity an intent names through
 * its lifecycle with the intent as it was when started, creates and starts (and stops) the services
 * the app asks for (and binds those it binds), and runs the main looper (and its clock) while background tasks finish. Each
 * application first gets what a new phone gives it: empty contacts, call log, SMS and media providers, an SMS service,
 * mounted external storage, and a running task whose top is the screen resumed last.
 */
public final class StartPath {

	private StartPath() {
	}

	/** The application that got the phone's part last. */
	private static Application phone;

	/** Each started screen's intent as it was when started (parcelled then, as a phone does). */
	private static final Map<Intent, Intent> asStarted = Collections.synchronizedMap(new WeakHashMap<Intent, Intent>());

	/** The services created for the application, by class name, till they are stopped. */
	private static final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();

	private static Application servicesOf;

	/** The services started and not stopped, by class name. */
	private static final Set<String> started = new HashSet<String>();

	/** Each bound service's binder (its onBind's answer), by class name, till its last connection goes. */
	private static final Map<String, IBinder> binders = new HashMap<String, IBinder>();

	/** The connections bound to the app's services, each with the intent it bound, naming the service. */
	private static final Map<ServiceConnection, Intent> bound = new HashMap<ServiceConnection, Intent>();

	private static int startId;

	/** The screen that asked for each screen (the top one that was not finishing), by the intent as started. */
	private static final Map<Intent, Activity> askedBy = Collections.synchronizedMap(new WeakHashMap<Intent, Activity>());

	/** The screens opened for the application, the top one first. */
	private static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<ActivityController<? extends Activity>>();

	/** Once for each application: the phone's providers (new, empty), its SMS service, its storage, and parcelled starts. */
	private static void phone() {
		if (phone == RuntimeEnvironment.getApplication()) {
			return;
		}
		phone = RuntimeEnvironment.getApplication();
		screens.clear();
		// The native graphics runtime looks up its class references once, with the JNIEnv of the thread
		// that loaded it (this one); a first look-up from an app's background decode aborts the JVM.
		BitmapFactory.decodeFile("/dev/null");
		PhoneSmsStore.install();
		PhoneSmsService.install(phone);
		PhoneBook.install();
		PhoneGallery.install();
		PhonePush.install(phone);
		everyBroadcastToANewReceiver();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		phone.registerActivityLifecycleCallbacks(new TopTask());
		InstrumentationRegistry.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
			@Override
			public Instrumentation.ActivityResult onStartActivity(Intent intent) {
				Parcel p = Parcel.obtain();
				p.writeParcelable(intent, 0);
				p.setDataPosition(0);
				Intent started = p.readParcelable(Intent.class.getClassLoader(), Intent.class);
				asStarted.put(intent, started);
				askedBy.put(started, screens.stream().map(ActivityController::get).filter(a -> !a.isFinishing()).findFirst().orElse(null));
				p.recycle();
				return null;
			}
		});
	}

	/**
	 * A phone hands each broadcast to a receiver the manifest declares to a new instance of it; Robolectric
	 * registered one instance of each, which is swapped for one that makes a new instance per broadcast.
	 */
	private static void everyBroadcastToANewReceiver() {
		try {
			Set<String> declared = new HashSet<String>();
			for (ActivityInfo r : phone.getPackageManager().getPackageInfo(phone.getPackageName(), PackageManager.GET_RECEIVERS).receivers) {
				declared.add(r.name);
			}
			for (ShadowApplication.Wrapper w : shadowOf(phone).getRegisteredReceivers()) {
				if (declared.contains(w.broadcastReceiver.getClass().getName())) {
					phone.unregisterReceiver(w.broadcastReceiver);
					phone.registerReceiver(new NewEach(w.broadcastReceiver.getClass()), w.intentFilter, w.flags);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Hands each broadcast to a new instance of a receiver class, which may keep it pending (goAsync). */
	private static final class NewEach extends BroadcastReceiver {
		private final Class<? extends BroadcastReceiver> type;

		NewEach(Class<? extends BroadcastReceiver> type) {
			this.type = type;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				BroadcastReceiver r = type.getDeclaredConstructor().newInstance();
				PendingResult result = goAsync();
				r.setPendingResult(result);
				r.onReceive(context, intent);
				// As the phone does: a receiver that did not go async is finished when onReceive returns.
				if (r.getPendingResult() != null) {
					result.finish();
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The phone's running task: its top activity is the screen resumed last, its base the bottom unfinished one. */
	private static final class TopTask implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityResumed(Activity a) {
			ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
			top.topActivity = a.getComponentName();
			top.baseActivity = a.getComponentName();
			for (ActivityController<? extends Activity> s : screens) {
				if (!s.get().isFinishing()) {
					top.baseActivity = s.get().getComponentName();
				}
			}
			shadowOf((ActivityManager) a.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
					.setTasks(Collections.singletonList(top));
		}

		public void onActivityCreated(Activity a, Bundle b) {
		}

		public void onActivityStarted(Activity a) {
		}

		public void onActivityPaused(Activity a) {
		}

		public void onActivityStopped(Activity a) {
		}

		public void onActivitySaveInstanceState(Activity a, Bundle b) {
		}

		public void onActivityDestroyed(Activity a) {
		}
	}

	/** Forgets the services of an application before this one. */
	private static void servicesOfThisApp() {
		if (servicesOf != RuntimeEnvironment.getApplication()) {
			servicesOf = RuntimeEnvironment.getApplication();
			services.clear();
			started.clear();
			binders.clear();
			bound.clear();
		}
	}

	/** The application's service of that class, created (once, with intent i) as the system would. */
	private static ServiceController<? extends Service> service(String name, Intent i) {
		servicesOfThisApp();
		ServiceController<? extends Service> c = services.get(name);
		if (c == null) {
			try {
				c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), i).create();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			services.put(name, c);
		}
		return c;
	}

	/**
	 * Creates (once) and starts each service the app asked for, also implicitly, and destroys each it
	 * asked to stop (once nothing is bound to it), as the system would.
	 */
	private static void runServices() {
		servicesOfThisApp();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent i;
		while ((i = app.getNextStartedService()) != null) {
			ResolveInfo r = RuntimeEnvironment.getApplication().getPackageManager().resolveService(i, 0);
			if (r == null) {
				continue;
			}
			service(r.serviceInfo.name, i).withIntent(i).startCommand(0, ++startId);
			started.add(r.serviceInfo.name);
		}
		while ((i = app.getNextStoppedService()) != null) {
			ResolveInfo r = RuntimeEnvironment.getApplication().getPackageManager().resolveService(i, 0);
			if (r != null && started.remove(r.serviceInfo.name) && !binders.containsKey(r.serviceInfo.name)) {
				services.remove(r.serviceInfo.name).destroy();
			}
		}
	}

	/**
	 * Binds a connection to the app's service that intent names as the system would: the service is
	 * created once and asked once for its binder, which each connection gets on the main thread.
	 * False when the app declares no such service.
	 */
	private static boolean bind(Intent intent, ServiceConnection conn) {
		ResolveInfo r = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
		if (r == null) {
			return false;
		}
		ComponentName name = new ComponentName(r.serviceInfo.packageName, r.serviceInfo.name);
		Intent i = new Intent(intent).setComponent(name);
		ServiceController<? extends Service> c = service(r.serviceInfo.name, i);
		IBinder binder = binders.computeIfAbsent(r.serviceInfo.name, n -> c.get().onBind(i));
		bound.put(conn, i);
		new Handler(Looper.getMainLooper()).post(() -> conn.onServiceConnected(name, binder));
		return true;
	}

	/**
	 * Unbinds a connection bound by bind: once none is left, the service is told (onUnbind) and, if it
	 * was not started, destroyed. False when the connection is not bound.
	 */
	private static boolean unbind(ServiceConnection conn) {
		servicesOfThisApp();
		Intent i = bound.remove(conn);
		if (i == null) {
			return false;
		}
		String name = i.getComponent().getClassName();
		if (!bound.values().stream().anyMatch(b -> b.getComponent().getClassName().equals(name))) {
			binders.remove(name);
			services.get(name).get().onUnbind(i);
			if (!started.contains(name)) {
				services.remove(name).destroy();
			}
		}
		return true;
	}

	/**
	 * The app keeps some helpers in static singletons that hold the first context they were given;
	 * a test run makes a new application per test, so those are dropped before each one.
	 */
	public static void fresh() {
		phone();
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

	/**
	 * Opens the activity the intent names: created, started, resumed and visible; the screen below is
	 * paused first and stopped once hidden.
	 */
	public static Activity open(Intent intent) {
		phone();
		intent = asStarted.getOrDefault(intent, intent);
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> below = screens.peek();
			if (below != null) {
				below.pause();
			}
			// on top before its onCreate, so that a result it asks for there comes back to it
			screens.push(Robolectric.buildActivity(c, intent));
			screens.peek().setup();
			if (below != null) {
				below.stop();
			}
			return screens.peek().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A top screen that finished is paused, the first unfinished one below it comes back (with the
	 * finished one's result, if it asked for that screen for a result), and the finished ones are
	 * stopped and destroyed.
	 */
	private static void back() {
		if (screens.isEmpty() || !screens.peek().get().isFinishing()) {
			return;
		}
		ActivityController<? extends Activity> closed = screens.pop().pause();
		while (!screens.isEmpty() && screens.peek().get().isFinishing()) {
			screens.pop().destroy();
		}
		if (!screens.isEmpty()) {
			Activity below = screens.peek().restart().get();
			Intent asked = closed.get().getIntent();
			if (askedBy.get(asked) == below && forResult(asked)) {
				shadowOf(below).receiveResult(asked, shadowOf(closed.get()).getResultCode(), shadowOf(closed.get()).getResultIntent());
			}
			screens.peek().resume();
		}
		closed.stop().destroy();
	}

	/** Whether a screen was asked for with startActivityForResult (Robolectric keeps those by filter). */
	private static boolean forResult(Intent intent) {
		try {
			Field codes = ShadowInstrumentation.class.getDeclaredField("intentRequestCodeMap");
			codes.setAccessible(true);
			return ((Map<?, ?>) codes.get(Shadow.extract(InstrumentationRegistry.getInstrumentation())))
					.containsKey(new Intent.FilterComparison(intent));
		} catch (ReflectiveOperationException e) {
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
			runServices();
			back();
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

	/** A finger's tap: the view must be shown and have a size, or no finger could reach it. */
	public static void tap(View v) {
		if (!(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0)) {
			throw new AssertionError("a finger can't tap " + v + " (" + v.getWidth() + "x" + v.getHeight() + ")");
		}
		v.performClick();
	}

	/**
	 * Lets the AsyncTasks the screens started finish and deliver their results while this test's
	 * application is still there (a result delivered after it ends reaches the next test).
	 */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty(), 5000);
		await(() -> false, 200);
	}

	/**
	 * Before each test's application is set up (registered in META-INF/services): the last test's
	 * background threads that are still running app code finish first. What they post to the main
	 * thread is then dropped with the rest of its queue; posted later, it would run in the set-up,
	 * before the new application is there, and fail that test.
	 */
	public static final class Quiet implements org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin {
		/** Classes of the platform, its libraries, the test runner and the stub server: no app code. */
		private static final java.util.regex.Pattern PLATFORM = java.util.regex.Pattern.compile(
				"(java|javax|jdk|sun|com\\.sun|android|com\\.android|libcore|dalvik|org\\.robolectric|org\\.junit|org\\.apache|stubserver|com\\.google)\\..*");

		@Override
		public void onSetupApplicationState() {
			long end = System.currentTimeMillis() + 5000;
			while (busy() && System.currentTimeMillis() < end) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}

		/** Whether another thread runs (is neither waiting nor sleeping in) app code, outside a looper's loop. */
		private static boolean busy() {
			for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
				Thread.State state = t.getKey().getState();
				if (t.getKey() == Thread.currentThread() || state == Thread.State.WAITING || state == Thread.State.TIMED_WAITING) {
					continue;
				}
				boolean app = false;
				for (StackTraceElement f : t.getValue()) {
					if (f.getClassName().equals("android.os.Looper") && f.getMethodName().equals("loop")) {
						app = false;
						break;
					}
					app |= !PLATFORM.matcher(f.getClassName()).matches();
				}
				if (app) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * A screen's focused view, as a phone reports it: its window's (registered in robolectric.properties;
	 * Robolectric's own answers a field that nothing sets).
	 */
	@Implements(Activity.class)
	public static final class WindowFocus extends ShadowActivity {
		@Implementation
		protected View getCurrentFocus() {
			return realActivity.getWindow() != null ? realActivity.getWindow().getCurrentFocus() : null;
		}
	}

	/**
	 * Registers a receiver as a phone's system does (registered in robolectric.properties): a repeat of a
	 * context's registration of one receiver with an equal filter is not added again, and each
	 * registration for the network's broadcast gets the current network's, which is sticky, as a broadcast.
	 * It also binds and unbinds the app's own services as the system does (StartPath's bind and unbind).
	 */
	@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
	public static final class Receivers extends ShadowContextImpl {
		@RealObject
		private Context context;

		@Implementation
		protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
			boolean again = false;
			for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
				again |= w.broadcastReceiver == receiver && w.context == context && IntentFilter.filterEquals(w.intentFilter, filter);
			}
			Intent sticky = super.registerReceiver(again ? null : receiver, filter);
			if (filter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				Intent net = sticky = new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
						.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, cm.getActiveNetworkInfo() == null);
				if (receiver != null) {
					new Handler(Looper.getMainLooper()).post(() -> receiver.onReceive(context, net));
				}
			}
			return sticky;
		}

		@Implementation
		protected boolean bindService(Intent service, ServiceConnection conn, int flags) {
			return bind(service, conn) || super.bindService(service, conn, flags);
		}

		@Implementation
		protected void unbindService(ServiceConnection conn) {
			if (!unbind(conn)) {
				super.unbindService(conn);
			}
		}
	}

	/** Scrolls the sideways row (a HorizontalScrollView around a LinearLayout) holding grid until its cell k lies at the left; the part of the cell on screen, or null. */
	public static android.graphics.Rect showCell(android.widget.GridView grid, int k) {
		View cell = grid.getChildAt(k);
		((android.widget.HorizontalScrollView) grid.getParent().getParent()).scrollTo(cell.getLeft(), 0);
		android.graphics.Rect shown = new android.graphics.Rect();
		return cell.getGlobalVisibleRect(shown) ? shown : null;
	}

	/** Taps just inside the top left corner of where as a finger would. */
	public static void tap(Activity a, android.graphics.Rect where) {
		long t = android.os.SystemClock.uptimeMillis();
		a.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, where.left + 10, where.top + 10, 0));
		a.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, where.left + 10, where.top + 10, 0));
	}

	/** A finger's touch at the middle of v through a's window, which a view laid over v takes. */
	public static void touch(Activity a, View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		int x = at[0] + v.getWidth() / 2, y = at[1] + v.getHeight() / 2;
		tap(a, new android.graphics.Rect(x - 10, y - 10, x + 10, y + 10));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/** Flings the row under view leftwards as a finger would (touch mode); whether view holds the focus after. */
	public static boolean flingLeft(Activity a, View view) {
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		android.graphics.Rect r = new android.graphics.Rect();
		view.getGlobalVisibleRect(r);
		long t = android.os.SystemClock.uptimeMillis();
		View decor = a.getWindow().getDecorView();
		for (int k = 0; k <= 7; k++) {
			int action = k == 0 ? android.view.MotionEvent.ACTION_DOWN : k == 7 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
			decor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 16 * k, action, r.centerX() - 40 * k, r.centerY(), 0));
		}
		return view.hasFocus();
	}

	/** Waits for the app to ask for a screen and returns that intent, or null. */
	public static Intent awaitStarted(long timeoutMs) {
		final Intent[] got = new Intent[1];
		await(() -> (got[0] = nextStarted()) != null, timeoutMs);
		return got[0];
	}
}
