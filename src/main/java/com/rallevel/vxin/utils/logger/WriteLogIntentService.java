/*
 * Writes log text to files off the caller's thread by queuing Intents to this IntentService. The
 * two static start methods pack their arguments into extras under an action string. onHandleIntent
 * runs one Intent at a time on the service's worker thread and matches that action to pass the
 * extras to LogFiles or LogWriter, so writes happen in the order the Intents were queued.
 */
package com.rallevel.vxin.utils.logger;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.utils.storage.log.LogFiles;
import com.rallevel.vxin.utils.storage.log.LogWriter;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class WriteLogIntentService extends IntentService {
    /**
     * Selects the LogFiles.writeDeviceLog branch; the two EXTRA keys below carry its file name and
     * message.
     */
    private static final String ACTION_WRITE_LOG = "com.rallevel.vxin.sipcall.service.action.WARITE_LOG_BAZ";

    private static final String EXTRA_FILE_NAME = "com.rallevel.vxin.sipcall.service.extra.PARAM1";
    private static final String EXTRA_MESSAGE = "com.rallevel.vxin.sipcall.service.extra.PARAM2";
    /**
     * Selects the LogWriter.appendTextLog branch, whose extras use the plain keys folderDir,
     * fileName, logMessage and logPerDay.
     */
    private static final String ACTION_WRITE_LOG_FILE= "com.rallevel.vxin.sipcall.service.action.WARITE_LOG_FOO";

    public WriteLogIntentService() {
        super("com.rallevel.vxin.utils.Logger.WriteLogIntentService");
    }

    /**
     * Starts this service to write a log entry with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startWriteLog(Context context, String fileName,
                                     String message) {

        // Any failure to build or start the Intent is printed and swallowed, so the log entry is
        // dropped without the caller knowing.
        try {
            Intent intent = new Intent(context, WriteLogIntentService.class);
            intent.setAction(ACTION_WRITE_LOG);
            intent.putExtra(EXTRA_FILE_NAME, fileName);
            intent.putExtra(EXTRA_MESSAGE, message);
            context.startService(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void startWriteLogFile(Context context, String folderDir, String fileName,String logMessage, boolean logPerDay) {
        // Same print-and-drop handling on failure as startWriteLog.
        try {
            Intent intent = new Intent(context, WriteLogIntentService.class);
            intent.putExtra("folderDir", folderDir);
            intent.putExtra("fileName", fileName);
            intent.putExtra("logMessage", logMessage);
            intent.putExtra("logPerDay", logPerDay);
            intent.setAction(ACTION_WRITE_LOG_FILE);

            context.startService(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    /**
     * Handle the write-log action in the provided background thread with the provided
     * parameters.
     */
    private void handleWriteLog(String fileName, String message) {
        LogFiles.writeDeviceLog(fileName, message);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null Intent, or one with any other action, is ignored.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_WRITE_LOG.equals(action)) {
                final String fileName = intent.getStringExtra(EXTRA_FILE_NAME);
                final String message = intent.getStringExtra(EXTRA_MESSAGE);
                handleWriteLog(fileName, message);
            }else if(ACTION_WRITE_LOG_FILE.equals(action)) {
                String folderDir = intent.getStringExtra("folderDir");
                String fileName = intent.getStringExtra("fileName");
                String logMsg = intent.getStringExtra("logMessage");
                // A missing logPerDay extra defaults to true.
                boolean logPerDay = intent.getBooleanExtra("logPerDay",true);
                LogWriter.appendTextLog(folderDir, fileName, logMsg, logPerDay);
            }
        }
    }


}
