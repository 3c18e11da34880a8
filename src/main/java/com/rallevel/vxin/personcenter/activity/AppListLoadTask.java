/*
 * Reloads the app center lists off the main thread. doInBackground reads every stored download
 * through AppDownloadDao, and onPostExecute hands the "installed" and "unInstalled" lists from the
 * returned map to the matching fragments.
 */
package com.rallevel.vxin.personcenter.activity;

import android.os.AsyncTask;

import com.rallevel.vxin.personcenter.AppDownloadDao;

import java.util.HashMap;
import java.util.List;

public class AppListLoadTask extends AsyncTask
{
	final AppCenterActivity	activity;

	public AppListLoadTask(AppCenterActivity activity)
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

	protected void applyAppLists(HashMap result)
	{
		// A read error returns null, and a null map leaves both fragments' lists as they were.
		if (result != null)
		{
			List installedList = (List) result.get("installed");
			List uninstalledList = (List) result.get("unInstalled");

			activity.installedFragment.loadApps(installedList);
			activity.uninstalledFragment.loadApps(uninstalledList);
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
		applyAppLists((HashMap)result);
	}
}
