/*
 * Confirm button of the dial prompt: it closes and clears the shared dialog, then places a call to
 * the contact captured when the prompt was built.
 */
package com.rallevel.vxin.group.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.utils.ConfirmClickListener;

class DialConfirmListener implements ConfirmClickListener
{
    final CallConfirmItemListener parent;
    private final CallRecord contact;

    DialConfirmListener(CallConfirmItemListener parent, CallRecord contact)
    {
        this.parent = parent;
        this.contact = contact;
    }

    @Override
    public void onClick(View v)
    {
        parent.activity.dialog.dismiss();
        parent.activity.dialog = null;
        // The number dialed is the contact's remark, not its name. ACTION_CALL starts the call
        // without a dialer step and needs the CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + contact.getRemark()));
        parent.activity.startActivity(intent);
    }
}
