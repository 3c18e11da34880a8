/*
 * HTTP callback for one step of a sequential media upload. On success, the server's mediaId and
 * the details of activity.mediaItems at index are turned into a MediaUpDetail and appended to
 * activity.uploadedMedia. If index is the last item, the progress dialog closes and submitMode
 * picks the follow-up: 1 publishes and 2 comments. Otherwise uploadNext starts the next index, so
 * uploads run one after another. A failed request or an unparsable reply clears uploadedMedia, so
 * a later attempt starts from an empty list.
 */
package com.rallevel.vxin.notice.activity;

import android.util.Log;
import android.widget.Toast;

import com.callarix.im.sdk.http.bean.MediaUpDetail;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class MediaUploadCallback2 extends RequestCallBack {

    final TaskAnnouncementActivity activity;

    /**
     * Position of this upload in activity.mediaItems, also compared with the last position to
     * detect the end of the chain.
     */
    private final int index;

    MediaUploadCallback2(final TaskAnnouncementActivity activityImp,
            final int index) {
        activity = activityImp;
        this.index = index;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.dismissProgress();
        Log.e("logcat", "error:" + error.getExceptionCode() + ":" + msg);
        Toast.makeText(activity,
                "上传失败--error:" + error.getExceptionCode() + ":" + msg,
                Toast.LENGTH_SHORT).show();
        activity.uploadedMedia.clear();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        if (isUploading) {
            Log.v("logcat", "upload: " + current + "/" + total);
        } else {
            Log.v("logcat", "reply: " + current + "/" + total);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        String result = (String) responseInfo.result;
        Log.e("result", result);
        JSONObject jb;
        try {
            // The reply must be a JSON object whose ret field is itself JSON text holding mediaId.
            // A missing field throws JSONException and lands in the catch branch.
            jb = new JSONObject(result);
            String ret = jb.getString("ret");
            JSONObject resultJB = new JSONObject(ret);
            String mediaId = resultJB.getString("mediaId");
            MediaUpDetail mediaDetail = new MediaUpDetail();
            mediaDetail.setmId(mediaId);
            mediaDetail.setmDetail((activity.mediaItems.get(index)).getDetail());
            mediaDetail.setmType((activity.mediaItems.get(index)).getType());
            String filePath = (activity.mediaItems.get(index)).getPath();
            // Keeps only the name after the last slash, e.g. /sdcard/a/b.jpg gives b.jpg. With no
            // slash, lastIndexOf returns -1 and the whole path is kept.
            int start = filePath.lastIndexOf("/");
            mediaDetail.setmName(filePath.substring(start + 1));
            activity.uploadedMedia.add(mediaDetail);

            Log.v("logcat", "result=" + result);
            if (index == activity.mediaItems.size() - 1) {
                activity.dismissProgress();
                // A submitMode other than 1 or 2 closes the dialog with no follow-up request.
                if (activity.submitMode == 1) {
                    activity.publishAfterUpload();
                } else if (activity.submitMode == 2) {
                    activity.commentAfterUpload();
                }
            } else {
                activity.uploadNext(index + 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.uploadedMedia.clear();
            activity.dismissProgress();
            Toast.makeText(activity.getApplicationContext(),
                    "数据解析错误--" + result, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
