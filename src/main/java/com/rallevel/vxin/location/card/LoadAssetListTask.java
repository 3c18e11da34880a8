package com.rallevel.vxin.location.card;

import android.content.Context;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.pelravio.utils.KaoNewRequest;
import com.pelravio.utils.bean.Body;

class LoadAssetListTask extends BackgroundTask {
	final AssetCardFragment owner;

	LoadAssetListTask(AssetCardFragment fragment,
			Context context) {
		super(context);
		owner = fragment;
	}

	public Body loadAssetList() {
		owner.assetBody = KaoNewRequest.getAssetListResponseBody(owner.context,
				owner.loadType, owner.requestPostId, -1, "", owner.location,
				"", -1, 1, 10);
		return owner.assetBody;
	}

	public void onAssetLoaded(Body assetBody) {
		owner.showCreateTime(assetBody);
		AppLogger.logVerbose("logcat", "PostId="+owner.postId);
	}

	@Override
	public void onPostExecute(Object result) {
		onAssetLoaded((Body) result);
	}

	@Override
	public Object doInBackground() {
		return loadAssetList();
	}
}
