/*
 * Reposts itself on the owner's mainHandler every 1000 ms until it is removed from that handler.
 */
package com.rallevel.vxin.message.ui;

class RecordTimerRunnable implements Runnable
{
  final ChatFragment owner;

  RecordTimerRunnable(ChatFragment owner)
  {
	  this .owner = owner ;
  }

  public void run()
  {
    this.owner.mainHandler.postDelayed(this, 1000L);
  }
}
