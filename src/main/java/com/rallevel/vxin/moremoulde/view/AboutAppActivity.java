/*
 * About screen. initViews titles the page, hides both right menus, shows the app version and
 * registers this activity as click listener on the feedback, update-check and share rows.
 * onClickEvent routes by view id: feedback opens FeedBackActivity, update check calls
 * UpdateChecker with this activity, and share calls ShareUtils. The other lifecycle hooks do
 * nothing.
 */
package com.rallevel.vxin.moremoulde.view;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.app.update.UpdateChecker;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.utils.AppUtils;
import com.rallevel.vxin.utils.ShareUtils;

/**
 * 关于应用
 */
public class AboutAppActivity extends BaseActivity {
	private TextView versionText;

	@Override
	public int getLayoutId() {
		return R.layout.activity_about_app;
	}

	@Override
	public void initEvents() {

	}

	@Override
	public void initViews() {
		// The back label names the settings screen, taken from a string resource.
		backText.setText(getResources().getString(R.string.seting));
		titleText.setText(getResources()
				.getString(R.string.seting_about_app));
		secondRightMenu.setVisibility(View.GONE);
		rightImageMenu.setVisibility(View.GONE);
		// These ids match onClickEvent's cases; any other id falls to default and is ignored.
		findViewById(R.id.ll_feedback).setOnClickListener(this);
		findViewById(R.id.ll_checkupdate).setOnClickListener(this);
		findViewById(R.id.ll_share).setOnClickListener(this);
		versionText = (TextView) findViewById(R.id.app_version);
		versionText.setText("Version " + AppUtils.getVersionName(this));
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
		switch (v.getId()) {
		case R.id.ll_feedback:
			startActivity(new Intent(activityContext, FeedBackActivity.class));
			break;
		case R.id.ll_checkupdate:
			UpdateChecker.getInstance().checkUpdate(this);
			break;
		case R.id.ll_share:
			ShareUtils.shareApp(activityContext);
			break;

		default:
			break;
		}
	}
}
