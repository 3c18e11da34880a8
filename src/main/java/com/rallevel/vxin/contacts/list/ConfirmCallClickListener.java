/*
 * Confirm button of the call dialog: it dismisses and clears the fragment's dialog, then either
 * rebuilds a conference member list from the record's packed PInfo string and opens
 * ConferenceCallActivity, for status "21", or places a direct call with ACTION_CALL to the
 * record's number.
 */
package com.rallevel.vxin.contacts.list;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.rallevel.vxin.contacts.bean.CallRecord;
import com.rallevel.vxin.conference.activity.ConferenceCallActivity;
import com.rallevel.vxin.utils.ConfirmClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class ConfirmCallClickListener implements ConfirmClickListener{
	
	final CallLogItemClickListener host;
	private final CallRecord record ;
	ConfirmCallClickListener(CallLogItemClickListener host,CallRecord record){
		this.host = host;
		this.record = record;
	}

    @Override
    public void onClick(View v) {
        host.host.dialog.dismiss();
        host.host.dialog = null;
        if (record.getStatus().equals("21")) {
            String pInfo = record.getPInfo();
            // PInfo holds members separated by commas, each with three underscore-separated
            // fields: location, an integer call type, and remark; "A_1_123,B_2_456" gives two
            // members with call types 1 and 2.
            String[] pMembers = pInfo.split(",");
            List<com.a.a.a.contact.CallRecord> contacts = new ArrayList<com.a.a.a.contact.CallRecord>();
            for (int i = 0; i < pMembers.length; i++) {
                String[] infos = pMembers[i].split("_");
                com.a.a.a.contact.CallRecord cRecord = new com.a.a.a.contact.CallRecord();
                cRecord.setLocation(infos[0]);
                // A member with fewer than three fields, or a non-numeric second field, throws
                // here.
                cRecord.setCallType(Integer.parseInt(infos[1]));
                cRecord.setRemark(infos[2]);
                contacts.add(cRecord);
            }
            Intent intent = new Intent(host.host.context, ConferenceCallActivity.class);
            intent.putExtra("selContacts", (Serializable)contacts);
            // The record's own name and number travel alongside the member list.
            intent.putExtra("name", record.getName());
            intent.putExtra("tel", record.getTel());
            host.host.startActivity(intent);
        } else {
            Intent mIntent = new Intent(Intent.ACTION_CALL, Uri
                    .parse("tel:" + record.getTel()));
            host.host.startActivity(mIntent);
        }
    }
}
