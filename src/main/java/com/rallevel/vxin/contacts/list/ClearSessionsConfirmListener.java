/*
 * Confirm button of the clear-all-sessions dialog: closes the dialog, deletes every session from
 * the message database, then broadcasts the list-refresh action with the deleted session ids so
 * the session list can react.
 */
package com.rallevel.vxin.contacts.list;

import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.message.store.MessageDatabase;
import com.rallevel.vxin.utils.ConfirmClickListener;

class ClearSessionsConfirmListener implements ConfirmClickListener {
    final MessageListFragment owner;

    ClearSessionsConfirmListener(MessageListFragment messageListFragment) {
        owner = messageListFragment;
    }

    @Override
    public void onClick(View view) {
        owner.dialog.dismiss();
        owner.dialog = null;
        // The returned id string is passed on unchanged in the broadcast's sessionIds extra, next
        // to isClear set to true.
        String msgIds = MessageDatabase.getInstance().deleteAllSessions();
        Intent intent = new Intent("com.rallevel.vxin.message.activity.LIST_REFRESH_ACTION");
        intent.putExtra("isClear",true);
        intent.putExtra("sessionIds",msgIds);
        owner.getActivity().sendBroadcast(intent);
    }
}
