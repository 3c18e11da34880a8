/*
 * Builds the app list for the person-center grid on a background thread. It reads the "installed"
 * group from AppDownloadDao, keeps only entries whose package the PackageManager still finds, and
 * appends the placeholder entry. onPostExecute casts the result and passes it to the host's
 * distributePics on the main thread.
 */
package com.rallevel.vxin.personcenter.appcenter2;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.rallevel.vxin.personcenter.AppDownloadDao;
import com.rallevel.vxin.personcenter.appcenter.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class InstalledAppsTask extends AsyncTask {
   final PersonCenterFragment host;

   public InstalledAppsTask(PersonCenterFragment host) {
      this.host = host;
   }

   protected List loadInstalledApps(Void... params) {
      AppDownloadDao dao = new AppDownloadDao(this.host.getActivity());
      List downloads = new ArrayList();
      // If this lookup yields null, the size() call below throws inside the try, so the result
      // holds only the placeholder.
      downloads = (List)dao.getAllDownloads().get("installed");
      List installedApps = new ArrayList();

      try {
         PackageManager packageManager = this.host.context.getPackageManager();

         for(int index = 0; index < downloads.size(); ++index) {
            AppInfo app = (AppInfo)downloads.get(index);
            PackageInfo packageInfo;
            boolean installed;
            try {
               packageInfo = packageManager.getPackageInfo(app.getPackageName(), 0);
               installed = packageInfo != null;
            } catch (PackageManager.NameNotFoundException e) {
               e.printStackTrace();
               packageInfo = null;
               installed = false;
            }

            if(installed) {
               installedApps.add(packageInfo);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Trailing placeholder entry shown as the "add" tile
      PackageInfo addEntry = new PackageInfo();
      addEntry.packageName = "添加";
      installedApps.add(addEntry);
      return installedApps;
   }

   protected void onAppsLoaded(List apps) {
      super.onPostExecute(apps);
      this.host.distributePics(apps);
   }

   @Override
   protected Object doInBackground(Object... params) {
      return this.loadInstalledApps();
   }

   @Override
   protected void onPostExecute(Object result) {
      this.onAppsLoaded((List)result);
   }
}
