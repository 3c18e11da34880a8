package com.rallevel.vxin.personcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.clock.scf.xin.R;

import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.app.ui.HostMainFragmentActivity;
import com.rallevel.vxin.personcenter.AppDownloadDao;
import com.rallevel.vxin.personcenter.AppInstalledAndUnInstalledReceiver;
import com.rallevel.vxin.personcenter.DownloadService;
import com.rallevel.vxin.personcenter.DownloadTask;
import com.rallevel.vxin.personcenter.appcenter.AppInfo;
import com.rallevel.vxin.utils.executor.TaskExecutor;
import com.rallevel.vxin.utils.storage.PreferenceUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The app centre lists the company's apps from the platform as not installed, and one downloads in full; a paused or kept download and a removed app show as they are. */
@RunWith(RobolectricTestRunner.class)
public class AppCenterActivityTest {

	@Test
	public void theCompanyAppsAreListedAndOneIsDownloaded() {
		final Context ctx = LoggedIn.as("13900000101");
		final AppCenterActivity screen = Robolectric.buildActivity(AppCenterActivity.class).setup().get();

		// the DAO answers an empty AppInfo for a package it has no row for
		assertTrue(StartPath.await(() -> new AppDownloadDao(ctx).getDownloadInfo("com.example.directory").getPackageName() != null, 8000));
		AppInfo app = new AppDownloadDao(ctx).getDownloadInfo("com.example.directory");
		assertEquals("企业通讯录", app.getTitle());
		assertEquals("4", app.getStatus());
		assertNotNull(app.getDownloadUrl());
		assertTrue(StartPath.await(() -> {
			View page = screen.uninstalledFragment.getView();
			ListView list = page == null ? null : (ListView) page.findViewById(R.id.app_center_listview);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() >= 2;
		}, 8000));

		// from the app's detail page its download runs to the full size, onto the mounted card
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent detail = new Intent(ctx, AppDetailActivity.class).putExtra("AppItem", app);
		AppDetailActivity page = Robolectric.buildActivity(AppDetailActivity.class, detail).setup().get();
		page.findViewById(R.id.btn_update).performClick();
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		assertTrue(StartPath.await(() -> "5".equals(new AppDownloadDao(ctx).getDownloadInfo("com.example.directory").getStatus()), 10000));
		assertEquals(app.getSize(), new File(new AppDownloadDao(ctx).getDownloadInfo("com.example.directory").getApkPath()).length());
		// and 安装 on the same page installs that package
		assertTrue(StartPath.await(() -> "安装".equals(page.updateButton.getText().toString()), 5000));
		assertEquals(new AppDownloadDao(ctx).getDownloadInfo("com.example.directory").getApkPath(), page.appItem.getApkPath());
	}

	/** More → 应用安装 lists the company's apps, which the More tab asked the platform for. */
	@Test
	public void theInstallPageListsThePlatformApps() {
		final Context ctx = LoggedIn.as("13900000242");
		PreferenceUtils.putString(ctx, "Sp_EcId", "1001");
		Activity main = StartPath.open(new Intent(ctx, HostMainFragmentActivity.class));
		main.findViewById(R.id.tab_ll_more).performClick();
		assertTrue(StartPath.await(() -> new AppDownloadDao(ctx).getDownloadInfo("com.example.directory").getPackageName() != null, 8000));
		main.findViewById(R.id.ll_install_app).performClick();
		final AppManageActivity screen = (AppManageActivity) StartPath.open(StartPath.nextStarted());
		assertTrue(StartPath.await(() -> screen.appListView.getAdapter() instanceof HeaderViewListAdapter
				&& ((HeaderViewListAdapter) screen.appListView.getAdapter()).getWrappedAdapter().getCount() == 2, 5000));
	}

	private static AppInfo listed(Context ctx, String pkg) {
		Robolectric.buildActivity(AppCenterActivity.class).setup();
		assertTrue(StartPath.await(() -> new AppDownloadDao(ctx).getDownloadInfo(pkg).getPackageName() != null, 8000));
		return new AppDownloadDao(ctx).getDownloadInfo(pkg);
	}

