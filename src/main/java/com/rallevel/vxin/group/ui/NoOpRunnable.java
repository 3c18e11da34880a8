package com.rallevel.vxin.group.ui;

/**
 * Runs nothing; it only holds the activity reference.
 */
class NoOpRunnable implements Runnable 
{
    final GroupInfoActivity activity;

    NoOpRunnable(GroupInfoActivity groupinfoactivity)
    {
        activity = groupinfoactivity;
    }

    @Override
    public void run()
    {
    }
}
