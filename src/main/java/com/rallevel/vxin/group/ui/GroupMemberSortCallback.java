package com.rallevel.vxin.group.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.contacts.store.ContactHelper;
import com.rallevel.vxin.contacts.store.DatabaseHelper;
import com.rallevel.vxin.contacts.store.GroupDao;
import com.rallevel.vxin.group.net.GroupErrorMessages;
import com.rallevel.vxin.utils.ContactUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class GroupMemberSortCallback
  implements ResultCallback
{
  final GroupMemberActivity activity;

  GroupMemberSortCallback(GroupMemberActivity paramGroupMemberActivity)
  {
    this.activity = paramGroupMemberActivity;
  }

  /**
   * Like the load callback, but first tags each member with a call type from
   * ContactUtils.isInAnyList. The check runs against three lists: installed accounts, company
   * numbers and installed phones.
   */
  public void onResult(ApiResult paramApiResult)
  {
    if ((paramApiResult.getCode() == 0) || (paramApiResult.getCode() == 3))
    {
      ArrayList localArrayList = (ArrayList)paramApiResult.getData();
      // The three lists are fetched once before the loop, not once per member.
      List localList1 = ContactHelper.getInstallPhones(this.activity.context);
      List localList2 = GroupDao.getInstance(this.activity.context).getInstalledAccounts();
      List localList3 = DatabaseHelper.getInstance().getCompanyNumbers();
      Iterator localIterator = localArrayList.iterator();
      while (localIterator.hasNext())
      {
        CallRecord localCallRecord = (CallRecord)localIterator.next();
        localCallRecord.setCallType(ContactUtils.isInAnyList(localList2, localList3, localList1, localCallRecord.getRemark()));
      }
      this.activity.adapter.setContacts(localArrayList);
      this.activity.members.clear();
      this.activity.members.addAll(localArrayList);
    }
    else
    {
      this.activity.showToast(GroupErrorMessages.getErrorMessage(paramApiResult.getCode()));
    }
    this.activity.listView.stopRefresh();
  }
}
