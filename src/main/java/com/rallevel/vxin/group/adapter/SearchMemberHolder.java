/*
 * Caches the views of one contact search row, including the checkbox and install icon, for reuse
 * by SearchMemberAdapter.
 */
package com.rallevel.vxin.group.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

class SearchMemberHolder {
    final SearchMemberAdapter adapter;

    SearchMemberHolder(SearchMemberAdapter adapter) {
        this.adapter = adapter;
    }

    CircleImageView icon;
    TextView nameText;
    TextView numberText;
    TextView departmentText;
    TextView checkBox;
    ImageView installStatus;
}
