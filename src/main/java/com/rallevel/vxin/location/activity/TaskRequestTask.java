/*
 * Fetches one page from the "getAssetList" endpoint for LocationDynamicListActivity and shows it
 * in taskList. postResult builds a signed XML Request from the activity's identity fields and list
 * settings, sends it and logs both sides. onSuccess passes the reply to showResult. taskLoadState
 * decides what a successful reply does: 0 hands it to handleTaskResult, 1 replaces taskItems, and
 * 2 appends to them. The first non-empty reply also starts the follow-up loads and location
 * updates.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.rallevel.vxin.http.XmlUtil;
import com.rallevel.vxin.http.bean.Header;
import com.rallevel.vxin.http.bean.Request;
import com.rallevel.vxin.location.adapter.LocationTaskAdapter;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;
import com.pelravio.utils.bean.Body;

class TaskRequestTask extends BackgroundTask {
    final LocationDynamicListActivity activity;
    private final String searchKey;

    TaskRequestTask(LocationDynamicListActivity activity, Context context, String searchKey) {
        super(context);
        this.activity = activity;
        this.searchKey = searchKey;
    }

    public String postResult() {
        String ecId = AppConfig.getEcId(activity);
        // Records the request time and the "para_int_1" marker on the activity. The marker is sent
        // below as returnPara.
        activity.requestTimestamp = String.valueOf(System.currentTimeMillis());
        activity.lastPostId = "para_int_1";

        // The signature is built from userAccount, imsi, imei and token, and pageMode selects the
        // "to" value.
        String signature = XmlUtil.getSignatureValue(activity.userAccount, activity.imsi, activity.imei, activity.token);
        String toStr = XmlUtil.getToStr(ecId, activity.pageMode);
        Header header = new Header();
        header.setSignature(signature);
        header.setMessageId(String.valueOf(System.currentTimeMillis()));

        Body body = new Body();
        body.setTo(toStr);
        body.setLocation(LocationDynamicListActivity.location);
        body.setType(String.valueOf(
                LocationDynamicListActivity.taskId));
        // taskCurrentPage is sent unchanged, with none of the +1 load-more adjustment that
        // SelectRequestTask makes.
        body.setPage(String
                .valueOf(activity.taskCurrentPage));
        body.setQueryCond(activity.emptyText);
        // A selectedIndex of -1 sends an empty radius, and any other value is sent as the radius.
        if (activity.selectedIndex != -1) {
            body.setradius(String
                    .valueOf(activity.selectedIndex));
        } else {
            body.setradius("");
        }
        body.setReturnPara(activity.lastPostId);
        if (!TextUtils.isEmpty(searchKey)) {
            body.setsearchBar(searchKey);
        }
        // Every request asks for 10 entries.
        body.setCount("10");
        Request request = new Request(header, body);
        String xmlStrEncode = XmlUtil.simpleobject2xml(request);
        String urlStr = XmlUtil.getUrlStr(
                activity.serverAddress,
                "getAssetList");
        String result = PersonPostsHandle.sendPostRequest(urlStr,
                xmlStrEncode);

        AppLogger.writeLogToFile(activity.context, "work", AppLogger.formatLogInfo(0, urlStr, PersonPostsHandle.getRequestStr()));
        AppLogger.writeLogToFile(activity.context, "work", AppLogger.formatLogInfo(1, urlStr, result));
        return result;
    }

    @Override
    public void onSuccess(Object obj) {
        String result = (String) obj;
        showResult(result);
    }

    public void showResult(String result) {
        String prompt;
        if (TextUtils.isEmpty(result)) {
            prompt = "获取失败,返回为空";
            Toast.makeText(activity.context, prompt, Toast.LENGTH_SHORT).show();
        } else {
            if (result.contains("成功")) {
                // State 0 hands the reply to handleTaskResult and only then calls
                // startBackgroundTask.
                if (activity.taskLoadState == 0) {
                    activity.handleTaskResult(result);
                    activity.startBackgroundTask();
                } else if (activity.taskLoadState == 1) {
                    activity.taskItems.clear();
                    activity.parseListXml(result, 0);
                    // Visibility changes only while locationTabButton is selected, but the adapter
                    // is replaced either way.
                    if (activity.locationTabButton.isSelected()) {
                        if (activity.taskItems.size() == 0) {
                            activity.taskList.setVisibility(View.GONE);
                        } else {
                            activity.taskList.setVisibility(View.VISIBLE);
                        }
                    }
                    activity.taskAdapter = new LocationTaskAdapter(activity.context, activity.taskItems);
                    activity.taskList.setAdapter(activity.taskAdapter);
                } else if (activity.taskLoadState == 2) {
                    // State 2 appends. parseListXml adds to taskItems, which the adapter shows
                    // itself.
                    activity.parseListXml(result, 0);
                    if (activity.taskAdapter == null) {
                        activity.taskAdapter = new LocationTaskAdapter(activity.context, activity.taskItems);
                        activity.taskList.setAdapter(activity.taskAdapter);
                    } else {
                        activity.taskAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // A non-empty reply without "成功" shows a failure toast, and the first-load step
                // below still runs.
                prompt = "获取失败。";
                Toast.makeText(activity.context, prompt, Toast.LENGTH_SHORT).show();
            }
            // Runs once, on the first non-empty reply, whether or not it succeeded. An empty reply
            // leaves firstLoad true, so the next reply triggers it. Clearing the flag before the
            // three calls keeps them from running a second time.
            if (activity.firstLoad) {
                activity.firstLoad = false;
                activity.loadNextTaskPage();
                activity.loadNextMsgPage();
                activity.startLocationSafe();
            }
        }
    }

    @Override
    public Object doInBackground() {
        return postResult();
    }

}
