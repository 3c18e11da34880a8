package com.rallevel.vxin.thrid;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's child views. MemberListAdapter stores it as the row view's tag.
 */
class MemberViewHolder {
    MemberViewHolder(MemberListAdapter adapter) {
        owner = adapter;
    }

    ImageView icon;
    TextView name;

    TextView department;
    TextView selector;

    TextView number;

    ImageView installStatus;
    final MemberListAdapter owner;
}
