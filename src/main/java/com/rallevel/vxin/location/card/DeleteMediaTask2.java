/*
 * Deletes one media item on the server and updates the card cover to match. sendRequest calls
 * PersonCenterHandle.deleteMedia with the credentials of the fragment two levels up (this
 * listener, then its CardDetailFragment). handleResult parses the XML reply and writes its message
 * to the card log file. On retcode 0 it clears the fragment's mediaId and restores the default
 * cover image; any other reply shows a failure toast.
 */
package com.rallevel.vxin.location.card;

import android.content.Context;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.http.XmlUtil;
import com.rallevel.vxin.http.bean.Response;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;
import com.pelravio.utils.bean.Body;

class DeleteMediaTask2 extends BackgroundTask {
    final DeleteMediaDialogListener owner;
    private final String mediaId;

    DeleteMediaTask2(DeleteMediaDialogListener owner, Context context,
                     String mediaId) {
        super(context);

        this.owner = owner;
        this.mediaId = mediaId;
    }

    public String sendRequest() {
        String messageId = System.currentTimeMillis() + "";
        String result = PersonCenterHandle.deleteMedia(
                com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), mediaId,
                this.owner.owner.userOfficeNumber, this.owner.owner.imsi,
                this.owner.owner.imei, this.owner.owner.token, messageId);

        return result;
    }

    @Override
    public void onResult(Object result) {
        this.handleResult((String) result);
    }

    public void handleResult(String result) {
        this.owner.owner.logDebug("deleteMedia_result=" + result);

        Response re = new Response();
        Body body = new Body();
        // The reply is parsed into a Response, and body is replaced with that response's own body
        // before retcode and retmessage are read.
        Response response = XmlUtil.simplexml2Response(result, re, body);
        body = response.getBody();
        AppLogger.writeLogToFile(owner.owner.appContext, "card",
                "删除图片：" + body.getRetmessage());

        // Comparing against the literal "0" first sends a null retcode to the failure branch.
        if ("0".equals(body.getRetcode())) {
            owner.owner.mediaId = "";
            owner.owner.bgImageView.setImageResource(R.drawable.business_card_pic_bg);
        } else {
            Toast.makeText(owner.owner.getActivity(), "删除原封面失败",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Object runInBackground() {
        return sendRequest();
    }
}
