package com.rallevel.vxin.group.ui;

/**
 * Runs nothing; it only holds the activity reference.
 */
class NoOpRunnable implements Runnable 
{
    final GroupInfoActivity activity;

    NoOpRunnable(GroupInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
    }
}
