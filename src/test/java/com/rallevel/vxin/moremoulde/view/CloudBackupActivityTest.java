package com.rallevel.vxin.moremoulde.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 7, job 8: the messages are zipped, uploaded and recorded as a cloud backup, which the screen then lists. */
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
}
