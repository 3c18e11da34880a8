package com.rallevel.vxin.group.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Caps the group nickname at 10 characters and shows the count as "n/10".
 */
class NickNameLengthWatcher
  implements TextWatcher
{

  final EditNickNameActivity activity;

  NickNameLengthWatcher(EditNickNameActivity editnicknameactivity)
  {
    activity = editnicknameactivity;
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
    if (charsequence.length() > 10)
    {
      // Truncating re-enters this watcher with 10 characters, which sets the counter to "10/10".
      activity.nickInput.setText(charsequence.toString().substring(0, 10));
      activity.nickInput.setSelection(10);
      activity.showToast("群昵称已达到最大限制10个字符");
    }
    else
    {
      activity.countView.setText((new StringBuilder(String.valueOf(charsequence.length()))).append("/10").toString());
    }
  }
}
