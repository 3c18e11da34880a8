/*
 * Rebuilds SmsInfoParcelable objects from a parcel and allocates typed arrays for the Parcelable
 * framework.
 */
package com.rallevel.vxin.systemsms.bean;

import android.os.Parcel;
import android.os.Parcelable;

class SmsInfoParcelableCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel source) {
		return readFromParcel(source);
	}

	/**
	 * Reads values strictly in the order writeToParcel wrote them. Swapping two reads of the same
	 * kind, such as two strings, would put values into the wrong fields without any error.
	 */
	public SmsInfoParcelable readFromParcel(Parcel source) {
		SmsInfoParcelable sysSmsInfoBean = new SmsInfoParcelable();
		sysSmsInfoBean.direction = source.readInt();
		sysSmsInfoBean.type = source.readInt();
		sysSmsInfoBean.smsId = source.readInt();
		sysSmsInfoBean.body = source.readString();
		sysSmsInfoBean.address = source.readString();
		sysSmsInfoBean.time = source.readString();
		sysSmsInfoBean.state = source.readString();
		sysSmsInfoBean.date = source.readString();
		sysSmsInfoBean.timestamp = source.readLong();
		return sysSmsInfoBean;
	}
	
	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public SmsInfoParcelable[] createArray(int size) {
		return new SmsInfoParcelable[size];
	}

}
