package com.rallevel.vxin.systemsms.ui;

import android.os.AsyncTask;

import com.a.a.a.contact.ContactManager;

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
		activity.adapter.clear();
		activity.groups = ContactManager.getInstance().getPhraseList();
		if (activity.groups != null && activity.groups.size()>0) {
			for (Object o : activity.groups)
				activity.adapter.addItem(o);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		// Runs on the UI thread once loading ends, so the list redraws with the loaded groups.
		activity.adapter.notifyDataSetChanged();
	}

}
