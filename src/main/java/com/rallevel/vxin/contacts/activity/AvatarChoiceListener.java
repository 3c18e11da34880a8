/*
 * Handles a pick in a dialog list for one picture slot. It first toasts the label of the chosen
 * item. Choice 0 then calls refreshPic and choice 1 calls syncCardPic, both with the slot index
 * given at construction; any other choice only shows the toast.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.DialogInterface;
import android.widget.Toast;

class AvatarChoiceListener implements DialogInterface.OnClickListener {
    final EditMyCardInfoActivity activity;
    private final CharSequence[] items;
    private final int index;

    AvatarChoiceListener(EditMyCardInfoActivity activity, CharSequence[] items, int index) {
        this.activity = activity;
        this.items = items;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // items must hold an entry at which, since the label is read by the clicked position.
        Toast.makeText(activity.getApplicationContext(), items[which], Toast.LENGTH_SHORT).show();
        if (which == 0) {
            activity.refreshPic(index);
        } else if (which == 1) {
            activity.syncCardPic(index);
        }
    }
}
