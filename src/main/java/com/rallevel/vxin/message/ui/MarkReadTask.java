/*
 * Marks a group's messages read on a background thread, then, back on the main thread in
 * onPostExecute, starts a SessionLoadTask on the thread pool with the same id to reload the
 * session list.
 */
package com.rallevel.vxin.message.ui;

import android.os.AsyncTask;

import com.rallevel.vxin.message.task.SessionLoadTask;
import com.callarix.message.dao.MsgDbDao;

class MarkReadTask extends AsyncTask<String, Void, String> {

    final MessageReceiver parent;

    MarkReadTask(MessageReceiver parent) {
        this.parent = parent;
    }

    @Override
    protected String doInBackground(String... params) {
        String gId = params[0];
        MsgDbDao.getInstance().updateMessageReadStatus(gId);
        return gId;
    }

    @Override
    protected void onPostExecute(String result) {
        SessionLoadTask task = new SessionLoadTask(parent.fragment.context, result);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, MsgDbDao.getInstance());
    }

}
