/*
 * Switches GroupAdvDetailActivity into edit mode. It sets the editing flag, enables the title and
 * content fields, hides the publish layout, changes the title and right button text, and sets up
 * the length counters.
 */
package com.rallevel.vxin.location.activity;

import android.view.View;

class GroupAdvEditClickListener implements View.OnClickListener{
    final GroupAdvDetailActivity activity;
    GroupAdvEditClickListener(final GroupAdvDetailActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.editing = true;
        activity.titleEdit.setEnabled(true);
        activity.contentEdit.setEnabled(true);
        activity.publishLayout.setVisibility(View.GONE);
        activity.setTitleText("编辑公告");
        activity.rightTextView.setText("完成");
        activity.setupTextCounters();
    }
}
