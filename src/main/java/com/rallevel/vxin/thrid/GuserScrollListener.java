package com.rallevel.vxin.thrid;

import com.rallevel.vxin.utils.commview.ScrollBar.ScrollListener;

class GuserScrollListener implements ScrollListener {
    GuserScrollListener(SelectGuserActivity selectActivity) {
        activity = selectActivity;
    }

    @Override
    public void onLetterSelected(String letter) {
        int pos = activity.memberAdapter.getLetterPosition(letter);
        if ("#".equals(letter)) {
            pos = 0;
        }
        if (pos >= 0 && activity.memberAdapter.getCount() > 0) {
            activity.memberListView.setSelection(pos);
        }

    }

    final SelectGuserActivity activity;
}
