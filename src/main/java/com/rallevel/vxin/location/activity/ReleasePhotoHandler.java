/*
 * Dispatches messages for DynamicReleasePhoto by their what code. Codes 0 and 1 carry an
 * attachment position in the Bundle under ID: 0 removes that attachment, and 1 opens the image
 * picker for the last slot or passes the position to onAttachmentClick. Codes 100 and 103 carry a
 * TaskBase: 100 ends the release and 103 reports one attachment upload. Any other code is ignored.
 */
package com.rallevel.vxin.location.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.persondynamic.model.MediaTask;
import com.rallevel.vxin.persondynamic.model.TaskBase;
import com.rallevel.vxin.utils.ToastUtils;
import com.callarix.im.sdk.http.bean.MediaUpDetail;
import android.app.Activity;

class ReleasePhotoHandler extends Handler {

    final DynamicReleasePhoto photoActivity;

    ReleasePhotoHandler(DynamicReleasePhoto photoActivity) {
        // The no-argument Handler constructor binds to the looper of the thread that builds this
        // object, so that thread must have one, such as the UI thread.
        super();
        this.photoActivity = photoActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                Bundle removeData = message.getData();
                int i = removeData.getInt("ID");
                photoActivity.removeAttachment(i);
                break;
            case 1:
                Bundle clickData = message.getData();
                // For example, with three attachments, ID 2 is the last slot and opens the picker,
                // while IDs 0 and 1 go to onAttachmentClick.
                int j = clickData.getInt("ID");
                // The last item is the "add" placeholder
                if (j == photoActivity.attachments.size() - 1) {
                    photoActivity.openImagePicker();
                } else {
                    photoActivity.onAttachmentClick(j);
                }
                break;
            case 100:
                photoActivity.dismissProgressDialog();
                TaskBase taskBase2 = (TaskBase) message.obj;
                // The dialog is already closed. Status -2 then does nothing more, 0 finishes with
                // RESULT_OK, and any other status shows a toast with the value of getPostId.
                if (!"-2".equals(taskBase2.getStatus())) {
                    if ("0".equals(taskBase2.getStatus())) {
                        photoActivity.setResult(Activity.RESULT_OK);
                        photoActivity.finish();
                    } else {
                        ToastUtils.show(photoActivity.context, taskBase2.getPostId());
                    }
                }
                break;
            case 103:
                photoActivity.dismissProgressDialog();
                TaskBase taskBase = (TaskBase) message.obj;
                // For an upload result, -2 shows getPostId, 0 casts the object to MediaTask and
                // passes its detail and file to onAttachmentUploaded, and any other status shows a
                // fixed upload-failed toast.
                if ("-2".equals(taskBase.getStatus())) {
                    ToastUtils.show(photoActivity.context, taskBase.getPostId());
                } else if ("0".equals(taskBase.getStatus())) {
                    taskBase = (TaskBase) message.obj;
                    MediaUpDetail mediaUpDetail = ((MediaTask) taskBase).getMediaDetail();
                    MediaItem mediaItem = ((MediaTask) taskBase).getMediaFile();
                    photoActivity.onAttachmentUploaded(mediaUpDetail, mediaItem);
                } else {
                    ToastUtils.show(photoActivity.context, "上传失败");
                }
                break;
            default:
                break;
        }
    }
}
