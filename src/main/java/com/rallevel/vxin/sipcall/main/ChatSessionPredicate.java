/*
 * Accepts an object only when it is a non-null NgnMsrpSession whose media type NgnMediaType.isChat
 * recognizes; SipEngine passes it to NgnMsrpSession.getSize to count chat sessions.
 */
package com.rallevel.vxin.sipcall.main;

import org.quasatro.ngn.media.NgnMediaType;
import org.quasatro.ngn.sip.NgnMsrpSession;
import org.quasatro.ngn.utils.NgnPredicate;

class ChatSessionPredicate implements NgnPredicate {

    /**
     * Stored but never read in this class.
     */
    final SipEngine mSipEngine;

    ChatSessionPredicate(SipEngine sipEngine) {
        mSipEngine = sipEngine;
    }

    @Override
    public boolean apply(Object o) {
        return isChatSession((NgnMsrpSession) o);
    }

	public boolean isChatSession(NgnMsrpSession session) {
        return (session != null) && NgnMediaType.isChat(session.getMediaType());
	}
}
