/*
 * Completes the start-chat selection from ContactsFragment by reading the static
 * ContactSelection.selectedMap: one selected contact opens a one-to-one MessageChatActivity, while
 * several create a group whose title joins the members' names with the user's own name first,
 * trimmed to ten characters and stored in host.chatTitle. The group is requested through
 * ContactGroupManager.addGroup with a GroupCreateCallback2 that receives the caller's listener,
 * and AddSysContactActivity.checkedMap is cleared right after the request.
 */
package com.rallevel.vxin.contacts.list;

import android.content.Intent;

import com.zentarel.group.ContactGroupManager;
import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ContactManager;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.companet.DialogCallback;
import com.rallevel.vxin.message.ui.MessageChatActivity;
import com.rallevel.vxin.utils.AppConfig;

import java.util.ArrayList;

class StartChatCallback implements DialogCallback {
	final ContactsFragment host;

	StartChatCallback(ContactsFragment host){
		this.host = host;
	}
	 @Override
	 public void onResult(int result) {
	 }
	
	 @Override
	 public void setListener(DialogCallback listener) {
	     if (ContactSelection.selectedMap.size() > 0 && ContactSelection.selectedMap.size() == 1) {
	         // 单人会话，跳转到单人会话
	         listener.onResult(0);
	         Intent intent = new Intent(host.getActivity(),
	                 MessageChatActivity.class);
	         intent.putExtra("sessionType", 0);
	         host.startActivity(intent);
	     } else if (ContactSelection.selectedMap.size() > 1) {
	         // 群组会话
	         StringBuilder title = new StringBuilder();
	         StringBuilder ownTitle = new StringBuilder();
	         // Set to 1 when the selection includes the user's own phone; otherwise the user's
	         // name is looked up below instead.
	         int hasSelf = 0;
	         ArrayList<CallRecord> contacts = new ArrayList<CallRecord>();
	         for (CallRecord rec : ((java.util.Map<String, CallRecord>) ContactSelection.selectedMap)
	                 .values()) {
	             if (!AppConfig.getPhone(host.getActivity())
	                     .equals(rec.getRemark())) {
	                 // The user is kept out of the contacts sent to addGroup and only contributes
	                 // the leading name.
	                 contacts.add(rec);
	                 title.append(rec.getLocation()).append(",");
	             } else {
	                 hasSelf = 1;
	                 ownTitle.append(rec.getLocation()).append(",");
	             }
	         }
	         if (hasSelf == 0) {
	              CallRecord rec = ContactManager.getInstance()
	             .getContactByPhone(host.context, AppConfig.getPhone(host.getActivity()));
	         if(rec!=null){
	             // If the lookup finds no contact, the title holds only the other members' names.
	             ownTitle.append(rec.getLocation()).append(",");
	         }
	          }
	         // Example: members "Ann" and "Bo" with the user "Me" give "Me,Ann,Bo," and the
	         // trailing comma is then removed; if only the user was selected, the title stays
	         // empty.
	         if (title.length() > 0) {
	             if (ownTitle.length() > 0) {
	                 title = ownTitle.append(title);
	             }
	             title.deleteCharAt(title.length() - 1);
	         }
	         // Example: "Me,Ann,Bobby" has 12 characters and is cut to "Me,Ann,Bob".
	         host.chatTitle = title.toString().length() > 10 ? title.toString()
	                 .substring(0, 10) : title.toString();
	                 GroupCreateCallback2 callback = new GroupCreateCallback2(this, listener);
	                 ContactGroupManager.getInstance().addGroup(
	                         host.getActivity(),
	                         host.chatTitle,
	                         "",
	                         contacts, null, callback);
	                 AddSysContactActivity.checkedMap.clear();
	     }
	 }
}
