/*
 * Limits the chat input to 300 characters and swaps the send and voice buttons depending on
 * whether the input holds text.
 */
package com.rallevel.vxin.message.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.rallevel.vxin.utils.ToastUtils;

class InputTextWatcher
  implements TextWatcher
{
  final ChatFragment owner;

  InputTextWatcher(ChatFragment owner)
  {
	  this.owner = owner ;
  }

  public void afterTextChanged(Editable s)
  {
    CharSequence text = this.owner.inputEdit.getText();
    // Truncating with setText fires this watcher again. The new length is exactly 300, so the
    // check fails and the re-entry stops.
    if ((text != null) && (text.length() > 300))
    {
      ToastUtils.show(this.owner.context, "消息过长，无法继续输入");
      this.owner.inputEdit.setText(text.toString().substring(0, 300));
    }
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    if (!TextUtils.isEmpty(s))
    {
      this.owner.sendButton.setVisibility(View.VISIBLE);
      this.owner.voiceButton.setVisibility(View.GONE);
      return;
    }
    // Empty input brings the voice button back only when it is hidden, so repeated empty changes
    // leave visibility alone.
    if (this.owner.voiceButton.getVisibility() != View.VISIBLE)
    {
      this.owner.voiceButton.setVisibility(View.VISIBLE);
      this.owner.sendButton.setVisibility(View.GONE);
    }
  }
}
