/*
 * Keeps MyCommentActivity's list in step with praise and comment broadcasts. Praise broadcasts
 * carry a list position, and the handler updates the TaskData there before redrawing the adapter.
 * In that TaskData the title holds the praise count as text, top marks that the user has praised,
 * and selected marks an operation in progress. Comment and dynamic release broadcasts either
 * reload the page through onRefresh or prepend posts from the local DynamicStore.
 */
package com.rallevel.vxin.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.persondynamic.db.DynamicStore;

import java.util.ArrayList;

/**
 * 点赞 评论 成功后的广播接收
 */
class PraiseCommentReceiver extends BroadcastReceiver {
    PraiseCommentReceiver(MyCommentActivity activity) {
        this.activity = activity;
    }
    final MyCommentActivity activity;

    @SuppressWarnings("unchecked")
	@Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "com.callarix.praise.action.add.Success": {
                /**
                 * 点赞 成功
                 */
                Bundle bundle = intent.getExtras();
                int position = bundle.getInt("position");
                // Only positions below the adapter's count are handled; a position past the end
                // leaves the list untouched.
                if(activity.adapter.getCount() > position) {
                    TaskData taskData = (TaskData) activity.adapter.getItem(position);
                    taskData.setTop(true);
                    // The title must hold an integer string; for example "4" becomes "5", and the
                    // item is marked praised.
                    int agreeCount = Integer.parseInt(taskData.getTitle());
                    taskData.setTitle(agreeCount + 1 + "");
                    // Clearing selected ends the in-progress state set by the do.ing broadcast.
                    taskData.setSelected(false);
                    activity.adapter.notifyDataSetChanged();
                }
            }
            break;
            case "com.callarix.praise.action.add.Failure": {
                /**
                 * 点赞 失败
                 */
                int position = intent.getExtras().getInt("position");
                if(activity.adapter.getCount() > position) {
                    TaskData taskData = (TaskData) activity.adapter.getItem(position);
                    // A failed praise only clears the in-progress flag; the count and praised mark
                    // stay as they were.
                    taskData.setSelected(false);
                    activity.adapter.notifyDataSetChanged();
                }
            }
            break;
            /**
             * delete praise
             */
            case "com.callarix.praise.action.delete.Success": {
                /**
                 * 点赞 取消
                 */
                Bundle bundle = intent.getExtras();
                int position = bundle.getInt("position");
                if(activity.adapter.getCount() > position) {
                    TaskData data = (TaskData) activity.adapter.getItem(position);
                    data.setTop(false);
                    int agreeCount = Integer.parseInt(data.getTitle());
                    // Cancelling a praise lowers the count by one, for example "5" to "4", and
                    // clears the praised mark.
                    data.setTitle((agreeCount - 1) + "");
                    data.setSelected(false);
                    activity.adapter.notifyDataSetChanged();
                }
            }
            break;
            case "com.callarix.praise.action.delete.Failure": {
                /**
                 * 取消赞失败
                 */
                Bundle bundle = intent.getExtras();
                int position = bundle.getInt("position");
                if(activity.adapter.getCount() > position) {
                    ((TaskData) activity.adapter.getItem(position)).setSelected(false);
                    activity.adapter.notifyDataSetChanged();
                }
            }
            break;
            case "com.callarix.praise.action.do.ing": {
                /**
                 * 操作进行中
                 */
                Bundle bundle = intent.getExtras();
                int position = bundle.getInt("position");
                if(activity.adapter.getCount() > position) {
                    TaskData taskData = (TaskData) activity.adapter.getItem(position);
                    // Marks the item busy until one of the four praise outcome broadcasts clears
                    // it.
                    taskData.setSelected(true);
                    activity.adapter.notifyDataSetChanged();
                }
            }
            break;
            case "com.dorvonor.COMMENT_ACTION_COMMENT_RELEASE_ING":
                /**
                 * 发布过程中  页面不作操作
                 */
                break;
            // Success and failure of a comment release both reload the whole page.
            case "com.dorvonor.COMMENT_ACTION_COMMENT_RELEASE_SUCCESS":
            case "com.dorvonor.COMMENT_ACTION_COMMENT_RELEASE_FAILURE": {
                activity.onRefresh();
            }
            break;
            case "com.dorvonor.dynamic_ACTION_DYNAMIC_RELEASE_ING": {
                DynamicStore dynamicStore = DynamicStore.getInstance(activity.context);
                // Every post held in the local DynamicStore is prepended to the list while a
                // release is in progress.
                ArrayList queryAllPosts = (ArrayList) dynamicStore.queryAllPosts();
                // 有数据 加载数据
                activity.adapter.prependComments(queryAllPosts);
            }
            break;
            case "com.dorvonor.dynamic_ACTION_DYNAMIC_RELEASE_SUCCESS": {
                activity.onRefresh();
            }
            break;
            case "com.dorvonor.dynamic_ACTION_DYNAMIC_RELEASE_FAILURE": {
                activity.onRefresh();
            }
            break;
            default:
        }

    }


}
