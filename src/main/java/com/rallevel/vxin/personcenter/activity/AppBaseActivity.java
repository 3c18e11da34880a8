package com.rallevel.vxin.personcenter.activity;

import android.os.Bundle;
import android.view.View;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;

/**
 * Base of the app-centre screens: the layout comes from getLayoutResId, the package receiver is
 * registered once the views exist and unregistered on destroy, and titleBarView is the shared title
 * bar.
 */
public abstract class AppBaseActivity extends BaseActivity {
	protected View titleBarView;

	public abstract int getLayoutResId();

	public abstract void onAfterInit();

	public abstract void registerPackageReceiver();

	public abstract void unregisterPackageReceiver();

	public abstract void onDestroyHook();

	@Override
	public int getLayoutId() {
		return getLayoutResId();
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		titleBarView = findViewById(R.id.app_title_bar);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerPackageReceiver();
		onAfterInit();
	}

	@Override
	protected void onDestroy() {
		unregisterPackageReceiver();
		onDestroyHook();
		super.onDestroy();
	}
}
