package com.a.a.a.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The contact SDK's log lines go through LogWriteService into the day's Task_Log file. */
@RunWith(RobolectricTestRunner.class)
public class LogWriterTest {

	@Test
	public void logLineIsWrittenByTheService() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LogWriter.writeLog("方法：addGroup()");
		Intent queued = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(LogWriteService.class.getName(), queued.getComponent().getClassName());

		LogWriteService service = Robolectric.buildService(LogWriteService.class, queued).create().get();
		java.lang.reflect.Method handle = LogWriteService.class.getDeclaredMethod("onHandleIntent", Intent.class);
		handle.setAccessible(true);
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		handle.invoke(service, queued);

		// The day's file: other tests of the run may have logged into the same folder on an earlier day.
		File log = new File(LogWriter.taskLogPath, "Contact_SDK_" + day + ".txt");
		assertTrue(log.exists());
		assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("方法：addGroup()"));
	}
}
