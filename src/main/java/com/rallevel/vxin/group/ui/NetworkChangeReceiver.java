/*
 * Watches connectivity broadcasts for AddGroupActivity and asks it to connect when a network comes
 * up. Every failure is printed and swallowed, so nothing is thrown back from onReceive.
 */
package com.rallevel.vxin.group.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rallevel.vxin.contacts.ApiUrls;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * On a connectivity broadcast, reconnects to ApiUrls.createPersonalGroupZipUrl when either Wi-Fi or mobile data
 * is connected.
 */
class NetworkChangeReceiver extends BroadcastReceiver
{
    final AddGroupActivity activity;

    NetworkChangeReceiver(AddGroupActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            String action = intent.getAction();
            // This string is the connectivity-change broadcast action; any other action is
            // ignored.
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action))
            {
                ConnectivityManager connectMgr =
                    (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // getNetworkInfo returns null on devices without that network type. The
                // NullPointerException that follows lands in the outer catch and skips the
                // reconnect.
                boolean connected =
                    NetworkInfo.State.CONNECTED == connectMgr.getNetworkInfo(
                            ConnectivityManager.TYPE_WIFI).getState();

                // The non-short-circuit | still runs the mobile lookup when Wi-Fi is connected.
                // For example, Wi-Fi CONNECTED and mobile DISCONNECTED gives true.
                connected =
                    connected
                            | NetworkInfo.State.CONNECTED == connectMgr
                                .getNetworkInfo(
                                        ConnectivityManager.TYPE_MOBILE)
                                .getState();
                if (connected)
                {
                    try
                    {
                        // A timeout or other I/O failure here is printed, and the broadcast is
                        // then done.
                        activity.connect(ApiUrls.createPersonalGroupZipUrl);
                    } catch (SocketTimeoutException e1)
                    {
                        e1.printStackTrace();
                    } catch (IOException e1)
                    {
                        e1.printStackTrace();
                    }
                }
            }
        } catch (Throwable e)
        {
            // Catches anything left, such as the null network info case, so onReceive never fails.
            e.printStackTrace();
        }
    }
}
