/*
 * Drives the resend countdown on the login code button: each run decrements the activity's shared
 * countdown and, while it is still positive, relabels the button and reposts itself one second
 * later; at zero it resets the counter, label and look.
 */
package com.rallevel.vxin.login.ui;

import com.clock.scf.xin.R;
import com.rallevel.vxin.utils.DimenUtils;
import com.rallevel.vxin.utils.StringUtils2;

class CountdownRunnable implements Runnable {

	final LoginActivity activity;

	CountdownRunnable(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Counting from 60, the runs show 59 down to 1, and the run that reaches 0 resets, about
		// one minute in all.
		activity.countdown--;
		if (activity.countdown > 0) {
			activity.codeSending = true;
			activity.codeButton.setText("重发" + activity.countdown + "S");

			// The button is unfocusable while counting; focus returns at reset.
			activity.codeButton.setFocusable(false);
			activity.handler.postDelayed(activity.countdownRunnable, 1000);
			activity.codeButton.setBackgroundResource(R.drawable.register_code_btn_bg_pressed);
			activity.codeButton.setPadding(DimenUtils.dpToPx(20), 0, DimenUtils.dpToPx(20), 0);

		} else {
			activity.countdown = 60;
			activity.codeSending = false;
			activity.codeButton.setText("获取验证码");
			String phone = activity.phoneEdit.getText().toString();
			// The idle background follows the same phone check as PhoneTextWatcher, so an invalid
			// number keeps the pressed look.
			if (phone == null || phone.length() != 11 || !StringUtils2.isMobileNumber(phone)) {
				activity.codeButton.setBackgroundResource(R.drawable.register_code_btn_bg_pressed);
				activity.codeButton.setPadding(DimenUtils.dpToPx(20), 0, DimenUtils.dpToPx(20), 0);
			} else {
				activity.codeButton.setBackgroundResource(R.drawable.register_code_btn_bg);
				activity.codeButton.setPadding(DimenUtils.dpToPx(20), 0, DimenUtils.dpToPx(20), 0);
			}
			
			activity.codeButton.setFocusable(true);
		}

	}
}
