/*
 * Maps the checked radio button to the activity's taskType code (picture 1, file 2, voice 3, none
 * 0) and asks the activity to switch its edit layout to that type.
 */
package com.rallevel.vxin.location.activity;

import android.widget.RadioGroup;

import com.clock.scf.xin.R;

class OnTaskTypeChangedListener implements RadioGroup.OnCheckedChangeListener {

  final AddPositionActivity activity;

  OnTaskTypeChangedListener(AddPositionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // An unknown id leaves taskType unchanged, but the layout is still switched using the current
    // value.
    switch (checkedId) {
      case R.id.btn_task_pic:
        activity.taskType = 1;
        break;

      case R.id.btn_task_voice:
        activity.taskType = 3;
        break;

      case R.id.btn_task_file:
        activity.taskType = 2;
        break;

      case R.id.btn_task_null:
        activity.taskType = 0;
        break;
    }
    activity.switchEditLayout(activity.taskType);
  }

}
