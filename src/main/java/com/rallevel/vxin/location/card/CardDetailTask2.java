/*
 * Fetches a card's detail: sendRequest builds a signed XML request from the owning
 * CardDetailFragment's credentials and card fields, posts it, and returns the reply. The task
 * writes its intermediate values (message id, request URL in contentTypeId, body, XML in
 * assetTypeId, log tag) into the fragment's fields, so those fields always hold the most recent
 * request. handleResult always hides the reload spinner and clears isReloading, and passes only a
 * non-empty reply on to handleCardDetail.
 */
package com.rallevel.vxin.location.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.rallevel.vxin.http.XmlUtil;
import com.rallevel.vxin.http.bean.Header;
import com.rallevel.vxin.http.bean.Request;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;
import com.pelravio.utils.bean.Body;

class CardDetailTask2 extends BackgroundTask {
    final CardDetailFragment owner;

    CardDetailTask2(CardDetailFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    public String sendRequest() {
        // Kept on the fragment as its message id; the header below reads the clock again, so the
        // two ids can differ by a millisecond.
        owner.messageId = System.currentTimeMillis() + "";
        String teamNumber = AppConfig.getEcId(owner.appContext);
        owner.contentTypeId = XmlUtil.getUrlStr(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"),
                "getContentTypeCardDetail");
        String signature = XmlUtil.getSignatureValue(owner.userOfficeNumber, owner.imsi,
        		owner.imei, owner.token);

        String to = XmlUtil.getToStr(teamNumber,
                2);

        Header header = new Header();

        header.setSignature(signature);
        header.setMessageId(System.currentTimeMillis() + "");

        // The body is rebuilt on every call, so nothing from an earlier request carries over;
        // version -1 and the empty return and query fields are sent as fixed values.
        owner.requestBody = null;
        owner.requestBody = new Body();

        owner.requestBody.setTo(to);
        owner.requestBody.setclassify(owner.classify + "");
        owner.requestBody.setType(owner.cardType + "");
        owner.requestBody.setLocation(owner.locationInfo);
        owner.requestBody.setVersion("-1");
        owner.requestBody.setReturnPara("");
        owner.requestBody.setQueryCond("");

        Request request = new Request(header, owner.requestBody);

        owner.assetTypeId = XmlUtil.simpleobject2xml(request);

        owner.logDebug(owner.contentTypeId + ";" + owner.assetTypeId);

        owner.cardLogTag = AppLogger.formatLogInfo(0, owner.contentTypeId,
        		owner.assetTypeId);
        return PersonPostsHandle.sendPostRequest(owner.contentTypeId,
        		owner.assetTypeId);
    }

    @Override
    public void onPostExecute(Object result) {
        this.handleResult((String) result);
    }

    public void handleResult(String result) {
    	// Reset before the emptiness check, so an empty or failed reply still ends the reload
    	// state.
    	owner.reloadProgress.setVisibility(View.GONE);
    	owner.isReloading = false;
    	
        if (!TextUtils.isEmpty(result)) {
        	owner.handleCardDetail(result);
        }
    }

    @Override
    public Object doInBackground() {
        return sendRequest();
    }
}
