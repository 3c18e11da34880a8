/*
 * Moves the slideshow's ViewPager to the view's currentIndex whenever any message arrives, on the
 * looper of the thread that built the handler.
 */
package com.rallevel.vxin.contacts.activity;

import android.os.Handler;
import android.os.Message;

class SlideShowHandler extends Handler {

    final CardSlideShowView view;

    SlideShowHandler(CardSlideShowView cardSlideShowView) {
        view = cardSlideShowView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        view.viewPager.setCurrentItem(view.currentIndex);
    }

}
