/*
 * Receives the HTTP result of uploading one item from DynamicReleasePhoto's uploadQueue and chains
 * the uploads one after another. Each success reads the media id from the reply and records a
 * MediaUpDetail in uploadedDetails. It then either starts the next index through uploadAttachment
 * or, after the last item, closes the progress dialog and submits when sendType is 1. A transport
 * failure or an unparsable reply closes the dialog, shows a toast and clears uploadedDetails, so a
 * partial batch is not kept.
 */
package com.rallevel.vxin.location.activity;

import android.util.Log;
import android.widget.Toast;

import com.rallevel.vxin.model.MediaItem;
import com.callarix.im.sdk.http.bean.MediaUpDetail;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class PhotoUploadCallback extends RequestCallBack {

    final DynamicReleasePhoto photoActivity;
    /**
     * Position in uploadQueue of the item whose upload this callback reports on.
     */
    private final int index;

    PhotoUploadCallback(DynamicReleasePhoto activity, int index) {
        super();
        photoActivity = activity;
        this.index = index;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        photoActivity.dismissProgressDialog();
        Log.e("logcat", "error:" + error.getExceptionCode() + ":" + msg);
        Toast.makeText(photoActivity.context, (new StringBuilder(
                        "\u4E0A\u4F20\u5931\u8D25--error:")).append(error.getExceptionCode())
                        .append(":").append(msg).toString(), Toast.LENGTH_SHORT)
                .show();
        photoActivity.uploadedDetails.clear();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // isUploading separates upload progress from reply progress; both log current/total.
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
        JSONObject json;
        String result = (String) responseInfo.result;
        Log.e("result", result);
        JSONObject mediaInfo;
        String mediaId;
        try {
            json = new JSONObject(result);
            // The reply is a JSON object whose ret field is itself a JSON string, so it is parsed
            // a second time to read mediaId. A missing key throws JSONException into the catch
            // below.
            mediaInfo = new JSONObject(json.getString("ret"));
            mediaId = mediaInfo.getString("mediaId");
            MediaUpDetail detail = new MediaUpDetail();
            detail.setmId(mediaId);
            detail.setmDetail(((MediaItem) photoActivity.uploadQueue.get(index)).getDetail());
            detail.setmType(((MediaItem) photoActivity.uploadQueue.get(index)).getType());
            // The name is the part of the path after the last slash; for example, /sdcard/a/b.jpg
            // gives b.jpg. A path with no slash gives -1 + 1 = 0, so the whole path is used.
            int nameStart = ((MediaItem) photoActivity.uploadQueue.get(index)).getPath().lastIndexOf("/") + 1;
            detail.setmName(((MediaItem) photoActivity.uploadQueue.get(index))
                    .getPath().substring(nameStart));
            photoActivity.uploadedDetails.add(detail);
            Log.v("logcat", "result=" + result);
            // Upload the next item until the queue is done
            if (index == -1 + photoActivity.uploadQueue.size()) {
                // This is the last item when index equals size - 1; with 3 queued items, the chain
                // ends when index 2 succeeds.
                photoActivity.dismissProgressDialog();
                if (photoActivity.sendType == 1)
                    photoActivity.submitWithoutAttachments();
            } else {
                photoActivity.uploadAttachment(index + 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            photoActivity.uploadedDetails.clear();
            photoActivity.dismissProgressDialog();
            Toast.makeText(photoActivity.getApplicationContext(),
                            "\u6570\u636E\u89E3\u6790\u9519\u8BEF--" + result, Toast.LENGTH_SHORT)
                            .show();
        }
    }
}
