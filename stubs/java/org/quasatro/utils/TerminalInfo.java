// Stand-in for the SIP engine's terminal info helper (org.quasatro.utils.TerminalInfo): the active
// network's type name ("WIFI", "MOBILE", ...) or "NONE".
package org.quasatro.utils;

import android.content.Context;
import android.net.NetworkInfo;

import org.quasatro.ngn.utils.NetWorkUtils;

public class TerminalInfo {
    public static String getNetwork(Context context) {
        NetworkInfo info = NetWorkUtils.getActiveNetwork(context);
        return info == null ? "NONE" : info.getTypeName();
    }
}
