/*
 * Tracks dialer input and switches the call button between its active and disabled looks. On each
 * change the whole text is tested with StringUtil.isMobileNumber, and the result sets the button's
 * clickability, the call icon and the label colour. The before and after callbacks only print the
 * text to standard output.
 */
package com.rallevel.vxin.sipcall.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.evranor.group.util.StringUtil;
import com.clock.scf.xin.R;

class DialerTextWatcher implements TextWatcher {
    final DialerActivity activity;

    DialerTextWatcher(final DialerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        System.out.println(s);
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        System.out.println(s);
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Tests the full text rather than the changed span, so pasting or deleting gives the same
        // result as typing.
        final boolean isMobileNumber = StringUtil.isMobileNumber(s.toString());
        if (isMobileNumber) {
            activity.callButton.setClickable(true);
            activity.voiceCallIcon.setImageResource(R.drawable.keypad_voicecall);
            activity.voiceCallLabel.setTextColor(activity.context.getResources().getColor(R.color.keypad_blue));
        } else {
            activity.callButton.setClickable(false);
            activity.voiceCallIcon.setImageResource(R.drawable.keypad_voicecall_disable);
            activity.voiceCallLabel.setTextColor(activity.context.getResources().getColor(R.color.keypad_gray));
        }
    }
}
