/*
 * Chains the media uploads of AddPositionActivity one item after another and submits once all are
 * done. Each success parses the media id from the JSON reply and adds a MediaUpDetail for the
 * current item to mediaUpList. It then uploads the next item via uploadMediaAt or, after the last
 * item, calls submitAsset or submitPosition according to uploadMode. A failed request or an
 * unparsable reply clears mediaUpList and ends the chain.
 */
package com.rallevel.vxin.location.activity;

import android.util.Log;
import android.widget.Toast;

import com.callarix.im.sdk.http.bean.MediaUpDetail;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class MediaUploadCallback extends RequestCallBack {

  final AddPositionActivity activity;

  private final int position;

  MediaUploadCallback(AddPositionActivity activity, int position) {
    this.activity = activity;
    this.position = position;
  }

  @Override
  public void onStart() {

  }

  @Override
  public void onFailure(HttpException error, String msg) {
    Log.e("logcat", "error:" + error.getExceptionCode() + ":" + msg);
    Toast.makeText(activity,
        "上传失败--error:" + error.getExceptionCode() + ":" + msg, Toast.LENGTH_SHORT).show();
    activity.mediaUpList.clear();
  }

  @Override
  public void onSuccess(ResponseInfo info) {
    String mResult = (String) info.result;
    try {
      JSONObject json = new JSONObject(mResult);
      String ret = json.getString("ret");
      // The "ret" value is itself a JSON string, so it is parsed a second time to reach mediaId.
      JSONObject jsonResult = new JSONObject(ret);
      String mediaId = jsonResult.getString("mediaId");
      MediaUpDetail item = new MediaUpDetail();
      item.setmId(mediaId);
      item.setmDetail(activity.mediaItems.get(position).getDetail());
      item.setmType(activity.mediaItems.get(position).getType());
      // The stored name is the part of the path after the last slash: "/sdcard/a/b.jpg" gives
      // "b.jpg". A path with no slash is used whole, because lastIndexOf returns -1.
      int index = activity.mediaItems.get(position).getPath().lastIndexOf("/");
      item.setmName(activity.mediaItems.get(position).getPath().substring(index + 1));

      activity.mediaUpList.add(item);
      Log.v("logcat", "result=" + mResult);

      if (position == activity.mediaItems.size() - 1) {
        // An uploadMode other than 1 or 2 ends the chain without submitting anything.
        if (activity.uploadMode == 1) {
          activity.submitAsset();
        } else if (activity.uploadMode == 2) {
          activity.submitPosition();
        }
      } else {
        activity.uploadMediaAt(position + 1);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      activity.mediaUpList.clear();
      Toast.makeText(activity.getApplicationContext(), "数据解析错误--" + mResult,
          Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onLoading(long total, long current, boolean isUploading) {
    if (isUploading) {
      Log.v("logcat", "upload: " + current + "/" + total);
    } else {
      Log.v("logcat", "reply: " + current + "/" + total);
    }
  }

}
