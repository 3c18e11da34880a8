/*
 * Stores the per-user, per-group forbid setting whenever the checkbox changes. It updates an
 * existing row or inserts a new one with 1 for checked and 0 for unchecked.
 */
package com.rallevel.vxin.group.ui;

import android.widget.CompoundButton;

import java.util.Map;

class GroupPersonalSettingCheckedListener
  implements CompoundButton.OnCheckedChangeListener
{
  final GroupPersonalSettingActivity activity;

  GroupPersonalSettingCheckedListener(GroupPersonalSettingActivity activity)
  {
    this.activity = activity;
  }

  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    // A null or empty query result means no row exists yet, so insert is used instead of update.
    Map forbid = this.activity.settingStore.queryForbid(this.activity.userId, this.activity.groupId);
    if ((forbid != null) && (!forbid.isEmpty()))
      this.activity.settingStore.updateForbid(this.activity.userId, this.activity.groupId, isChecked ? "1" : "0");
    else
      this.activity.settingStore.insertForbid(this.activity.userId, this.activity.groupId, isChecked ? "1" : "0");
    // The checkbox is then set to the value that was just stored.
    this.activity.checkBox.setChecked(isChecked);
  }
}
