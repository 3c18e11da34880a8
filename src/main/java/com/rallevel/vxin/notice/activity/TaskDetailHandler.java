/*
 * Handler that completes the task detail screen's loading on the UI thread, choosing its work by
 * message number. Message 0 carries the detail reply under detailXml. On a reply containing 成功, it
 * clears the praise, task and media lists, parses the reply and binds the views, then either
 * reloads comments or installs an empty comment adapter. Message 1 carries the comment reply under
 * commentXml and rebuilds the shared comment adapter from commentList. Message 2 opens an
 * attachment from the attachment directory, downloading it first when the file is not there.
 */
package com.rallevel.vxin.notice.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rallevel.vxin.notice.adapter.NoticeListAdapter;
import com.rallevel.vxin.pic.DensityUtil;
import com.rallevel.vxin.pic.FileUtil;
import com.rallevel.vxin.utils.AppConfig;

import java.io.File;

class TaskDetailHandler extends Handler {

    final TaskDetail activity;

    TaskDetailHandler(final TaskDetail activityImp) {
        activity = activityImp;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            if (activity.dialog != null) {
                activity.dialog.dismiss();
            }
            Bundle taskData = msg.getData();
            // A missing detailXml and a reply without 成功 both end in the same 加载失败 toast.
            if (null != taskData.get("detailXml")) {
                activity.mTaskName = taskData.get("detailXml").toString();
                if (activity.mTaskName.contains("成功")) {
                    // The lists are cleared before parsing, so a repeated load does not keep
                    // entries from an earlier reply.
                    activity.praiseList.clear();
                    activity.taskList.clear();
                    activity.mediaList.clear();
                    activity.parseResponse(activity.mTaskName, 0);
                    activity.bindViews();

                    // With no comments, the list gets a fresh adapter and load-more is turned off,
                    // since there is nothing to page through.
                    if (activity.totalComment > 0) {
                        activity.reloadComments();
                    } else {
                        // The adapter is stored in a static field of TaskDetail, so every instance
                        // of that screen shares it.
                        TaskDetail.comment_lt_ad = new NoticeListAdapter(
                                activity.context,
                                activity.commentList, activity.activity,
                                DensityUtil
                                        .getwidth(activity.activity));
                        activity.listView
                                .setAdapter(TaskDetail.comment_lt_ad);
                        activity.listView.setPullLoadEnable(false);
                    }
                } else {
                    Toast.makeText(activity.context, "加载失败",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity.context, "加载失败",
                        Toast.LENGTH_SHORT).show();
            }
            break;
        case 1:

            Bundle commentData = msg.getData();
            if (null != commentData.get("commentXml")) {
                activity.mTaskContent = commentData.get("commentXml")
                        .toString();
                if (activity.mTaskContent.contains("成功")) {
                    // Mode 1 makes parseResponse read comments instead of details. The adapter is
                    // then rebuilt rather than notified.
                    activity.parseResponse(activity.mTaskContent, 1);
                    TaskDetail.comment_lt_ad = new NoticeListAdapter(
                            activity.context, activity.commentList,
                            activity.activity, DensityUtil
                                    .getwidth(activity.activity));
                    activity.listView.setAdapter(TaskDetail.comment_lt_ad);
                } else {
                    Toast.makeText(activity.context, "加载失败",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity.context, "加载失败",
                        Toast.LENGTH_SHORT).show();
            }

            break;
        case 2:
            Bundle downloadBundle = msg.getData();
            if (null != downloadBundle.get("url")) {
                String url = downloadBundle.get("url").toString();
                String mediaName = downloadBundle.get("mediaName")
                        .toString();
                // The local copy is looked up by name under AppConfig.attachmentDir, e.g.
                // report.doc. An existing file is opened directly, so a file already downloaded is
                // not fetched again.
                File file = new File(AppConfig.attachmentDir + "/"
                        + mediaName);
                if (!file.exists()) {
                    activity.downloadFile(url, mediaName);
                } else {
                    FileUtil.openFile(file, activity.context);
                }
            }

            break;

        default:
            break;
        }
    }

}
