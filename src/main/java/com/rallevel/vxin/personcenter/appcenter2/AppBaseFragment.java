package com.rallevel.vxin.personcenter.appcenter2;

import com.rallevel.vxin.base.BaseFragment;

/**
 * Base of the app-centre fragments: initView builds the page once the activity exists, and the
 * fragment's receivers live from then until it is destroyed.
 */
public abstract class AppBaseFragment extends BaseFragment {

	protected abstract void initView();

	protected abstract void registerReceivers();

	protected abstract void unregisterReceivers();

	@Override
	protected void initViews() {
		initView();
		registerReceivers();
	}

	@Override
	public void onDestroy() {
		unregisterReceivers();
		super.onDestroy();
	}
}
