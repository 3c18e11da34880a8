package com.zentarel.group.contact;

import android.content.Context;
import android.os.Handler;

import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ContactHelper;

import java.util.ArrayList;

/**
 * Reads the device's contacts (ContactHelper.loadContacts); with onlyInstalled, only those who
 * have the app (callType 1). Sends the list to the handler under what.
 */
public class SystemContactTask implements Runnable {

    private final Handler handler;

    private final Context context;

    private final int what;

    private final boolean onlyInstalled;

    public SystemContactTask(Handler handler, Context context, int what, boolean onlyInstalled) {
        this.handler = handler;
        this.context = context;
        this.what = what;
        this.onlyInstalled = onlyInstalled;
    }

    @Override
    public void run() {
        ArrayList list = new ArrayList();
        try {
            ArrayList all = ContactHelper.loadContacts(context);
            for (Object o : all) {
                if (!onlyInstalled || ((CallRecord) o).getCallType() == 1) {
                    list.add(o);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.obtainMessage(what, list).sendToTarget();
    }
}
