/*
 * Loads all stored downloads off the main thread and posts the resulting map to the activity's
 * handler as a message with what = 100, leaving the handler to apply it.
 */
package com.rallevel.vxin.personcenter.activity;

import android.os.AsyncTask;
import android.os.Message;

import com.rallevel.vxin.personcenter.AppDownloadDao;

import java.util.HashMap;

public class AppManageLoadTask extends AsyncTask
{
	final AppManageActivity	activity;

	public AppManageLoadTask(AppManageActivity activity)
	{
		super();
		this.activity = activity;
	}

	protected HashMap loadAppLists(Void... params)
	{
		HashMap listMap = null;
		AppDownloadDao downloadDao = new AppDownloadDao(activity.context);

		try
		{
			listMap = downloadDao.getAllDownloads();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return listMap;
	}

	protected void sendAppLists(HashMap result)
	{
		// A null map, after a failed read, sends no message, so the list stays as it was.
		if (result != null)
		{
			Message msg = Message.obtain();
			msg.what = 100;
			msg.obj = result;
			activity.handler.sendMessage(msg);
		}

		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... arg0)
	{
		return loadAppLists();
	}

	@Override
	protected void onPostExecute(Object result)
	{
		sendAppLists((HashMap)result);
	}
}
