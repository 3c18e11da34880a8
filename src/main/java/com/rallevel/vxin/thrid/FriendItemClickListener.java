package com.rallevel.vxin.thrid;

import android.view.View;
import android.widget.AdapterView;

import com.a.a.a.contact.CallRecord;

class FriendItemClickListener implements AdapterView.OnItemClickListener {
    FriendItemClickListener(SelectDuduFriendActivity selectActivity) {
        activity = selectActivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        CallRecord friend =(CallRecord) activity.friendListView.getAdapter().getItem(position);
        activity.onContactSelected(activity.friendAdapter, friend);

    }
    final SelectDuduFriendActivity activity;
}
