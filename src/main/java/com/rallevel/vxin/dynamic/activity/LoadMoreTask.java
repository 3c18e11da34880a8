/*
 * Loads the next page of posts below the last one shown on the list screen. In the background it
 * asks the server for the index relative to the last post's creation time and diffs it with the
 * local versions after that post. It then deletes and syncs accordingly and reads the next 20
 * posts from the local database. On the main thread it stops the footer spinner and posts message
 * 1 so the page is appended.
 */
package com.rallevel.vxin.dynamic.activity;

import android.os.AsyncTask;

import com.rallevel.vxin.dynamic.db.DynamicDao;
import com.rallevel.vxin.dynamic.post.PostSync;
import com.rallevel.vxin.notice.TaskData;

import java.util.List;
import java.util.Map;

class LoadMoreTask extends AsyncTask<Object, Object, List> {
	final DynamicActivity dynamicActivity;

	LoadMoreTask(DynamicActivity activity) {
		dynamicActivity = activity;
	}

	protected List loadMorePosts(Object... args) {
		List postsResult;
		// An empty list gives no post to page from, so the same empty list is returned and no
		// message is sent.
		if (dynamicActivity.dataList.size() == 0) {
			postsResult = dynamicActivity.dataList;
		} else {
			TaskData lastPost = (TaskData) dynamicActivity.dataList
					.get(dynamicActivity.dataList.size() - 1);

			// Mode "2" with the last post's createAt asks the server for up to 20 index entries
			// relative to that post.
			Map index = PostSync.getInstance().getServerPostsIndex(
					dynamicActivity.appContext, dynamicActivity.postId,
					"2", lastPost.getCreateAt(),
					"20");
			StringBuffer addPagePostIds = new StringBuffer();
			StringBuffer delPagePostIds = new StringBuffer();

			if (index.size() > 0) {
				// Only the boundary ids are removed here; unlike the first-page loader, this task
				// does not use them.
				index.remove("minPostId");
				index.remove("maxPostId");
			}
			Map localIndex = DynamicDao.getInstance(dynamicActivity.appContext)
					.queryVersionMapLimit(dynamicActivity.postId,
							lastPost.getPostId(), 20);
			String[] updateDeletes = dynamicActivity.diffKeys(index, localIndex);
			String updates = updateDeletes[0];
			String deletes = updateDeletes[1];

			if (addPagePostIds.length() > 0) {
				updates = addPagePostIds.substring(0,
						addPagePostIds.length() - 1);
			}

			if (delPagePostIds.length() > 0) {
				deletes = delPagePostIds.substring(0,
						delPagePostIds.length() - 1);
			}

			DynamicDao.getInstance(dynamicActivity.appContext).deleteDynamics(deletes);
			PostSync.getInstance().syncPostList(dynamicActivity.appContext,
					dynamicActivity.postId, updates);
			postsResult = DynamicDao.getInstance(dynamicActivity.appContext)
					.queryDynamicsPage(dynamicActivity.postId,
							20,
							lastPost.getPostId());
		}
		return postsResult;
	}

	protected void onLoadMoreDone(List postsResult) {
		dynamicActivity.listView.stopLoadMore();
		if (postsResult.size() > 0) {
			dynamicActivity.sendMessage(1,
					postsResult);
		}
	}

	@Override
	protected List doInBackground(Object... params) {
		return loadMorePosts(params);
	}

	@Override
	protected void onPostExecute(List result) {
		onLoadMoreDone(result);
	}
}
