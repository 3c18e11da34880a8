/*
 * Plain serializable record that carries the fields of a contact, call log entry or message,
 * filled and read through setters and getters. Its natural order looks at the timestamp alone, in
 * ascending order, so sorting a list puts the oldest record first. Records with equal timestamps
 * compare as equal whatever their other fields hold. Several defaults differ from Java's zero
 * values, so a fresh instance is enabled, has sortKey -1 and has syncState -2.
 */
package com.a.a.a.contact;

import java.io.Serializable;

/**
 * 通用的联系人类，可以表示联系人、通话记录、消息记录等
 */
public class CallRecord implements Serializable, Comparable
{
	/**
	 * Stays 0 until setStatus is called.
	 */
	private int status = 0;// 状态，具体定义由使用者自己实现	

	public int getStatus()
	{
		return status;
	}
	
	/**
	 * 通过时间戳对链接联系人进行排序
	 */
	public int compareWith(CallRecord contact)
	{
		// Compares the two timestamps numerically rather than by subtraction, so no overflow
		// occurs. For example, 100 against 250 gives a negative result, and the receiver sorts
		// first.
		return Long.valueOf(timestamp).compareTo(Long.valueOf(contact.getTimestamp()));
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public void setDuration(long duration)
	{
		this.duration = duration;
	}

	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public String getContent()
	{
		return content;
	}

	public void setSortKey(int sortKey)
	{
		this.sortKey = sortKey;
	}

	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public void setDeleted(boolean deleted)
	{
		this.deleted = deleted;
	}

	public String getLogTime()
	{
		return logTime;
	}

	public void setCallType(int callType)
	{
		this.callType = callType;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	@Override
	public int compareTo(Object o)
	{
		// The cast is unchecked: passing an object that is not a CallRecord throws
		// ClassCastException, and null throws NullPointerException inside compareWith.
		return compareWith((CallRecord) o);
	}

	public String getMessage()
	{
		return message;
	}

	public void setSyncState(int syncState)
	{
		this.syncState = syncState;
	}

	public void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}

	public String getInfo()
	{
		return info;
	}

	public void setExtra(String extra)
	{
		this.extra = extra;
	}

	public int getSortKey()
	{
		return sortKey;
	}

	public void setNote(String note)
	{
		this.note = note;
	}

	public String getName()
	{
		return name;
	}

	public void setMobile(String mobile)
	{
		this.mobile = mobile;
	}

	public String getId()
	{
		return id;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getLocation()
	{
		return location;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getRemark()
	{
		return remark;
	}

	public void setLogTime(String logTime)
	{
		this.logTime = logTime;
	}

	public String getUrl()
	{
		return url;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public String getIconPath()
	{
		return iconPath;
	}

	public void setInfo(String info)
	{
		this.info = info;
	}

	public String getAppName()
	{
		return appName;
	}

	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}

	public String getGroupName()
	{
		return groupName;
	}

	public String getSourceId()
	{
		return sourceId;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getJob()
	{
		return job;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public long getTimestamp()
	{
		return timestamp;
	}

	public void setLocation(String location)
	{
		this.location = location;
	}

	public int getCallType()
	{
		return callType;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	public boolean isRead()
	{
		return read;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setIconPath(String iconPath)
	{
		this.iconPath = iconPath;
	}

	public String getPinyin()
	{
		return pinyin;
	}

	public void setAppName(String appName)
	{
		this.appName = appName;
	}

	public String getPackageName()
	{
		return packageName;
	}

	public void setSourceId(String sourceId)
	{
		this.sourceId = sourceId;
	}

	public boolean isDeleted()
	{
		return deleted;
	}

	public void setJob(String job)
	{
		this.job = job;
	}

	public int getSyncState()
	{
		return syncState;
	}

	public void setPinyin(String pinyin)
	{
		this.pinyin = pinyin;
	}

	public void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}

	/**
	 * Name used for the contact; the sort order never reads it.
	 */
	private String name;// 联系人名字
	private String subtitle;// 副标题
	private String mobile;// 手机号码或者群成员
	private String address;
	private String groupName;
	private String content;// 用于个人信息，群通知等内容
	private String email;
	private String pinyin;// 全拼
	private String url;
	private String packageName;
	private String appName;
	private String message;
	private String info;
	private String note;
	private String extra;
	private String id;
	private String location;
	private String remark;
	private String job;
	private long duration;
	/**
	 * The only field the ordering reads; a long, unlike logTime, which holds a time as text.
	 */
	private long timestamp;
	private int callType;
	private String logTime;
	private String title;
	private String iconPath;
	private String sourceId;
	/**
	 * -1 until setSortKey assigns a key.
	 */
	private int sortKey = -1;
	private boolean read;
	private boolean deleted;
	/**
	 * Starts true, while read and deleted start false.
	 */
	private boolean enabled = true;
	private int syncState = -2;// 同步状态，-2为默认
	private String nickname;

}
