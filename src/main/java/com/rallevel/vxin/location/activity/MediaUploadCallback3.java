/*
 * Upload callback for one file of AddFileActivity's media list, created with that file's index. On
 * success it reads mediaId from the JSON reply, records a MediaUpDetail for the file and marks the
 * file uploaded. It then starts the next index, or calls onAllFilesUploaded after the last file.
 * An HTTP failure or an unparseable reply calls stopUpload.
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

class MediaUploadCallback3 extends RequestCallBack<String>
{
  final AddFileActivity activity;
  /**
   * Position in activity.mediaItems. It must still point at the same file when the reply arrives,
   * because onSuccess reads the list at this index.
   */
  private final int index;

  MediaUploadCallback3(AddFileActivity activity, int position)
  {
	  this.activity = activity;
	  index=position;
  }

  @Override
  public void onFailure(HttpException error, String msg)
  {
    Log.e("logcat", "error:" + error.getExceptionCode() + ":" + msg);
    // The toast shows the exception code and the message text passed to onFailure.
    Toast.makeText(activity, "上传失败--error:" + error.getExceptionCode() + ":" + msg, Toast.LENGTH_SHORT).show();
    activity.stopUpload();
  }

  @Override
  public void onLoading(long total, long current, boolean isUploading)
  {
    if (isUploading)
      Log.v("logcat", "upload: " + current + "/" + total);
    else
      Log.v("logcat", "reply: " + current + "/" + total);
  }

  @Override
  public void onStart()
  {
  }

  @Override
  public void onSuccess(ResponseInfo<String> responseInfo){
    
	    String result = responseInfo.result;
	    try
	    {
	      // The reply nests a JSON string under "ret", which is parsed a second time to reach
	      // mediaId. A missing key or a non-JSON value throws JSONException.
	      JSONObject result_obj = new JSONObject(result);
	      String ret = result_obj.getString("ret");
	      JSONObject ret_obj = new JSONObject(ret);
	      String mediaId = ret_obj.getString("mediaId");
	      MediaUpDetail detail = new MediaUpDetail();
	      detail.setmId(mediaId);
	      detail.setmDetail(activity.mediaItems.get(index).getDetail());
	      detail.setmType(activity.mediaItems.get(index).getType());
	      // The name is the text after the last slash; for example, "/sdcard/a/b.jpg" gives
	      // "b.jpg". A path with no slash yields the whole path, since lastIndexOf returns -1.
	      int nameStart=activity.mediaItems.get(index).getPath().lastIndexOf("/")+1;
	      detail.setmName(activity.mediaItems.get(index).getPath().substring(nameStart));
	      activity.mediaUpDetailList.add(detail);	  	  

	      activity.mediaItems.get(index).setUploaded(true);
	      Log.v("logcat", "result=" + result);
	      // files are uploaded one after another
	      if (index == activity.mediaItems.size() - 1){
	    	  activity.onAllFilesUploaded();
	      }else{
	    	  activity.uploadFile(index + 1);
	      }
	    }
	    catch (JSONException e)
	    {
	      // Clearing mediaUpDetailList also drops the details recorded for earlier files in the
	      // same batch.
	      e.printStackTrace();
	      activity.stopUpload();
	      activity.mediaUpDetailList.clear();
	      Toast.makeText(activity.getApplicationContext(), "数据解析错误--" + result, Toast.LENGTH_SHORT).show();
	    }   
  }
}
