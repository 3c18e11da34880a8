package com.zentarel.group.data.task;

import android.content.Context;
import android.os.Handler;

import com.a.a.a.contact.ApiUrls;
import com.zentarel.group.app.groups.db.ContactDataSource;
import com.zentarel.group.app.groups.parser.ResponseParser;
import com.zentarel.group.data.model.CreateGroupResult;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Creates a group on the server with its name, icon and members, then loads the new group into
 * the local store. Sends one CreateGroupResult to the handler: the server's code (0 created, 6
 * created but some members already in it, with their list in the response text), 101 when the
 * group was made but could not be reloaded, -8 when the request failed.
 *
 * The request goes over the connection the caller keeps open to the create address, or over a
 * new one when there is none or it cannot be used.
 */
public class CreateGroupTask implements Runnable {

    private final Handler handler;

    private final int what;

    private final Context context;

    private final String name;

    private final String imagePath;

    private final List members;

    private final HttpURLConnection connection;

    private boolean sent;

    public CreateGroupTask(Handler handler, int what, Context context, String name, String imagePath,
                           List members, HttpURLConnection connection) {
        this.handler = handler;
        this.what = what;
        this.context = context;
        this.name = name;
        this.imagePath = imagePath;
        this.members = members;
        this.connection = connection;
    }

    private String post(HttpURLConnection con, String xml) throws Exception {
        try {
            OutputStream out = con.getOutputStream();
            out.write(("xml=" + URLEncoder.encode(xml, "UTF-8")).getBytes("UTF-8"));
            out.close();
            sent = true;
            InputStream in = con.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } finally {
            con.disconnect();
        }
    }

    private HttpURLConnection open() throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(ApiUrls.createGroupZipUrl).openConnection();
        con.setDoOutput(true);
        con.setRequestMethod("POST");
        con.setConnectTimeout(15000);
        con.setReadTimeout(15000);
        return con;
    }

    @Override
    public void run() {
        String xml = ResponseParser.buildMessage("<groupname>" + ResponseParser.escape(name) + "</groupname>"
                + GroupRequests.imageXml(imagePath) + GroupRequests.membersXml(members));
        CreateGroupResult result;
        try {
            String reply;
            try {
                reply = post(connection != null ? connection : open(), xml);
            } catch (Exception kept) {
                if (sent) {
                    throw kept;
                }
                // the kept connection was closed or already used: one fresh attempt
                reply = post(open(), xml);
            }
            result = ResponseParser.parseResponse(reply);
        } catch (Exception e) {
            e.printStackTrace();
            result = new CreateGroupResult();
            result.setCode(-8);
        }
        if (result.getCode() == 0 || result.getCode() == 6) {
            String groupId = null;
            try {
                groupId = new JSONObject(result.getResponseText()).optString("groupid", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (groupId == null || !GroupRequests.reloadGroup(context, groupId)) {
                if (result.getCode() == 0) {
                    result.setCode(101);
                }
            } else {
                ContactDataSource.getInstance(context).setGroupFlag(groupId, 0);
            }
            result.setGroupId(groupId);
        }
        handler.obtainMessage(what, result).sendToTarget();
    }
}
