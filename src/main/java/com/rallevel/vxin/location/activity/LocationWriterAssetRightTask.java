/*
 * Background task that sends the writing rights of an AddLocationWriterActivityNew to the
 * setAssetRight endpoint. runInBackground calls buildRequest, which builds a signed header and a
 * body addressed with the ecid from AppConfig, serializes them to XML and posts them.
 * onPostExecute casts the reply to String for activity.handleResponse. As in the at-user task, the
 * URL used is stored in activity.url.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;

import com.rallevel.vxin.http.XmlUtil;
import com.rallevel.vxin.http.bean.Header;
import com.rallevel.vxin.http.bean.Request;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.bean.TypeAndId;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;
import com.pelravio.utils.bean.Body;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//发布
class LocationWriterAssetRightTask extends BackgroundTask {
    final AddLocationWriterActivityNew activity;

    LocationWriterAssetRightTask(AddLocationWriterActivityNew addLocationWriterActivityNew, Context context) {
        super(context);
        this.activity = addLocationWriterActivityNew;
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
     * Sends the writing rights of activity.taskType to setAssetRight and returns the raw response.
     * A JSONException from building the rights propagates out of runInBackground.
     */
    public String buildRequest() throws JSONException {
        String msId = System.currentTimeMillis() + "";
        String ecid = AppConfig.getEcId(activity);

        //域名和端口
        String hostAndPort = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
        activity.url = XmlUtil.getUrlStr(hostAndPort, "setAssetRight");

        String signatures = XmlUtil.getSignatureValue(activity.phone,
                activity.imsi, activity.imei, activity.token);
        // The recipient uses the ecid with code 2, and the asset is named by taskType in assetId.
        String Tos = XmlUtil.getToStr(ecid, 2);
        Header header = new Header();
        header.setSignature(signatures);
        header.setMessageId(msId);

        Body body = new Body();
        body.setTo(Tos);
        body.setassetId(activity.taskType + "");

        // The right field is a JSON object whose writing array holds one object with type, id and
        // role per TypeAndId, e.g. {"writing":[{"type":…,"id":…,"role":…}]}. An empty list gives
        // {"writing":[]}.
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (TypeAndId nodeMember : activity.typeAndIdList) {
            JSONObject jObj = new JSONObject();
            jObj.put("type", nodeMember.getType());
            jObj.put("id", nodeMember.getId());
            jObj.put("role", nodeMember.getRole());
            jsonArray.put(jObj);
        }

        json.put("writing", jsonArray);
        body.setRight(json.toString());
        Request r = new Request(header, body);
        String xml = XmlUtil.simpleobject2xml(r);

        // The reply is returned unparsed, for handleResponse to interpret.
        String response = PersonPostsHandle.sendPostRequest(activity.url, xml);
        return response;
    }
}
