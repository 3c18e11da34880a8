package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.callarix.im.sdk.http.bean.MessageRequest;
import com.callarix.im.sdk.http.bean.RequestHeader;
import com.callarix.im.sdk.http.bean.SMSBody;
import com.callarix.im.sdk.http.config.PropertiesConfig;
import com.callarix.im.sdk.http.handler.MediaDownload;
import com.callarix.im.sdk.http.handler.MediaUploadStorage;
import com.callarix.im.sdk.http.handler.OffMessageHandler;
import com.callarix.im.sdk.http.handler.SendMessageHandler;
import com.callarix.im.sdk.http.util.Base64Helper;
import com.dorvonor.gz.http_wmmp.bean.LoginBeanRep;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.config.ServerUrl_httpWmmp;
import com.dorvonor.gz.http_wmmp.task.ApplyTokenTask;
import com.dorvonor.gz.http_wmmp.task.GetHomeDomainTask;
import com.dorvonor.gz.http_wmmp.task.GetVerifyCodeTask;
import com.dorvonor.gz.http_wmmp.task.LoginTask;
import com.dorvonor.gz.http_wmmp.task.LogoutTask;
import com.dorvonor.gz.http_wmmp.utils.SharedPreferencesUtil_httpwmmp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.rallevel.vxin.utils.ServerHost;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The stub servers answer the app's own client classes (login platform, media, messages). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StubServerTest {

    private Application ctx;

    @Before
    public void setUp() {
        // the app's client singletons keep the context of the test that made them first
        com.rallevel.vxin.StartPath.fresh();
        StubServer.start();
        ctx = RuntimeEnvironment.getApplication();
        shadowOf(ctx).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void loginPlatformIssuesCodeLogsInRefreshesTokenAndLogsOut() throws Exception {
        String phone = "13800000001";
        String host = System.getProperty("server.host", "127.0.0.1");
        assertEquals("http://" + host + ":8080/apppush/GetHomeDomain", ServerUrl_httpWmmp.GetHomeDomain_URL);
        ConfigManager_httpwmmp.saveGetDomainHostUrl(ctx, ServerUrl_httpWmmp.GetHomeDomain_URL);
        GetHomeDomainTask domain = new GetHomeDomainTask(ctx, phone, null);
        domain.run();
        assertTrue(domain.isSuccess);
        String ctrl = ConfigManager_httpwmmp.getHostUrl(ctx, ServerUrl_httpWmmp.HostNetype.ctrl).getHostUrl();
        assertEquals("http://" + host + ":8080", ctrl);
        ConfigManager_httpwmmp.saveCtrlHostUrl(ctx, ctrl);

        GetVerifyCodeTask codeTask = new GetVerifyCodeTask(phone, ctx, null);
        codeTask.run();
        assertTrue(codeTask.isSuccess);
        String code = StubServer.lastVerifyCode(phone);
        assertEquals(6, code.length());

        String wrong = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
        LoginTask bad = new LoginTask(ctx, wrong, "", "", null);
        bad.run();
        assertFalse(bad.isSuccess);
        assertEquals(704, bad.rspCode);

        LoginTask login = new LoginTask(ctx, code, "", "", null);
        login.run();
        assertTrue(login.isSuccess);
        String token = ConfigManager_httpwmmp.getToken(ctx);
        assertEquals(32, token.length());
        JSONObject userinfo = new JSONObject(((LoginBeanRep) login.resData).getUserinfo());
        assertEquals("1001", userinfo.getJSONArray("ec_info").getJSONObject(0).getString("ec_id"));
        assertEquals(24, SharedPreferencesUtil_httpwmmp.getString(ctx, "SP_upkey").length());
        assertTrue(new JSONObject(SendMessageHandler.getOnLineStatus(phone, PropertiesConfig.IP)).getBoolean("onLineStatus"));

        ApplyTokenTask apply = new ApplyTokenTask(ctx, null);
        apply.run();
        assertTrue(apply.isSuccess);
        assertNotEquals(token, ConfigManager_httpwmmp.getToken(ctx));
        // the message SDK sends with the new token
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(ConfigManager_httpwmmp.getToken(ctx), com.callarix.message.api.MsgManager.TOKEN);

        LogoutTask logout = new LogoutTask(ctx, 0, null);
        logout.run();
        assertTrue(logout.isSuccess);
        assertFalse(new JSONObject(SendMessageHandler.getOnLineStatus(phone, PropertiesConfig.IP)).getBoolean("onLineStatus"));
    }

    @Test
    public void mediaAndMessagesAreStoredAndFetched() throws Exception {
        String me = "13800000002";
        String peer = "13800000003";
        String token = StubServer.issueToken(me);
        File dir = Files.createTempDirectory("stub").toFile();
        File pic = new File(dir, "周报 1.jpg");
        byte[] bytes = "picture bytes".getBytes("UTF-8");
        Files.write(pic.toPath(), bytes);

        // chat media: the SDK's multipart upload, then its download
        MediaUploadStorage upload = new MediaUploadStorage(
                ServerHost.at("http://203.0.113.68:8182/imp/mediaController/upload.htm"), pic, 1,
                me, peer, "0", token, "imsi", "imei", "");
        JSONObject up = new JSONObject(upload.uploadMedia());
        assertEquals(0, up.getInt("retcode"));
        JSONObject ret = new JSONObject(up.getString("ret"));
        MediaDownload down = new MediaDownload(
                ServerHost.at("http://203.0.113.10:8182/imp/mediaController/download.htm"),
                ret.getString("mediaId"), ret.getString("messageId"), token,
                new File(dir, "in").getPath(), "imsi", "imei", 1, me);
        JSONObject got = new JSONObject(down.downloadMedia());
        assertEquals("-200", got.getString("retcode"));
        assertEquals("周报 1.jpg", got.getString("fileName"));
        File saved = new File(got.getString("filePath"), got.getString("fileName"));
        assertEquals("picture bytes", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));

        // an upload with a token the platform never issued is refused
        JSONObject refused = new JSONObject(new MediaUploadStorage(
                ServerHost.at("http://203.0.113.68:8182/imp/mediaController/upload.htm"), pic, 1,
                me, peer, "0", "forged", "imsi", "imei", "").uploadMedia());
        assertNotEquals(0, refused.getInt("retcode"));

        // portal upload as the post screens send it (xUtils multipart), then its download URL
        RequestParams params = new RequestParams();
        params.addBodyParameter("attach[0]", pic, "image/jpeg");
        params.addBodyParameter("type", "1");
        params.addBodyParameter("mediaDetail", "a.jpg");
        String portal = ServerHost.at("http://203.0.113.10:8181") + "/portal/api/upload?signature=fromid:" + me
                + ",imsi:imsi,imei:imei,token:" + token + "&toUser=type:2,id:" + me + "&timestamp=1";
        final String[] result = new String[1];
        new HttpUtils().send(HttpMethod.POST, portal, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                result[0] = info.result;
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                result[0] = "failed " + msg;
            }
        });
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String mediaId = new JSONObject(new JSONObject(result[0]).getString("ret")).getString("mediaId");
        java.net.URL card = new java.net.URL(ServerHost.at("http://203.0.113.10:8181/portal/api/downloadCard?signature=fromid:")
                + me + ",imsi:imsi,imei:imei,token:" + token + "&type=1&officeNumber=" + me + "&mediaId=" + mediaId);
        assertEquals("picture bytes", new String(card.openStream().readAllBytes(), "UTF-8"));

        // a text message as SendTextMessageTask builds it, then the peer's offline download
        RequestHeader header = new RequestHeader();
        header.setAppCode("KLLDJDK3d8");
        header.setBusType("SMS");
        header.setUserCode(me);
        header.setSendWay(1);
        header.setAppTimestamp(System.currentTimeMillis());
        header.setSessionId("");
        header.setSessionType("0");
        header.setCompanyCode("1001");
        header.setUserToken(token);
        SMSBody body = new SMSBody();
        body.setTerminal(peer);
        body.setContent(new JSONObject().put("mediaId", 0).put("mediaName", "").put("mediaType", 0)
                .put("mediaDetail", Base64Helper.encode("你好".getBytes())).put("detailEncoded", "1").toString());
        body.setCharset("UTF-8");
        body.setCanReply(true);
        MessageRequest request = new MessageRequest();
        request.setHeader(header);
        request.setBody(body);
        JSONObject sent = new JSONObject(SendMessageHandler.sendSmsByQueue(request, PropertiesConfig.IP)).getJSONObject("header");
        assertEquals(1, sent.getInt("retCode"));
        assertEquals(ret.getString("sessionId"), sent.getString("sessionId"));

        JSONObject offline = new JSONObject(OffMessageHandler.downloadMsg(PropertiesConfig.IP, "323", "21123", peer, "", 0));
        assertTrue(offline.getBoolean("complete"));
        JSONArray msgs = offline.getJSONArray("message");
        assertEquals(2, msgs.length());
        JSONObject text = msgs.getJSONObject(1);
        assertEquals(sent.getString("messageId"), text.getString("messageId"));
        assertEquals(me, text.getString("srcMobile"));
        String detail = new JSONObject(text.getString("message")).getString("mediaDetail");
        assertEquals("你好", new String(Base64Helper.decode(detail)));

        JSONObject receipt = new JSONObject(SendMessageHandler.updateAppTelStatus(peer, text.getString("messageId"), PropertiesConfig.IP));
        assertEquals(text.getString("messageId"), receipt.getString("messageId"));
    }
}
