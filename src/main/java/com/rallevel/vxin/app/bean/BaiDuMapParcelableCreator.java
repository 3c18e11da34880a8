/*
 * Rebuilds a BaiDuMapParcelable from a Parcel and makes typed arrays of it, serving as the
 * Parcelable.Creator for that type. The untyped createFromParcel and newArray required by the raw
 * interface just forward to readFromParcel and createArray.
 */
package com.rallevel.vxin.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

class BaiDuMapParcelableCreator implements Parcelable.Creator {
    /**
     * Parcel values carry no field names, so these reads must keep exactly the order and types in
     * which the fields were written.
     */
    public BaiDuMapParcelable readFromParcel(Parcel parcel) {
        BaiDuMapParcelable parcelable = new BaiDuMapParcelable();

        parcelable.name = parcel.readString();
        parcelable.address = parcel.readString();
        parcelable.city = parcel.readString();
        parcelable.district = parcel.readString();
        parcelable.province = parcel.readString();
        parcelable.street = parcel.readString();

        parcelable.detail = parcel.readString();
        parcelable.latitude = parcel.readDouble();
        parcelable.longitude = parcel.readDouble();
        parcelable.uid = parcel.readString();
        parcelable.telephone = parcel.readString();
        parcelable.extra = parcel.readString();

        return parcelable;
    }

    public BaiDuMapParcelable[] createArray(int size) {
        return new BaiDuMapParcelable[size];
    }

    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    public Object[] newArray(int size) {
        return createArray(size);
    }
}
