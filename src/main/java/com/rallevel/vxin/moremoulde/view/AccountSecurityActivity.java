/*
 * Account and security screen that only sets its title bar. The back label is a literal, the title
 * comes from a resource, and both right menus are hidden; every other hook is empty.
 */
package com.rallevel.vxin.moremoulde.view;

import android.os.Message;
import android.view.View;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;

/**
 * 账号与安全
 */
public class AccountSecurityActivity extends BaseActivity {

	@Override
	public int getLayoutId() {
		return R.layout.activity_account_security;
	}

	@Override
	public void initEvents() {
	}

	@Override
	public void initViews() {
		// Sibling screens take this label from a resource, but here it is a literal string.
		backText.setText("设置");
		titleText.setText(getResources().getString(R.string.seting_account_security));
		
		secondRightMenu.setVisibility(View.GONE);
		rightImageMenu.setVisibility(View.GONE);
	}

	@Override
	public void initData() {

	}

	@Override
	public void refreshData() {

	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public void releaseData() {

	}

	@Override
	public void onClickEvent(View v) {

	}
}
