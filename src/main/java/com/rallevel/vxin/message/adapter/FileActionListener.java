/*
 * Handles a tap on a file row's action text. A category-5 message whose media path is empty, or
 * points at no file, asks for confirmation before downloading; any other message with a media path
 * is opened with FileUtil.
 */
package com.rallevel.vxin.message.adapter;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.rallevel.vxin.pic.FileUtil;
import com.callarix.message.bean.MessageModel;

import java.io.File;

class FileActionListener implements View.OnClickListener {
    final FileListAdapter adapter;
    private final FileViewHolder holder;
    private final MessageModel model;

    FileActionListener(FileListAdapter owner, MessageModel message, FileViewHolder holder) {
        adapter = owner;
        model = message;
        this.holder = holder;
    }

    public void onClick(View v) {
        Log.d("Orin", "File");
        if (model.getCategory() == 5 && (TextUtils.isEmpty(this.model.getMediaResource()) || !new File(this.model.getMediaResource()).exists())) {
            // The dialog names the file by the first pipe-separated field of the content and is
            // titled with the sender; cancel only dismisses it.
            String[] sss = this.model.getContent().split("\\|");
            new AlertDialog.Builder(adapter.context).setTitle(this.model.getWho()).setMessage("你确定要下载" + sss[0] + "吗？").setPositiveButton("确定", new DownloadConfirmListener(this, holder, model)).setNegativeButton("取消", null).create().show();
            return;
        }
        if (!TextUtils.isEmpty(this.model.getMediaResource())) {
            FileUtil.openFile(new File(this.model.getMediaResource()), adapter.context);
        }
    }
}
