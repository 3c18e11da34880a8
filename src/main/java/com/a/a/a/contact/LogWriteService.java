/*
 * Writes log text on a worker thread by sending Intents through an IntentService. enqueueWrite
 * packs the folder, file name, message and a per-day flag into extras under one action and starts
 * the service. onHandleIntent takes the Intents one at a time on the service's worker thread and
 * uses the action to pick one of two log writers.
 */
package com.a.a.a.contact;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import com.rallevel.vxin.utils.storage.log.LogFiles;

public class LogWriteService extends IntentService
{
	private void writeFileLog(String fileName, String content)
	{
		LogFiles.writeDeviceLog(fileName, content);
	}

	public static void enqueueWrite(Context context, String folderDir, String fileName, String logMessage, boolean logPerDay)
	{
		Intent intent = new Intent(context, LogWriteService.class);
		intent.putExtra("folderDir", folderDir);
		intent.putExtra("fileName", fileName);
		intent.putExtra("logMessage", logMessage);
		intent.putExtra("logPerDay", logPerDay);

		intent.setAction("com.callarix.kakaonew.sipcall.service.action.WARITE_LOG_FOO");

		context.startService(intent);
	}

	public LogWriteService()
	{
		// This name labels the worker thread the IntentService creates.
		super("com.callarix.kakaonew.Utils.Logger.WriteLogIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		if (intent != null)
		{
			String action = intent.getAction();
			// This action reads its file name and content from extra keys that enqueueWrite never
			// sets, so it runs only for Intents built elsewhere.
			if ("com.callarix.kakaonew.sipcall.service.action.WARITE_LOG_BAZ".equals(action))
				writeFileLog(intent.getStringExtra("com.callarix.kakaonew.sipcall.service.extra.PARAM1"), intent.getStringExtra("com.callarix.kakaonew.sipcall.service.extra.PARAM2"));
			else if ("com.callarix.kakaonew.sipcall.service.action.WARITE_LOG_FOO".equals(action))
				com.rallevel.vxin.utils.storage.log.LogWriter.appendTextLog(intent.getStringExtra("folderDir"), intent.getStringExtra("fileName"), intent.getStringExtra("logMessage"), intent.getBooleanExtra("logPerDay", true));
		}
	}
}
