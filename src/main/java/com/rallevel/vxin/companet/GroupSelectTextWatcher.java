package com.rallevel.vxin.companet;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Typing in the search box of AddGroupForSelectActivity: an empty box brings the whole list back, any text shows the
 * clear button and searches for it.
 */
class GroupSelectTextWatcher implements TextWatcher {

    final AddGroupForSelectActivity activity;

    GroupSelectTextWatcher(AddGroupForSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String key = s.toString().trim();
        if (key.length() == 0) {
            activity.showAllMembers();
        } else {
            activity.delSearchKey.setVisibility(View.VISIBLE);
            activity.startSearch(activity.context, key);
        }
    }
}
