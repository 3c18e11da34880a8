/*
 * Network half of GroupEntryLoadTask: it builds request XML from the owning task's groupKey and
 * the data stored for that key, and POSTs it as the form field "xml". The outgoing and incoming
 * bodies are written to httpGroupLog under the app cache directory. A response body goes to the
 * owning task's handleResponse; a transport failure is reported through its sendResult with code
 * -9 and no group.
 */
package com.zentarel.group.app.groups.task;

import com.evranor.group.util.AppConfig;
import com.zentarel.group.app.util.log.RemoteLogger;
import com.rallevel.vxin.utils.http.HttpCallback;
import com.rallevel.vxin.utils.http.HttpClient2;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.a.a.a.contact.ApiUrls;
import com.zentarel.group.data.model.CreateGroupResult;
import com.zentarel.group.app.groups.parser.ResponseParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

class GroupEntryRequestTask implements Runnable {
    /**
     * The owning load task, whose store must already be set by its run.
     */
    final GroupEntryLoadTask task;

    GroupEntryRequestTask(GroupEntryLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        String groupXml = task.store.getGroupData(task.groupKey);
        // The stored group data is folded into the request so the server can compare it with its
        // own state.
        String xml = ResponseParser.buildRequestXml(task.groupKey,groupXml);
        Map<String, String> params = new HashMap<String, String>();
        params.put("xml", xml);

        RemoteLogger.log(task.context, AppConfig.cacheDir + "/httpGroupLog",
                "msg_group", "发送报文  url =" + ApiUrls.getGroupMemberUrl
                        + "\r\n xml =" + xml, true);

        HttpClient2.send(task.context, HttpMethod.POST, ApiUrls.getGroupNMemberUrl, true, params,
                new HttpCallback() {

                    @Override
                    public void onSuccess(ResponseInfo arg0) {
                        RemoteLogger.log(task.context, AppConfig.cacheDir + "/httpGroupLog",
                                "msg_group", "响应报文  url =" + ApiUrls.getGroupMemberUrl
                                        + "\r\n xml =" + (String) arg0.result, true);
                        // A null body is passed on unchanged and leads to code -10 in
                        // handleResponse.
                        task.handleResponse((String) arg0.result);
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // The exception and message are dropped; the caller sees only code -9 with
                        // no group attached.
                        CreateGroupResult result = new CreateGroupResult();
                        result.setCode(-9);
                        task.sendResult(result);
                    }
                });
    }
}
