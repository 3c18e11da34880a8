/*
 * Probes a web address from a background thread and, on the first success, asks the receiver's
 * handler to run the token check.
 */
package com.rallevel.vxin.app.broadcast;

class ConnectivityCheckTask implements Runnable {
    final NetworkReciver receiver;

    ConnectivityCheckTask(NetworkReciver networkReciver) {
        this.receiver = networkReciver;
    }

    @Override
    public void run() {
        // Up to three attempts, each with a 20000 ms connect timeout; if all fail no message is
        // sent.
        for (int i = 0; i < 3; i++) {
            if (receiver.isUrlReachable("http://www.baidu.com/", 20 * 1000)) {
                receiver.handler.sendEmptyMessage(0);
                break;
            }
        }
    }
}
