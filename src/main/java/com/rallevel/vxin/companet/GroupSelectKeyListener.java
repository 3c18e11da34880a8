package com.rallevel.vxin.companet;

import android.view.KeyEvent;
import android.view.View;

/**
 * The enter key in the group picker's search box searches the groups for the typed text.
 */
class GroupSelectKeyListener implements View.OnKeyListener {

    final AddGroupForSelectActivity activity;

    GroupSelectKeyListener(AddGroupForSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        String key = activity.searchEdit.getText().toString().trim();
        if (key.length() > 0) {
            activity.startSearch(activity.context, key);
            activity.hideKeyboard(v);
        }
        return true;
    }
}
