/*
 * Receives the HTTP result of uploading one item from DynamicReleaseVideo's mediaItems and chains
 * the uploads one after another. Each success reads the media id from the reply and records a
 * MediaUpDetail in uploadedItems. It then either starts the next index through uploadMedia or,
 * after the last item, closes the progress dialog and calls postDynamic when postMode is 1. A
 * transport failure or an unparsable reply closes the dialog, shows a toast and clears
 * uploadedItems, so a partial batch is not kept.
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

class VideoUploadCallback extends RequestCallBack {

    final DynamicReleaseVideo videoActivity;
    /**
     * Position in mediaItems of the item whose upload this callback reports on.
     */
    private final int index;

    VideoUploadCallback(DynamicReleaseVideo activity, int index) {
        super();
        videoActivity = activity;
        this.index = index;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        videoActivity.dismissProgressDialog();
        Log.e("logcat", "error:" + error.getExceptionCode() + ":" + msg);
        Toast.makeText(videoActivity.context, (new StringBuilder(
                        "\u4E0A\u4F20\u5931\u8D25--error:")).append(error.getExceptionCode())
                        .append(":").append(msg).toString(), Toast.LENGTH_SHORT)
                .show();
        videoActivity.uploadedItems.clear();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // isUploading separates upload progress from reply progress; both log current/total.
        if (isUploading)
            Log.v("logcat", "upload: " + current + "/" + total);
        else
            Log.v("logcat", "reply: " + current + "/" + total);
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
            detail.setmDetail(((MediaItem) videoActivity.mediaItems.get(index)).getDetail());
            detail.setmType(((MediaItem) videoActivity.mediaItems.get(index)).getType());
            // The name is the part of the path after the last slash; for example,
            // /sdcard/v/clip.mp4 gives clip.mp4. A path with no slash gives -1 + 1 = 0, so the
            // whole path is used.
            int nameStart = ((MediaItem) videoActivity.mediaItems.get(index)).getPath()
                    .lastIndexOf("/") + 1;
            detail.setmName(((MediaItem) videoActivity.mediaItems.get(index)).getPath()
                    .substring(nameStart));
            videoActivity.uploadedItems.add(detail);
            Log.v("logcat", "result=" + result);
            // Upload the next item until the queue is done
            if (index == -1 + videoActivity.mediaItems.size()) {
                // This is the last item when index equals size - 1; with 2 items, the chain ends
                // when index 1 succeeds.
                videoActivity.dismissProgressDialog();
                if (videoActivity.postMode == 1)
                    videoActivity.postDynamic();
            } else {
                videoActivity.uploadMedia(index + 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            videoActivity.uploadedItems.clear();
            videoActivity.dismissProgressDialog();
            Toast.makeText(videoActivity.getApplicationContext(),
                            "\u6570\u636E\u89E3\u6790\u9519\u8BEF--" + result, Toast.LENGTH_SHORT)
                            .show();
        }
    }
}
