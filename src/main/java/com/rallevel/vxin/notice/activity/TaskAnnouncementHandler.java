/*
 * Handler that takes recording and upload results for the announcement screen and turns them into
 * calls on the activity. Messages 0 and 1 carry an int under the key ID, passed on as the finished
 * recording length or the current volume. Messages 100 and 101 apply the same status rule to a
 * TaskBase in obj: "0" sets RESULT_OK and finishes, "-2" is ignored, and any other status shows
 * the postId field as the error text. Message 103 passes a finished media upload to
 * onUploadSuccess.
 */
package com.rallevel.vxin.notice.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.persondynamic.model.MediaTask;
import com.rallevel.vxin.persondynamic.model.TaskBase;
import com.rallevel.vxin.utils.ToastUtils;
import com.callarix.im.sdk.http.bean.MediaUpDetail;

class TaskAnnouncementHandler extends Handler {

    final TaskAnnouncementActivity activity;

    TaskAnnouncementHandler(final TaskAnnouncementActivity activityImp) {
        activity = activityImp;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 0:
            int voiceTimes = msg.getData().getInt("ID");
            activity.onRecordFinish(voiceTimes);
            break;
        case 1:
            int volume = msg.getData().getInt("ID");
            activity.onRecordProgress(volume);
            break;
        case 100:
            activity.dismissProgress();
            TaskBase mTaskBase1 = (TaskBase) msg.obj;
            String uploadStatus = mTaskBase1.getStatus();
            // Status "-2" only closes the progress dialog, with no message and no result set.
            if (!"-2".equals(uploadStatus)) {
                if ("0".equals(uploadStatus)) {
                    activity.hostActivity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    String errorMsg = mTaskBase1.getPostId();
                    ToastUtils.show(activity.hostActivity, errorMsg);
                }
            }
            break;
        case 101:
            activity.dismissProgress();
            TaskBase mTaskBase01 = (TaskBase) msg.obj;
            String uploadStatus01 = mTaskBase01.getStatus();
            if (!"-2".equals(uploadStatus01)) {
                if ("0".equals(uploadStatus01)) {
                    activity.hostActivity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    String errorMsg = mTaskBase01.getPostId();
                    ToastUtils.show(activity.hostActivity, errorMsg);
                }
            }
            break;
        case 103:
            // upload of a single media file finished
            activity.dismissProgress();
            TaskBase mUpMediaFile = (TaskBase) msg.obj;
            // Here "-2" shows the postId field as error text, unlike 100 and 101 where it is
            // silent. Status "0" is expected to come with a MediaTask in obj, which the casts
            // below depend on.
            if ("-2".equals(mUpMediaFile.getStatus())) {
                String errorMsg = mUpMediaFile.getPostId();
                ToastUtils.show(activity.hostActivity, errorMsg);
            } else if ("0".equals(mUpMediaFile.getStatus())) {
                MediaUpDetail mFileDetail = ((MediaTask) mUpMediaFile).getMediaDetail();
                MediaItem item = ((MediaTask) mUpMediaFile).getMediaFile();
                activity.onUploadSuccess(mFileDetail, item);
            } else {
                ToastUtils.show(activity.hostActivity, "上传失败");
            }
            break;

        default:
            break;
        }
    }
}
