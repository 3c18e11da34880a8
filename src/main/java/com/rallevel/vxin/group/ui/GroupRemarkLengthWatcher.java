/*
 * Caps the group remark input at 100 characters and shows how many characters remain.
 */
package com.rallevel.vxin.group.ui;

import android.text.Editable;
import android.text.TextWatcher;

class GroupRemarkLengthWatcher
  implements TextWatcher
{

  final EditGroupRemarkActivity activity;

  GroupRemarkLengthWatcher(EditGroupRemarkActivity activity)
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
    // At exactly 100 the toast still shows and the counter goes to 0.
    if (s.length() >= 100)
    {
      activity.showToast("群介绍已达到最大限制100个字符");
      // Truncating text that is already at the limit would re-enter this watcher without end
      if (s.length() > 100)
      {
        // setText runs this watcher again with 100 characters, and that pass updates the counter,
        // so return skips a second update.
        activity.remarkInput.setText(s.toString().substring(0, 100));
        return;
      }
    }
    // For example, 37 characters shows 63.
    activity.countView.setText(String.valueOf(100 - s.length()));
  }
}
