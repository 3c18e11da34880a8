/*
 * Watches the phone field and, on each change, sets the tip text, the code button background and
 * the head image from whether the whole field holds an 11-character mobile number; a valid number
 * also starts loading the personal card for that number.
 */
package com.rallevel.vxin.login.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.clock.scf.xin.R;
import com.rallevel.vxin.utils.DimenUtils;
import com.rallevel.vxin.utils.PersonalCardLoader;
import com.rallevel.vxin.utils.StringUtils2;

class PhoneTextWatcher implements TextWatcher {

	final LoginActivity activity;

	PhoneTextWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the whole field rather than s, so the check always covers the full current text.
		String phone = activity.phoneEdit.getText().toString();
		if (phone == null || phone.length() != 11 || !StringUtils2.isMobileNumber(phone)) {
			// Only an 11-character entry that fails isMobileNumber gets the error tip; shorter or
			// longer entries keep the default prompt.
			if (phone == null || phone.length() != 11 || StringUtils2.isMobileNumber(phone))
				activity.presenter.setTextSafely(activity.tipsText, "请输入手机号码,您将收到一条免费的验证短信.");
			else
				activity.presenter.setTextSafely(activity.tipsText, "手机号码不正确,请核实后重新输入");

			activity.codeButton.setBackgroundResource(R.drawable.register_code_btn_bg_pressed);
			activity.codeButton.setPadding(DimenUtils.dpToPx(20), 0, DimenUtils.dpToPx(20), 0);
			activity.headImage.setImageResource(R.drawable.n_default_head_install);
		} else {
			activity.codeButton.setBackgroundResource(R.drawable.register_code_btn_bg);
			activity.codeButton.setPadding(DimenUtils.dpToPx(20), 0, DimenUtils.dpToPx(20), 0);
			// A new loader is made for each valid entry, with the activity's head image as its
			// target.
			PersonalCardLoader personalCardLoader = new PersonalCardLoader(activity.context, activity.headImage, null, phone);
			personalCardLoader.loadCard();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
