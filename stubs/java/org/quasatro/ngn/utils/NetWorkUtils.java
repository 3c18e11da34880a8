// Stand-in for the SIP engine's network helper (org.quasatro.ngn.utils.NetWorkUtils): the active,
// connected network, or null.
package org.quasatro.ngn.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {
    public static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return (info != null && info.isConnected()) ? info : null;
    }
}
