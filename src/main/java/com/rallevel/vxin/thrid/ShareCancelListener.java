package com.rallevel.vxin.thrid;

import android.view.View;

import com.rallevel.vxin.utils.CancelClickListener;
import com.zentarel.group.sdk.model.entity.GroupEntry;

class ShareCancelListener implements CancelClickListener {
    private final GroupEntry target;
    final GroupItemClickListener owner;

    ShareCancelListener(GroupItemClickListener listener, GroupEntry entry) {
        this.owner = listener;
        this.target = entry;
    }

    @Override
    public void onClick(View view) {
        owner.activity.progressDialog.dismiss();
        owner.activity.progressDialog = null;
        target.setSelected(false);
        owner.activity.groupAdapter.notifyDataSetChanged();
    }
}
