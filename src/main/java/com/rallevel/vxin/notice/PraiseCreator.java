/*
 * Rebuilds a Praise from a Parcel by reading four strings in the same order Praise.writeToParcel
 * writes them. newArray only allocates an array of nulls.
 */
package com.rallevel.vxin.notice;

import android.os.Parcel;
import android.os.Parcelable;

class PraiseCreator implements Parcelable.Creator<Praise> {
	@Override
	public Praise createFromParcel(Parcel in) {
		Praise s = new Praise();
		s.headImage = in.readString();
		s.userName = in.readString();
		s.userId = in.readString();
		s.praiseId= in.readString();
		return s;
	}

	@Override
	public Praise[] newArray(int size) {
		return new Praise[size];
	}
}
