/*
 * Opens the member-picking screen for the tapped group. It passes the group's id, name, net-update
 * flag and icon URL, plus this screen's "code" extra, with request code 201 so the result returns
 * to this group list.
 */
package com.rallevel.vxin.companet;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zentarel.group.sdk.model.entity.GroupEntry;

class GroupListItemClickListener implements AdapterView.OnItemClickListener {
    final AddGroupListActivity activity;

    GroupListItemClickListener(AddGroupListActivity activity)
    {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupEntry g = (GroupEntry) activity.groupList.getAdapter().getItem(position);
        Bundle bundle = new Bundle();
        bundle.putString("groupId", g.getGroupId());
        bundle.putString("group_name", g.getGroupName());
        bundle.putInt("isUpdateFromNet", g.getIsUpdateFromNet());
        bundle.putString("groupIconUrl", g.getGroupIconUrl());
        // A missing "code" extra becomes 0 before it is forwarded.
        int code = activity.getIntent().getIntExtra("code", 0);
        bundle.putInt("code", code);
        activity.openActivity(AddGroupMemberActivity.class, bundle, 201);
    }
}
