/*
 * Posts params to a URL in the background and merges the reply into the message-board list.
 * onSuccess requires the success marker in the reply. It then either replaces the cache and the
 * list (msgLoadMode 0) or, when taskLoadMode is 1, appends the newly parsed items to the existing
 * adapter. An empty reply or a rejected append shows a toast.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.pic.DensityUtil;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class LoadPostsTask extends BackgroundTask
{
final LocationDynamicListActivity activity;
private final String url;
private final String params;

  LoadPostsTask(LocationDynamicListActivity activity, Context context, String url, String params)
  {
    super(context);
    this.activity = activity;
    this.url = url;
    this.params = params;
  }

  public String postResult()
  {
	String retStr = PersonPostsHandle.sendPostRequest(url, params);  
	return retStr;
  }

  @Override
  public void onSuccess(Object result)
  {
    handleFetchResult((String) result);
  }

  public void handleFetchResult(String result)
  {
  
  	// A non-empty reply that lacks the success marker matches neither branch and ends with no
  	// toast.
  	if (TextUtils.isEmpty(result)) {
  		Toast.makeText(activity.context, "获取失败,返回为空", Toast.LENGTH_SHORT).show();
  	}else if(result.contains("成功")){
  		// Mode 0 is a full reload: the reply is cached under slot 2, msgItems is emptied and
  		// refilled, and a new adapter is attached.
  		if(activity.msgLoadMode==0){
  			activity.saveListCache(result, 2);
  			
  		  	activity.msgItems.clear();
  			activity.parseDynamicXml(result, false);
  		    activity.locationAdapter = new com.rallevel.vxin.location.adapter.PostListAdapter(activity.context, activity.msgItems, DensityUtil.getwidth(activity.context));
  		    activity.msgBoardList.setAdapter(activity.locationAdapter);
  		}else{
  		    // Outside mode 0, the append runs only when taskLoadMode is 1. Any other value shows
  		    // the load-more failure toast.
  		    if(activity.taskLoadMode==1){
  		      	activity.parseDynamicXml(result, false);
  				if(activity.locationAdapter==null){
  					activity.locationAdapter = new com.rallevel.vxin.location.adapter.PostListAdapter(activity.context, activity.msgItems, DensityUtil.getwidth(activity.context));
  					activity.msgBoardList.setAdapter(activity.locationAdapter);
  				}else{
  					// Only items from msgLoadedCount onward reach the adapter. For example, with
  					// 20 already loaded and 10 parsed, indices 20 to 29 are passed.
  					activity.locationAdapter.addItems(activity.msgItems.subList(activity.msgLoadedCount, activity.msgItems.size()));
  				}

  			}else{
  	    		Toast.makeText(activity.context, "加载更多数据失败。", Toast.LENGTH_SHORT).show();
  	    	}
  		}
  	}
  }

  @Override
  public Object doInBackground()
  {
    return postResult();
  }
}
