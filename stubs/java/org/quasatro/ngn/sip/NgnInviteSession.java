// Stand-in for the SIP engine's INVITE session (org.quasatro.ngn.sip.NgnInviteSession): remote party,
// media type, call state and start time of a call or chat session.
package org.quasatro.ngn.sip;

import org.quasatro.ngn.media.NgnMediaType;

public abstract class NgnInviteSession extends NgnSipSession {
    public enum InviteState {
        NONE,
        INCOMING,
        INPROGRESS,
        REMOTE_RINGING,
        EARLY_MEDIA,
        INCALL,
        TERMINATING,
        TERMINATED
    }

    protected final NgnMediaType mMediaType;
    protected volatile InviteState mState = InviteState.NONE;
    protected String mRemotePartyUri;
    protected long mStartTime;

    protected NgnInviteSession(NgnSipStack sipStack, NgnMediaType mediaType) {
        super(sipStack);
        mMediaType = mediaType;
    }

    public NgnMediaType getMediaType() {
        return mMediaType;
    }

    public InviteState getState() {
        return mState;
    }

    public String getRemotePartyUri() {
        return mRemotePartyUri;
    }

    public void setRemotePartyUri(String uri) {
        mRemotePartyUri = uri;
    }

    /** When the call was answered (ms since the epoch), or when it was created before that. */
    public long getStartTime() {
        return mStartTime;
    }

    public boolean isActive() {
        return mState != InviteState.NONE && mState != InviteState.TERMINATING && mState != InviteState.TERMINATED;
    }
}
