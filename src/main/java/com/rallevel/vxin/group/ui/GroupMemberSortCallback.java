/*
 * Handles a member-list reply. On codes 0 or 3 it tags each member with a call type, then fills
 * the adapter and the activity's member list; otherwise it shows the code's error. The refresh
 * indicator stops in both cases.
 */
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

  GroupMemberSortCallback(GroupMemberActivity activity)
  {
    this.activity = activity;
  }

  public void onResult(ApiResult result)
  {
    if ((result.getCode() == 0) || (result.getCode() == 3))
    {
      ArrayList members = (ArrayList)result.getData();
      // The three lookup lists are loaded once before the loop, not once per member.
      List installPhones = ContactHelper.getInstallPhones(this.activity.context);
      List installedAccounts = GroupDao.getInstance(this.activity.context).getInstalledAccounts();
      List companyNumbers = DatabaseHelper.getInstance().getCompanyNumbers();
      Iterator it = members.iterator();
      while (it.hasNext())
      {
        CallRecord member = (CallRecord)it.next();
        // Each member's call type comes from checking its remark against the installed accounts,
        // company numbers and installed phones.
        member.setCallType(ContactUtils.isInAnyList(installedAccounts, companyNumbers, installPhones, member.getRemark()));
      }
      // The adapter and members receive the same tagged list, so both show the same call types.
      this.activity.adapter.setContacts(members);
      this.activity.members.clear();
      this.activity.members.addAll(members);
    }
    else
    {
      this.activity.showToast(GroupErrorMessages.getErrorMessage(result.getCode()));
    }
    this.activity.listView.stopRefresh();
  }
}
