/*
 * A background loop that keeps replacing the shared activity.connection with a newly set up POST
 * connection, pausing 15 s between passes, and clears activity.requesting when the loop ends.
 */
package com.rallevel.vxin.group.ui;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens a fresh POST connection to url about every 15 seconds while
 * AddGroupActivity.isActive stays true, storing it in activity.connection.
 */
class ConnectionKeepAliveThread extends Thread
{
    final AddGroupActivity activity;
    private final String url;

    ConnectionKeepAliveThread(AddGroupActivity activity, String url)
    {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run()
    {
        super.run();
        while (AddGroupActivity.isActive)
        {
            try
            {
                URL connect = new URL(url);
                String host = connect.getHost();

                // A URL with no host ends the thread at once, and that return skips the reset of
                // activity.requesting at the end.
                if (host == null || host.compareTo("") == 0)
                {
                    return;
                }
                // The previous pass's connection is closed before it is replaced, so only the
                // newest one stays open.
                if (activity.connection != null)
                {
                    activity.connection.disconnect();
                }
                activity.connection = (HttpURLConnection) connect
                        .openConnection();
                activity.connection.setDoInput(true);
                activity.connection.setDoOutput(true);

                activity.connection.setUseCaches(false);
                activity.connection.setRequestMethod("POST");

                activity.connection.setRequestProperty("Connection", "Keep-Alive");
                activity.connection.setRequestProperty("KeepAliveTimeout",
                        "180000");
                activity.connection.setRequestProperty("Charset", "UTF-8");

                activity.connection.setRequestProperty(
                        "User-Agent",
                        "Mozilla/5.0 (Linux; U; Android 2.2.1; en-us; Nexus One Build/FRG83) "
                                + "AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile"
                                + " Safari/533.1");
                // Only a 5000 ms connect timeout is set; no read timeout is set.
                activity.connection.setConnectTimeout(5000);

                activity.connection.connect();
            } catch (Throwable e)
            {
                // Any failure, including a malformed URL, is printed and the loop moves on to the
                // sleep, so the next attempt comes 15 s later.
                e.printStackTrace();
            }
            try
            {
                // isActive is checked only after this sleep, so the thread can keep running up to
                // 15 s after the flag turns false.
                sleep(15000L);
            } catch (InterruptedException e)
            {
                // An interrupt is printed and ignored; the loop keeps going while isActive is
                // true.
                e.printStackTrace();
            }
        }

        // Reached only when the loop check sees isActive false, not after the early return.
        activity.requesting = false;
    }
}
