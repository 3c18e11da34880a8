/*
 * Shows one file download's progress on a progress bar and, when it completes, merges the
 * downloaded message into the shared selection and the activity's media list, then copies the
 * local file into the download directory. onResult also sets MessageFileActivity's static
 * resultChanged flag. Entries are matched by message id, and only the first match in each list is
 * updated.
 */
package com.rallevel.vxin.message.ui;

import android.text.TextUtils;
import android.widget.ProgressBar;

import com.rallevel.vxin.utils.AppConfig;
import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.MessageModel;

import java.io.File;

/** Callback for file download */
class FileDownloadCallback implements ChatCallback {
    final MessageFileActivity activity;
    private final MessageModel fileModel;
    private final ProgressBar progressBar;
    
    FileDownloadCallback(MessageFileActivity activity, MessageModel fileModel,
            ProgressBar progressBar) {
        this.activity = activity;
        this.fileModel = fileModel;
        this.progressBar = progressBar;
    }
    
    @Override
    public void Download_cb(long max, long progress) {
        if (progressBar != null) {
            // Multiplying before dividing keeps the fraction: max 2048 and progress 512 give 51200
            // / 2048 = 25, whereas dividing first would give 0.
            int percent = (int) (progress * 100 / max);
            progressBar.setProgress(percent);
        }
    }
    
    @Override
    public void onResult(CallbackModel model) {
        MessageFileActivity.resultChanged = true;
        MessageModel res = (MessageModel) model.getResultData();
        // Every field of the result is copied onto the existing object instead of replacing it, so
        // other references to that entry see the update; each entry's message id must be non-null.
        for (MessageModel message : MessageFileActivity.selectedItems) {
            if (!message.getMessageId().equals(res.getMessageId())) {
                continue;
            }
            message.set_id(res.get_id());
            message.setCategory(res.getCategory());
            message.setContent(res.getContent());
            message.setDay(res.getDay());
            message.setMediaContent(res.getMediaContent());
            message.setMediaResource(res.getMediaResource());
            message.setMessageId(res.getMessageId());
            message.setMsgStatus(res.getMsgStatus());
            message.setMsgType(res.getMsgType());
            message.setPhoneNumber(res.getPhoneNumber());
            message.setReadType(res.getReadType());
            message.setReceipt(res.getReceipt());
            message.setSessionId(res.getSessionId());
            message.setTime(res.getTime());
            message.setVoiceReadType(res.getVoiceReadType());
            message.setWho(res.getWho());
            break;
        }
        
        // The same merge is repeated for the activity's own media list.
        for (MessageModel message : activity.mediaItems) {
            if (!message.getMessageId().equals(res.getMessageId())) {
                continue;
            }
            message.set_id(res.get_id());
            message.setCategory(res.getCategory());
            message.setContent(res.getContent());
            message.setDay(res.getDay());
            message.setMediaContent(res.getMediaContent());
            message.setMediaResource(res.getMediaResource());
            message.setMessageId(res.getMessageId());
            message.setMsgStatus(res.getMsgStatus());
            message.setMsgType(res.getMsgType());
            message.setPhoneNumber(res.getPhoneNumber());
            message.setReadType(res.getReadType());
            message.setReceipt(res.getReceipt());
            message.setSessionId(res.getSessionId());
            message.setTime(res.getTime());
            message.setVoiceReadType(res.getVoiceReadType());
            message.setWho(res.getWho());
            break;
        }
        
        // The source path comes from the model given at construction, not from the result; nothing
        // is copied when that path is empty or the file is absent.
        String resoures = fileModel.getMediaResource();
        if (!TextUtils.isEmpty(resoures)) {
            File f = new File(resoures);
            if (f.exists()) {
                File file = new File(AppConfig.downloadDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // downloadDir is joined to the file name with no separator added, so it must
                // already end with one.
                String fileUrl = AppConfig.downloadDir + activity.getFileName(resoures);
                activity.copyFile(resoures, fileUrl);
            }
        }
    }
}
