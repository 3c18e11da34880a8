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
     * The two action strings pick the handler in onHandleIntent, so starters and handler must use
     * the same constants.
     */
    private static final String ACTION_WRITE_LOG = "com.rallevel.vxin.sipcall.service.action.WARITE_LOG_BAZ";

    private static final String EXTRA_PARAM1 = "com.rallevel.vxin.sipcall.service.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.rallevel.vxin.sipcall.service.extra.PARAM2";
    private static final String ACTION_WRITE_LOG_= "com.rallevel.vxin.sipcall.service.action.WARITE_LOG_FOO";

    public WriteLogIntentService() {
        super("com.rallevel.vxin.utils.Logger.WriteLogIntentService");
    }

    /**
     * Starts this service to write a log entry with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startWriteLog(Context context, String param1,
                                     String param2) {

        // Start failures are printed and swallowed, so logging never throws into the caller.
        try {
            Intent intent = new Intent(context, WriteLogIntentService.class);
            intent.setAction(ACTION_WRITE_LOG);
            intent.putExtra(EXTRA_PARAM1, param1);
            intent.putExtra(EXTRA_PARAM2, param2);
            context.startService(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void startWriteLogFile(Context context, String folderDir, String fileName,String logMessage, boolean isPerMonth) {
        try {
            Intent intent = new Intent(context, WriteLogIntentService.class);
            // These extra keys must match the ones read in onHandleIntent.
            intent.putExtra("folderDir", folderDir);
            intent.putExtra("fileName", fileName);
            intent.putExtra("logMessage", logMessage);
            intent.putExtra("logPerDay", isPerMonth);
            intent.setAction(ACTION_WRITE_LOG_);

            context.startService(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    /**
     * Handle action Baz in the provided background thread with the provided
     * parameters.
     */
    private void handleActionBaz(String param1, String param2) {
        LogFiles.writeDeviceLog(param1, param2);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_WRITE_LOG.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);
                handleActionBaz(param1, param2);
            }else if(ACTION_WRITE_LOG_.equals(action)) {
                String today = intent.getStringExtra("folderDir");
                String fileId = intent.getStringExtra("fileName");
                String logMsg = intent.getStringExtra("logMessage");
                boolean isPerMonth = intent.getBooleanExtra("logPerDay",true);
                LogWriter.appendTextLog(today, fileId, logMsg, isPerMonth);
            }
        }
    }


}
