/*
 * Deletes an album on the server from a background thread. doInBackground builds a basic request
 * from the folder's post theme and the activity's postId, and posts it to the deleteFolders URL on
 * a fixed host. onPostExecute then shows a toast for the outcome, and on success the activity's
 * folder list is refreshed.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.widget.Toast;

import com.rallevel.vxin.http.XmlUtil;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.location.util2.RequestBuilder;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class DeleteFolderTask extends BackgroundTask {
	
	final AssetXiangceDeleteClickListener owner;

	private final TaskData folder;

	DeleteFolderTask(AssetXiangceDeleteClickListener listener, Context context,
                     TaskData taskData) {
		super(context);
		owner = listener;
		folder = taskData;
	}

	public String sendDeleteRequest() {
		String delUrlStr = XmlUtil.getUrlStr(
                com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), "deleteFolders");
		// The request carries the context, the folder's post theme, the activity's postId and the
		// literal "0", in that order.
		String httpString = new RequestBuilder().buildBasicRequest(
				owner.activity.context, folder.getPostTheme(),
				owner.activity.postId, "0");
		String response = PersonPostsHandle.sendPostRequest(delUrlStr,
				httpString);
		return response;
	}

	@Override
	public void onPostExecute(Object result) {
		showResult((String) result);
	}

	public void showResult(String result) {
		// Success is judged only by the reply containing the text 成功; any other reply counts as a
		// failure and leaves the folder list as it is.
		if (result.contains("成功")) {
			Toast.makeText(owner.activity.context, "删除相册成功",
                    Toast.LENGTH_SHORT).show();
			owner.activity.refreshFolders();

		} else {
			Toast.makeText(owner.activity.context, "删除相册失败",
                    Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public Object doInBackground() {
		return sendDeleteRequest();
	}
}
