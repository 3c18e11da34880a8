/*
 * Fetches one page of assets from the "getAssetList" endpoint for LocationSelectActivity and shows
 * it in taskList. postResult builds a signed XML Request from the activity's identity fields and
 * current filters, sends it and logs both sides. onSuccess then passes the reply to showResult. On
 * success, loadMode 0 hands the reply to onTaskListResult, 1 replaces postList and binds a new
 * adapter, and 2 appends the next page. page advances only after a successful load-more reply, so
 * a failed request leaves it unchanged for a retry.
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

class SelectRequestTask extends BackgroundTask {
    final LocationSelectActivity activity;
    private final String searchKey;

    SelectRequestTask(LocationSelectActivity activity, Context context, String searchKey) {
        super(context);
        this.activity = activity;
        this.searchKey = searchKey;
    }

    public String postResult() {

        String ecId = AppConfig.getEcId(activity);
        String.valueOf(System.currentTimeMillis());
        // returnPara is written onto the activity and then sent in the body below.
        activity.returnPara = "para_int_1";

        // The signature comes from phone, imsi, imei and token. The message ID is the current time
        // in milliseconds.
        String signature = XmlUtil.getSignatureValue(activity.phone, activity.imsi,
                activity.imei, activity.token);
        String toStr = XmlUtil.getToStr(ecId, activity.queryMode);
        Header header = new Header();
        header.setSignature(signature);
        header.setMessageId(String.valueOf(System.currentTimeMillis()));

        Body body = new Body();
        body.setTo(toStr);
        body.setLocation(LocationSelectActivity.locationInfo);
        body.setType(String.valueOf(LocationSelectActivity.taskType));
        // Load-more asks for the page after the current one without changing page yet. With page 3
        // the request carries "4", and showResult raises page to 4 only if the reply succeeds.
        if (activity.loadMode == 2) {
            body.setPage(String.valueOf(activity.page + 1));
        } else {
            body.setPage(String.valueOf(activity.page));
        }

        body.setQueryCond(activity.queryCond);
        // A radius of -1 means no radius limit and is sent as an empty string.
        if (activity.radius != -1) {
            body.setradius(String.valueOf(activity.radius));
        } else {
            body.setradius("");
        }

        body.setReturnPara(activity.returnPara);
        // The search field is added only for a non-empty key: null and "" both leave it out.
        if (!TextUtils.isEmpty(searchKey)) {
            body.setsearchBar(searchKey);
        }
        // Every request asks for 10 entries per page.
        body.setCount("10");
        Request request = new Request(header, body);
        String xmlStrEncode = XmlUtil.simpleobject2xml(request);
        String urlStr = XmlUtil.getUrlStr(activity.serverAddress, "getAssetList");
        String result = PersonPostsHandle.sendPostRequest(urlStr, xmlStrEncode);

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
                if (activity.loadMode == 0) {
                    activity.onTaskListResult(result);
                } else if (activity.loadMode == 1) {
                    activity.postList.clear();
                    activity.handleXmlResponse(result, 0);
                    // The list view is hidden when the refreshed result is empty and shown
                    // otherwise. A new adapter is bound in both cases.
                    if (activity.postList.size() == 0) {
                        activity.taskList.setVisibility(View.GONE);
                    } else {
                        activity.taskList.setVisibility(View.VISIBLE);
                    }
                    activity.adapter = new LocationTaskAdapter(activity.context, activity.postList);
                    activity.taskList.setAdapter(activity.adapter);
                } else if (activity.loadMode == 2) {
                    // page is raised before parsing, to match the page number that postResult
                    // requested.
                    ++activity.page;
                    activity.handleXmlResponse(result, 0);
                    // The adapter shows postList itself, which handleXmlResponse has just extended.
                    if (activity.adapter == null) {
                        activity.adapter = new LocationTaskAdapter(activity.context, activity.postList);
                        activity.taskList.setAdapter(activity.adapter);
                    } else {
                        activity.adapter.notifyDataSetChanged();
                    }
                }
            } else {
                // Any other non-empty reply shows a generic failure toast and leaves the list as
                // it was.
                prompt = "获取失败。";
                Toast.makeText(activity.context, prompt, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public Object doInBackground() {
        return postResult();
    }

}
