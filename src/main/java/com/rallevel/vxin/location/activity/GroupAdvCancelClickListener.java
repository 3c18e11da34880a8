/*
 * Handles cancel on GroupAdvDetailActivity's dialog: it dismisses the dialog and clears the
 * activity's reference to it, with no other action.
 */
package com.rallevel.vxin.location.activity;

import android.view.View;

import com.rallevel.vxin.utils.CancelClickListener;

class GroupAdvCancelClickListener implements CancelClickListener{
    final GroupAdvDetailActivity activity;
    GroupAdvCancelClickListener(GroupAdvDetailActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.dialog = null;
    }
}
