/*
 * Builds and sends one getInterest request for a page of items at a location, and reports the
 * outcome to an InterestCallback. start stores the caller's page, type and location, plus the
 * token, phone, imsi and imei from AppConfig. requestInterest then signs a Header, fills a Body,
 * serialises both to XML and starts an InterestRequestTask. That task reads requestUrl and
 * requestXml from this object and writes responseText and result back before calling the callback.
 */
package com.rallevel.vxin.wrokingcircle.util;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.http.XmlUtil;
import com.rallevel.vxin.http.bean.Header;
import com.rallevel.vxin.http.bean.Request;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.pelravio.utils.bean.Body;

public class InterestRequester {
    /**
     * The package-private fields requestUrl, requestXml, result, callback and responseText are
     * shared with InterestRequestTask.
     */
    String requestUrl;
    private String location;
    private String toType;
    /**
     * Fixed at 10 items per page and sent as the body's count.
     */
    private int pageSize = 10;
    private int page;
    private String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
    private String token;
    private String imei;
    private String imsi;
    private String phone;
    private Context context;
    String requestXml;
    private String returnPara = "para_int_1";
    String result = null;
    InterestCallback callback;
    String responseText;
    private String placeholder = "";

    private void requestInterest() {
        requestUrl = XmlUtil.getUrlStr(serverAddress,
                "getInterest");
        String signature = XmlUtil.getSignatureValue(phone, imsi,
                imei, token);
        Header header = new Header();
        header.setSignature(signature);
        // The message id is the current time in milliseconds. Concatenation with placeholder turns
        // it, and the numbers below, into Strings.
        header.setMessageId(System.currentTimeMillis() + placeholder);

        Body body = new Body();
        body.setToType(toType);
        body.setCount(pageSize + placeholder);
        body.setPage(page + placeholder);
        body.setLocation(location);
        body.setReturnPara(returnPara);

        Request request = new Request(header, body);
        requestXml = XmlUtil.simpleobject2xml(request);
        logMessage(requestUrl + "\n requestStr=" + requestXml);
        BackgroundTask task = new InterestRequestTask(this, this.context);
        task.setShowProgress(false);
        task.start();
    }

    private void logMessage(String message) {
        Log.v("logcat",  message);
    }
    

    public void start(Context context, int numberPage, String type, String loc,
                      InterestCallback network) {
        this.context = context;
        this.page = numberPage;
        this.toType = type;
        this.location = loc;
        // The credentials must be loaded before requestInterest runs, because it signs them into
        // the header.
        this.token = AppConfig.getToken(context);

        this.phone = AppConfig.getPhone(context);
        this.imsi = AppConfig.getImsi(context);
        this.imei = AppConfig.getImei(context);
        requestInterest();

        // The callback is only read once the asynchronous request has finished
        this.callback = network;

    }
}
