/*
 * Advances the slideshow by one page, wrapping to the first, and posts a message so the view's
 * handler shows it.
 */
package com.rallevel.vxin.contacts.activity;

class SlideAutoPlayRunnable implements Runnable {

    final CardSlideShowView view;

    SlideAutoPlayRunnable(CardSlideShowView cardSlideShowView) {
        view = cardSlideShowView;
    }

    @Override
    public void run() {
        synchronized (view.viewPager) {
            // With 3 images, index 2 becomes (2+1)%3 = 0; an empty image list makes this throw
            // ArithmeticException.
            view.currentIndex = (view.currentIndex + 1) % view.imageViews.size();
            view.handler.obtainMessage().sendToTarget();
        }
    }
}
