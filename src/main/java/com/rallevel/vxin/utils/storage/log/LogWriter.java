/*
 * Appends dated messages to a text file in a given folder, but only while external storage is
 * mounted; otherwise the call does nothing. The file name is fileName plus ".txt", with the
 * current yyyyMMdd inserted before the extension when useDate is true, so dated logs start a new
 * file each day. Each entry opens with a star separator and the date, and is written at the file's
 * previous end through a RandomAccessFile.
 */
package com.rallevel.vxin.utils.storage.log;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogWriter {

    /**
     * 往文本文件中写入记录
     */
    public static void appendTextLog(String logPath, String fileName, String strMessage, boolean useDate) {
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            try {
                File dirPath = new File(logPath);
                if (!dirPath.exists()) {
                    dirPath.mkdirs();
                }

                File logFile = null;
                // For example, fileName "app" with useDate gives a name of the form
                // appYYYYMMDD.txt; without it, app.txt.
                if(useDate) {//是否根据当前日期来命名文件
                    SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMdd");
                    Date date = new Date(System.currentTimeMillis());
                    String strDate = simpleDate.format(date);
                    logFile = new File(logPath + "/" + fileName + strDate + "."
                            + "txt");
                }else {
                    logFile = new File(logPath + "/" + fileName + "."
                            + "txt");
                }
                if (!logFile.exists()) {
                    logFile.createNewFile();// 创建文件
                }
                // 获取文件长度
                long lFileLength = logFile.length();
                // Only the day is stamped on each entry, not the time of day.
                SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMdd");
                Date date = new Date();
                String strDate = simpleDate.format(date);
                strMessage = "\r********************************************************\n\r"
                        + strDate + ":" + strMessage + "\n";
                RandomAccessFile rFile = new RandomAccessFile(logFile, "rw");
                try {
                    // 将记录指针移动到文件最后
                    rFile.seek(lFileLength);
                    // getBytes uses the platform default charset.
                    rFile.write(strMessage.getBytes());
                } finally {
                    // The file is closed even if seek or write throws; the outer catches then
                    // print and swallow the error.
                    rFile.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
