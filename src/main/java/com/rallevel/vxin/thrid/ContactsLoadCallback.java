/*
 * Receives the result of a contact load. On success it marks each returned CallRecord with a call
 * type and then gives the list to the activity's member adapter. ContactUtils.isInAnyList sets
 * that type by checking the record's remark against installed-account numbers, company numbers and
 * installed phones. A nonzero code or null data leaves the adapter as it was.
 */
package com.rallevel.vxin.thrid;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.contacts.store.ContactHelper;
import com.rallevel.vxin.contacts.store.DatabaseHelper;
import com.rallevel.vxin.contacts.store.GroupDao;
import com.rallevel.vxin.utils.ContactUtils;

import java.util.ArrayList;
import java.util.List;

/**
* 联系人装载回调
* 
*/
class ContactsLoadCallback implements ResultCallback {

	final ShareSuserActivity shareActivity;

	ContactsLoadCallback(ShareSuserActivity activity) {
		this.shareActivity = activity;
	}

	@Override
	public void onResult(ApiResult apiResult) {
		if (apiResult.getCode() == 0 && apiResult.getData() != null) {
			ArrayList<CallRecord> list = (ArrayList<CallRecord>) apiResult.getData();

			List<String> phones = ContactHelper.getInstallPhones(shareActivity.context);

			List<String> uacNums = GroupDao.getInstance(shareActivity.context).getInstalledAccounts();

			List<String> companyNums = DatabaseHelper.getInstance().getCompanyNumbers();
			for (CallRecord model : list) {
				model.setCallType(ContactUtils.isInAnyList(uacNums, companyNums,
						phones, model.getRemark()));
			}
			shareActivity.memberAdapter.setContacts(list);
		}
	}
}
