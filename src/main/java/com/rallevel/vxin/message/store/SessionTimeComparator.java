/*
 * Sorts session models newest first by reversing the comparison of getNewTime. For example, times
 * 5 and 9 sort as 9 and then 5.
 */
package com.rallevel.vxin.message.store;

import com.callarix.message.bean.MessageSessionModel;

import java.util.Comparator;

class SessionTimeComparator implements Comparator {

	/**
	 * 按最新消息时间降序排列
	 */
	public int compareByNewTime(MessageSessionModel t1, MessageSessionModel t2) {
		return -(t1.getNewTime().compareTo(t2.getNewTime()));
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByNewTime((MessageSessionModel) lhs, (MessageSessionModel) rhs);
	}
}
