/*
 * Prepares the loaded contacts for display. Each record's call type is set by
 * ContactUtils.isInAnyList, which checks its number against the installed-account, company and
 * installed-phone lists, and then the whole list goes to the contact adapter.
 */
package com.rallevel.vxin.companet;

import com.rallevel.vxin.contacts.store.ContactHelper;
import com.rallevel.vxin.contacts.store.DatabaseHelper;
import com.rallevel.vxin.contacts.store.GroupDao;
import com.rallevel.vxin.utils.ContactUtils;

import java.util.ArrayList;
import java.util.List;

class SysContactLoadCallback implements com.a.a.a.contact.ResultCallback {
    final AddSysContactActivity activity;

    SysContactLoadCallback(AddSysContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(com.a.a.a.contact.ApiResult result) {
        // A non-zero code or null data leaves the adapter's contacts as they were.
        if(result.getCode() == 0 && result.getData() != null) {
            ArrayList<com.a.a.a.contact.CallRecord> listData = (ArrayList<com.a.a.a.contact.CallRecord>) result.getData();
            // The three number lists are fetched once before the loop, not once for each record.
            List<String> systemPhones = ContactHelper.getInstallPhones(activity.context);
            List<String> cloudnetNumbers = GroupDao.getInstance(activity.context).getInstalledAccounts();
            List<String> companyNumbers = DatabaseHelper.getInstance().getCompanyNumbers();
            for(com.a.a.a.contact.CallRecord r: listData)
            {
                r.setCallType(ContactUtils.isInAnyList(cloudnetNumbers, companyNumbers, systemPhones, r.getRemark()));
            }
            activity.contactAdapter.setContacts(listData);
        }
    }
}
