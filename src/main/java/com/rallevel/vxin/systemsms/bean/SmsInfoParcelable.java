/*
 * Carries one SMS message through Android's Parcel mechanism. Values arrive through the full
 * constructor or the setters. writeToParcel flattens them, and the package creator rebuilds an
 * instance by reading the same fields back in the same order, so both sides must change together.
 * The fields are package-private so that creator can assign them directly.
 */
package com.rallevel.vxin.systemsms.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SmsInfoParcelable implements Parcelable{
	int smsId;//Short message number
	String address;//Send a number
	String body;//Information content
	String time;//Sending time
	String date;//Information content date
	long timestamp;
	
	int direction;
	int type;
	String state;//receiving status
	
	/**
	 * Android finds the creator through a public static field with exactly this name when
	 * unparcelling.
	 */
	public static final Parcelable.Creator CREATOR = new SmsInfoParcelableCreator();
	
	public SmsInfoParcelable(){
		
	}
	
	/**
	 * @return date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * The argument order differs from the field order, and sendTime is stored in the time field.
	 */
	public SmsInfoParcelable(int smsId, String address, String body, String sendTime, String date, int direction,long timestamp,String state,int type){
		this.type = type;
		this.address=address;
		this.body=body;
		this.time=sendTime;
		this.date=date;
		this.smsId=smsId;
		this.timestamp=timestamp;
		this.state=state;
		this.direction=direction;
	}
	
	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setSmsId(int smsId){
		this.smsId=smsId;
	}
	
	public void setDate(String date){
		this.date=date;
	}
	
	/**
	 * @return smsId
	 */
	public int getSmsId() {
		return smsId;
	}


	public void setType(int type){
		this.type=type;
	}
	
	public void setAddress(String address){
		this.address=address;
	}
	
	public int getType(){
		return type;
	}
	
	public void setBody(String body){
		this.body=body;
	}

	/**
	 * @return address
	 */
	public String getAddress() {
		return address;
	}
	public void setTime(String time){
		this.time=time;
	}
	/**
	 * @return body
	 */
	public String getBody() {
		return body;
	}
	/**
	 * @return time
	 */
	public String getTime() {
		return time;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is direction, type, smsId, body, address, time, state, date, timestamp,
		// and the creator reads in exactly this order.
		dest.writeInt(this.direction);
		dest.writeInt(this.type);
		dest.writeInt(smsId);
		dest.writeString(this.body);
		dest.writeString(this.address);
		dest.writeString(this.time);
		dest.writeString(this.state);
		dest.writeString(this.date);
		dest.writeLong(this.timestamp);
		
	}
}
