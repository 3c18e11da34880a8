/*
 * Background task that syncs the first page of posts for the list screen and hands it to the UI.
 * doInBackground fetches the server's index and diffs it against local versions. It then deletes
 * and re-syncs the changed posts and reads 20 posts from the local database. onSuccess stops the
 * pull-refresh spinner, starts a background refresh and posts message 0 when anything was found.
 */
package com.rallevel.vxin.dynamic.activity;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.dynamic.db.DynamicDao;
import com.rallevel.vxin.dynamic.post.PostSync;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.StringUtils3;

import java.util.List;
import java.util.Map;

class DynamicListLoader extends BackgroundTask {
	final DynamicActivity dynamicActivity;

	DynamicListLoader(DynamicActivity activity, Context context) {
		super(context);
		dynamicActivity = activity;
	}

	public List postResult() {
		String updates = null;
		String deletes = null;
		if (StringUtils3.isEmpty(dynamicActivity.postId)) {
			Log.i("", "postid不存在，去服务器查");
			// With no postId and a dy_type of "2", the id is fetched from the server and stored on
			// the activity, where later loads reuse it.
			if ("2".equals(dynamicActivity.getIntent().getStringExtra("dy_type"))) {
				dynamicActivity.postId = PostSync.getInstance().queryAssetId(dynamicActivity.appContext);
			}
		}

		Map index = PostSync.getInstance().getServerPostsIndex(
				dynamicActivity.appContext, dynamicActivity.postId,
				"1", null, "20");
			// The min and max ids arrive in the same map and are taken out first, so the diff
			// compares only post entries; minPostId also bounds the local version query. With an
			// empty index, updates and deletes stay null.
			if (index.size() > 0) {
				String minPostId = (String) index.get("minPostId");
				String maxPostId = (String) index.get("maxPostId");
				index.remove("minPostId");
				index.remove("maxPostId");
				Map localIndex = DynamicDao.getInstance(dynamicActivity.appContext)
						.queryVersionMap(dynamicActivity.postId, minPostId);
				String[] updateDeletes = dynamicActivity.diffKeys(index, localIndex);
				updates = updateDeletes[0];
				deletes = updateDeletes[1];
			}
			DynamicDao.getInstance(dynamicActivity.appContext).deleteDynamics(deletes);
			PostSync.getInstance().syncPostList(dynamicActivity.appContext,
					dynamicActivity.postId, updates);
		List postsResult = DynamicDao.getInstance(dynamicActivity.appContext)
				.queryDynamics(dynamicActivity.postId,
						20);
		return postsResult;
	}

	@Override
	public void onSuccess(Object result) {
		List posts = (List) result;
		onPostsLoaded(posts);
	}

	public void onPostsLoaded(List posts) {
		dynamicActivity.listView.stopRefresh();
		PostSync.getInstance().refreshInBackground(dynamicActivity.appContext);

		if (posts.size() > 0) {
			dynamicActivity.sendMessage(0,
					posts);
		}
	}

	@Override
	public Object doInBackground() {
		Object object = postResult();
		return object;
	}
}
