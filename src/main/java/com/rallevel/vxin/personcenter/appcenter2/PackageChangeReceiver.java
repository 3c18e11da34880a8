package com.rallevel.vxin.personcenter.appcenter2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * An app was installed, removed or replaced (com.appcenter.package.*): the installed-app pages are
 * loaded again.
 */
class PackageChangeReceiver extends BroadcastReceiver {
   final PersonCenterFragment host;

   PackageChangeReceiver(PersonCenterFragment host) {
      this.host = host;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      (new InstalledAppsTask(this.host)).execute(new Void[0]);
   }
}
