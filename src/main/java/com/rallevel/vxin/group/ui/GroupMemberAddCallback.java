/*
 * Handles the reply to a member-removal request. On codes 0 or 3 it leaves select mode, reloads
 * members, rebuilds the adapter and restores the normal action bar; otherwise it shows the code's
 * error.
 */
package com.rallevel.vxin.group.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.contacts.adapter.SysContactsAdapter;
import com.rallevel.vxin.group.net.GroupErrorMessages;

import java.util.Collection;
import android.view.View;

class GroupMemberAddCallback
  implements ResultCallback
{
  final GroupMemberAddClickListener parent;

  GroupMemberAddCallback(GroupMemberAddClickListener parent)
  {
    this.parent = parent;
  }

  public void onResult(ApiResult result)
  {
    // Codes 0 and 3 are both handled as success.
    if ((result.getCode() == 0) || (result.getCode() == 3))
    {
      this.parent.activity.showToast("成员移除成功");
      this.parent.activity.selectMode = false;
      this.parent.activity.members.clear();
      this.parent.activity.members.addAll((Collection)result.getData());
      // A new adapter is built with selectMode now false, so rows no longer show selection state.
      this.parent.activity.adapter = new SysContactsAdapter(this.parent.activity.context, this.parent.activity.members, this.parent.activity.selectMode);
      this.parent.activity.listView.setAdapter(this.parent.activity.adapter);
      this.parent.activity.adapter.notifyDataSetChanged();
      this.parent.activity.rightButton.setText("编辑");
      this.parent.activity.normalActionBar.setVisibility(View.VISIBLE);
      this.parent.activity.selectActionBar.setVisibility(View.GONE);
      // The shared static selection is cleared only on success. stopRefresh below runs on both
      // paths.
      AddSysContactActivity.selectedContacts.clear();
    }
    else
    {
      this.parent.activity.showToast(GroupErrorMessages.getErrorMessage(result.getCode()));
    }
    // The pull indicator is stopped after either branch.
    this.parent.activity.listView.stopRefresh();
  }
}
