/*
 * Keeps the title and list layout of one search group row for reuse by GroupSearchAdapter.
 */
package com.rallevel.vxin.group.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class GroupSearchGroupHolder {
    final GroupSearchAdapter adapter;
    GroupSearchGroupHolder(GroupSearchAdapter adapter) {
        this.adapter = adapter;    
    }
    TextView groupName;

    RelativeLayout groupListLayout;

}
