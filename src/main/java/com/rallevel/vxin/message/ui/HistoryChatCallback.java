package com.rallevel.vxin.message.ui;

import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Appends a page of older messages.
 */
class HistoryChatCallback implements ChatCallback
{
  final ChatFragment owner;

  HistoryChatCallback(ChatFragment paramChatFragment)
  {
	  this.owner = paramChatFragment ;
  }

  public void Download_cb(long paramLong1, long paramLong2)
  {
  }

  public void onResult(CallbackModel paramCallbackModel)
  {
    // Result data must be a non-null ArrayList of messages.
    this.owner.messages.addAll((Collection)paramCallbackModel.getResultData());
    this.owner.adapter.refresh(this.owner.contacts);
    if (((ArrayList)paramCallbackModel.getResultData()).size() > 0)
      this.owner.listView.setSelection(this.owner.messages.size() - this.owner.loadedCount);
  }
}
