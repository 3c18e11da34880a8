/*
 * Receives the system contacts loaded for ContactsFragment and, when the result code is 0 and data
 * is present, sets each contact's call type from whether its number, held in the remark field,
 * appears in the installed phones, installed grouped accounts or company numbers, then appends all
 * of them to the fragment's adapter.
 */
package com.rallevel.vxin.contacts.list;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.contacts.store.ContactHelper;
import com.rallevel.vxin.contacts.store.DatabaseHelper;
import com.rallevel.vxin.contacts.store.GroupDao;
import com.rallevel.vxin.utils.ContactUtils;

import java.util.ArrayList;
import java.util.List;

class ContactsLoadCallback implements ResultCallback {

	final ContactsFragment host;
	ContactsLoadCallback(ContactsFragment host){
		this.host = host;
	}
    @SuppressWarnings("unchecked")
    @Override
    public void onResult(ApiResult result) {
        // Any other code, or null data, leaves the adapter untouched.
        if (result.getCode() == 0 && result.getData() != null) {
            ArrayList<CallRecord> callRecords = (ArrayList<CallRecord>) result.getData();
            // 源数据
            List<String> installPhones = ContactHelper.getInstallPhones(host.context);
            // The three lookup lists are fetched once before the loop rather than once per
            // contact.
            List<String> installGroupedAccounts = GroupDao.getInstance(host.context)
                    .getInstalledAccounts();
            List<String> companyNumbers = DatabaseHelper.getInstance()
                    .getCompanyNumbers();
            for (CallRecord rec : callRecords) {
                rec.setCallType(ContactUtils.isInAnyList(
                        installGroupedAccounts, companyNumbers, installPhones,
                        rec.getRemark()));
            }
            host.adapter.appendContacts(callRecords);
        }
    }
}
