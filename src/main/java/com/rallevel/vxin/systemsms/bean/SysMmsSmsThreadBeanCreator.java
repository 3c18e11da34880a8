/*
 * Recreates SysMmsSmsThreadBean instances from a parcel by reading the fields in the order
 * writeToParcel wrote them.
 */
package com.rallevel.vxin.systemsms.bean;

import android.os.Parcel;
import android.os.Parcelable;

class SysMmsSmsThreadBeanCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		// Fields are assigned directly because they are package-private and the bean has no
		// setters.
		SysMmsSmsThreadBean sysMmsSmsThreadBean = new SysMmsSmsThreadBean();
		sysMmsSmsThreadBean.name = in.readString();
		sysMmsSmsThreadBean.snippet = in.readString();
		sysMmsSmsThreadBean.address = in.readString();
		sysMmsSmsThreadBean.threadId = in.readLong();
		sysMmsSmsThreadBean.date = in.readLong();
		sysMmsSmsThreadBean.messageCount = in.readInt();
		sysMmsSmsThreadBean.unreadCount = in.readInt();
		return sysMmsSmsThreadBean;
	}

	@Override
	public Object[] newArray(int size) {
		return new SysMmsSmsThreadBean[size];
	}
}
