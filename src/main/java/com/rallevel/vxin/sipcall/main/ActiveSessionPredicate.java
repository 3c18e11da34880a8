/*
 * Accepts an object only when it is a non-null NgnAVSession whose isActive reports true; the
 * stored Main reference is never read in this class.
 */
package com.rallevel.vxin.sipcall.main;

import org.quasatro.ngn.sip.NgnAVSession;
import org.quasatro.ngn.utils.NgnPredicate;

class ActiveSessionPredicate implements NgnPredicate {

    final Main mControlActivity;

    ActiveSessionPredicate(Main mainActivity) {
        mControlActivity = mainActivity;
    }

    @Override
    public boolean apply(Object o) {
        // The unchecked cast means any non-NgnAVSession argument throws ClassCastException.
        return isActiveSession((NgnAVSession) o);
    }

	public boolean isActiveSession(NgnAVSession session) {
        return (session != null) && session.isActive();
	}
}
