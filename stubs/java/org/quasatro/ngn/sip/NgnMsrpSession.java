// Stand-in for the SIP engine's MSRP (chat/file transfer) session (org.quasatro.ngn.sip.NgnMsrpSession).
// The app opens none, so the list stays empty.
package org.quasatro.ngn.sip;

import java.util.ArrayList;
import java.util.List;

import org.quasatro.ngn.media.NgnMediaType;
import org.quasatro.ngn.utils.NgnPredicate;

public class NgnMsrpSession extends NgnInviteSession {
    private static final List<NgnMsrpSession> sSessions = new ArrayList<NgnMsrpSession>();

    private NgnMsrpSession(NgnSipStack sipStack, NgnMediaType mediaType) {
        super(sipStack, mediaType);
    }

    public static int getSize(NgnPredicate<NgnMsrpSession> predicate) {
        int count = 0;
        synchronized (sSessions) {
            for (NgnMsrpSession s : sSessions) {
                if (predicate.apply(s)) {
                    count++;
                }
            }
        }
        return count;
    }
}
