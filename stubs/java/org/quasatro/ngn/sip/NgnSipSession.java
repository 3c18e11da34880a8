// Stand-in for the SIP engine's session base (org.quasatro.ngn.sip.NgnSipSession): an id and the
// registration/connection states.
package org.quasatro.ngn.sip;

public abstract class NgnSipSession {
    public enum ConnectionState {
        NONE,
        CONNECTING,
        CONNECTED,
        TERMINATING,
        TERMINATED
    }

    private static long sNextId = 1;

    protected final long mId;
    protected final NgnSipStack mSipStack;

    protected NgnSipSession(NgnSipStack sipStack) {
        synchronized (NgnSipSession.class) {
            mId = sNextId++;
        }
        mSipStack = sipStack;
    }

    public long getId() {
        return mId;
    }

    public NgnSipStack getStack() {
        return mSipStack;
    }
}
