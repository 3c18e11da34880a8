/*
 * Appends a page of chat history from a ChatCallback result to the owner's messages and redraws
 * the adapter; Download_cb progress is ignored.
 */
package com.rallevel.vxin.message.ui;

import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;

import java.util.ArrayList;
import java.util.Collection;

class HistoryChatCallback implements ChatCallback
{
  final ChatFragment owner;

  HistoryChatCallback(ChatFragment owner)
  {
	  this.owner = owner ;
  }

  public void Download_cb(long total, long current)
  {
  }

  public void onResult(CallbackModel model)
  {
    this.owner.messages.addAll((Collection)model.getResultData());
    this.owner.adapter.refresh(this.owner.contacts);
    // Selects row messages.size() - loadedCount, so 50 messages with a loadedCount of 20 select
    // row 30. An empty page skips the scroll.
    if (((ArrayList)model.getResultData()).size() > 0)
      this.owner.listView.setSelection(this.owner.messages.size() - this.owner.loadedCount);
  }
}
