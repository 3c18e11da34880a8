/*
 * Content observer that starts a fresh CallLogSyncTask, with the stored context and a null second
 * argument, on every change it is notified of.
 */
package com.rallevel.vxin.contacts.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.rallevel.vxin.contacts.task.CallLogSyncTask;

public class ContactsObserver extends ContentObserver {

    private Context context;

    public ContactsObserver(Handler handler, Context context) {
        super(handler);
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        new CallLogSyncTask(context, null).execute();

    }

}
