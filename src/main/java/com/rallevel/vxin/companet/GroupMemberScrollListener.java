package com.rallevel.vxin.companet;

import com.rallevel.vxin.utils.commview.ScrollBar;

class GroupMemberScrollListener implements ScrollBar.ScrollListener {
    final AddGroupMemberActivity activity;

    GroupMemberScrollListener(AddGroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterSelected(String key) {
        int position = activity.memberAdapter.getLetterPosition(key);
        // "#" always jumps to row 0, whatever the adapter returns for it. A negative position
        // scrolls nothing.
        if ("#".equals(key)) {
            position = 0;
        }
        if (position >= 0 && activity.memberAdapter.getCount() > 0) {
            activity.memberList.setSelection(position);
        }
    }
}
