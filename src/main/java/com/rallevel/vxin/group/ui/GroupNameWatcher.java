package com.rallevel.vxin.group.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many characters of the group name are left, out of 10.
 */
class GroupNameWatcher implements TextWatcher 
{
    final AddGroupActivity activity;

    GroupNameWatcher(AddGroupActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // 群组名最多 10 个字符，显示剩余可输入字数
        if (s.length() == 10)
        {
            // Shown each time the length is exactly 10.
            activity.showToast("\u7fa4\u7ec4\u540d\u5df2\u8fbe\u5230\u6700\u5927\u9650\u523610\u4e2a\u5b57\u7b26");
        }
        // Remaining count is 10 minus the length; for example, 7 typed characters show 3. Text
        // longer than 10 shows a negative number.
        activity.countView.setText(String.valueOf(10 - s.length()));
    }
}
