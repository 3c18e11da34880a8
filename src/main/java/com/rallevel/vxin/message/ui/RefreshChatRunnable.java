/*
 * Calls the owner's loadMoreMessages and then stops the list's refresh indicator, in that order.
 */
package com.rallevel.vxin.message.ui;

class RefreshChatRunnable implements Runnable
{
  final ChatFragment owner;

  RefreshChatRunnable(ChatFragment owner)
  {
	  this .owner = owner ;
  }

  public void run()
  {
    this.owner.loadMoreMessages();
    this.owner.listView.stopRefresh();
  }
}
