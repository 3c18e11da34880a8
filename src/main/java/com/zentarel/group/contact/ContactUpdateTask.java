package com.zentarel.group.contact;

import android.content.Context;
import android.os.Handler;

/**
 * Refreshes the organisation data: downloads it again (as ContactDownloadTask) and sends the
 * ApiResult to the handler under what.
 */
public class ContactUpdateTask implements Runnable {

    private final Context context;

    private final Handler handler;

    private final int what;

    public ContactUpdateTask(Context context, Handler handler, int what) {
        this.context = context;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void run() {
        handler.obtainMessage(what, new ContactDownloadTask(context, null).download()).sendToTarget();
    }
}
