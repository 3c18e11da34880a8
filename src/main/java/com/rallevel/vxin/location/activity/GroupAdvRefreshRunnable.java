/*
 * Tells a GroupAdvListAdapter that its data changed. The adapter posts it to its Handler when its
 * observable reports a change.
 */
package com.rallevel.vxin.location.activity;

class GroupAdvRefreshRunnable implements Runnable {
    final GroupAdvListAdapter adapter;
    GroupAdvRefreshRunnable(GroupAdvListAdapter adapter){
        this.adapter = adapter;
    }
    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
