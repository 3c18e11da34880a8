/*
 * Limits announcement content in GroupAdvDetailActivity to 120 characters and keeps a "length/120"
 * counter up to date as the text changes.
 */
package com.rallevel.vxin.location.activity;

import android.text.Editable;
import android.text.TextWatcher;

class GroupAdvContentWatcher implements TextWatcher{
    final GroupAdvDetailActivity activity;
    GroupAdvContentWatcher(final GroupAdvDetailActivity activity){
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text over the limit, e.g. a paste of 125 characters, is cut to its first 120, the cursor
        // moves to the end and a toast is shown. The counter is written only in the else branch.
        if(s.length()>120){
            String temp = s.toString().substring(0, 120);
            activity.contentEdit.setText(temp);
            activity.contentEdit.setSelection(120);
            activity.showToast("公告内容已达到最大限制120个字符");
        }else{
            activity.contentCountView.setText(s.length() + "/120");
        }
    }
    @Override
    public void afterTextChanged(Editable s) {

    }
}
