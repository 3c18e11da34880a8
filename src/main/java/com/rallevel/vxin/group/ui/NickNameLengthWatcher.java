/*
 * Caps the group nickname input at 10 characters and shows a used/10 counter while under the
 * limit.
 */
package com.rallevel.vxin.group.ui;

import android.text.Editable;
import android.text.TextWatcher;

class NickNameLengthWatcher
  implements TextWatcher
{

  final EditNickNameActivity activity;

  NickNameLengthWatcher(EditNickNameActivity activity)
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
    if (s.length() > 10)
    {
      // setText runs this watcher again with 10 characters, which sets the counter to 10/10.
      activity.nickInput.setText(s.toString().substring(0, 10));
      // setText leaves the cursor at the start, so it is moved to the end.
      activity.nickInput.setSelection(10);
      activity.showToast("群昵称已达到最大限制10个字符");
    }
    else
    {
      // For example, 4 characters shows 4/10.
      activity.countView.setText(s.length() + "/10");
    }
  }
}
