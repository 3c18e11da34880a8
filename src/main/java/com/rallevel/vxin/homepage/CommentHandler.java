/*
 * Turns PostActionTask results into UI effects for CommentAdapter. msg.what selects the action,
 * arg1 carries the row position and arg2 the result, where 0 means success.
 */
package com.rallevel.vxin.homepage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CommentHandler extends Handler {

	final CommentAdapter adapter;

	CommentHandler(CommentAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int result;
		final int position = msg.arg1;
		Bundle extras;
		switch (msg.what) {
		case 1://点赞
			result = msg.arg2;
			// Like results are not applied to the list here. A success or failure broadcast
			// carrying the position lets receivers such as DetailReceiver react.
			if (result == 0) {
				extras = new Bundle();
				extras.putInt("position", position);
				adapter.sendActionBroadcast("com.callarix.praise.action.add.Success", extras);
			} else {
				extras = new Bundle();
				extras.putInt("position", position);
				adapter.sendActionBroadcast("com.callarix.praise.action.add.Failure", extras);
			}
			break;
		case 2://删除动态
			result = msg.arg2;
			if (result == 0) {
				Toast.makeText(adapter.context, "删除动态成功", Toast.LENGTH_SHORT).show();
				// Removes the row at the position recorded when delete was tapped, then refreshes
				// the view. Unknown what values fall through without effect.
				adapter.comments.remove(position);
				adapter.notifyDataSetChanged();

			} else {
				Toast.makeText(adapter.context, "删除动态失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case 3://取消点赞
			result = msg.arg2;
			if (result == 0) {
				extras = new Bundle();
				extras.putInt("position", position);
				adapter.sendActionBroadcast("com.callarix.praise.action.delete.Success", extras);
			} else {
				extras = new Bundle();
				extras.putInt("position", position);
				adapter.sendActionBroadcast("com.callarix.praise.action.delete.Failure", extras);
			}
			break;

		default:
			break;
		}
	}
}
