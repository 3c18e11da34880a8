package com.rallevel.vxin.systemsms.ui;

import android.os.AsyncTask;

import com.a.a.a.contact.ContactManager;

import java.util.ArrayList;

/**
 * Loads the phrase groups, filling the adapter and caching them in activity.groups so the back
 * button can restore them. A null or empty result leaves the list empty.
 */
class PhraseLoadTask extends AsyncTask {
	final MessagePhraseActivity activity;

	PhraseLoadTask(MessagePhraseActivity activityc) {
		activity = activityc;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return ContactManager.getInstance().getPhraseList();
	}

	@Override
	protected void onPostExecute(Object result) {
		// Runs on the UI thread once loading ends: the adapter the list reads changes only here.
		activity.adapter.clear();
		activity.groups = (ArrayList) result;
		if (activity.groups != null && activity.groups.size()>0) {
			for (Object o : activity.groups)
				activity.adapter.addItem(o);
		}
		activity.adapter.notifyDataSetChanged();
	}

}
