/*
 * Restores the dynamic and message-board lists from cached text before any network load.
 * doInBackground reads two cache entries, each keyed by taskId, a list suffix and the user
 * account; for each non-empty entry it clears one activity list and passes the text to
 * parseDynamicXml. onSuccess then builds a fresh adapter for each list that ended up non-empty.
 * The returned string is always empty and carries no data.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.pic.DensityUtil;

class DynamicInitTask extends BackgroundTask
{
  final LocationDynamicListActivity activity;

  DynamicInitTask(LocationDynamicListActivity activity, Context context)
  {
    super(context);
    this.activity = activity;
  }

  public String postResult()
  {
	  // TextUtils.isEmpty treats null as empty, so a missing entry and an empty entry both leave
	  // dynamicItems as it is.
	  String cache = activity.cacheManager.getString(LocationDynamicListActivity.taskId + "dylist" + activity.userAccount);
	  if (!TextUtils.isEmpty(cache)) {
		  activity.dynamicItems.clear();
		  activity.parseDynamicXml(cache, true);
	  
	  }
	  String msgCache = activity.cacheManager.getString(LocationDynamicListActivity.taskId + "msgdylist" + activity.userAccount);
	  if (!TextUtils.isEmpty(msgCache)) {
		  activity.msgItems.clear();
		  activity.parseDynamicXml(msgCache, true);
	  }

  return "";
  }

  @Override
  public void onSuccess(Object result)
  {
    handleCachedDynamic((String)result);
  }
 
  /**
   * Runs after doInBackground has filled the lists. A list that is still empty keeps its current
   * adapter instead of getting an empty one.
   */
  public void handleCachedDynamic(String result)
  {
  		 if (activity.dynamicItems.size() > 0) {
		activity.dynamicAdapter = new com.rallevel.vxin.location.adapter.DynamicListAdapter(activity.context, activity.dynamicItems, DensityUtil.getwidth(activity.context));
		    activity.dynamicList.setAdapter(activity.dynamicAdapter);
		    }
		    if (activity.msgItems.size() > 0) {
		    	activity.locationAdapter = new com.rallevel.vxin.location.adapter.PostListAdapter(activity.context, activity.msgItems, DensityUtil.getwidth(activity.context));
		    	activity.msgBoardList.setAdapter(activity.locationAdapter);
		    	}
  }

  @Override
  public Object doInBackground()
  {
    return postResult();
  }
}
