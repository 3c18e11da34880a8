/*
 * Caches the views of one group dynamic row, so GroupDynamicAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.rallevel.vxin.group.adapter;

import android.widget.TextView;

import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

public class GroupDynamicHolder {
    final GroupDynamicAdapter adapter;

    public GroupDynamicHolder(GroupDynamicAdapter adapter) {
        this.adapter = adapter;
    }

    CircleImageView icon;
    TextView nameText;
    TextView memberCount;
    TextView dynamicCount;
    TextView gotoText;

}
