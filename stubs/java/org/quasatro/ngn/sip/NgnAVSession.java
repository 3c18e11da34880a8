// Stand-in for the SIP engine's audio/video call session (org.quasatro.ngn.sip.NgnAVSession). No media or
// SIP goes on a network: an outgoing call moves INPROGRESS -> RINGING (after RINGING_DELAY_MS) ->
// CONNECTED (after ANSWER_DELAY_MS, the far end answering); an incoming one (takeIncomingSession) starts
// INCOMING and connects on acceptCall(); hangUpCall() ends either. Each step is broadcast as the real
// engine does: NgnInviteEventArgs under NgnEventArgs.EXTRA_EMBEDDED, action ACTION_INVITE_EVENT, with the
// short extra "sipCode". Hold, resume and the speaker change the session's own state.
package org.quasatro.ngn.sip;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

import org.quasatro.ngn.NgnApplication;
import org.quasatro.ngn.events.NgnEventArgs;
import org.quasatro.ngn.events.NgnInviteEventArgs;
import org.quasatro.ngn.events.NgnInviteEventTypes;
import org.quasatro.ngn.media.NgnMediaType;
import org.quasatro.ngn.services.impl.NgnSipService;
import org.quasatro.ngn.utils.NgnPredicate;

public class NgnAVSession extends NgnInviteSession {
    public static final long RINGING_DELAY_MS = 1000;
    public static final long ANSWER_DELAY_MS = 3000;

    private static final Map<Long, NgnAVSession> sSessions = new LinkedHashMap<Long, NgnAVSession>();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private boolean mLocalHeld;
    private boolean mSpeakerOn;
    private final StringBuilder mDtmf = new StringBuilder();

    private NgnAVSession(NgnSipStack sipStack, NgnMediaType mediaType) {
        super(sipStack, mediaType);
        mStartTime = System.currentTimeMillis();
    }

    public static NgnAVSession createOutgoingSession(NgnSipStack sipStack, NgnMediaType mediaType) {
        NgnAVSession session = new NgnAVSession(sipStack, mediaType);
        synchronized (sSessions) {
            sSessions.put(session.getId(), session);
        }
        return session;
    }

    /** A call arriving from remoteUri: the session starts INCOMING and the INCOMING event is sent. */
    public static NgnAVSession takeIncomingSession(NgnSipStack sipStack, String remoteUri, NgnMediaType mediaType) {
        NgnAVSession session = new NgnAVSession(sipStack, mediaType);
        session.mRemotePartyUri = remoteUri;
        session.mState = InviteState.INCOMING;
        synchronized (sSessions) {
            sSessions.put(session.getId(), session);
        }
        session.sendEvent(NgnInviteEventTypes.INCOMING, (short) 180);
        return session;
    }

    public static NgnAVSession getSession(long id) {
        synchronized (sSessions) {
            return sSessions.get(id);
        }
    }

    public static int getSize() {
        synchronized (sSessions) {
            return sSessions.size();
        }
    }

    public static int getSize(NgnPredicate<NgnAVSession> predicate) {
        int count = 0;
        synchronized (sSessions) {
            for (NgnAVSession s : sSessions.values()) {
                if (predicate.apply(s)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The first session the predicate accepts, or null. */
    public static NgnAVSession getSession(NgnPredicate<NgnAVSession> predicate) {
        synchronized (sSessions) {
            for (NgnAVSession s : sSessions.values()) {
                if (predicate.apply(s)) {
                    return s;
                }
            }
        }
        return null;
    }

    public static boolean hasActiveSession() {
        synchronized (sSessions) {
            for (NgnAVSession s : sSessions.values()) {
                if (s.isActive()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean makeCall(String remoteUri) {
        mRemotePartyUri = remoteUri;
        mState = InviteState.INPROGRESS;
        sendEvent(NgnInviteEventTypes.INPROGRESS, (short) 100);
        sHandler.postDelayed(new Runnable() {
            public void run() {
                if (mState == InviteState.INPROGRESS) {
                    mState = InviteState.REMOTE_RINGING;
                    sendEvent(NgnInviteEventTypes.RINGING, (short) 180);
                }
            }
        }, RINGING_DELAY_MS);
        sHandler.postDelayed(new Runnable() {
            public void run() {
                if (mState == InviteState.INPROGRESS || mState == InviteState.REMOTE_RINGING) {
                    connect();
                }
            }
        }, ANSWER_DELAY_MS);
        return true;
    }

    public boolean acceptCall() {
        if (mState != InviteState.INCOMING) {
            return false;
        }
        connect();
        return true;
    }

    public boolean hangUpCall() {
        if (mState == InviteState.TERMINATED) {
            return false;
        }
        mState = InviteState.TERMINATED;
        synchronized (sSessions) {
            sSessions.remove(getId());
        }
        sendEvent(NgnInviteEventTypes.TERMINATED, (short) 200);
        return true;
    }

    public boolean holdCall() {
        if (mState != InviteState.INCALL) {
            sendEvent(NgnInviteEventTypes.LOCAL_HOLD_NOK, (short) 0);
            return false;
        }
        mLocalHeld = true;
        sendEvent(NgnInviteEventTypes.LOCAL_HOLD_OK, (short) 200);
        return true;
    }

    public boolean resumeCall() {
        if (mState != InviteState.INCALL) {
            sendEvent(NgnInviteEventTypes.LOCAL_RESUME_NOK, (short) 0);
            return false;
        }
        mLocalHeld = false;
        sendEvent(NgnInviteEventTypes.LOCAL_RESUME_OK, (short) 200);
        return true;
    }

    public boolean isLocalHeld() {
        return mLocalHeld;
    }

    public void toggleSpeakerphone() {
        setSpeakerphoneOn(!mSpeakerOn);
    }

    public void setSpeakerphoneOn(boolean on) {
        mSpeakerOn = on;
        Context context = NgnApplication.getContext();
        AudioManager am = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.setSpeakerphoneOn(on);
        }
    }

    public boolean isSpeakerOn() {
        return mSpeakerOn;
    }

    public boolean sendDTMF(int digit) {
        if (digit < 0 || digit > 15 || mState != InviteState.INCALL) {
            return false;
        }
        mDtmf.append("0123456789*#ABCD".charAt(digit));
        return true;
    }

    /** The DTMF digits sent during this call. */
    public String getSentDtmf() {
        return mDtmf.toString();
    }

    public boolean pushBlankPacket() {
        return isActive();
    }

    public int compensCamRotation(boolean preview) {
        return 0;
    }

    public boolean sendInfo(String content, String contentType) {
        return mState == InviteState.INCALL;
    }

    private void connect() {
        mState = InviteState.INCALL;
        mStartTime = System.currentTimeMillis();
        sendEvent(NgnInviteEventTypes.CONNECTED, (short) 200);
    }

    private void sendEvent(NgnInviteEventTypes type, short sipCode) {
        Intent intent = new Intent(NgnInviteEventArgs.ACTION_INVITE_EVENT);
        intent.putExtra(NgnEventArgs.EXTRA_EMBEDDED, new NgnInviteEventArgs(getId(), type, mMediaType, type.name()));
        intent.putExtra(NgnInviteEventArgs.EXTRA_SIPCODE, sipCode);
        NgnSipService.broadcast(intent);
    }
}
