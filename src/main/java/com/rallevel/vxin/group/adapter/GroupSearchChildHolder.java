/*
 * Keeps the views of one search result child row, so GroupSearchAdapter can rebind a recycled row
 * directly.
 */
package com.rallevel.vxin.group.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GroupSearchChildHolder {
    final GroupSearchAdapter adapter;

    GroupSearchChildHolder(GroupSearchAdapter adapter) {
        this.adapter = adapter;
    }

    TextView headText;
    TextView nameText;
    TextView telText;
    TextView companyText;
    ImageView installStatus;
}
