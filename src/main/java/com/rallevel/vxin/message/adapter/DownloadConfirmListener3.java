package com.rallevel.vxin.message.adapter;

import android.content.DialogInterface;

import com.callarix.message.bean.MessageModel;

/**
 * 点击文件下载
 *
 * 
 */
class DownloadConfirmListener3 implements DialogInterface.OnClickListener {

    private final MessageModel model;
    final FileClickListener2 owner;

    DownloadConfirmListener3(FileClickListener2 fileclicklistener, MessageModel model) {
        owner = fileclicklistener;
        this.model = model;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Downloads through the adapter two levels up, using its session id. The last argument is
        // always null here.
        owner.owner.downloadMedia(model, owner.owner.sessionId, null);
    }
}
