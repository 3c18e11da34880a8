/*
 * Handles a tap on a file message. A category 5 message whose media path names an existing file is
 * opened with the adapter's activity. Otherwise the user is asked to download it, and the confirm
 * button passes the model to DownloadConfirmListener3, which downloads through the adapter.
 */
package com.rallevel.vxin.message.adapter;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.rallevel.vxin.pic.FileUtil;
import com.callarix.message.bean.MessageModel;

import java.io.File;

/**
 * 文件消息
 * 
 */
class FileClickListener2 implements View.OnClickListener {

    private final MessageModel model;
    final ConversationAdapter owner;

    FileClickListener2(ConversationAdapter conversationAdapter, MessageModel model) {
        owner = conversationAdapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        Log.d("Orlan", "File");
        // An empty media path, a path whose file is gone, or any category other than 5 all lead to
        // the download prompt.
        if (
                model.getCategory() == 5 &&
                        !TextUtils.isEmpty(model.getMediaResource()) &&
                        new File(model.getMediaResource()).exists()) {
            // 打开文件
            FileUtil.openFile(new File(model.getMediaResource()), owner.activity);
        }else
        {
            model.getContent().split("|^");
            new AlertDialog.Builder(owner.activity).setTitle(model.getWho())
                    .setMessage("文件已不存在，确定要下载吗？")
                    .setPositiveButton("确定", new DownloadConfirmListener3(this, model))
                    .setNegativeButton("取消", null).create().show();
        }
    }
}
