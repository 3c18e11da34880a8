/*
 * Runs when the positive button of the download confirmation dialog is pressed. It swaps the row's
 * action label, shows the row's progress bar and starts the download through the owning adapter,
 * passing that bar so DownloadCallback can fill it.
 */
package com.rallevel.vxin.message.adapter;

import android.content.DialogInterface;

import com.callarix.message.bean.MessageModel;
import android.view.View;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final FileActionListener parent;
    private final FileViewHolder holder;
    private final MessageModel model;

    DownloadConfirmListener(FileActionListener listener, FileViewHolder holder, MessageModel model) {
        parent = listener;
        this.holder = holder;
        this.model = model;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.holder.downloadText.setText("正在下载");
        this.holder.progressBar.setVisibility(View.VISIBLE);
        parent.adapter.downloadFile(this.model, parent.adapter.sessionId, this.holder.progressBar);
    }
}
