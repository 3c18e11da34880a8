package com.a.a.a.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Job 13: the contact SDK's log lines go through LogWriteService into the day's Task_Log file. */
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
		handle.invoke(service, queued);

		File[] logs = new File(LogWriter.taskLogPath).listFiles((d, n) -> n.startsWith("Contact_SDK_"));
		assertEquals(1, logs.length);
		assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("方法：addGroup()"));
	}
}
