/*
 * Closes the contact-selection screen after a dialog-driven operation: every result dismisses the
 * loading dialog, and only code 0 also sets RESULT_OK and finishes.
 */
package com.rallevel.vxin.companet;

import android.app.Activity;

import com.rallevel.vxin.utils.DialogUtils;

class ActivityFinishCallback implements DialogCallback {
    final ContactSelection activity;

    ActivityFinishCallback(ContactSelection activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(int code)
    {
        DialogUtils.dismissLoadingDialog();
        if(code == 0) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    /**
     * Empty body, so any callback passed here is ignored.
     */
    @Override
    public void setListener(DialogCallback callback) {

    }
}
