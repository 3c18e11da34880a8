/*
 * Fetches one page of a post's detail and comments off the main thread and parses it with
 * ResponseParser. It caches the raw response under "postDetail-<postId>", the key
 * CommentDetailActivity reads first. Parameters arrive as page, page size, post id and an optional
 * Context.
 */
package com.rallevel.vxin.homepage;

import android.content.Context;
import android.os.AsyncTask;

import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.FileCache;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.io.IOException;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class CommentLoadTask extends AsyncTask {

    private Context context;

    @Override
    protected Object doInBackground(Object... params) {
        return fetchPostDetail(params);
    }

    protected TaskData fetchPostDetail(Object... params) {

        int page = (Integer) params[0];
        int pageSize = (Integer) params[1];
        String postId = (String) params[2];
        // Without a fourth parameter, the Context stays at whatever an earlier call on this task
        // left, which is null for a new task.
        if (params.length >= 4) {
            context = (Context) params[3];
        }
        String pCache = "postDetail-" + postId;
        // The request sends pageSize before page, plus the current time in milliseconds as a
        // string.
        String cacheStr = PersonPostsHandle.getPostDetail(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), AppConfig.getPhone(context), AppConfig.getImsi(context),
                AppConfig.getImei(context), AppConfig.getToken(context), new Date().getTime() + "", postId, pageSize, page);
        PersonPostsHandle.getRequestStr();
        TaskData detail = null;

        try {
            detail = ResponseParser.parseCommentPage(cacheStr, context);
            // Parsing runs first, so a parse exception skips caching, and only parsable responses
            // that hold a post are stored.
            if (cacheStr != null && detail.getPostId() != null) {
                FileCache.getInstance(context).putString(pCache, cacheStr);
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null when parsing throws.
        return detail;
    }

}
