/*
 * Opens EditGroupActivity for the current group, passing its id together with the name and icon
 * URL read from the local group DAO.
 */
package com.rallevel.vxin.group.ui;

import android.content.Intent;
import android.view.View;

import com.zentarel.group.sdk.model.entity.GroupEntry;

class GroupSettingEditListener implements View.OnClickListener
{
    final GroupSettingList activity;

    GroupSettingEditListener(GroupSettingList activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // The group is looked up on every click, so the latest stored name and icon are sent. A
        // group not found leaves entry null, and getName then throws.
        GroupEntry entry = activity.groupDao.findGroup(activity.groupId);
        
        Intent intent = new Intent(activity, EditGroupActivity.class);
        intent.putExtra("groupId", activity.groupId);
        intent.putExtra("groupName", entry.getName());
        intent.putExtra("groupIconUrl", entry.getIconUrl());
        activity.startActivity(intent);
    }
}
