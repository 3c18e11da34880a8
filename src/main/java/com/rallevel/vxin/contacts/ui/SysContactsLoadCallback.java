/*
 * Loads the system contact list for SysContactsActivity. It marks each record's call type from
 * installed accounts, company numbers and install phones before handing the list to the adapter.
 */
package com.rallevel.vxin.contacts.ui;

import java.util.ArrayList;
import java.util.List;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.contacts.store.ContactHelper;
import com.rallevel.vxin.contacts.store.DatabaseHelper;
import com.rallevel.vxin.contacts.store.GroupDao;
import com.rallevel.vxin.utils.ContactUtils;

class SysContactsLoadCallback implements ResultCallback {

    final SysContactsActivity activity;

    SysContactsLoadCallback(SysContactsActivity a) {
        activity = a;
    }

    @Override
    public void onResult(ApiResult apiResult) {
        // On a nonzero code or null data the adapter is left as it was.
        if (apiResult.getCode() == 0 && apiResult.getData() != null) {

            ArrayList<CallRecord> callRecords = (ArrayList<CallRecord>) apiResult.getData();
            List<String> installsPhones = ContactHelper.getInstallPhones(activity.context);
            List<String> installedAccounts = GroupDao.getInstance(activity.context).getInstalledAccounts();
            List<String> companyNumbers = DatabaseHelper.getInstance().getCompanyNumbers();
            // Unlike the fragment callbacks, every element is treated as a CallRecord, with no
            // instanceof check.
            for (CallRecord callRecord : callRecords) {
                callRecord.setCallType(ContactUtils.isInAnyList(installedAccounts,
                        companyNumbers, installsPhones, callRecord.getRemark()));
            }
            activity.adapter.setContacts(callRecords);
        }
    }
}