	/** The description an app's page fetched is still shown after the app centre syncs the list again. */
	@Test
	public void theDescriptionOutlivesTheNextListSync() {
		final Context ctx = LoggedIn.as("13900000863");
		AppInfo app = listed(ctx, "com.example.directory");
		Robolectric.buildActivity(AppDetailActivity.class, new Intent(ctx, AppDetailActivity.class).putExtra("AppItem", app)).setup();
		assertTrue(StartPath.await(() -> "按部门查看同事，拨号与发短信".equals(new AppDownloadDao(ctx).getDownloadInfo("com.example.directory").getExtra()), 8000));

		long synced = syncs();
		Robolectric.buildActivity(AppCenterActivity.class).setup();
		assertTrue(StartPath.await(() -> syncs() > synced, 8000));
		assertEquals("按部门查看同事，拨号与发短信", new AppDownloadDao(ctx).getDownloadInfo("com.example.directory").getExtra());
	}

	/** The list syncs so far: each one that stored the platform's apps broadcast the refresh. */
	private static long syncs() {
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "com.callarix.personcenter.appcenter".equals(i.getAction())).count();
	}

	/** Uninstalling an app from its page asks the system, and the page follows the removal. */
	@Test
	public void anInstalledAppIsUninstalled() {
		final Context ctx = LoggedIn.as("13900000862");
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.approval";
		shadowOf(ctx.getPackageManager()).installPackage(installed);
		AppInfo app = listed(ctx, "com.example.approval");
		final AppDetailActivity page = Robolectric.buildActivity(AppDetailActivity.class,
				new Intent(ctx, AppDetailActivity.class).putExtra("AppItem", app)).setup().get();
		View uninstall = page.findViewById(R.id.btn_uninstalled);
		assertEquals(View.VISIBLE, uninstall.getVisibility());
		uninstall.performClick();
		Intent ask;
		while ((ask = StartPath.nextStarted()) != null && !Intent.ACTION_DELETE.equals(ask.getAction())) {
		}
		assertEquals("package:com.example.approval", ask.getDataString());

		// the system removes the package and tells the app's manifest receiver (Robolectric matches
		// manifest receivers by action alone, so the package broadcast is handed to it directly)
		shadowOf(ctx.getPackageManager()).removePackage("com.example.approval");
		new AppInstalledAndUnInstalledReceiver().onReceive(ctx,
				new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.approval")));
		assertTrue(StartPath.await(() -> uninstall.getVisibility() == View.GONE
				&& "下载".equals(page.updateButton.getText().toString()), 8000));
	}

	/** A download the user pauses is stored as paused (continue), with the bytes it reached. */
	@Test
	public void aPausedDownloadIsStoredAsPaused() {
		final Context ctx = LoggedIn.as("13900000871");
		final AppInfo app = listed(ctx, "com.example.directory");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the user taps pause once the first part has arrived
		final DownloadTask[] task = new DownloadTask[1];
		task[0] = new DownloadTask(new ContextWrapper(ctx) {
			@Override
			public void sendBroadcast(Intent intent) {
				if (intent.getIntExtra("downloader_status", 0) == 2 && intent.getLongExtra("compeleteSize", 0) > 0) {
					task[0].pause();
				}
				super.sendBroadcast(intent);
			}
		}, app.getSize(), 0, app.getDownloadUrl(), app.getTitle() + ".apk");
		task[0].download();
		AppInfo paused = new AppDownloadDao(ctx).getDownloadInfo("com.example.directory");
		assertEquals("6", paused.getStatus());
		assertTrue(paused.getDownloaded() > 0 && paused.getDownloaded() < app.getSize());
	}

	/** Two taps on download that arrive before the download has begun run it once, to its end. */
	@Test
	public void twoStartsBeforeTheDownloadBeginsDownloadOnce() throws Exception {
		final Context ctx = LoggedIn.as("13900000874");
		final AppInfo app = listed(ctx, "com.example.directory");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final List<Integer> ends = new CopyOnWriteArrayList<>();
		DownloadTask task = new DownloadTask(new ContextWrapper(ctx) {
			@Override
			public void sendBroadcast(Intent intent) {
				if (intent.getIntExtra("downloader_status", 0) != 2) {
					ends.add(intent.getIntExtra("downloader_status", 0));
				}
				super.sendBroadcast(intent);
			}
		}, app.getSize(), 0, app.getDownloadUrl(), app.getTitle() + ".apk");
		// the pool's five threads are busy while both taps arrive, then all five are free once more
		final CountDownLatch busy = new CountDownLatch(1);
		final CountDownLatch idle = new CountDownLatch(5);
		for (int i = 0; i < 5; i++) {
			TaskExecutor.getInstance().execute(() -> {
				try {
					busy.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
			});
		}
		task.start();
		task.start();
		busy.countDown();
		for (int i = 0; i < 5; i++) {
			TaskExecutor.getInstance().execute(() -> {
				idle.countDown();
				try {
					idle.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
			});
		}
		assertTrue(idle.await(20, TimeUnit.SECONDS));
		assertEquals(Arrays.asList(5), ends);
	}

	/** Half an app's package is on the phone when the platform renames the app: the next sync offers to continue it. */
	@Test
	public void aPartlyDownloadedAppIsStillContinuedAfterTheNextSync() throws Exception {
		final Context ctx = LoggedIn.as("13900000872");
		AppInfo app = listed(ctx, "com.example.directory");
		File part = new File(ctx.getCacheDir(), "directory.apk");
		Files.write(part.toPath(), new byte[(int) (app.getSize() / 2)]);
		ContentValues kept = new ContentValues();
		kept.put("file_path", part.getPath());
		kept.put("downloaded_size", app.getSize() / 2);
		kept.put("download_status", "6");
		kept.put("app_name", "通讯录");
		new AppDownloadDao(ctx).updateStatus("com.example.directory", kept);

		long synced = syncs();
		Robolectric.buildActivity(AppCenterActivity.class).setup();
		assertTrue(StartPath.await(() -> syncs() > synced, 8000));
		AppInfo after = new AppDownloadDao(ctx).getDownloadInfo("com.example.directory");
		assertEquals("企业通讯录", after.getTitle());
		assertEquals("6", after.getStatus());
	}

	/** An app stored as installed that the user has since removed, with nothing downloaded, is offered for download. */
	@Test
	public void aRemovedAppIsOfferedForDownloadOnTheInstallPage() {
		final Context ctx = LoggedIn.as("13900000873");
		PreferenceUtils.putString(ctx, "Sp_EcId", "1001");
		listed(ctx, "com.example.approval");
		ContentValues installed = new ContentValues();
		installed.put("download_status", "1");
		new AppDownloadDao(ctx).updateStatus("com.example.approval", installed);

		final AppManageActivity screen = (AppManageActivity) StartPath.open(new Intent(ctx, AppManageActivity.class));
		assertTrue(StartPath.await(() -> screen.appListView.getAdapter() instanceof HeaderViewListAdapter
				&& ((HeaderViewListAdapter) screen.appListView.getAdapter()).getWrappedAdapter().getCount() == 2, 5000));
		// neither app is on the phone: both rows offer 下载
		ListAdapter rows = ((HeaderViewListAdapter) screen.appListView.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			assertEquals("4", ((AppInfo) rows.getItem(i)).getStatus());
		}
	}

	/** A finished download installs from its page: the installer gets the package through the app's provider and may read it, as the platform asks of an app targeting 24 or later. */
	@Test
	public void aDownloadedAppOpensTheInstaller() throws Exception {
		final Context ctx = LoggedIn.as("13900000875");
		AppInfo app = listed(ctx, "com.example.directory");
		// its package is on the card in full, where the download puts it
		File apk = new File(Environment.getExternalStorageDirectory(), app.getTitle() + ".apk");
		Files.write(apk.toPath(), new byte[(int) app.getSize()]);
		ContentValues kept = new ContentValues();
		kept.put("file_path", apk.getPath());
		kept.put("downloaded_size", app.getSize());
		kept.put("download_status", "5");
		new AppDownloadDao(ctx).updateStatus("com.example.directory", kept);
		AppInfo done = new AppDownloadDao(ctx).getDownloadInfo("com.example.directory");
		AppDetailActivity page = Robolectric.buildActivity(AppDetailActivity.class,
				new Intent(ctx, AppDetailActivity.class).putExtra("AppItem", done)).setup().get();
		// what the platform sets for an app whose targetSdkVersion is 24 or later
		ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
		try {
			page.findViewById(R.id.btn_update).performClick();
		} finally {
			ReflectionHelpers.callStaticMethod(StrictMode.class, "disableDeathOnFileUriExposure");
		}
		Intent install;
		while ((install = StartPath.nextStarted()) != null && !Intent.ACTION_VIEW.equals(install.getAction())) {
		}
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		try (InputStream in = ctx.getContentResolver().openInputStream(install.getData())) {
			assertEquals(app.getSize(), in.readAllBytes().length);
		}
	}
}
