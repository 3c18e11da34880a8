/*
 * Receives socket push broadcasts. A push message is handled at once by PushUtils for group and
 * contact changes and is then handed to a background PushTask. A token error clears the stored
 * token.
 */
package com.rallevel.vxin.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.StringUtils2;
import com.rallevel.vxin.utils.token.TokenManager;

public class PushMessageReceiver extends BroadcastReceiver {

    /**
     * Written on each onReceive and read by PushTask on another thread when the task runs, not
     * when it is queued.
     */
    public Context context;
    public Handler handler = new Handler();
    public String messageContent;

    private void logout(Context context) {
        TokenManager.getInstance(context).clearToken();
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        this.context = context;
        String action = intent.getAction();
        if ("com.callarix.socketpush.action.pushmessage".equals(action)) {
            messageContent = intent.getStringExtra("message_content");

            if (StringUtils2.isEmpty(messageContent)) return;
            // Messages that arrive while the user is logged out are dropped without processing.
            if (AppConfig.isLoggedIn(context)) {
                PushUtils.handlePushMessage(context, messageContent);
                Log.w("Vinice","338");
                com.rallevel.vxin.utils.executor.TaskExecutor.getInstance().execute(new PushTask(PushMessageReceiver.this));
            }
            return;
        }
        if ("com.callarix.socketpush.action.tokenError".equals(action)) {
            // token验证错误，强制下线
            logout(context);
        }
    }

}
