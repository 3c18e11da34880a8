/*
 * Cancel handler for the MessageVideoActivity dialog: dismisses it and clears the activity's
 * dialog field.
 */
package com.rallevel.vxin.message.ui;

import android.view.View;

import com.rallevel.vxin.utils.CancelClickListener;

class DismissClickListener implements CancelClickListener
{
  final MessageVideoActivity activity;

  DismissClickListener(MessageVideoActivity messageVideoActivity)
  {
	  this.activity = messageVideoActivity;
  }

  public void onClick(View view)
  {
    this.activity.dialog.dismiss();
    this.activity.dialog = null;
  }
}
