package com.rallevel.vxin.thrid;

import android.view.View;

import com.rallevel.vxin.utils.ConfirmClickListener;
import com.zentarel.group.sdk.model.entity.GroupEntry;

class ShareConfirmListener implements ConfirmClickListener {

    private final GroupEntry target;
    final GroupItemClickListener owner;

    ShareConfirmListener(GroupItemClickListener listener, GroupEntry entry) {
        this.owner = listener;
        this.target = entry;
    }

    @Override
    public void onClick(View view) {
        owner.activity.progressDialog.dismiss();
        owner.activity.progressDialog = null;
        owner.activity.finish();
        owner.activity.shareToGroup(target.getId(), target.getName());
    }
}
