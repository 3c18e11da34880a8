package com.rallevel.vxin.thrid;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.BaseAdapter;

import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.utils.DialogUtils;

/**
 * Base of the screens that pick where content shared from another app goes: a colleague, a
 * friend, a group or a group member. Picking a target opens the chat with it (ShareByMsg), which
 * sends the shared content there. The content waits in sharedText / sharedStream, set when the
 * share arrived (ShareSuserActivity).
 */
public abstract class BaseThridActivity extends BaseActivity {

    /** Only members who have the app can receive a share. */
    public static boolean memberMode = true;

    /** The text, and the address of the file, that the other app shared. */
    public static String sharedText;

    public static String sharedStream;

    /** This screen's handler, for adapters that post their confirmations to it. */
    Handler screenHandler;

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        screenHandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceivers();
    }

    @Override
    protected void onDestroy() {
        unregisterReceivers();
        super.onDestroy();
    }

    /** Shares into a group's chat. */
    void shareToGroup(String groupId, String groupName) {
        Intent intent = new Intent(this, ShareByMsg.class);
        intent.putExtra("chatType", 1);
        intent.putExtra("groupId", groupId);
        intent.putExtra("sessionId", groupId);
        intent.putExtra("chatName", groupName);
        startActivity(intent);
    }

    /** Shares into the chat with one person. */
    void onContactSelected(BaseAdapter adapter, CallRecord contact) {
        ContactSelection.selectedContacts.clear();
        ContactSelection.selectedContacts.put(contact.getRemark(), contact);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        Intent intent = new Intent(this, ShareByMsg.class);
        intent.putExtra("chatType", 0);
        intent.putExtra("chatName", contact.getLocation() != null && contact.getLocation().length() > 0
                ? contact.getLocation() : contact.getRemark());
        startActivity(intent);
        finish();
    }

    /** Opens another picker of the share with the given extras. */
    void openActivity(Class screen, Bundle extras) {
        Intent intent = new Intent(this, screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    void hideLoading() {
        DialogUtils.dismissLoadingDialog();
    }

    /** Receivers of the screen, registered while it exists. */
    public void registerReceivers() {
    }

    public void unregisterReceivers() {
    }

    /** Sets up the department tree, on the screens that have one. */
    public void initTreeMode() {
    }

    public void onEmptyHook() {
    }

    public void onSearchReset() {
    }
}
