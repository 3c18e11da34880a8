/*
 * Maps the checked radio button of the file-type group to a numeric file type on the add-file
 * activity (btn_task_null 0, btn_task_pic 1, btn_task_file 2, btn_task_voice 3) and then applies
 * that type.
 */
package com.rallevel.vxin.location.activity;

import android.widget.RadioGroup;

import com.clock.scf.xin.R;

class AddFileTypeListener implements RadioGroup.OnCheckedChangeListener {
    final AddFileActivity activity;

    AddFileTypeListener(AddFileActivity addFileActivity) {
        this.activity = addFileActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch(checkedId) {
            case R.id.btn_task_null: {
                this.activity.fileType = 0;
                break;
            }
            case R.id.btn_task_pic: {
                this.activity.fileType = 1;
                break;
            }
            case R.id.btn_task_file: {
                this.activity.fileType = 2;
                break;
            }
            case R.id.btn_task_voice: {
                this.activity.fileType = 3;
                break;
            }
        }

        // An id outside the four cases leaves fileType unchanged, so the previous type is applied
        // again.
        this.activity.applyFileType(this.activity.fileType);
    }
}
