/*
 * Opens GroupMemberActivity for the tapped GroupEntry, passing it as the "group" extra and waiting
 * for a result under request code 100.
 */
package com.rallevel.vxin.group.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zentarel.group.sdk.model.entity.GroupEntry;

class GroupMemberOpenListener implements AdapterView.OnItemClickListener
{
    final SearchMemberActivity activity;

    GroupMemberOpenListener(SearchMemberActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        Adapter adapter = parent.getAdapter();
        GroupEntry group = (GroupEntry)adapter.getItem(position);
        // A null item is ignored. An item that is not a GroupEntry fails the cast above.
        if (group != null)
        {
            Intent intent = new Intent(activity, GroupMemberActivity.class);
            intent.putExtra("group", group);
            // Code 100 is the value this activity's onActivityResult receives for this launch.
            activity.startActivityForResult(intent, 100);
        }
    }
}
