/*
 * Fills the app-center adapter with a given list. doInBackground blocks until initView has set
 * AppCenterFragment.adapter. onPostExecute then runs on the UI thread and replaces the adapter's
 * items.
 */
package com.rallevel.vxin.personcenter.appcenter2;

import android.os.AsyncTask;

import java.util.List;

class AppLoadTask extends AsyncTask<Object, Void, Integer> {
	final AppCenterFragment fragment;
	private final List apps;
	
	AppLoadTask(AppCenterFragment fragment, List apps) {
		this.fragment=fragment;
		this.apps = apps;
	}

	protected Integer waitForAdapter(Object... contact) {
		if (this.fragment.adapter == null) {
			synchronized (AppCenterFragment.class.getSimpleName()) {
				if (this.fragment.adapter == null) {
					// spin until the fragment has created its adapter
					while (this.fragment.adapter == null) {
					}
				}
			}
		}
		// The result is always null; populateAdapter ignores it.
		return null;
	}

	protected void populateAdapter(Integer result) {
		// A null or empty list leaves the adapter's current items in place.
		if (this.fragment.adapter != null && apps != null
				&& apps.size() > 0) {
			this.fragment.adapter.replaceItems(apps);
		}
	}

	@Override
	protected Integer doInBackground(Object... params) {
		return this.waitForAdapter(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		this.populateAdapter(result);
	}
}
