package com.rallevel.vxin.location.card;

import android.content.Context;

import com.rallevel.vxin.location.util2.GroupAdvApi;
import com.rallevel.vxin.notice.utils.BackgroundTask;

class LoadCardTextTask extends BackgroundTask {
	final AssetCardFragment owner;

	LoadCardTextTask(AssetCardFragment fragment, Context context) {
		super(context);
		owner = fragment;
	}

	public String loadCreatorText() {
		String param = GroupAdvApi.getNoticeText(owner.context, owner.postId);
		return param;
	}

	@Override
	public void onPostExecute(Object result) {
		showText((String) result);
	}

	public void showText(String param) {
		owner.typeText.setText(param);
	}

	@Override
	public Object doInBackground() {
		return loadCreatorText();
	}
}
