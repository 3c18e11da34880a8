package com.zentarel.group.app.util.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Request/response log of the group protocol: each line goes to logcat under the tag and, when
 * toFile is set, is appended to the file at path (folders made as needed). A failed write is
 * dropped.
 */
public class RemoteLogger {

    public static void log(Context context, String path, String tag, String message, boolean toFile) {
        Log.i(tag, message);
        if (!toFile || path == null) {
            return;
        }
        try {
            File file = new File(path);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            FileWriter w = new FileWriter(file, true);
            try {
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                w.write(time + " " + tag + " " + message + "\r\n");
            } finally {
                w.close();
            }
        } catch (Exception e) {
            Log.w(tag, "log not written: " + e);
        }
    }
}
