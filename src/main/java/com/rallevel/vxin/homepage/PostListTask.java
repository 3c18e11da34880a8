/*
 * Fetches one page of posts in the background and parses the reply into a PraiseResult. Arguments
 * arrive positionally: page, limit and user type are required. Context, list type and a cache-key
 * suffix are optional, and when given are stored in fields that later calls keep using. The raw
 * reply is cached under a key built from that suffix, and only when parsing did not throw.
 */
package com.rallevel.vxin.homepage;

import android.content.Context;
import android.os.AsyncTask;

import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.FileCache;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.io.IOException;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class PostListTask extends AsyncTask<Object, Integer, PraiseResult> {
    private Context context;
    private int listType;

    @Override
    protected PraiseResult doInBackground(Object... params) {
        return loadPostList(params);
    }

    protected PraiseResult loadPostList(Object... params) {
        int page = (Integer) params[0];
        int limit = (Integer) params[1];
        String userType = (String) params[2];
        if (params.length >= 4) {
            context = (Context) params[3];
        }
        if (params.length >= 5) {
            listType = (Integer) params[4];
        }
        String method = (params.length >= 6) ? ((String) params[5]) : null;
        String response = null;
        // List types 1 and 2 differ only in the trailing type code sent (3 or 7). Any other value,
        // including the default 0, leaves response null, which parses to an empty PraiseResult and
        // skips caching.
        switch (listType) {
            case 1:
                response = PersonPostsHandle.getPostList(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), AppConfig.getPhone(context), AppConfig.getImsi(context),
                        AppConfig.getImei(context), AppConfig.getToken(context), new Date().getTime() + "", -1, limit, page, userType, 3);
                break;
            case 2:
                response = PersonPostsHandle.getPostList(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), AppConfig.getPhone(context), AppConfig.getImsi(context),
                        AppConfig.getImei(context), AppConfig.getToken(context), new Date().getTime() + "", -1, limit, page, userType, 7);
                break;
        }
        // Without a sixth argument the key becomes "postList-null".
        String key = "postList-" + method;
        PersonPostsHandle.getRequestStr();
        PraiseResult result = null;
        try {
            result = ResponseParser.parsePostPage(response, context);
            if (response != null) {
                FileCache.getInstance(context).putString(key, response);
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


}
