/*
 * Scheduled by SearchClickListener on the adapter's handler one second after an empty submission,
 * and keeps a reference to that listener.
 */
package com.rallevel.vxin.location.adapter;

class DelayedResetRunnable implements Runnable {
    final SearchClickListener listener;

    DelayedResetRunnable(SearchClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
    }
}
