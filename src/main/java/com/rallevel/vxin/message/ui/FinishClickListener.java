/*
 * Closes the chat activity it holds by calling finish whenever the attached view is clicked.
 */
package com.rallevel.vxin.message.ui;

import android.view.View;

/** Finish button click handler */
class FinishClickListener implements View.OnClickListener {
    final MessageChatActivity activity;
    
    FinishClickListener(MessageChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
