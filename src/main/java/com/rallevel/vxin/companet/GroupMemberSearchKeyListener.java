package com.rallevel.vxin.companet;

import android.view.KeyEvent;
import android.view.View;

import com.rallevel.vxin.utils.StringUtils2;

class GroupMemberSearchKeyListener implements View.OnKeyListener {
    final AddGroupMemberActivity activity;

    GroupMemberSearchKeyListener(AddGroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;

        // Only key down runs this block; key up is consumed without a second run. Enter is
        // always consumed. Other keys return false.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            String keyword = activity.searchEdit.getText().toString().trim();
            // Only non-blank trimmed text starts a search. Blank text shows a toast instead.
            if (!StringUtils2.isEmpty(keyword)) {

                activity.startSearch(activity.context, keyword);
                activity.memberAdapter.setKeyword(keyword);
                activity.hideKeyboard(v);

            } else {
                activity.showToast("请输入搜索内容");
            }
            handled = true;
        }
        return handled;
    }
}
