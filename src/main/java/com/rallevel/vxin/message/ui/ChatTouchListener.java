/*
 * Touch listener that closes the fragment's function panel when a finger goes down; returning
 * false leaves every event for the view to handle as usual.
 */
package com.rallevel.vxin.message.ui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * 屏幕触摸
 */
class ChatTouchListener implements View.OnTouchListener {
    final ChatFragment fragment;

    ChatTouchListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.i("Orrin", "Touch");
            fragment.hideFunctionLayout();
        }
        return false;
    }
}
