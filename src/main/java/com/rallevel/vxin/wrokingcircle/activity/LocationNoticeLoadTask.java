/*
 * Sends one post request for a page of notices and applies the reply to LocationNoticeActivity's
 * list. doInBackground calls sendRequest, which posts requestBody to the activity's requestUrl and
 * logs the exchange; onPostExecute passes the reply to handleResult. The activity's loadMode picks
 * the outcome: 0 caches the reply and replaces the list and its adapter, 2 adds to the list, and
 * any other value changes nothing.
 */
package com.rallevel.vxin.wrokingcircle.activity;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.rallevel.vxin.wrokingcircle.adapter.LocationNoticeAdapter;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class LocationNoticeLoadTask extends BackgroundTask
{
    final LocationNoticeActivity activity;
    private final String requestBody;

    LocationNoticeLoadTask(LocationNoticeActivity locationNoticeActivity,
            Context context, String requestStr)
    {
        super(context);
        activity = locationNoticeActivity;
        requestBody = requestStr;
    }

    public String sendRequest()
    {
        // The request text is read back from PersonPostsHandle only after the post. The request is
        // logged first, tagged 0, and then the response, tagged 1, both to the "work" log.
        String responseStr = PersonPostsHandle.sendPostRequest(activity.requestUrl,
                requestBody);
        String serverAddress = activity.serverHost;

        String outStr = AppLogger.formatLogInfo(0, serverAddress,
                PersonPostsHandle.getRequestStr());
        AppLogger.writeLogToFile(activity.context,
                "work", outStr);
        String inStr = AppLogger.formatLogInfo(1, serverAddress,
                responseStr);
        AppLogger.writeLogToFile(activity.context,
                "work", inStr);

        return responseStr;
    }

    @Override
    public void onPostExecute(Object result)
    {
        // The cast holds because doInBackground returns sendRequest's String; a null reply casts
        // to null, and handleResult treats it as empty.
        handleResult((String) result);
    }

    public void handleResult(String responseStr)
    {
        // A null or empty response, or one without "成功", leaves the list and adapter untouched;
        // a failed load-more takes its page back, so the next one asks for it again.
        if (activity.loadMode == 2 && (TextUtils.isEmpty(responseStr) || !responseStr.contains("成功")))
            activity.currentPage--;
        if (!TextUtils.isEmpty(responseStr))
        {
            if (responseStr.contains("成功"))
            {

                if (activity.loadMode == 0)
                {
                    // Clearing before handleResponse leaves only the fresh page, since
                    // handleResponse adds onto noticeList; a new adapter is then bound to the
                    // rebuilt list.
                    activity.saveCache(responseStr);
                    activity.noticeList.clear();
                    activity.handleResponse(responseStr, 1);
                    activity.adapter = new LocationNoticeAdapter(
                            activity.context, activity.noticeList);
                    activity.listView.setAdapter(activity.adapter);
                } else if (activity.loadMode == 2)
                {
                    activity.handleResponse(responseStr, 1);

                    // The adapter shows noticeList itself, which handleResponse has just extended.
                    if (activity.adapter == null)
                    {
                        activity.adapter = new LocationNoticeAdapter(
                                activity.context, activity.noticeList);
                        activity.listView.setAdapter(activity.adapter);
                    } else
                    {
                        activity.adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public Object doInBackground()
    {
        return sendRequest();
    }
}
