package com.rallevel.vxin.group.ui;

import android.widget.CompoundButton;

import java.util.Map;

class GroupPersonalSettingCheckedListener
  implements CompoundButton.OnCheckedChangeListener
{
  final GroupPersonalSettingActivity activity;

  GroupPersonalSettingCheckedListener(GroupPersonalSettingActivity paramGroupPersonalSettingActivity)
  {
    this.activity = paramGroupPersonalSettingActivity;
  }

  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    // Updates the stored setting if a row exists; otherwise inserts one. The value is "1" for
    // checked and "0" for unchecked, and the checkbox is then set to match.
    Map localMap = this.activity.settingStore.queryForbid(this.activity.userId, this.activity.groupId);
    if ((localMap != null) && (!localMap.isEmpty()))
      this.activity.settingStore.updateForbid(this.activity.userId, this.activity.groupId, paramBoolean ? "1" : "0");
    else
      this.activity.settingStore.insertForbid(this.activity.userId, this.activity.groupId, paramBoolean ? "1" : "0");
    this.activity.checkBox.setChecked(paramBoolean);
  }
}
