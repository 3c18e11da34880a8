package com.rallevel.vxin.thrid;

class ShowContentRunnable implements Runnable {
    ShowContentRunnable(ShareStatusHandler statusHandler) {
        handler = statusHandler;
    }

    @Override
    public void run() {
        handler.shareActivity.slidingMenu.showContent();
    }
    final ShareStatusHandler handler;
}
