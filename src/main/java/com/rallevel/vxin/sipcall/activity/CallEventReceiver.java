/*
 * Forwards call broadcasts to its ScreenAV. Invite events go to handleInviteEvent and media plugin
 * events go to handleMediaPluginEvent. Intents with any other action are ignored, so which events
 * reach the screen depends on the filter this receiver is registered with.
 */
package com.rallevel.vxin.sipcall.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.quasatro.ngn.events.NgnInviteEventArgs;
import org.quasatro.ngn.events.NgnMediaPluginEventArgs;

class CallEventReceiver extends BroadcastReceiver {
    final ScreenAV screen;

    CallEventReceiver(final ScreenAV screen) {
        this.screen = screen;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (NgnInviteEventArgs.ACTION_INVITE_EVENT.equals(intent.getAction())) {
            screen.handleInviteEvent(intent);
        } else if (NgnMediaPluginEventArgs.ACTION_MEDIA_PLUGIN_EVENT.equals(intent.getAction())) {
            screen.handleMediaPluginEvent(intent);
        }
    }
}
