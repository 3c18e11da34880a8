// Stand-in for the SIP engine's SIP service (org.quasatro.ngn.services.impl.NgnSipService). No SIP goes on
// a network: register() succeeds at once when the stack is up, a network is active and an account is
// given, and each state change is broadcast as the real stack does (NgnRegistrationEventArgs under
// NgnEventArgs.EXTRA_EMBEDDED, action ACTION_REGISTRATION_EVENT).
package org.quasatro.ngn.services.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.quasatro.ngn.NgnApplication;
import org.quasatro.ngn.events.NgnEventArgs;
import org.quasatro.ngn.events.NgnRegistrationEventArgs;
import org.quasatro.ngn.events.NgnRegistrationEventTypes;
import org.quasatro.ngn.services.INgnSipService;
import org.quasatro.ngn.sip.NgnSipSession.ConnectionState;
import org.quasatro.ngn.sip.NgnSipStack;
import org.quasatro.ngn.utils.NetWorkUtils;

public class NgnSipService implements INgnSipService {
    private volatile ConnectionState mRegState = ConnectionState.NONE;
    private NgnSipStack mSipStack;
    private String mIdentity;

    @Override
    public synchronized boolean start() {
        if (mSipStack == null) {
            mSipStack = NgnSipStack.create(this);
        }
        return true;
    }

    @Override
    public synchronized boolean stop() {
        if (isRegistered()) {
            unRegister();
        }
        stopStack();
        return true;
    }

    @Override
    public synchronized boolean register(Context context, String user, String password, boolean reconnect) {
        if (mSipStack == null) {
            start();
        }
        mRegState = ConnectionState.CONNECTING;
        sendRegistrationEvent(NgnRegistrationEventTypes.REGISTRATION_INPROGRESS, (short) 100, "Trying");
        Context ctx = context != null ? context : NgnApplication.getContext();
        if (TextUtils.isEmpty(user) || ctx == null || NetWorkUtils.getActiveNetwork(ctx) == null) {
            mRegState = ConnectionState.TERMINATED;
            sendRegistrationEvent(NgnRegistrationEventTypes.REGISTRATION_NOK, (short) 408, "Request Timeout");
            return false;
        }
        mIdentity = user;
        mRegState = ConnectionState.CONNECTED;
        sendRegistrationEvent(NgnRegistrationEventTypes.REGISTRATION_OK, (short) 200, "OK");
        return true;
    }

    @Override
    public synchronized boolean unRegister() {
        if (mRegState != ConnectionState.CONNECTED) {
            return false;
        }
        mRegState = ConnectionState.TERMINATING;
        sendRegistrationEvent(NgnRegistrationEventTypes.UNREGISTRATION_INPROGRESS, (short) 100, "Trying");
        mRegState = ConnectionState.TERMINATED;
        sendRegistrationEvent(NgnRegistrationEventTypes.UNREGISTRATION_OK, (short) 200, "OK");
        return true;
    }

    @Override
    public boolean isRegistered() {
        return mRegState == ConnectionState.CONNECTED;
    }

    @Override
    public ConnectionState getRegistrationState() {
        return mRegState;
    }

    @Override
    public synchronized boolean stopStack() {
        mRegState = ConnectionState.NONE;
        mSipStack = null;
        NgnSipStack.destroy();
        return true;
    }

    @Override
    public NgnSipStack getSipStack() {
        return mSipStack;
    }

    /** The account registered last. */
    public String getIdentity() {
        return mIdentity;
    }

    private void sendRegistrationEvent(NgnRegistrationEventTypes type, short code, String phrase) {
        Intent intent = new Intent(NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT);
        intent.putExtra(NgnEventArgs.EXTRA_EMBEDDED, new NgnRegistrationEventArgs(0, type, code, phrase));
        broadcast(intent);
    }

    /** Sends an engine event to the app's receivers. */
    public static void broadcast(Intent intent) {
        Context context = NgnApplication.getContext();
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }
}
