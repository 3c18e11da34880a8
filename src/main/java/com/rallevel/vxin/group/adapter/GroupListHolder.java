/*
 * Holds the views of one group list row, including both section headers, so GroupListAdapter can
 * rebind recycled rows without searching the layout again.
 */
package com.rallevel.vxin.group.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

public class GroupListHolder {
    final GroupListAdapter adapter;

    public GroupListHolder(GroupListAdapter adapter) {
        this.adapter = adapter;
    }

    CircleImageView icon;
    TextView nameText;
    ImageView newIcon;
    TextView checkBox;
    TextView myGroupLabel;
    TextView joinGroupLabel;

}
