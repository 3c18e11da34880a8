/*
 * Opens a file message's media when its row's download area is tapped, but only if the path
 * captured at bind time is non-empty and names an existing file.
 */
package com.rallevel.vxin.message.adapter;

import android.text.TextUtils;
import android.view.View;

import com.rallevel.vxin.pic.FileUtil;
import com.callarix.message.bean.MessageModel;

import java.io.File;

class FileOpenListener implements View.OnClickListener {
    final FileListAdapter adapter;
    private final String path;
    private final MessageModel model;

    FileOpenListener(FileListAdapter owner, String filePath, MessageModel message) {
        adapter = owner;
        path = filePath;
        model = message;
    }

    public void onClick(View v) {
        if (!TextUtils.isEmpty(this.path) && new File(this.path).exists()) {
            // The file opened is read from the model at click time, not from the captured path.
            FileUtil.openFile(new File(this.model.getMediaResource()), adapter.context);
        }
    }
}
