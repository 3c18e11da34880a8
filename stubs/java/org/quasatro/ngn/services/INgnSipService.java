// Stand-in for the SIP engine's SIP service contract (org.quasatro.ngn.services.INgnSipService):
// registration with the SIP server.
package org.quasatro.ngn.services;

import android.content.Context;

import org.quasatro.ngn.sip.NgnSipSession.ConnectionState;
import org.quasatro.ngn.sip.NgnSipStack;

public interface INgnSipService extends INgnBaseService {
    boolean register(Context context, String user, String password, boolean reconnect);

    boolean unRegister();

    boolean isRegistered();

    ConnectionState getRegistrationState();

    boolean stopStack();

    NgnSipStack getSipStack();
}
