/*
 * Background task that posts the at-user selection of an AddLocationatActivity to the server and
 * hands the reply back. runInBackground calls buildRequest, which builds a signed header and a
 * body, serializes them to XML and posts them. onPostExecute casts the returned string and passes
 * it to activity.handleResponse. buildRequest also writes activity.url, so the activity keeps the
 * endpoint of the last request.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;

import com.rallevel.vxin.http.XmlUtil;
import com.rallevel.vxin.http.bean.Header;
import com.rallevel.vxin.http.bean.Request;
import com.rallevel.vxin.location.model.LocationType;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;
import com.pelravio.utils.bean.Body;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LocationAtAddUserTask extends BackgroundTask {
    final AddLocationatActivity activity;

    LocationAtAddUserTask(AddLocationatActivity addLocationatActivity, Context context) {
        super(context);
        this.activity = addLocationatActivity;
    }

    @Override
    public void onPostExecute(Object result) {
        handleResult((String) result);
    }

    public void handleResult(String requestStr) {
        activity.handleResponse(requestStr);
    }

    @Override
    public Object runInBackground() throws JSONException {
        return buildRequest();
    }

    /**
     * Sends the at-user changes for activity.taskType to addAtUser, with the configured user name
     * as creator, and returns the raw response.
     */
    public String buildRequest() throws JSONException {
        // Message id is the current time in milliseconds, written as a decimal string.
        String msId = System.currentTimeMillis() + "";
        // 域名和端口
        String hostAndPort = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
        // Stored on the activity rather than in a local, so the URL can still be read there after
        // the call.
        activity.url = XmlUtil.getUrlStr(hostAndPort, "addAtUser");

        String signatures = XmlUtil.getSignatureValue(activity.phone,
                activity.imsi, activity.imei, activity.token);
        // The recipient is the task type as a string with code 5, whereas the setAssetRight task
        // uses the ecid with code 2.
        String Tos = XmlUtil.getToStr(String.valueOf(activity.taskType), 5);
        Header header = new Header();
        header.setSignature(signatures);
        header.setMessageId(msId);

        Body body = new Body();
        body.setTo(Tos);
        body.setcreator(AppConfig.getUserName(activity));

        // Each selected LocationType becomes one object with type, id, name (taken from its label)
        // and opType. An empty selection sends "[]".
        JSONArray j = new JSONArray();
        for (LocationType atType : activity.selectedList) {
            JSONObject obj = new JSONObject();
            obj.put("type", atType.getType());
            obj.put("id", atType.getId());
            obj.put("name", atType.getLabel());
            obj.put("opType", atType.getOpType());
            j.put(obj);
        }

        body.setatUser(j.toString());
        Request r = new Request(header, body);
        String xml = XmlUtil.simpleobject2xml(r);

        // The raw reply is returned unparsed, for handleResponse to interpret.
        String response = PersonPostsHandle.sendPostRequest(activity.url, xml);
        return response;
    }
}
