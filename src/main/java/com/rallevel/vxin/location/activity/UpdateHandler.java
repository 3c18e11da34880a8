/*
 * Handles LocationTaskDetail's messages: code 0 carries the post detail XML, 1 the comments XML,
 * and 2 an attachment to open. A successful detail reply clears and reparses posts, praises,
 * photos and voices, binds the post, then fetches comments or shows an empty comment list. A
 * successful comments reply is parsed and the static comment adapter is rebuilt. Replies without
 * "成功" bring a failure toast for code 0 and are ignored for code 1.
 */
package com.rallevel.vxin.location.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rallevel.vxin.notice.adapter.NoticeListAdapter;
import com.rallevel.vxin.pic.DensityUtil;
import com.rallevel.vxin.pic.FileUtil;
import com.rallevel.vxin.utils.AppConfig;

import java.io.File;

class UpdateHandler extends Handler {
    final LocationTaskDetail detail;

    UpdateHandler(LocationTaskDetail detail) {
        this.detail = detail;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The loading dialog is closed first, whatever the reply holds.
                if (detail.loadingDialog != null) {
                    detail.loadingDialog.dismiss();
                }
                Bundle bundle = msg.getData();
                if (bundle.get("detailXml") != null) {
                    detail.extraInfo = bundle
                            .get("detailXml").toString();
                    if (detail.extraInfo.contains("成功")) {
                        // All four lists are emptied before parsing, so reloading a post does not
                        // stack onto the previous one.
                        detail.posts.clear();
                        detail.praises.clear();
                        detail.photos.clear();
                        detail.voices.clear();
                        detail.parseResponse(detail.extraInfo, 0);

                        // A reply that is no XML, or whose post can't be read, loads nothing.
                        if (detail.posts.isEmpty()) {
                            Toast.makeText(detail.context, "加载失败",
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                        detail.bindPostData();
                        // A positive commentCount triggers fetchComments. Otherwise an empty
                        // adapter over comments is bound at once and pull-to-load is switched off.
                        if (detail.commentCount > 0) {
                            detail.fetchComments();
                        } else {
                            // commentAdapter is a static field shared with PlaybackListener, which
                            // redraws through it.
                            LocationTaskDetail.commentAdapter = new NoticeListAdapter(
                                    detail.context, detail.comments,
                                    detail.activity, DensityUtil.getwidth(detail.activity), 1);
                            detail.commentListView
                                    .setAdapter(LocationTaskDetail.commentAdapter);
                            detail.commentListView.setPullLoadEnable(false);
                        }
                    } else {
                        Toast.makeText(detail.context, "加载失败",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(detail.context, "加载失败",
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case 1:
                Bundle commentData = msg.getData();
                if (commentData.get("commentXml") != null) {
                    detail.extraText = commentData.get("commentXml")
                            .toString();
                    if (detail.extraText.contains("成功")) {
                        // 解析数据
                        detail.parseResponse(detail.extraText, 1);

                        // 绑定数据
                        LocationTaskDetail.commentAdapter = new NoticeListAdapter(
                                detail.context, detail.comments,
                                detail.activity, DensityUtil.getwidth(detail.activity), 1);
                        detail.commentListView
                                .setAdapter(LocationTaskDetail.commentAdapter);

                    }
                }
                break;
            case 2:
                Bundle attachmentData = msg.getData();
                if (attachmentData.get("url") != null) {
                    final String urlStr = attachmentData.get("url").toString();
                    final String fileName = attachmentData.get("mediaName")
                            .toString();
                    // Builds the local path attachmentDir + "/" + mediaName, so "a.pdf" maps to
                    // attachmentDir/a.pdf. If that file already exists it is opened; otherwise it
                    // is downloaded from url.
                    String dstFileName = AppConfig.attachmentDir + "/"
                            + fileName;
                    File dstFile = new File(dstFileName);
                    if (!dstFile.exists()) {
                        detail.downloadFile(urlStr, fileName, 0, 0);
                    } else {
                        FileUtil.openFile(dstFile, detail.context);
                    }
                }

                break;
        }
    }
}
