/*
 * Sends a ready-made request body to a given URL for LocationDynamicListActivity, logs both sides,
 * and shows the reply in the dynamic list. doInBackground performs the request through postResult,
 * and onSuccess casts the String back and hands it to showPage. The activity's taskLoadMode
 * decides what a successful reply does: 0 replaces the list and caches the reply, 1 appends to it,
 * and any other value only shows an error toast.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallevel.vxin.location.adapter.DynamicListAdapter;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.pic.DensityUtil;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class MsgRequestTask extends BackgroundTask {
    final LocationDynamicListActivity activity;
    private final String url;
    private final String requestBody;

    MsgRequestTask(LocationDynamicListActivity activity, Context context, String url, String requestBody) {
        super(context);
        this.activity = activity;
        this.url = url;
        this.requestBody = requestBody;
    }

    public String postResult() {
        String result = PersonPostsHandle.sendPostRequest(url,
                requestBody);

        // Logs the outgoing request, as last recorded by PersonPostsHandle, with type 0, and the
        // reply with type 1, to the "work" log.
        AppLogger.writeLogToFile(activity.context, "work", AppLogger.formatLogInfo(0, url, PersonPostsHandle.getRequestStr()));
        AppLogger.writeLogToFile(activity.context, "work", AppLogger.formatLogInfo(1, url, result));
        return result;
    }

    @Override
    public void onSuccess(Object obj) {
        String result = (String) obj;
        showPage(result);
    }

    public void showPage(String xml) {

        if (TextUtils.isEmpty(xml)) {
            String s = "获取失败,返回为空";
            Toast.makeText(activity.context, s, Toast.LENGTH_SHORT).show();
        } else {
            // A non-empty reply without "成功" is dropped with no message.
            if (xml.contains("成功")) {
                if (activity.taskLoadMode == 0) {
                    // Mode 0 saves the raw reply to cache slot 0 before clearing and reparsing,
                    // then builds a fresh adapter over dynamicItems.
                    activity.saveListCache(xml, 0);
                    activity.dynamicItems.clear();
                    activity.parseDynamicXml(xml, true);
                    activity.dynamicAdapter = new DynamicListAdapter(
                            activity.context,
                            activity.dynamicItems, DensityUtil
                            .getwidth(activity.context));
                    activity.dynamicList.setAdapter(activity.dynamicAdapter);
                } else if (activity.taskLoadMode == 1) {
                    activity.parseDynamicXml(xml, true);
                    // With no adapter yet, nothing has been bound, so the whole of dynamicItems is
                    // bound at once.
                    if (activity.dynamicAdapter == null) {
                        activity.dynamicAdapter = new DynamicListAdapter(
                                activity.context,
                                activity.dynamicItems, DensityUtil
                                .getwidth(activity.context));
                        activity.dynamicList.setAdapter(activity.dynamicAdapter);
                    } else {
                        // Passes only the entries from taskLoadedCount to the end. With
                        // taskLoadedCount 10 and 20 items after parsing, items 10 to 19 are added.
                        activity.dynamicAdapter.addItems(activity.dynamicItems
                                .subList(activity.taskLoadedCount,
                                        activity.dynamicItems.size()));
                    }
                } else {
                    String s = "加载更多数据失败。";
                    Toast.makeText(activity.context, s, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    @Override
    public Object doInBackground() {
        return postResult();
    }

}
