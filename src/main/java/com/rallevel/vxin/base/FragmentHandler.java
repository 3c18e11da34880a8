/*
 * Handler bound to the looper of the thread that creates it. It forwards each message to its
 * fragment's onHandleMessage and holds that fragment strongly.
 */
package com.rallevel.vxin.base;

import android.os.Handler;
import android.os.Message;

class FragmentHandler extends Handler {
	final BaseFragment fragment;

	FragmentHandler(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		fragment.onHandleMessage(msg);
	}
}
