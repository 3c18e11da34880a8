/*
 * Reads MoreFragment's app download records off the main thread, then on the main thread rebuilds
 * host.appList from the installed and uninstalled lists, filtered by host.filterVisibleApps with
 * two titles left out, and sends message 100 to the fragment's handler. doInBackground and
 * onPostExecute only forward to queryContacts and updateContactList.
 */
package com.rallevel.vxin.contacts.list;

import android.os.AsyncTask;
import android.os.Message;

import com.rallevel.vxin.personcenter.AppDownloadDao;
import com.rallevel.vxin.personcenter.appcenter.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoadContactsTask extends AsyncTask<Void, Void, HashMap> {

    final MoreFragment host;

    public LoadContactsTask(MoreFragment host)
    {
        super();
        this.host = host;
    }
  protected HashMap queryContacts(Void... params) {
	   HashMap result = null;
	   AppDownloadDao downloadDao = new AppDownloadDao(host.context);
	 try {
		// A failure is printed and yields null, which makes updateContactList skip everything,
		// including the message.
		result = downloadDao.getAllDownloads();
	} catch (Exception e) {
		e.printStackTrace();
	}
       return result;
  }

  protected void updateContactList(HashMap result) {
	  if(result != null){
		  List<AppInfo> installedList = new ArrayList();
		  List<AppInfo> installed = (List<AppInfo>) result.get("installed");
		  List<AppInfo> unInstalled = (List<AppInfo>) result.get("unInstalled");
		  host.appList.clear();
		  // Installed entries come before uninstalled ones in the combined list.
		  installedList.addAll(installed);
		  installedList.addAll(unInstalled);
		  List<AppInfo> tempList = host.filterVisibleApps(installedList);
		  for (AppInfo appInfo : tempList) {
	        	// 跳过这两个应用
	        	if("集团V信".equals(appInfo.getTitle())||"嘟嘟信".equals(appInfo.getTitle())){
	        		continue;
	        	}
	            host.appList.add(appInfo);
	        }
		  Message msg = new Message();
		  msg.what = 100;
		  // The message carries no data; the handler is expected to read host.appList itself.
		  host.handler.sendMessage(msg);
	  }
      super.onPostExecute(result);
  }

@Override
protected HashMap doInBackground(Void... params) {
	return queryContacts(params);
}

@Override
protected void onPostExecute(HashMap result) {
	updateContactList(result);
	
}
}
