package com.rallevel.vxin.moremoulde.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.ShellServer;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.app.ui.HostMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app update check, from About and silently when the main screen opens. */
@RunWith(RobolectricTestRunner.class)
public class AboutAppActivityTest {

	@Test
	public void checkFromAboutSaysLatest() {
		Context ctx = LoggedIn.as("13900000071");
		ShellServer.admin("publishApp", "versionName", "1.0", "version", "1", "description", "");
		Activity about = StartPath.open(new Intent(ctx, AboutAppActivity.class));
		about.findViewById(R.id.ll_checkupdate).performClick();
		assertTrue(StartPath.await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	@Test
	public void offeredUpdateShowsItsDialogAndDownloads() {
		Context ctx = LoggedIn.as("13900000072");
		ShellServer.admin("publishApp", "versionName", "1.1", "version", "2", "description", "修复若干问题");
		StartPath.open(new Intent(ctx, HostMainFragmentActivity.class));
		assertTrue(StartPath.await(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg) != null, 10000));
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("修复若干问题", ((TextView) prompt.findViewById(R.id.dialog_msg)).getText().toString());

		prompt.findViewById(R.id.dialog_ok).performClick();
		DownloadManager dm = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(dm).getRequestCount());
		DownloadManager.Request request = shadowOf(dm).getRequest(0) != null ? shadowOf(dm).getRequest(0) : shadowOf(dm).getRequest(1);
		assertTrue(shadowOf(request).getUri().toString().endsWith("/portal/api/downloadApk?version=1.1"));
	}
}
