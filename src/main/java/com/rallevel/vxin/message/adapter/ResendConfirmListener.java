/*
 * Confirm button of the resend dialog. It dismisses the dialog and, if the adapter's pendingPlay
 * flag is clear, sets the flag and then asks the adapter's callback to resend the model. A second
 * confirm before the flag is cleared again does nothing.
 */
package com.rallevel.vxin.message.adapter;

import android.content.DialogInterface;

import com.callarix.message.bean.MessageModel;

class ResendConfirmListener implements DialogInterface.OnClickListener {

    private final MessageModel model;
    final ResendClickListener owner;

    ResendConfirmListener(ResendClickListener resendClickListener, MessageModel model) {
        owner = resendClickListener;
        this.model = model;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!owner.owner.pendingPlay) {
            owner.owner.pendingPlay = true;
            owner.owner.callback.resendMessage(model);
        }

    }
}
