/*
 * Fills CompanyContactsFragment's list with the root department's contacts, requested by
 * DepartmentLoadCallback and reached through parent.fragment.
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

class ContactsLoadCallback2 implements ResultCallback {

    final DepartmentLoadCallback parent;

    ContactsLoadCallback2(DepartmentLoadCallback p) {
        parent = p;
    }

    @Override
    public void onResult(ApiResult apiResult) {

        ArrayList<CallRecord> callRecords = (ArrayList<CallRecord>) apiResult.getData();
        // The three lookup lists are read once per result, not once per record.
        List<String> installsPhones = ContactHelper.getInstallPhones(parent.fragment.context);
        List<String> installedAccounts = GroupDao.getInstance(parent.fragment.context).getInstalledAccounts();
        List<String> companyNumbers = DatabaseHelper.getInstance().getCompanyNumbers();

        for (Object callRecordObject : callRecords) {
            // Entries that are not CallRecord objects are left unmarked but still go to the
            // adapter with the rest.
            if (callRecordObject instanceof CallRecord) {
                CallRecord callRecord = (CallRecord) callRecordObject;
                // The match result is stored as the record's call type.
                callRecord.setCallType(ContactUtils.isInAnyList(installedAccounts,
                        companyNumbers, installsPhones, callRecord.getRemark()));
            }
        }

        // Records are marked whatever the code, but the list is only replaced on code 0; otherwise
        // the adapter keeps its previous items.
        if (apiResult.getCode() == 0) {
            parent.fragment.contactAdapter.setItems(callRecords);
        }
    }
}
