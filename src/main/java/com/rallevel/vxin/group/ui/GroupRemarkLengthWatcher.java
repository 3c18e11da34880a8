package com.rallevel.vxin.group.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Caps the group remark at 100 characters and shows how many remain.
 */
class GroupRemarkLengthWatcher
  implements TextWatcher
{

  final EditGroupRemarkActivity activity;

  GroupRemarkLengthWatcher(EditGroupRemarkActivity editgroupremarkactivity)
  {
    activity = editgroupremarkactivity;
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
  }

  @Override
  public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
  {
  }

  @Override
  public void onTextChanged(CharSequence charsequence, int i, int j, int k)
  {
    // At exactly 100 only the toast fires, and the counter then reads 0.
    if (charsequence.length() >= 100)
    {
      activity.showToast("群介绍已达到最大限制100个字符");
      // Truncating text that is already at the limit would re-enter this watcher without end
      if (charsequence.length() > 100)
      {
        // The nested call sees exactly 100 and sets the counter to 0.
        activity.remarkInput.setText(charsequence.toString().substring(0, 100));
        return;
      }
    }
    activity.countView.setText(String.valueOf(100 - charsequence.length()));
  }
}
