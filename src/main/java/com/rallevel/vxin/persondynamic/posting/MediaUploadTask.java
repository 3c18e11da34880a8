/*
 * Uploads one media file in a multipart POST and reports the outcome to a Handler as a Message
 * whose what is the caller's code and whose obj is a MediaTask. doInBackground only checks
 * connectivity and starts the request. The reply arrives later in MediaUploadCallback, which fills
 * in the same MediaTask and calls sendResult, so the value passed to onPostExecute carries no
 * upload outcome.
 */
package com.rallevel.vxin.persondynamic.posting;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.rallevel.vxin.contacts.ApiUrls;
import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.persondynamic.model.MediaTask;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MediaUploadTask  extends AsyncTask{

    private int messageWhat;
    private Handler handler;
    private Context context;
	private String toUser;
    private Map replacements = new HashMap();
	MediaItem attachment;
    /**
     * One MediaTask per upload; every report sends this same instance, with its status set just
     * before sending.
     */
    MediaTask taskData = new MediaTask();

	public MediaUploadTask(Context context, MediaItem attachment, String toUser, Map map, int messageWhat, Handler handler) {
	     this.context = context;
         this.attachment = attachment;
         this.messageWhat = messageWhat;
         this.handler = handler;
         this.toUser = toUser;
         this.replacements=map;
	 }
	 /**
	  * Called from the background thread or from the upload callback; the Handler delivers the
	  * Message on the thread of its own Looper.
	  */
	 void sendResult(MediaTask taskData){
         Message message = new Message();
         message.what = messageWhat;
         message.obj =taskData;
         handler.sendMessage(message);
     }

	/**
	 * Lookup is by the exact path string: with {"/a.jpg" -> "/b.jpg"}, "/a.jpg" uploads "/b.jpg"
	 * and "/c.jpg" stays unchanged.
	 */
	private String mapUrl(String url) {
		if (replacements.containsKey(url)) {
			return (String)replacements.get(url);
		}
		
		return url;
	}
	 
	 /**
	  * With no network, "-2" is reported at once and no request is made; otherwise the POST is
	  * only started here, and the method returns null before any reply.
	  */
	 protected  String doUpload(Void... params){
          boolean isNetAvailable = NetworkUtils.isNetworkAvailable(context);
          if(!isNetAvailable)
            {
              taskData.setStatus("-2");
              sendResult(taskData);
              return "";
          } 
          else{
          	String mImsi = AppConfig.getImsi(context);
          	String imei = AppConfig.getImei(context);
          	String mToken =AppConfig.getToken(context);
      	String mPhone = AppConfig.getPhone(context);
            	// The signature joins phone, IMSI, IMEI and token. toUser fills the type field,
            	// the phone also serves as id, and the current time in milliseconds is appended as
            	// the timestamp.
            	String url =ApiUrls.uploadUrl+ "?signature=fromid:"+mPhone+",imsi:"+mImsi+",imei:"+imei+",token:"+mToken+"&toUser=type:"+toUser+",id:"+mPhone+ "&timestamp=" + System.currentTimeMillis();
            	// the full url carries the token, so only its base is logged
            	AppLogger.logVerbose("mxs","上传媒体url="+ApiUrls.uploadUrl);
            	MediaUploadCallback callback = new MediaUploadCallback(this);
            
                // file types 100-104 are uploaded as type 5
                int type = attachment.getType();
                String contentType = "image/jpeg";
                if(type == 100
                		|| type == 102
                		|| type == 104
                		|| type == 101
                		|| type == 103) {
                	type = 5;
                	contentType = "application/octet-stream";
                }
                 RequestParams requestParams = new RequestParams();
                 // The file comes from the mapped path; a file of those types is declared
                 // application/octet-stream, any other image/jpeg.
                 requestParams.addBodyParameter("attach[0]", new File(mapUrl(attachment.getPath())),contentType);
                 requestParams.addBodyParameter("type", String.valueOf(type));
             	requestParams.addBodyParameter("mediaDetail", attachment.getDetail());
                 HttpUtils httpUtils = new HttpUtils();
                 HttpRequest.HttpMethod httpMethod = HttpRequest.HttpMethod.POST;
                 // send returns at once; MediaUploadCallback later sets the status and calls
                 // sendResult.
                 httpUtils.send(httpMethod, url, requestParams, callback);


          }

          return null;
	 }
	 
	 protected void postResult(String result){
		 super.onPostExecute(result);
	 }
	
	@Override
	protected Object doInBackground(Object... params) {
		return doUpload((Void[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
	    postResult((String)result);
	}
}
