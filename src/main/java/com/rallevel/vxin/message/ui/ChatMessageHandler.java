/*
 * Applies chat-screen updates posted to this Handler as Message codes, reading and writing the
 * owner ChatFragment's package-private fields directly. Codes 0, 2 and 9 redraw the adapter from
 * owner.contacts. Codes 3 and 4 show toasts. Codes 5 and 10 finish a voice recording and send it,
 * and code 11 updates the elapsed-time label. Unlisted codes are ignored.
 */
package com.rallevel.vxin.message.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.token.TokenManager;
import com.callarix.message.bean.MessageModel;

import java.io.File;

class ChatMessageHandler extends Handler
{
  final ChatFragment owner;

  ChatMessageHandler(ChatFragment chatFragment)
  {
	  this.owner = chatFragment ;
  }

  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 0:
      this.owner.adapter.refresh(this.owner.contacts);
      // Passing the item count, one past the last index, jumps the list to its end.
      this.owner.listView.setSelection(this.owner.adapter.getCount());
      break;
    case 2:
      // When arg1 is -62 the token manager logs out first, and the list is still refreshed below.
      if (msg.arg1 == -62)
      {
        TokenManager.getInstance(this.owner.context).logout();
      }
      this.owner.adapter.refresh(this.owner.contacts);
      this.owner.listView.setSelection(this.owner.adapter.getCount());
      break;
    case 3:
      ToastUtils.show(this.owner.context, "上传成功...");
      break;
    case 4:
      ToastUtils.show(this.owner.context, (String)msg.obj);
      break;
    case 5:
    {
      // Resets the timer label. If the function panel is open, it is closed and its button plays
      // the close rotation.
      this.owner.recordTimeText.setText("0''");
      if (this.owner.functionLayout.getVisibility() == View.VISIBLE)
      {
        this.owner.functionLayout.setVisibility(View.GONE);
        this.owner.addFunctionButton.clearAnimation();
        this.owner.addFunctionButton.startAnimation(this.owner.rotateCloseAnimation);
      }
      String path = (String)msg.obj;
      // A null, empty or missing path sends nothing. Otherwise the path fills both media fields,
      // the text is empty, and the message is sent as type 4.
      if ((!TextUtils.isEmpty(path)) && (new File(path).exists()))
      {
        MessageModel message = new MessageModel();
        message.setMediaContent(path);
        message.setMediaResource(path);
        message.setContent("");
        this.owner.prepareAndSend(message, 4);
      }
      break;
    }
    case 9:
      this.owner.adapter.refresh(this.owner.contacts);
      break;
    case 10:
      // Acts only while currentPage is 11. Setting it to 12 first means a repeated code 10 does
      // nothing.
      if (this.owner.currentPage == 11)
      {
        this.owner.currentPage = 12;
        try
        {
          this.owner.timeFormatter.stopRecording();
          this.owner.amplitude = 0.0D;
        }
        catch (Exception e)
        {
          // A failure to stop recording is only logged; the layouts still switch and
          // sendVoiceMessage still runs.
          e.printStackTrace();
        }
        this.owner.voiceLayout.setVisibility(View.GONE);
        this.owner.sendLayout.setVisibility(View.VISIBLE);
        this.owner.sendVoiceMessage();
      }
      break;
    case 11:
      // The int cast drops any fraction, so 3.7 is shown as 3''.
      this.owner.recordTimeText.setText((int)this.owner.recordDuration + "''");
      break;
    default:
      break;
    }
  }
}
