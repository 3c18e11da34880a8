/*
 * Receives the upload, post and reply results on the thread that built the publisher, and advances
 * DynamicPublisher's state. Upload results (103) add to uploadedMedia and then either start the
 * next upload or submit the post or reply. Post (100) and reply (101) results update or delete the
 * pending local row, show a toast, broadcast success or failure, and forward the TaskBase to
 * callbackHandler with callbackWhat. Status "0" counts as success, and "-2" or any other value
 * counts as failure.
 */
package com.rallevel.vxin.persondynamic.posting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rallevel.vxin.persondynamic.model.MediaTask;
import com.rallevel.vxin.persondynamic.model.TaskBase;
import com.rallevel.vxin.utils.ToastUtils;
import com.callarix.im.sdk.http.bean.MediaUpDetail;

class ReleaseResultHandler extends Handler {

	final DynamicPublisher publisher;

	/**
	 * Handler() with no Looper binds to the constructing thread's Looper, so every message is
	 * handled on that thread.
	 */
	ReleaseResultHandler(DynamicPublisher publisher) {
		super();
		this.publisher = publisher;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		Bundle bundle = new Bundle();
		switch (msg.what) {
		case 100:
			// PublishPostTask's result. Status "-2" means no reply came back, and getPostId holds
			// the message to show.
			TaskBase res = (TaskBase) msg.obj;
			if (publisher.actionType == 0) {
				if ("-2".equals(res.getStatus())) {// 发布失败更新数据库，发广播
					publisher.dataStore.updatePostStatus(publisher.localPostId, publisher.pendingStatus, "");
					ToastUtils.showToast(publisher.context, res.getPostId());
					Bundle extras = new Bundle();
					publisher.sendBroadcast("com.dorvonor.dynamic_ACTION_DYNAMIC_RELEASE_FAILURE", extras);
				} else if ("0".equals(res.getStatus())) {
					publisher.dataStore.deletePost(publisher.localPostId);
					Bundle extras = new Bundle();
					publisher.sendBroadcast("com.dorvonor.dynamic_ACTION_DYNAMIC_RELEASE_SUCCESS", extras);

					ToastUtils.showToast(publisher.context, "动态发布成功");
				} else {
					publisher.dataStore.updatePostStatus(publisher.localPostId, publisher.pendingStatus, "");
					ToastUtils.showToast(publisher.context, res.getPostId());
					Bundle extras = new Bundle();
					publisher.sendBroadcast("com.dorvonor.dynamic_ACTION_DYNAMIC_RELEASE_FAILURE", extras);

				}
			}
			else if (publisher.actionType == -1) {
				if ("-2".equals(res.getStatus())) {
					ToastUtils.showToast(publisher.context, res.getPostId());
				} else if ("0".equals(res.getStatus())) {
					ToastUtils.showToast(publisher.context, "操作成功");
				} else {
					ToastUtils.showToast(publisher.context, "操作失败");
				}
			}
			// Forwarded after the local handling for every actionType, including values with no
			// branch above.
			Message firstMsg = new Message();
			firstMsg.what = publisher.callbackWhat;
			firstMsg.obj = res;
			publisher.callbackHandler.sendMessage(firstMsg);
			break;
		case 101:
			// Reply result; the pending row is addressed by localCommentId.
			TaskBase result = (TaskBase) msg.obj;
			if ("-2".equals(result.getStatus())) {// 发布失败更新数据库，发广播
				ToastUtils.showToast(publisher.context, result.getPostId());
				bundle = new Bundle();
				publisher.sendBroadcast("com.dorvonor.COMMENT_ACTION_COMMENT_RELEASE_FAILURE", bundle);
				// 发布失败恢复数据库状态
				publisher.dataStore.updateCommentStatus(publisher.localCommentId, publisher.pendingStatus, "");

			} else if ("0".equals(result.getStatus())) {
				// 删除数据库中暂时存在的数据
				publisher.dataStore.deleteComment(publisher.localCommentId);
				ToastUtils.showToast(publisher.context, "评论成功");
				bundle = new Bundle();
				publisher.sendBroadcast("com.dorvonor.COMMENT_ACTION_COMMENT_RELEASE_SUCCESS", bundle);

			} else {
				ToastUtils.showToast(publisher.context, result.getPostId());
				// 发布失败恢复数据库状态
				publisher.dataStore.updateCommentStatus(publisher.localCommentId, publisher.pendingStatus, "");
				bundle = new Bundle();
				publisher.sendBroadcast("com.dorvonor.COMMENT_ACTION_COMMENT_RELEASE_FAILURE", bundle);
			}
			Message callbackMsg = new Message();
			callbackMsg.what = publisher.callbackWhat;
			callbackMsg.obj = result;
			publisher.callbackHandler.sendMessage(callbackMsg);
			break;
		case 103:
			// Upload result from MediaUploadTask. On status "0" it must be a MediaTask, since it
			// is cast to read the uploaded detail.
			TaskBase uploadResult = (TaskBase) msg.obj;
			if ("-2".equals(uploadResult.getStatus())) {// 发布失败更新数据库，发广播
				ToastUtils.showToast(publisher.context, uploadResult.getPostId());
				// Drops partial uploads. Upload failures send no message to callbackHandler.
				publisher.uploadedMedia.clear();
				if (publisher.actionType == 0) {
					bundle = new Bundle();
					publisher.sendBroadcast("com.dorvonor.dynamic_ACTION_DYNAMIC_RELEASE_FAILURE", bundle);
					// 发布失败恢复数据库状态
					publisher.dataStore.updatePostStatus(publisher.localPostId, publisher.pendingStatus, "");
				} else if (publisher.actionType == 1) {
					bundle = new Bundle();
					publisher.sendBroadcast("com.dorvonor.COMMENT_ACTION_COMMENT_RELEASE_FAILURE", bundle);
					// 发布失败恢复数据库状态
					publisher.dataStore.updateCommentStatus(publisher.localCommentId, publisher.pendingStatus, "");
				}

			} else if ("0".equals(uploadResult.getStatus())) {
				TaskBase tb = uploadResult;

				MediaUpDetail tmp = ((MediaTask) tb).getMediaDetail();
				((MediaTask) tb).getMediaFile();
				publisher.uploadedMedia.add(tmp);

				// Example: with three items, successes at index 0 and 1 increment the index and
				// upload again, and the success at index 2 submits.
				if (publisher.mediaIndex == publisher.mediaItems.size() - 1) {// 最后一张
					if (publisher.actionType == 0 || publisher.actionType == -1) {
						publisher.submitPost();
					} else if (publisher.actionType == 1) {
						publisher.submitComment();
					}
				} else {

					publisher.mediaIndex++;
					publisher.uploadNextMedia();
				}
			} else {
				// Any status other than "0" or "-2" also ends the upload chain.
				ToastUtils.showToast(publisher.context, "上传失败");
				publisher.uploadedMedia.clear();
				if (publisher.actionType == 0) {
					bundle = new Bundle();
					publisher.sendBroadcast("com.dorvonor.dynamic_ACTION_DYNAMIC_RELEASE_FAILURE", bundle);
					// 发布失败恢复数据库状态
					publisher.dataStore.updatePostStatus(publisher.localPostId, publisher.pendingStatus, "");
				} else if (publisher.actionType == 1) {
					bundle = new Bundle();
					publisher.sendBroadcast("com.dorvonor.COMMENT_ACTION_COMMENT_RELEASE_FAILURE", bundle);
					// 发布失败恢复数据库状态
					publisher.dataStore.updateCommentStatus(publisher.localCommentId, publisher.pendingStatus, "");
				}

			}
			break;

		// Unknown message codes are ignored.
		default:
			break;
		}
	}

}
