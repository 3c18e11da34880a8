/*
 * Runs in the background to create the app's storage root directory and then make sure the device
 * contacts hold an entry for a fixed sample number. It adds that entry through ContactWriter when
 * the lookup in queryContact finds none.
 */
package com.rallevel.vxin.app.sync;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.ContactsContract;

import com.common.lib.core.contact.ContactWriter;
import com.rallevel.vxin.utils.AppConfig;

import java.io.File;

public class EmergencyContactSyncTask extends AsyncTask {
    private Context context;

    private Handler handler;

    public EmergencyContactSyncTask(Context context,
                                    Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    private void prepareSync() {
    }

    protected Void syncInBackground(Object[] params) {
        File dir = new File(AppConfig.storageRoot);
        if (!dir.exists())
            dir.mkdirs();
        ensureEmergencyContact(this.context);
        prepareSync();
        updateProgress();
        finishSync();
        return null;
    }

    private void finishSync() {
    }


    private void ensureEmergencyContact(Context context) {
        String[] contact = queryContact(context, "02012345678");
        // The contact is added only when neither the number nor the name matches. With no matching
        // row both are empty strings, so the contact is added; any row found for the number
        // suppresses the add.
        if (!contact[0].equals("02012345678") && !contact[1].equals("示例会议电话"))
            ContactWriter.addContact(context, "示例会议电话", "02012345678");
    }

    // Returns {number, display name} of the first matching phone entry, or empty strings
    private String[] queryContact(Context context, String number) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] selectionArgs = {number};
        // data1 holds the phone number for Phone rows, and the match is on exact text, so a number
        // stored with spaces or dashes is not found.
        Cursor cursor = resolver.query(uri, null, "data1 = ?", selectionArgs, null);
        String name = "";
        String phone = "";

        if (cursor.moveToFirst()) {
            name = cursor.getString(cursor.getColumnIndex("display_name"));
            phone = cursor.getString(cursor.getColumnIndex("data1"));
        }
        cursor.close();

        String[] result = new String[2];
        result[0] = phone;
        result[1] = name;
        return result;
    }

    private void updateProgress() {
    }

    @Override
    protected Object doInBackground(Object... params) {
        return syncInBackground(params);
    }
}
