/*
 * Rebuilds the locally imported call history off the main thread. deleteLocalCallLogs clears the
 * old imported rows, loadSystemCallLogs reads the system log, and saveCallLogs writes it.
 * Listeners are notified only when the save succeeds.
 */
package com.rallevel.vxin.contacts.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.rallevel.vxin.contacts.bean.CallRecord;
import com.rallevel.vxin.contacts.store.CallLogDao;

import java.util.LinkedList;

/**
 * 通话记录同步到本地数据库的异步任务
 */
public class CallLogSyncTask extends AsyncTask<Void, Void, Boolean> {

    private Context context;
    private Handler handler;
    private CallLogDao dao;

    public CallLogSyncTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        dao = new CallLogDao(context);
    }

    @Override
    protected Boolean doInBackground(Void... arg0) {// 此方法在子线程中运行

        Log.i("tag", "CallLogToLocalTask执行...");
        // The result is ignored, so loading and saving run even if the delete failed.
        dao.deleteLocalCallLogs();
        LinkedList<CallRecord> callLogs = dao.loadSystemCallLogs();
        boolean result = dao.saveCallLogs(callLogs);
        Log.e("通话记录", "通话记录同步更新完成");
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // 在主线程中运行，通知handler并发送更新广播
        if (result) {
            Log.i("tag", "通话记录成功存入");
            if (handler != null) {
                // 9090 is the what code the passed handler receives. A null handler is allowed and
                // skips this step.
                handler.sendEmptyMessage(9090);
            }
            // The broadcast goes out on every successful save, with or without a handler.
            context.sendBroadcast(new Intent("com.rallevel.vxin.contacts.calllog.update"));
        }
    }

}
