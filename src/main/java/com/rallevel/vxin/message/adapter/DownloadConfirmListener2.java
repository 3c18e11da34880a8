/*
 * Positive-button handler for the download prompt built by FileClickListener. On confirm it puts a
 * downloading status in the row's time text, shows the row's progress bar, and asks the
 * conversation adapter to download the message's media for the current session, handing over that
 * bar.
 */
package com.rallevel.vxin.message.adapter;

import android.content.DialogInterface;
import android.view.View;

import com.callarix.message.bean.MessageModel;

class DownloadConfirmListener2 implements DialogInterface.OnClickListener {
    final FileClickListener fileClickListener;

    private final MessageViewHolder holder;

    private final MessageModel message;

    DownloadConfirmListener2(FileClickListener fileClickListener, MessageViewHolder messageViewHolder, MessageModel messageModel)
    {
      this.fileClickListener = fileClickListener;
      holder = messageViewHolder;
      message = messageModel;
    }

    public void onClick(DialogInterface dialog, int which)
    {
      holder.timeText.setText("正在下载");
      holder.downloadProgress.setVisibility(View.VISIBLE);
      fileClickListener.adapter.downloadMedia(message, fileClickListener.adapter.sessionId, holder.downloadProgress);
    }
}
