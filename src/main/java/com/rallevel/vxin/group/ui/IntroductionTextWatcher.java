/*
 * Limits the group introduction input to 100 characters and keeps an "n/100" counter up to date.
 */
package com.rallevel.vxin.group.ui;

import android.text.Editable;
import android.text.TextWatcher;

class IntroductionTextWatcher implements TextWatcher
{

    final EditGroupIntroductionActivity activity;

    IntroductionTextWatcher(EditGroupIntroductionActivity activity)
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
        // Input past 100 is cut to its first 100 characters with the cursor at the end. That
        // setText runs this watcher again with length 100, and that pass updates the counter.
        if (s.length() > 100)
        {
            activity.introductionInput.setText(s.toString().substring(0, 100));
            activity.introductionInput.setSelection(100);
            activity.showToast("群介绍已达到最大限制100个字符");
        } else
            activity.countView.setText(s.length() + "/100");
    }
}
