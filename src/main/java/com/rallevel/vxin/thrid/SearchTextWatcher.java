package com.rallevel.vxin.thrid;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Typing in the company picker's search box: an empty box brings the tree back, any text shows the
 * clear button; the search runs on the keyboard's search key.
 */
class SearchTextWatcher implements TextWatcher {

    final SelectCuserActivity activity;

    SearchTextWatcher(SelectCuserActivity activity) {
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
        if (s.toString().trim().length() == 0) {
            activity.clearSearchButton.setVisibility(View.GONE);
            activity.showContactView();
        } else {
            activity.clearSearchButton.setVisibility(View.VISIBLE);
        }
    }
}
