/*
 * Handles the result of a group-creation request and, when it succeeds, opens the group chat
 * carrying MessageVideoActivity's selected messages for resending. Code 0 uses the returned
 * session id. Code 2 looks for an existing local group with the same name and uses that group's
 * id. Code 100 and every other outcome only show a toast. Both navigation paths reset the static
 * edit mode and selection and finish the owner's activity, so after them the screen state cannot
 * be reused.
 */
package com.rallevel.vxin.message.ui;

import android.content.Intent;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.zentarel.group.data.model.CreateGroupResult;
import com.zentarel.group.sdk.model.entity.GroupEntry;
import com.zentarel.group.app.groups.db.ContactDataSource;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.companet.DialogCallback;
import com.rallevel.vxin.utils.ToastUtils;

import java.util.Iterator;
import java.util.List;

class CreateGroupCallback  implements ResultCallback
{
  final VideoForwardSelectListener owner;
  private final DialogCallback group;
  private final String contactName;

  CreateGroupCallback(VideoForwardSelectListener owner,  DialogCallback  group, String contactName)
  {
	    this.owner = owner ;
    this.group = group;
    this.contactName = contactName;
  }

  public void onResult( ApiResult result)
  {
    // The dialog callback gets 0 before the result is inspected, so it is notified on every
    // outcome, including a null result.
    group.onResult(0);
    CreateGroupResult createGroupResult = (CreateGroupResult)result.getData();
    // Code 0: new group created. resend_type 4 hands
    // the selected items to the chat. The selection is cleared only after startActivity.
    if (createGroupResult != null && createGroupResult.getCode() == 0) {
      String sessionId = createGroupResult.getSessionId();
      Intent intent = new Intent(this.owner.activity, MessageChatActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("sessionId", sessionId);
      intent.putExtra("contactName", this.contactName);
      intent.putExtra("sessionType", 1);
      intent.putExtra("resend_type", 4);
      intent.putExtra("resend_MsgModelList", MessageVideoActivity.selectedItems);

      this.owner.activity.startActivity(intent);
      this.owner.activity.hasResult = false;
      MessageVideoActivity.isEditMode = false;
      MessageVideoActivity.selectedItems.clear();
      this.owner.activity.finish();
      return;
    }
    // Names are matched exactly and the first matching group wins. If no group matches, the method
    // returns without any toast. Unlike the code 0 path, this path also clears
    // ContactSelection.selectedContacts.
    if (createGroupResult != null && createGroupResult.getCode() == 2) {
      List groups = ContactDataSource.getInstance(this.owner.activity).getGroups();
      Iterator it = groups.iterator();
      while (true) {
        if (!it.hasNext())
          return;
        GroupEntry groupEntry = (GroupEntry)it.next();
        if (!groupEntry.getName().equals(this.contactName))
          continue;
        Intent intent = new Intent(this.owner.activity, MessageChatActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("sessionId", String.valueOf(groupEntry.getId()));
        intent.putExtra("contactName", this.contactName);
        intent.putExtra("sessionType", 1);
        intent.putExtra("resend_type", 4);
        intent.putExtra("resend_MsgModelList", MessageVideoActivity.selectedItems);
        this.owner.activity.startActivity(intent);
        this.owner.activity.hasResult = false;
        MessageVideoActivity.isEditMode = false;
        MessageVideoActivity.selectedItems.clear();
        ContactSelection.selectedContacts.clear();
        this.owner.activity.finish();
        return;
      }
    }
    if (createGroupResult != null && createGroupResult.getCode() == 100) {
      ToastUtils.show(this.owner.activity, "网络异常");
      return;
    }
    // Reached for a null result or any code other than 0, 2 and 100, and for code 2 only if the
    // loop above were left without returning.
    ToastUtils.show(this.owner.activity, "创建群组失败");
  }
}
