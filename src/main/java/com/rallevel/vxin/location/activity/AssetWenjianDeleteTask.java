/*
 * Deletes one folder on the server and reports the outcome. The background step builds request XML
 * from the item's theme and the activity's postId and posts it to the deleteFolders endpoint. The
 * result step treats any reply containing 成功 as success, showing a toast and calling the
 * activity's onRefresh to reload. Anything else, null included, gets the failure toast.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.widget.Toast;

import com.rallevel.vxin.http.XmlUtil;
import com.rallevel.vxin.location.util2.RequestBuilder;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class AssetWenjianDeleteTask extends BackgroundTask{
	private final TaskData item;
	final AssetWenjianDeleteClickListener listener;
	AssetWenjianDeleteTask(AssetWenjianDeleteClickListener listener,Context context,TaskData item){
		super(context);
		this.listener=listener;
		this.item = item;
	}

	@Override
	public String runInBackground() {
		return requestDeleteFolder();
	}

	@Override
	public void onResult(Object result) {
		applyDeleteResult((String)result);
	}
	
	public String requestDeleteFolder(){
		// 组装请求XML
		RequestBuilder builder = new RequestBuilder();
		// The request carries the item's theme, not its post id, along with the fixed argument
		// "1".
		String requestXml = builder.buildBasicRequest(listener.activity.context, item.getPostTheme(), listener.activity.postId, "1");
		// 发送请求，设置枚举请求编码
		String requestUrl = XmlUtil.getUrlStr(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), "deleteFolders");
		String responseXml = PersonPostsHandle.sendPostRequest(requestUrl, requestXml);
		return responseXml;
	}
	
	public void applyDeleteResult(String msg){
		//成功提示
		if(msg != null && msg.contains("成功")){
			Toast.makeText(listener.activity.context, "删除文件夹成功", Toast.LENGTH_SHORT).show();
			listener.activity.onRefresh();
			//失败提示
		}else{
			Toast.makeText(listener.activity.context, "删除文件夹失败", Toast.LENGTH_SHORT).show();
		}
	}
	
}
