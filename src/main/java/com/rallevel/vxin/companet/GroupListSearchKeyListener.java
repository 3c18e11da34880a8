package com.rallevel.vxin.companet;

import android.view.KeyEvent;
import android.view.View;

import com.rallevel.vxin.utils.StringUtils2;

class GroupListSearchKeyListener implements View.OnKeyListener {
    final AddGroupListActivity activity;

    GroupListSearchKeyListener(AddGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only key up runs this block; key down is consumed without acting. Enter is
        // always consumed. Other keys return false and keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() != KeyEvent.ACTION_UP) {
                return true;
            }
            String keyword = activity.searchEdit.getText().toString().trim();
            // A blank or whitespace-only box shows a toast and starts no search.
            if (!StringUtils2.isEmpty(keyword)) {
                activity.startSearch(activity.context, keyword);
                activity.searchAdapter.setKeyword(keyword);
                activity.hideKeyboard(v);
            } else {
                activity.showToast("请输入搜索内容");
            }
            handled = true;
        }
        return handled;
    }
}
