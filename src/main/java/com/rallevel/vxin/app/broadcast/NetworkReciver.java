/*
 * Reacts to network-change broadcasts by recording whether any network is active and then
 * triggering a token check. When the Wi-Fi connection info reports the one SSID matched here, the
 * check is deferred: a background ConnectivityCheckTask probes a web address and, on success,
 * posts to the ConnectivityHandler, which calls checkToken using the context stored by onReceive.
 * Otherwise checkToken runs directly in onReceive.
 */
package com.rallevel.vxin.app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

import com.rallevel.vxin.utils.logger.AppLogger;
import com.rallevel.vxin.utils.token.TokenManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class NetworkReciver extends BroadcastReceiver {
    /**
     * Static, so the last reported state is visible without a receiver instance; false when there
     * is no active network.
     */
    public static boolean isConnected = false;
    /**
     * Created with Handler's no-argument constructor, so it posts to the looper of the thread that
     * constructs this receiver.
     */
    Handler handler = new ConnectivityHandler(this);
    Context context;

    private void startConnectivityCheck() {
        new Thread(new ConnectivityCheckTask(this)).start();
    }

    final boolean isUrlReachable(String url, int timeoutMilliseconds) {
        HttpURLConnection urlConnection = null;
        boolean isUrlReachable = false;
        try {
            urlConnection = (HttpURLConnection) (new URL(url)).openConnection();
            urlConnection.setRequestProperty("Connection", "Close");
            urlConnection.setConnectTimeout(timeoutMilliseconds);
            urlConnection.connect();
            int responseCode = urlConnection.getResponseCode();
            Log.d("my", "responseCode=" + responseCode);
            // Only 200, 206 or 404 count as reachable; any other code, or any exception, yields
            // false.
            if (responseCode == HttpURLConnection.HTTP_OK
                    || responseCode == HttpURLConnection.HTTP_PARTIAL
                    || responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                isUrlReachable = true;
            }
            return isUrlReachable;

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return false;
    }


    @Override
    public void onReceive(Context ctx, Intent intent) {
        context = ctx;

        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            isConnected = false;
        } else {
            isConnected = true;
            try {
                WifiManager wifiManger = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManger.getConnectionInfo();
                // Android reports SSIDs wrapped in double quotes, so the name is compared with its
                // quotes after removing spaces and ignoring case; for example a reported "Cm cc"
                // becomes "Cmcc" and matches.
                if (wifiInfo != null && wifiInfo.getSSID()!=null && "\"cmcc\"".equalsIgnoreCase(wifiInfo.getSSID().replace(" ", ""))) {
                    startConnectivityCheck();
                } else {
                    TokenManager.getInstance(ctx).checkToken();
                    AppLogger.logDebugTagged("token", "网络变化,检测token");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
