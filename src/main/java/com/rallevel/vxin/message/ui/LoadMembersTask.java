/*
 * Builds the member list for the group settings panel. doInBackground prepares the activity's
 * messageList, and onPostExecute wraps it in a GroupSettingFragment. Preparing the list adds a
 * record for the user, gives each member a display name and a pinyin sort code, sorts the list,
 * marks which members are in the device contacts and drops one duplicate of the user.
 */
package com.rallevel.vxin.message.ui;

import android.content.Context;
import android.util.Log;

import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ContactManager;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.ContactUtils;
import com.rallevel.vxin.utils.StringUtils3;
import com.rallevel.vxin.utils.pinyin.PinyinUtils;

import java.util.Collections;
import java.util.List;

/**
 * 载入成员列表任务
 */
class LoadMembersTask extends BackgroundTask {
    final MessageChatHandler holder;
    
    LoadMembersTask(MessageChatHandler holder, Context context) {
        super(context);
        this.holder = holder;
    }
    
    /** Build member list in background */
    public Boolean buildMemberList() {
        String currentPhone = AppConfig.getPhone(holder.activity.context);
        CallRecord selfRecord = ContactManager.getInstance().getContactByPhone(holder.activity.context, currentPhone);
        // The package name 我 marks the user's own record for the duplicate check below; when the
        // user has no contact, a new record is built from the stored name and phone.
        if (selfRecord != null) {
            selfRecord.setPackageName("我");
            selfRecord.setLocation(AppConfig.getUserName(holder.activity.context));
            // This call type is overwritten by the contact-list pass below.
            selfRecord.setCallType(0);
        } else {
            selfRecord = new CallRecord();
            String phone = AppConfig.getPhone(holder.activity.context);
            selfRecord.setLocation(AppConfig.getUserName(holder.activity.context));
            selfRecord.setRemark(phone);
            selfRecord.setPackageName("我");
        }
        
        if (holder.activity.messageList != null) {
            for (CallRecord record : holder.activity.messageList) {
                // A blank name falls back to the phone number, so every member has text to sort
                // on.
                if (StringUtils3.isBlank(record.getLocation())) {
                    record.setLocation(record.getRemark());
                }
                long newOrder = PinyinUtils.getSortCode(record.getLocation());
                PinyinUtils.toUpperPinyin(record.getLocation());
                record.setPackageName("成员名片");
                // The sort code goes into the timestamp field, which MemberComparator sorts by;
                // the user's record is added after this loop, so its timestamp is not set here.
                record.setTimestamp(newOrder);
            }
        }
        holder.activity.messageList.add(selfRecord);
        Collections.sort(holder.activity.messageList, new MemberComparator(this));
        
        List<String> contactList = ContactUtils.collectContacts(holder.activity.context);
        for (CallRecord record : holder.activity.messageList) {
            record.setCallType(ContactUtils.isInList(contactList, record.getRemark()));
        }
        
        // Only the first record with the user's phone and without the 我 marker is removed, so the
        // user's marked entry stays.
        for (int i = 0; i < holder.activity.messageList.size(); i++) {
            String phoneNum = AppConfig.getPhone(holder.activity.context);
            if (phoneNum.equals(holder.activity.messageList.get(i).getRemark()) &&
                    !"我".equals(holder.activity.messageList.get(i).getPackageName())) {
                holder.activity.messageList.remove(i);
                break;
            }
        }
        // The result is always null, so applyMemberList gets null and does not read it.
        return null;
    }
    
    /** Apply to UI */
    public void applyMemberList(Boolean result) {
        holder.activity.chatFragment = new GroupSettingFragment(
                holder.activity.messageList,
                holder.activity.sessionId,
                holder.activity.sessionType,
                holder.activity.groupId);
        // The fragment is stored under key 2 and shown in the right-hand menu.
        holder.activity.fragmentMap.put(2, holder.activity.chatFragment);
        holder.activity.showRightMenuFragment(holder.activity.chatFragment);
        Log.i("", "-------------------setinstall end;");
    }
    
    @Override
    public void onPostExecute(Object result) {
        applyMemberList((Boolean) result);
    }
    
    @Override
    public Object doInBackground() {
        return buildMemberList();
    }
}
