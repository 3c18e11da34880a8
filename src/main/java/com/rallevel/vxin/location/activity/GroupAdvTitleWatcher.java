/*
 * Limits an announcement title in GroupAdvDetailActivity to 20 characters and keeps a "length/20"
 * counter up to date as the text changes.
 */
package com.rallevel.vxin.location.activity;

import android.text.Editable;
import android.text.TextWatcher;

class GroupAdvTitleWatcher implements TextWatcher{
    final GroupAdvDetailActivity activity;
    GroupAdvTitleWatcher(final GroupAdvDetailActivity activity){
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Longer text, e.g. a 23-character paste, is cut to its first 20 characters, the cursor
        // moves to the end and a toast is shown. The counter is written only when the length is
        // within the limit.
        if(s.length()>20){
            String temp = s.toString().substring(0, 20);
            activity.titleEdit.setText(temp);
            activity.titleEdit.setSelection(20);
            activity.showToast("公告标题已达到最大限制20个字符");
        }else{
            activity.titleCountView.setText(s.length() + "/20");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
