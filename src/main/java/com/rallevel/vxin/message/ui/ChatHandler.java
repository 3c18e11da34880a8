/*
 * Updates the chat screen from three message codes. Code 16 returns the sliding menu to its
 * content pane, code 32 loads or refreshes the chat fragment, and code 48 turns an online-status
 * JSON string into the title suffix. Every other code goes to the default branch and is ignored.
 * All state it reads and writes lives on the activity it is built with.
 */
package com.rallevel.vxin.message.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理消息
 */
class ChatHandler extends Handler {
    final MessageChatActivity activity;
    
    ChatHandler(MessageChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 16:
            activity.slidingMenu.showContent();
            activity.slidingMenu.setOnClosedListener(activity);
            break;
        
        case 32:
            // Code 32 matches what MessageListCallback sends, with the list position to highlight
            // in arg1. An existing fragment is filled again in place; otherwise a new one is
            // created, stored under key 0 in fragmentMap and shown.
            if (activity.detailsFragment != null) {
                activity.detailsFragment.initChatWithHighlight(
                        activity.chatList,
                        activity.messageList,
                        activity.groupId,
                        activity.msgDbDao,
                        activity.sessionId,
                        activity.sessionType,
                        msg.arg1,
                        activity.detailId);
                // Returning to the content pane is put off by 800 ms instead of happening here.
                Runnable runnable = new ShowContentRunnable(this);
                activity.updateHandler.postDelayed(runnable, 800);
            } else {
                activity.detailsFragment = new ChatFragment(
                        activity.context,
                        activity.chatList,
                        activity.messageList,
                        activity.groupId,
                        activity.msgDbDao,
                        activity.sessionId,
                        activity.sessionType,
                        activity.contactName,
                        activity.unreadFlag);
                activity.fragmentMap.put(0, activity.detailsFragment);
                activity.showFragment(activity.detailsFragment);
            }
            break;
        
        case 48:
            // obj must be a String; a null or empty one is shown as offline.
            String result = (String) msg.obj;
            if (!TextUtils.isEmpty(result)) {
                try {
                    // A missing onLineStatus key or malformed JSON throws JSONException, which is
                    // printed and leaves the title unchanged.
                    JSONObject object = new JSONObject(result);
                    boolean status = object.getBoolean("onLineStatus");
                    Log.i("Vinice", "status = " + status);
                    if (status) {
                        activity.titleView.setText(activity.contactName + "(在线)");
                    } else {
                        activity.titleView.setText(activity.contactName + "(离线)");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                activity.titleView.setText(activity.contactName + "(离线)");
            }
            break;
        
        default:
            break;
        }
    }
}
