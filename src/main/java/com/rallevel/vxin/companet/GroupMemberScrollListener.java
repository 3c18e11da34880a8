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
        // "#" always jumps to row 0 (the search header), whatever the adapter returns for it. A
        // letter's row comes after the header. A negative position scrolls nothing.
        if ("#".equals(key)) {
            position = 0;
        } else if (position >= 0) {
            position += activity.memberList.getHeaderViewsCount();
        }
        if (position >= 0 && activity.memberAdapter.getCount() > 0) {
            activity.memberList.setSelection(position);
        }
    }
}
