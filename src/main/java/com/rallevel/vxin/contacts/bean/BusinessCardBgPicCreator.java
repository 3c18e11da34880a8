/*
 * Rebuilds a BusinessCardBgPic from a Parcel by assigning its package-private fields directly.
 */
package com.rallevel.vxin.contacts.bean;

import android.os.Parcel;
import android.os.Parcelable;

class BusinessCardBgPicCreator implements Parcelable.Creator {

	public BusinessCardBgPic readFromParcel(Parcel in) {
		// Reads must follow writeToParcel exactly: string, string, string, then int. Any mismatch
		// shifts every later value.
		BusinessCardBgPic Business = new BusinessCardBgPic();
		Business.name = in.readString();
		Business.url = in.readString();
		Business.path = in.readString();
		Business.order = in.readInt();
		return Business;
	}

	public BusinessCardBgPic[] newBusinessCardArray(int size) {
		return new BusinessCardBgPic[size];
	}

	@Override
	public BusinessCardBgPic createFromParcel(Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public BusinessCardBgPic[] newArray(int size) {
		return newBusinessCardArray(size);
	}
}
