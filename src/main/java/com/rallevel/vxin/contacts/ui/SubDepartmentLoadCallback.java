/*
 * Shows the contacts of a department picked in CompanyContactsFragment's list. Before that it
 * marks each record's call type from three lookup lists: installed accounts, company numbers and
 * install phones.
 */
package com.rallevel.vxin.contacts.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.contacts.store.ContactHelper;
import com.rallevel.vxin.contacts.store.DatabaseHelper;
import com.rallevel.vxin.contacts.store.GroupDao;
import com.rallevel.vxin.utils.ContactUtils;

import java.util.ArrayList;
import java.util.List;

class SubDepartmentLoadCallback implements ResultCallback {

    final CompanyContactsFragment fragment;

    SubDepartmentLoadCallback(CompanyContactsFragment f) {
        fragment = f;
    }

    @Override
    public void onResult(ApiResult apiResult) {
        // On a nonzero code nothing is done, so the list keeps the previous department's contacts
        // even though a crumb for the new one was already added.
        if (apiResult.getCode() == 0) {

            ArrayList<CallRecord> callRecords = (ArrayList<CallRecord>) apiResult.getData();
            List<String> installsPhones = ContactHelper.getInstallPhones(fragment.context);
            List<String> installedAccounts = GroupDao.getInstance(fragment.context).getInstalledAccounts();
            List<String> companyNumbers = DatabaseHelper.getInstance().getCompanyNumbers();
            for (Object callRecordObject : callRecords) {
                // Non-CallRecord entries are skipped by the marking but still handed to the
                // adapter.
                if (callRecordObject instanceof CallRecord) {
                    CallRecord callRecord = (CallRecord) callRecordObject;
                    // The call type holds the result of matching the remark against the three lists.
                    callRecord.setCallType(ContactUtils.isInAnyList(installedAccounts,
                            companyNumbers, installsPhones, callRecord.getRemark()));
                }
            }

            if (apiResult.getCode() == 0) {
                fragment.contactAdapter.setItems(callRecords);
            }
        }
    }
}
