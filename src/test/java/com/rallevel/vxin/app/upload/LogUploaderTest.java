package com.rallevel.vxin.app.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.ShellServer;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.app.ui.HostMainFragmentActivity;
import com.rallevel.vxin.utils.storage.log.LogFiles;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** The four-hourly alarm uploads outdated device logs and moves them to the uploaded folder. */
@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {

	@Test
	public void alarmUploadsOutdatedLogs() throws Exception {
		Context ctx = LoggedIn.as("13900000078");
		File old = new File(LogFiles.getLogDir(), "0.9_20200101.txt");
		try (FileWriter w = new FileWriter(old)) {
			w.write("an old day's log");
		}
		StartPath.open(new Intent(ctx, HostMainFragmentActivity.class));

		AlarmManager alarms = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertNotNull(alarm);
		assertEquals(4 * 3600 * 1000L, alarm.getIntervalMs());
		alarm.operation.send();

		File moved = new File(LogFiles.getUploadedLogDir(), old.getName());
		assertTrue(StartPath.await(moved::exists, 10000));
		assertTrue(ShellServer.admin("uploadedLogs", "phone", "13900000078").contains(old.getName()));
	}
}
