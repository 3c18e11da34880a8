/*
 * Switches the sliding menu back to its content pane when run; ChatHandler posts it with an 800 ms
 * delay after refreshing the chat fragment.
 */
package com.rallevel.vxin.message.ui;

/** Runnable to show content delayed */
class ShowContentRunnable implements Runnable {
    final ChatHandler handler;
    
    ShowContentRunnable(ChatHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void run() {
        handler.activity.slidingMenu.showContent();
    }
}
