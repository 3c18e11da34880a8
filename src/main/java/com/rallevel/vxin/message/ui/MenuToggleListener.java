/*
 * On click, hides the chat fragment's function layout and then toggles the secondary sliding menu;
 * each step is skipped when its object is null.
 */
package com.rallevel.vxin.message.ui;

import android.view.View;

/** Menu toggle click handler */
class MenuToggleListener implements View.OnClickListener {
    final MessageChatActivity activity;
    
    MenuToggleListener(MessageChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (activity.detailsFragment != null) {
            activity.detailsFragment.hideFunctionLayout();
        }
        if (activity.slidingMenu != null) {
            // Whether the secondary menu is showing decides the direction: if it is shown, the
            // content pane comes back.
            if (activity.slidingMenu.getSecondaryMenu().isShown()) {
                activity.slidingMenu.showContent();
            } else {
                activity.slidingMenu.showSecondaryMenu();
            }
        }
    }
}
