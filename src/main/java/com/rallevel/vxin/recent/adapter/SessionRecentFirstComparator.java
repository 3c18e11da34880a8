/*
 * Orders message sessions newest first by negating the natural comparison of getNewTime. A null
 * getNewTime on the left-hand session throws NullPointerException.
 */
package com.rallevel.vxin.recent.adapter;

import com.callarix.message.bean.MessageSessionModel;

import java.util.Comparator;

class SessionRecentFirstComparator implements Comparator {
	final MessageSessionAdapter adapter;
	
	SessionRecentFirstComparator(MessageSessionAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareNewestFirst((MessageSessionModel) lhs, (MessageSessionModel) rhs);
	}

	public int compareNewestFirst(MessageSessionModel lhs, MessageSessionModel rhs) {
		return -lhs.getNewTime().compareTo(rhs.getNewTime());
	}
}
