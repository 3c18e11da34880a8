/*
 * Copies the stored token from AppConfig into the fragment's token field when the new-token
 * broadcast arrives; other actions are ignored.
 */
package com.rallevel.vxin.message.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rallevel.vxin.utils.AppConfig;

/**
 * ClassName:TokenReceiver <br/>
 * Function: 接收获取最新Token的广播并更新token <br/>
 */
public class TokenReceiver extends BroadcastReceiver {

    final ChatFragment fragment;

    public TokenReceiver(ChatFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.callarix.chinamobile.contactscw.GET_NEW_TOKEN".equals(action)) {
            fragment.token = AppConfig.getToken(context);
            // Only the company code is logged next to a fixed note; the token value itself is not
            // written.
            Log.i("Orrin", "companyCode1 = " + fragment.companyCode + " token updated");
        }
    }
}
