package com.rallevel.vxin.thrid;

import com.rallevel.vxin.utils.commview.ScrollBar.ScrollListener;

class FriendScrollListener implements ScrollListener {
    FriendScrollListener(SelectDuduFriendActivity selectActivity) {
        activity = selectActivity;
    }

    @Override
    public void onLetterSelected(String letter) {
        int pos = activity.friendAdapter.getLetterPosition(letter);
        if (pos >= 0 && activity.friendAdapter.getCount() > 0) {
            activity.friendListView.setSelection(pos + 2);
        }

    }

    final SelectDuduFriendActivity activity;
}
