package com.a.a.a.contact;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Blocking POST of a group request: the body goes as the form field "xml", the reply body comes
 * back as text (null when the server answers with no body). Must not run on the main thread.
 */
public class GroupSyncClient {

    private static final int TIMEOUT = 15000;

    public static String post(String body, String url) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        try {
            con.setConnectTimeout(TIMEOUT);
            con.setReadTimeout(TIMEOUT);
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] data = ("xml=" + URLEncoder.encode(body == null ? "" : body, "UTF-8")).getBytes("UTF-8");
            OutputStream out = con.getOutputStream();
            out.write(data);
            out.close();
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + con.getResponseCode() + " from " + url);
            }
            InputStream in = con.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
            String text = buf.toString("UTF-8");
            return text.length() == 0 ? null : text;
        } finally {
            con.disconnect();
        }
    }
}
