/*
 * Receives message 0 from the connectivity probe and runs the token check with the receiver's
 * stored context, on the thread whose looper the handler is bound to.
 */
package com.rallevel.vxin.app.broadcast;

import android.os.Handler;
import android.os.Message;

import com.rallevel.vxin.utils.logger.AppLogger;
import com.rallevel.vxin.utils.token.TokenManager;

class ConnectivityHandler extends Handler {
    final NetworkReciver receiver;

    ConnectivityHandler(NetworkReciver networkReciver) {
        this.receiver = networkReciver;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // The context is only set once the receiver has handled a broadcast; without it
                // the check is skipped.
                if (this.receiver.context != null) {
                    TokenManager.getInstance(this.receiver.context).checkToken();
                    AppLogger.logDebugTagged("token", "网络变化,检测token");
                }

                break;
            default:
                break;
        }
    }
}
