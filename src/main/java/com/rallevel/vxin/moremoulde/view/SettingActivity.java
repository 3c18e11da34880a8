/*
 * Settings menu screen. initViews registers this activity as the click listener for seven rows,
 * and onClickEvent maps each row id to the activity it opens or, for logout, to a confirmation
 * dialog.
 */
package com.rallevel.vxin.moremoulde.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.utils.DialogUtils;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity {
	
	AlertDialog dialog;

	@Override
	public int getLayoutId() {
		return R.layout.activity_setting;
	}

	@Override
	public void initViews() {
		// The back label and title are fixed text, and both header image areas are hidden.
		backTextView.setText("更多");
		titleView.setText("设置");
		leftImageLayout.setVisibility(View.GONE);
		rightImageLayout.setVisibility(View.GONE);
		// Each row's clicks go to this activity, which serves as the OnClickListener through
		// BaseActivity.
		findViewById(R.id.ll_msg_notification).setOnClickListener(this);
		findViewById(R.id.ll_firewall).setOnClickListener(this);
		findViewById(R.id.ll_about_app).setOnClickListener(this);
		findViewById(R.id.ll_account_security).setOnClickListener(this);
		findViewById(R.id.ll_general).setOnClickListener(this);
		findViewById(R.id.ll_privacy).setOnClickListener(this);
		findViewById(R.id.ll_logout).setOnClickListener(this);
	}

	@Override
	public void initListeners() {
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onClickEvent(View v) {
		// Stays null for rows that open nothing, which the check at the end relies on.
		Intent intent  = null;
		switch (v.getId()) {
		case R.id.ll_msg_notification://信息和通知
			intent = new Intent(context, MessageRemindActivity.class);
			break;
		case R.id.ll_firewall://防火墙
			intent = new Intent(context, FirewallActivity.class);
			break;
		case R.id.ll_about_app://关于程序
			intent = new Intent(context, AboutAppActivity.class);
			break;
		case R.id.ll_account_security://账号安全
			intent = new Intent(context, AccountSecurityActivity.class);
			break;
		// General and privacy set no intent, so tapping them does nothing.
		case R.id.ll_general://通用
			break;
		case R.id.ll_privacy://隐私
			break;	
		case R.id.ll_logout://退出登录
			// The dialog is kept in dialog, and each logout tap replaces the earlier
			// reference.
			dialog = DialogUtils.showAlertDialog(context, "提示", "确定要注销登录吗？", "注销", "取消", 
					new LogoutClickListener(SettingActivity.this),new CloseDialogListener(SettingActivity.this));
			break;
		default:
			break;
		}
		// One startActivity serves every navigating row; the logout branch shows its dialog
		// instead and leaves intent null.
		if(intent!=null){
			startActivity(intent);
		}
	}
	
	
	@Override
	public void releaseResources() {
		
	}

	@Override
	public void onHandleMessage(Message msg) {
		
	}

	@Override
	public void cleanUp() {
		
	}
}
