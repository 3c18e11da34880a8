package com.rallevel.vxin.moremoulde.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.contacts.PhoneBook;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The messages or the phone's contacts are zipped, uploaded and recorded as a cloud backup, which
 * the screen then lists; the contacts backup is downloaded, compared and restored on confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudBackupActivityTest {

	@Test
	public void messageBackupIsUploadedAndListed() {
		Context ctx = LoggedIn.as("13900000080");
		Activity backup = StartPath.open(new Intent(ctx, CloudBackupActivity.class).putExtra("type", 1));
		backup.findViewById(R.id.fl_backup_btn).performClick();
		TextView lastBackup = (TextView) backup.findViewById(R.id.tv_lastbackup_text);
		assertTrue(StartPath.await(() -> lastBackup.getVisibility() == View.VISIBLE, 15000));
		assertTrue(((TextView) backup.findViewById(R.id.tv_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
	}

	/** The uploaded backup is recorded on the server off the main thread, where a phone allows no network. */
	@Test
	public void theUploadedBackupIsRecordedOffTheMainThread() {
		List<Thread> callers = new CopyOnWriteArrayList<>();
		ProxySelector plain = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				if (uri.getPath().endsWith("/addBackupCbook")) {
					callers.add(Thread.currentThread());
				}
				return plain.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
				plain.connectFailed(uri, sa, e);
			}
		});
		try {
			Context ctx = LoggedIn.as("13900000087");
			Activity backup = StartPath.open(new Intent(ctx, CloudBackupActivity.class).putExtra("type", 1));
			backup.findViewById(R.id.fl_backup_btn).performClick();
			assertTrue(StartPath.await(() -> !callers.isEmpty(), 15000));
			assertFalse(callers.contains(Looper.getMainLooper().getThread()));
		} finally {
			ProxySelector.setDefault(plain);
		}
	}

	/** The phone book stand-in, also keeping the contacts the app writes. */
	public static class WritableBook extends PhoneBook {
		final List<ContentValues> written = new ArrayList<>();

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			written.add(values);
			return ContentUris.withAppendedId(uri, written.size());
		}
	}

	private static WritableBook book() {
		ProviderInfo info = new ProviderInfo();
		info.authority = "com.android.contacts;call_log";
		return Robolectric.buildContentProvider(WritableBook.class).create(info).get();
	}

	@Test
	public void contactsBackupIsComparedAndRestoredOnConfirm() {
		Context ctx = LoggedIn.as("13977700702");
		book().add("王五", "13977700711").add("赵六", "13977700712");
		Activity backup = StartPath.open(new Intent(ctx, CloudBackupActivity.class).putExtra("type", 0));
		backup.findViewById(R.id.fl_backup_btn).performClick();
		TextView cloud = (TextView) backup.findViewById(R.id.tv_cloud_nums);
		assertTrue(StartPath.await(() -> "2".equals(cloud.getText().toString()), 15000));
		assertEquals("2", ((TextView) backup.findViewById(R.id.tv_local_nums)).getText().toString());

		// Another phone: one contact only, no local copy of the backup, so it is downloaded.
		WritableBook phone = book();
		phone.add("王五", "13977700711");
		for (File f : new File(BackupManager.cloudBackupDir).listFiles()) {
			f.delete();
		}
		backup.findViewById(R.id.fl_huifu_btn).performClick();
		// the loading dialog may be the latest for a while; then the confirmation
		assertTrue(StartPath.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg) != null, 15000));
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) confirm.findViewById(R.id.dialog_msg)).getText().toString().contains("共2个联系人"));
		confirm.findViewById(R.id.dialog_ok).performClick();
		assertTrue(StartPath.await(() -> phone.written.stream()
				.anyMatch(v -> "13977700712".equals(v.getAsString("data1"))), 10000));
		assertTrue(phone.written.stream().anyMatch(v -> "赵六".equals(v.getAsString("data1"))));
		assertFalse(phone.written.stream().anyMatch(v -> "13977700711".equals(v.getAsString("data1"))));
	}

	/** A contact whose name holds "_" goes into the backup under its whole name. */
	@Test
	public void aNameWithAnUnderscoreIsBackedUpWhole() throws Exception {
		Context ctx = LoggedIn.as("13977700703");
		book().add("王_五", "13977700721");
		String zip = BackupManager.createBackup(ctx);
		assertTrue(zip, zip.endsWith(".cbp.zip"));
		String backedUp = BackupManager.readFileText(zip.substring(0, zip.length() - ".zip".length()));
		JSONObject contact = new JSONObject(new JSONArray(backedUp).getString(0));
		assertEquals("王_五", contact.getString("n"));
		assertEquals("13977700721", contact.getString("p"));
	}
}
