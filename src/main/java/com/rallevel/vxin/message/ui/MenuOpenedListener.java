/*
 * When the sliding menu opens, tells the activity's chatFragment to load all media; the field must
 * be set before the menu can open.
 */
package com.rallevel.vxin.message.ui;

import com.slidingmenu.lib.SlidingMenu;

class MenuOpenedListener implements SlidingMenu.OnOpenedListener {
    final MessageChatActivity activity;
    
    MenuOpenedListener(MessageChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onOpened() {
        activity.chatFragment.loadAllMedia();
    }
}
