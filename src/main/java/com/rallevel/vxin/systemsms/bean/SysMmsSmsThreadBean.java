/*
 * Describes one SMS conversation thread: contact name, latest snippet, phone number, thread id,
 * date, message count and unread count. writeToParcel parcels it, and its package creator rebuilds
 * it by reading the fields back in the same order.
 */
package com.rallevel.vxin.systemsms.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SysMmsSmsThreadBean implements Parcelable {
	String name;//会话人姓名
	String snippet;//最新短信
	String address;//电话号码
	long threadId;
	long date;
	int messageCount;
	int unreadCount;
	
	public static final Parcelable.Creator CREATOR = new SysMmsSmsThreadBeanCreator();
	
	public SysMmsSmsThreadBean(){
		
	}
	
	/**
	 * threadId and date are boxed and are unboxed on assignment, so passing null for either throws
	 * NullPointerException.
	 */
	public SysMmsSmsThreadBean(Long threadId,Long date,int messageCount,int unreadCount, String name,String address,String snippet){
		this.name = name;
		this.snippet = snippet;
		this.address=address;
		this.threadId=threadId;
		this.date = date;
		this.messageCount = messageCount;
		this.unreadCount=unreadCount;
		
	}


	/**
	 * @return snippet
	 */
	public String getSnippet() {
		return snippet;
	}

	/**
	 * @return address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @return threadId
	 */
	public long getThreadId() {
		return threadId;
	}

	/**
	 * @return name
	 */
	public String getName() {
		return name;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The creator depends on this exact order: three strings, then two longs, then two ints.
		dest.writeString(this.name);
		dest.writeString(this.snippet);
		dest.writeString(this.address);
		dest.writeLong(this.threadId);
		dest.writeLong(this.date);
		dest.writeInt(this.messageCount);
		dest.writeInt(this.unreadCount);
	}
}
