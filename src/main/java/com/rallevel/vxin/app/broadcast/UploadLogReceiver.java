/*
 * Starts the LogUploader when it receives the app's upload-log action; every other broadcast is
 * ignored.
 */
package com.rallevel.vxin.app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.app.upload.LogUploader;

public class UploadLogReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Comparing from the constant side means a null action is simply ignored.
        if ("com.rallevel.vxin.ACTION_UPLOAD_LOG".equals(action)) {
            LogUploader uploader = LogUploader.getInstance(context);
            uploader.startUpload();
        }
    }
}
