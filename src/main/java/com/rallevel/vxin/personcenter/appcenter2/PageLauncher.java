/*
 * Declares one operation for opening a target class with an index and a Bundle of extras.
 */
package com.rallevel.vxin.personcenter.appcenter2;

import android.os.Bundle;

public interface PageLauncher {
   void launchPage(Class target, int index, Bundle extras);
}
