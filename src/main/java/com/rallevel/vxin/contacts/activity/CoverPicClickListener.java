package com.rallevel.vxin.contacts.activity;

import android.text.TextUtils;
import android.view.View;

class CoverPicClickListener implements View.OnClickListener {

    final CoverActivity activity;

    CoverPicClickListener(CoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A slot with an empty path has no uploaded picture, so there is nothing to open.
        if (TextUtils.isEmpty(activity.picList.get(activity.coverIndex).getPath())) {
            return;
        }
        activity.showPhoto(activity.coverIndex);
    }
}
