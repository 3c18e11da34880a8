/*
 * Limits the group name input to 10 characters and keeps an "n/10" counter up to date.
 */
package com.rallevel.vxin.group.ui;

import android.text.Editable;
import android.text.TextWatcher;

class GroupNameTextWatcher implements TextWatcher
{
    final EditGroupNameActivity activity;

    GroupNameTextWatcher(EditGroupNameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Text longer than 10 is cut to its first 10 characters and the cursor is moved to the
        // end. That setText runs this watcher again with length 10, and that pass updates the
        // counter.
        if (s.length() > 10)
        {
            activity.nameInput.setText(s.toString().substring(0, 10));
            activity.nameInput.setSelection(10);
            activity.showToast("群组名已达到最大限制10个字符");
        } else
            activity.countView.setText(s.length() + "/10");
    }
}
