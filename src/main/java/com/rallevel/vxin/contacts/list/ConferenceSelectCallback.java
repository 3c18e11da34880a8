/*
 * Same flow as the contacts screen's conference callback, but for the call-log fragment: it copies
 * AddSysContactActivity.checkedMap into selectedList, skipping the entry keyed by the user's own
 * phone, clears the static map, and starts ConferenceCallActivity only when at most eight remain,
 * emptying selectedList afterwards either way.
 */
package com.rallevel.vxin.contacts.list;

import android.content.Intent;

import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.companet.DialogCallback;
import com.rallevel.vxin.conference.activity.ConferenceCallActivity;
import com.rallevel.vxin.utils.AppConfig;

import java.util.Map;

class ConferenceSelectCallback implements DialogCallback {
	final CallLogFragment host;
	
	ConferenceSelectCallback(CallLogFragment host){
		this.host = host;
	}
     @Override
     public void onResult(int result) {
     }

     @Override
     public void setListener(DialogCallback listener) {
         listener.onResult(0);
         for (Map.Entry<String, CallRecord> entry : ((Map<String, CallRecord>) AddSysContactActivity.checkedMap).entrySet()) {
             // Because the user's own key is skipped, selecting yourself plus eight others still
             // passes the limit of eight.
             if (!entry.getKey().equals(AppConfig.getPhone(host.context))) {
            	 host.selectedList.add(entry.getValue());
             }
         }
         AddSysContactActivity.checkedMap.clear();
         if(host.selectedList.size() > 8){
        	 host.showToast("选择人数量超过最大人数限制8人");
        	 host.selectedList.clear();
         } else {
             Intent intent = new Intent(host.context, ConferenceCallActivity.class);
             intent.putExtra("selContacts", host.selectedList);
             host.startActivity(intent);
             // 置空selectedList
             host.selectedList.clear();
         }
     }
}
