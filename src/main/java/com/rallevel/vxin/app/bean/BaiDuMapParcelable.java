package com.rallevel.vxin.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point handed to BaiduMapActivity: what it is, where it is, and its coordinates. Written in
 * the order BaiDuMapParcelableCreator reads.
 */
public class BaiDuMapParcelable implements Parcelable {

	public static final Parcelable.Creator CREATOR = new BaiDuMapParcelableCreator();

	String name;
	String address;
	String city;
	String district;
	String province;
	String street;
	String detail;
	double latitude;
	double longitude;
	String uid;
	String telephone;
	String extra;

	public BaiDuMapParcelable() {
	}

	public BaiDuMapParcelable(String name, String address, String city, String district,
			String province, String street, String detail, double latitude, double longitude,
			String uid, String telephone, String extra) {
		this.name = name;
		this.address = address;
		this.city = city;
		this.district = district;
		this.province = province;
		this.street = street;
		this.detail = detail;
		this.latitude = latitude;
		this.longitude = longitude;
		this.uid = uid;
		this.telephone = telephone;
		this.extra = extra;
	}

	public String getAddress() {
		return address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(name);
		parcel.writeString(address);
		parcel.writeString(city);
		parcel.writeString(district);
		parcel.writeString(province);
		parcel.writeString(street);
		parcel.writeString(detail);
		parcel.writeDouble(latitude);
		parcel.writeDouble(longitude);
		parcel.writeString(uid);
		parcel.writeString(telephone);
		parcel.writeString(extra);
	}
}
