/*
 * Waits briefly off the main thread, then starts the fragment's chat load: the 100 ms sleep runs
 * in doInBackground and loadChats runs from onPostExecute on the UI thread.
 */
package com.rallevel.vxin.contacts.list;

import android.os.AsyncTask;

class DelayedLoadTask extends AsyncTask {
    final MessageListFragment owner;

    DelayedLoadTask(MessageListFragment messageListFragment) {
        owner = messageListFragment;
    }

    protected Boolean pauseThenReturn(Object params[]) {
        try {
            Thread.sleep(100L);
        } catch (InterruptedException interruptedexception) {
            interruptedexception.printStackTrace();
        }
        return Boolean.valueOf(true);
    }

    protected void finishLoad(Boolean success) {
        owner.loadChats();
    }

    @Override
    protected void onPostExecute(Object res) {
        finishLoad((Boolean) res);
    }

    @Override
    protected Object doInBackground(Object params[]) {
        return pauseThenReturn(params);
    }
}
