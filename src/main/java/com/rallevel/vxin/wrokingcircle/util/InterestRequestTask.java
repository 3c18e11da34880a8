/*
 * Posts the requester's XML to its URL and hands the outcome to the requester's callback.
 * sendRequest also keeps the raw reply in responseText; handleResult stores either the reply or 失败
 * in result before calling back.
 */
package com.rallevel.vxin.wrokingcircle.util;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class InterestRequestTask extends BackgroundTask {
    final InterestRequester requester;

    InterestRequestTask(InterestRequester interestRequester, Context context) {
        super(context);
        requester = interestRequester;
    }

    public String sendRequest() {
        requester.responseText = PersonPostsHandle.sendPostRequest(
                requester.requestUrl, requester.requestXml);

        return requester.responseText;
    }

    @Override
    public void onPostExecute(Object result) {
        handleResult((String) result);
    }

    /**
     * Example: a null or empty reply, or one without 成功, yields 失败. The callback runs once per
     * handled reply, whatever its content.
     */
    public void handleResult(String responseStr) {
        if (!TextUtils.isEmpty(responseStr)) {
            if (responseStr.contains("成功")) {
                requester.result = responseStr;
            } else {
                requester.result = "失败";
            }
        } else {
            requester.result = "失败";
        }
        requester.callback.onResult(requester.result);

    }

    @Override
    public Object doInBackground() {

        return sendRequest();
    }

}
