/*
 * Broadcast receiver that repaints a ChatFragment's message list background when told the chat
 * background changed. It looks up the stored background for the current user's phone and the
 * sessionId extra through GroupDao. It then decodes the image from the group_background folder
 * under the storage root and sets it on the fragment's list view.
 */
package com.rallevel.vxin.message.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.rallevel.vxin.group.store.GroupDao;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.HeadImageLoader;

import java.util.Map;

/**
 * ClassName:ChatBackgroundReceiver <br/>
 * Function: 判断是时否更改聊天室背景的广播 <br/>
 */
public class ChatBackgroundReceiver extends BroadcastReceiver {

    final ChatFragment fragment;

    public ChatBackgroundReceiver(ChatFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.rallevel.vxin.message.ui.UIFragment.CHAT_BG_RECEIVER_ACTION".equals(action)) {
            GroupDao groupDao = new GroupDao(fragment.context);
            String sessionId = intent.getStringExtra("sessionId");
            Map<String, Object> map = groupDao.queryBackground(
                    AppConfig.getPhone(fragment.context), sessionId);
            // A null map means no background is stored for this user and session, so the list
            // keeps whatever background it has.
            if (map != null) {
                String backgroundValue = map.get("background_value").toString();
                Bitmap bm = HeadImageLoader.decodeBitmap(AppConfig.storageRoot
                        + "/group_background/" + backgroundValue);
                Drawable drawable = new BitmapDrawable(bm);
                fragment.listView.setBackgroundDrawable(drawable);
            }
        }
    }
}
