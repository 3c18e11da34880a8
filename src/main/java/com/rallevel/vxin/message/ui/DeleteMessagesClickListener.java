/*
 * Confirm handler for deleting the media messages selected in MessageVideoActivity. It closes the
 * dialog and removes each selected message from the database and from mediaItems. It then clears
 * the selection, resets the counter label to zero and reloads through loadGroups.
 */
package com.rallevel.vxin.message.ui;

import android.view.View;

import com.rallevel.vxin.utils.ConfirmClickListener;
import com.rallevel.vxin.utils.ToastUtils;

class DeleteMessagesClickListener implements ConfirmClickListener
{
  final MessageVideoActivity activity;

  DeleteMessagesClickListener(MessageVideoActivity messageVideoActivity)
  {
	  this.activity = messageVideoActivity;
  }

  public void onClick(View view)
  {
    this.activity.dialog.dismiss();
    this.activity.dialog = null;

    for (int i = 0; i < MessageVideoActivity.selectedItems.size(); i++)
    {
      this.activity.dbDao.deleteMessageById(String.valueOf(MessageVideoActivity.selectedItems.get(i).get_id()));
      this.activity.mediaItems.remove(MessageVideoActivity.selectedItems.get(i));
      // hasResult is set only when at least one item was selected, though the success toast shows
      // either way.
      this.activity.hasResult = true;
    }
    ToastUtils.show(this.activity, "删除成功");
    MessageVideoActivity.selectedItems.clear();
    MessageVideoActivity.deleteText.setText("删除（0）");
    this.activity.loadGroups();
  }
}
