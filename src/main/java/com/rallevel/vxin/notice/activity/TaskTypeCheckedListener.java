/*
 * Radio group listener that maps the chosen attachment button to an attachType code (0 none, 1
 * picture, 2 file, 3 voice) and reports that code to the activity.
 */
package com.rallevel.vxin.notice.activity;

import android.widget.RadioGroup;

import com.clock.scf.xin.R;

/**
 * 任务类型选择后的相应
 */
class TaskTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final TaskAnnouncementActivity activity;

    TaskTypeCheckedListener(final TaskAnnouncementActivity activityImp) {
        activity = activityImp;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
        case R.id.btn_task_pic:
            activity.attachType = 1;
            break;
        case R.id.btn_task_file:
            activity.attachType = 2;
            break;
        case R.id.btn_task_voice:
            activity.attachType = 3;
            break;
        case R.id.btn_task_null:
            activity.attachType = 0;
            break;
        default:
            break;
        }
        // This call also runs for an unknown id, and then re-sends the previous attachType
        // unchanged.
        activity.onAttachTypeChanged(activity.attachType);
    }
}
