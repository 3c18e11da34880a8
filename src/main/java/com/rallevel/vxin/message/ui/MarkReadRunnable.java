/*
 * Runnable that marks the messages of one chat as read through the DAO.
 */
package com.rallevel.vxin.message.ui;

import com.callarix.message.dao.MsgDbDao;

class MarkReadRunnable implements Runnable
{
  final ChatFragment owner;
  private final MsgDbDao dao;
  private final String chatId;

  MarkReadRunnable(ChatFragment owner, MsgDbDao dao, String chatId)
  {
	  this.owner = owner ;
    this.dao = dao;
    this.chatId = chatId;
  }

  public void run()
  {
	  // String.valueOf turns a null chatId into the text "null" instead of passing null.
	  this.dao.updateMessageReadStatus(String.valueOf(this.chatId));
  }
}
