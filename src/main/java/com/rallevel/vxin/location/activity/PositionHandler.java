/*
 * Handler for an AddPositionActivity that closes the progress display when a send or upload task
 * reports back, and forwards image add and remove events. Codes 100 and 101 handle finished sends,
 * and 103 handles a finished file upload. Codes 0 and 1 carry an image index in the data bundle
 * under "ID". Other codes do nothing.
 */
package com.rallevel.vxin.location.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.rallevel.vxin.persondynamic.model.MediaTask;
import com.rallevel.vxin.persondynamic.model.TaskBase;
import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.utils.ToastUtils;
import com.callarix.im.sdk.http.bean.MediaUpDetail;

class PositionHandler extends Handler {
    final AddPositionActivity activity;

    PositionHandler(AddPositionActivity addPositionActivity) {
        this.activity = addPositionActivity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 100:
                activity.dismissProgress();
                TaskBase sendImageMsg = (TaskBase) msg.obj;
                // 状态为-2时不提示
                if (!"-2".equals(sendImageMsg.getStatus())) {
                    // Status "0" closes the screen with RESULT_OK. Any other status, including
                    // null since equals is called on the literal, shows the task's postId as the
                    // toast text.
                    if ("0".equals(sendImageMsg.getStatus())) {
                        activity.currentActivity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        ToastUtils.show(activity.currentActivity,
                                sendImageMsg.getPostId());
                    }
                }
                break;
            case 101:
                activity.dismissProgress();
                TaskBase sendAudioMsg = (TaskBase) msg.obj;
                if (!"-2".equals(sendAudioMsg.getStatus())) {
                    if ("0".equals(sendAudioMsg.getStatus())) {
                        activity.currentActivity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        ToastUtils.show(activity.currentActivity,
                                sendAudioMsg.getPostId());
                    }
                }
                break;
            case 103:
                activity.dismissProgress();
                TaskBase uploadFileMsg = (TaskBase) msg.obj;
                // Unlike codes 100 and 101, status -2 here does show a toast. The 0 branch casts
                // msg.obj to MediaTask, so code 103 needs one.
                if ("-2".equals(uploadFileMsg.getStatus())) {
                    ToastUtils.show(activity.currentActivity,
                            uploadFileMsg
                                    .getPostId());
                } else if ("0".equals(uploadFileMsg.getStatus())) {
                    MediaUpDetail detail = ((MediaTask) uploadFileMsg)
                            .getMediaDetail();
                    MediaItem mi = ((MediaTask) uploadFileMsg)
                            .getMediaFile();
                    activity.onMediaUploaded(detail, mi);
                } else {
                    // A null status, or any status other than -2 and 0, shows a fixed
                    // upload-failure text.
                    ToastUtils.show(activity.currentActivity,
                            "上传失败");
                }
                break;
            case 0:
                // Bundle.getInt returns 0 when the "ID" key is absent. Codes 0 and 1 leave the
                // progress display as it is.
                int isAdd = msg.getData().getInt("ID");
                activity.onImageAdded(isAdd);
                break;
            case 1:
                int isRmv = msg.getData().getInt("ID");
                activity.onImageRemoved(isRmv);
                break;
        }

    }
}
