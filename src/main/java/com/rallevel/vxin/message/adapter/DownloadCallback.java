/*
 * Receives the progress and result of one media download started by FileListAdapter.downloadFile.
 * Progress drives the row's bar, and the finished MessageModel is copied into the adapter's
 * matching items before the list is redrawn.
 */
package com.rallevel.vxin.message.adapter;

import android.widget.ProgressBar;

import com.rallevel.vxin.message.ui.MessageFileActivity;
import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.MessageModel;

import java.util.List;

class DownloadCallback implements ChatCallback {
    final FileListAdapter adapter;
    private final ProgressBar progressBar;

    DownloadCallback(FileListAdapter owner, ProgressBar bar) {
        adapter = owner;
        progressBar = bar;
    }

    public void Download_cb(long sum, long progress) {
        if (progressBar != null) {
            // Percent done: 50 of 200 bytes gives 5000/200 = 25. When the bar is null, progress is
            // dropped.
            int i = (int) ((100 * progress) / sum);
            progressBar.setProgress(i);
        }
    }

    public void onResult(CallbackModel callback) {
        // A static flag on MessageFileActivity, set on every result whatever its content.
        MessageFileActivity.resultChanged = true;
        MessageModel m = (MessageModel) callback.getResultData();
        for (MessageModel msg : (List<MessageModel>) adapter.items) {
            // Every item with an equal message id is overwritten field by field, so the list keeps
            // its own objects and each duplicate is updated too.
            if (msg.getMessageId().equals(m.getMessageId())) {
                msg.set_id(m.get_id());
                msg.setCategory(m.getCategory());
                msg.setContent(m.getContent());
                msg.setDay(m.getDay());
                msg.setMediaContent(m.getMediaContent());
                msg.setMediaResource(m.getMediaResource());
                msg.setMessageId(m.getMessageId());
                msg.setMsgStatus(m.getMsgStatus());
                msg.setMsgType(m.getMsgType());
                msg.setPhoneNumber(m.getPhoneNumber());
                msg.setReadType(m.getReadType());
                msg.setReceipt(m.getReceipt());
                msg.setSessionId(m.getSessionId());
                msg.setTime(m.getTime());
                msg.setVoiceReadType(m.getVoiceReadType());
                msg.setWho(m.getWho());
            }
        }
        adapter.notifyDataSetChanged();
    }
}
