package com.rallevel.vxin.thrid;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.rallevel.vxin.message.ui.ChatFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 16 closes the sliding menu to the content. 32 shows the chat with a highlight. 48 sets the
 * online subtitle.
 */
class ShareStatusHandler extends Handler {

    ShareStatusHandler(ShareByMsg activity) {
        shareActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 16:
                shareActivity.slidingMenu.showContent();
                // The activity is registered to hear when the menu has closed.
                shareActivity.slidingMenu.setOnClosedListener(shareActivity);
                break;
            case 32:
                // An existing fragment is re-initialized with arg1 and highlightText, and the
                // content is shown 800 ms later. Otherwise a new fragment is stored under key 0,
                // and fragments must already exist from message 100.
                if (shareActivity.chatFragment != null) {
                    shareActivity.chatFragment.initChatWithHighlight(
                            shareActivity.chatData,
                            shareActivity.members,
                            shareActivity.chatId,
                            shareActivity.msgDbDao,
                            shareActivity.sessionId,
                            shareActivity.sessionClass,
                            msg.arg1, shareActivity.highlightText);

                    shareActivity.uiHandler.postDelayed(new ShowContentRunnable(this), 800L);
                } else {
                    shareActivity.chatFragment = new ChatFragment(
                            shareActivity.context,
                            shareActivity.chatData,
                            shareActivity.members,
                            shareActivity.chatId,
                            shareActivity.msgDbDao,
                            shareActivity.sessionId,
                            shareActivity.sessionClass,
                            shareActivity.sessionName,
                            shareActivity.messageCount);

                    shareActivity.fragments.put(0, shareActivity.chatFragment);
                    shareActivity.attachChatFragment(shareActivity.chatFragment);
                }
                break;
            case 48:
                // msg.obj is JSON text with a boolean "onLineStatus". Null or empty shows 离线. Text
                // that fails to parse or lacks the key leaves the subtitle unchanged.
                String status = (String) msg.obj;
                if (!TextUtils.isEmpty(status)) {
                    try {
                        JSONObject obj = new JSONObject(status);
                        boolean online = obj.getBoolean("onLineStatus");
                        Log.i("Vinice", "status = " + online);
                        if (online) {
                            shareActivity.actionBar.setSubtitle("在线");
                        } else {
                            shareActivity.actionBar.setSubtitle("离线");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    shareActivity.actionBar.setSubtitle("离线");
                }
                break;
            default:
                break;
        }
    }

    final ShareByMsg shareActivity;
}
