/*
 * Click listener for a fragment's title-bar back area; it finishes the fragment's host activity,
 * not just the fragment.
 */
package com.rallevel.vxin.base;

import android.view.View;

class BackFragmentClickListener implements View.OnClickListener {

	final BaseFragment fragment;

	BackFragmentClickListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.getActivity().finish();
	}
}
