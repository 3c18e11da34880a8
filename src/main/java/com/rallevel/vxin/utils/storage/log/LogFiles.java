/*
 * File helpers for the app's logs. They choose log directories under AppConfig.APP_ROOT on
 * external storage, or under the app cache directory when external storage is unusable. They also
 * create files and folders on demand, copy files, and append device-stamped entries.
 * writeDeviceLog depends on getLogDir creating its folder before returning it. Each directory
 * getter checks storage again on every call, so successive calls can return different roots.
 */
package com.rallevel.vxin.utils.storage.log;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.AppUtils;
import com.rallevel.vxin.utils.DateUtils2;
import com.rallevel.vxin.utils.FileUtils;
import com.rallevel.vxin.utils.logger.AppLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Log file operations
 */
public class LogFiles {
    /**
     * External-storage locations; the cache fallbacks in the getters mirror this layout.
     */
    private static final String errorLogDirPath = AppConfig.APP_ROOT
            + "/log/error/";
    private static final String logDirPath = AppConfig.APP_ROOT + "/log/";
    private static final String uploadedLogDirPath = AppConfig.APP_ROOT
            + "/log/uploaded/";
    private static final String zipLogDirPath = AppConfig.APP_ROOT
            + "/log/zip_log/";
    private static final String zipDirPath = AppConfig.APP_ROOT
            + "/log/zip/";
    private static volatile boolean ready = false;

    /**
     * Returns the existing file, or creates it after creating any missing parent folders. Returns
     * null for a null or empty path, or when creation fails or throws; a thrown IOException is
     * logged.
     */
    public static File ensureFile(String path) {
        File f = null;

        final String expandedPath = path;

        if (!TextUtils.isEmpty(expandedPath)) {
            final File file = new File(expandedPath);
            if (file.exists()) {
                f = file;
            } else {
                final File parent = file.getParentFile();
                if (!parent.exists()) {
                    // Parents must exist before createNewFile, which otherwise throws IOException.
                    parent.mkdirs();
                }
                try {
                    if (file.createNewFile()) {
                        f = file;
                    }
                } catch (IOException e) {
                    AppLogger.logDebug(e.getMessage());
                }
            }
        }
        return f;
    }

    public static String getCacheDirPath() {
        // Requires GlobalContext to be initialised; every cache fallback path is built from this.
        return GlobalContext.getInstance().getCacheDir().getAbsolutePath();
    }

    public static void copyFile(File src, File dest) throws IOException {
        BufferedInputStream is = null;
        BufferedOutputStream os = null;
        try {
            is = new BufferedInputStream(new FileInputStream(src));
            os = new BufferedOutputStream(new FileOutputStream(dest));
            int c;
            // Uses a 5 KB buffer. Each pass writes only the c bytes actually read, so the last
            // partial block is not padded, and the loop ends when read returns -1.
            byte[] buff = new byte[1024 * 5];
            while ((c = is.read(buff)) != -1) {
                os.write(buff, 0, c);
            }
            os.flush();
        } finally {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        }
    }

    /**
     * Appends one entry to fileName in the log directory. The entry holds a separator line, a
     * timestamp with process and thread ids, the version code and name, the Android release,
     * manufacturer, model, a fixed app code, then the content. IOExceptions are printed and
     * swallowed.
     */
    public static void writeDeviceLog(String fileName, String content) {
        try {
            File pdaLogFile = new File(getLogDir(), fileName);
            // If the file does not exist, then create the file
            if (!pdaLogFile.exists()) {
                pdaLogFile.createNewFile();
            }

            String currentDateTime = DateUtils2.currentDateTime();

            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer
                    .append("------------------------------------华丽分割线------------------------------  \r\n")
                    .append("["
                            + currentDateTime
                            + "] Pid:"
                            + android.os.Process.myPid()
                            + " Tid:"
                            + android.os.Process.myTid()
                            + " \r\n")
                    .append("Version：" + AppUtils.getVersionCode(GlobalContext.getInstance()) + "\n")
                    .append(
                            "VersionName：" + AppUtils.getVersionName(GlobalContext.getInstance())
                                    + "\n")
                    .append("Android：" + Build.VERSION.RELEASE
                            + "\n")
                    .append("Manufacturer：" + Build.MANUFACTURER
                            + "\n")
                    .append("Model：" + Build.MODEL + "\n")
                    .append("AppCode：" + "GZSCF2015" + "\n")
                    .append(content + " \r\n");

            // The text is encoded as UTF-8 explicitly, so the non-ASCII labels and separator are
            // stored the same way whatever the device's default charset.
            FileUtils.writeFile(pdaLogFile, new ByteArrayInputStream(
                    stringBuffer.toString().getBytes("UTF-8")), true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks if external storage is readable and neither read-only nor unmounted
     */
    public static boolean isExternalStorageUsable() {
        // All three conditions must hold. canRead fails when the storage directory cannot be read
        // at all; the state checks reject read-only and unmounted media.
        boolean canRead = Environment.getExternalStorageDirectory().canRead();
        boolean readOnly = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
        boolean unmounted = Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED);
        return canRead && !readOnly && !unmounted;
    }

    public static String getLogDir() {
        String tmpLogDirPath = null;
        if (!isExternalStorageUsable()) {
            // Fallback inside the app cache; for example, a cache directory C gives C/log.
            tmpLogDirPath = getCacheDirPath() + File.separator + "log";
        } else {
            tmpLogDirPath = logDirPath;
        }

        // The folder is created if it is missing, so callers can place files in it directly; the
        // mkdirs result is not checked.
        if (!new File(tmpLogDirPath).exists()) {
            new File(tmpLogDirPath).mkdirs();
        }
        return tmpLogDirPath;
    }

    /**
     * Same choice as getLogDir, one level deeper under "error"; getUploadedLogDir below does the
     * same with "uploaded".
     */
    public static String getErrorLogDir() {
        String tmpLogDirPath = null;
        if (!isExternalStorageUsable()) {
            tmpLogDirPath = getCacheDirPath() + File.separator + "log"
                    + File.separator + "error";
        } else {
            tmpLogDirPath = errorLogDirPath;
        }

        if (!new File(tmpLogDirPath).exists()) {
            new File(tmpLogDirPath).mkdirs();
        }
        return tmpLogDirPath;
    }

    public static String getUploadedLogDir() {
        String tmpLogDirPath = null;
        if (!isExternalStorageUsable()) {
            tmpLogDirPath = getCacheDirPath() + File.separator + "log"
                    + File.separator + "uploaded";
        } else {
            tmpLogDirPath = uploadedLogDirPath;
        }

        if (!new File(tmpLogDirPath).exists()) {
            new File(tmpLogDirPath).mkdirs();
        }
        return tmpLogDirPath;
    }
}
