// Stand-in for the SIP stack's OPTIONS request (org.quasatro.tinyWRAP.OptionsSession, the native
// wrapper). Nothing goes on a network: while the stack's account is registered the server counts as
// answering, and the answer is counted in AlarmTools.optionReceive as the engine's OPTIONS callback does;
// when not registered no answer comes.
package org.quasatro.tinyWRAP;

import org.quasatro.ngn.sip.NgnSipStack;
import org.quasatro.ngn.utils.AlarmTools;

public class OptionsSession {
    private final NgnSipStack mStack;

    public OptionsSession(NgnSipStack stack) {
        mStack = stack;
    }

    public boolean send() {
        if (mStack == null || mStack.getSipService() == null) {
            return false;
        }
        if (mStack.getSipService().isRegistered()) {
            AlarmTools.optionReceive++;
        }
        return true;
    }
}
