/*
 * On every broadcast it receives, starts a new InstalledAppsTask for the host so the app list is
 * rebuilt and passed to distributePics; a fresh task is needed each time because an AsyncTask runs
 * only once.
 */
package com.rallevel.vxin.personcenter.appcenter2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {
   final PersonCenterFragment host;

   RefreshReceiver(PersonCenterFragment host) {
      this.host = host;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      (new InstalledAppsTask(this.host)).execute(new Void[0]);
   }
}
