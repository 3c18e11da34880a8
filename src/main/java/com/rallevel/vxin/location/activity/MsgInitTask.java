/*
 * Restores the task list from cache before the network load. doInBackground parses the cached text
 * into taskItems through parseListXml and adds newTask unless its id is "-1". onSuccess then makes
 * taskList visible when the location tab is selected and attaches a new LocationTaskAdapter. The
 * returned string is always empty.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import android.view.View;

class MsgInitTask extends BackgroundTask
{
  final LocationDynamicListActivity activity;

  MsgInitTask(LocationDynamicListActivity activity, Context context)
  {
    super(context);
    this.activity = activity;
  }

  public String postResult()
  {
String cache = activity.cacheManager.getString(LocationDynamicListActivity.taskId + "locationlistdynamic" + activity.userAccount);
  // With nothing cached, taskItems is left as it is and newTask is not added.
  if ((cache==null)||(cache.length()==0)){
	  return "";
  }else{
	  activity.taskItems.clear();
	  activity.parseListXml(cache, 0);
  	  // An id of "-1" keeps newTask out of the list; any other id is appended after the cached
  	  // entries.
  	  if (!activity.newTask.getId().equals("-1")) {
  	  	activity.taskItems.add(activity.newTask);
  	  }
  }
  return "";
  }

  @Override
  public void onSuccess(Object result)
  {
    handleCachedList((String)result);
  }

  public void handleCachedList(String result)
  {
     // With an empty list, the current adapter and visibility are left unchanged.
     if (activity.taskItems.size() > 0) {
      if (activity.locationTabButton.isSelected()){
          if (activity.taskItems.size() == 0) {
          	activity.taskList.setVisibility(View.GONE);
          }else{
          	activity.taskList.setVisibility(View.VISIBLE);
          }
      }
     
 	 activity.taskAdapter = new com.rallevel.vxin.location.adapter.LocationTaskAdapter(activity.context, activity.taskItems);
     activity.taskList.setAdapter(activity.taskAdapter);
     }
      }

  @Override
  public Object doInBackground()
  {
    return postResult();
  }
}
