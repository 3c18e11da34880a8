/*
 * Carries one business-card background picture across Android Parcels. writeToParcel writes name,
 * url, path and order in that order, and BusinessCardBgPicCreator reads them back in the same
 * order.
 */
package com.rallevel.vxin.contacts.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BusinessCardBgPic implements Parcelable {
	String name;
	String url;
	String path;
	int order;

	public String getPath() {
		return path;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getOrder() {
		return order;
	}

	/**
	 * Android looks up this field by the name CREATOR when it rebuilds the object from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new BusinessCardBgPicCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(url);
		dest.writeString(path);
		// A new field has to be written here and read in BusinessCardBgPicCreator at the same
		// position.
		dest.writeInt(order);
	}
}
