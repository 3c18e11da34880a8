/*
 * Posts the folder request that DynamicPhotoFragment prepared and feeds the reply back to it. The
 * URL and XML are read from the fragment's shared fields at send time, and the reply is stored in
 * responseText as well as returned. handleResult logs the reply, caches it only for mode 0, lets
 * the fragment parse a non-empty reply, and always ends with onLoadEnded.
 */
package com.rallevel.vxin.location.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class FolderListTask extends BackgroundTask {
    final DynamicPhotoFragment owner;
    private final int mode;

    FolderListTask(DynamicPhotoFragment owner, Context context, int mode) {
        super(context);

        this.owner = owner;
        this.mode = mode;
    }

    public String sendRequest() {
        
        owner.responseText = PersonPostsHandle.sendPostRequest(owner.requestUrl, owner.requestXml);
        return owner.responseText;
        
    }

    @Override
    public void onResult(Object result) {
        this.handleResult((String) result);
    }

    public void handleResult(String result) {
    	// Set here, but the onLoadEnded call at the end clears it again before this method
    	// returns.
    	owner.loadMorePending = true;
    	owner.loadMoreLayout.setVisibility(View.GONE);
    	
    			owner.logMessage("result=" + result);

        String taskId = AppLogger.formatLogInfo(1, owner.requestUrl, result);

        AppLogger.writeLogToFile(owner.context, "card", taskId);

        if (!TextUtils.isEmpty(result)) {
            // only a first-page load is cached
            if (mode == 0) {
                owner.cacheResponse(result);
            }
            
            owner.handleResponse(result);
        }
        owner.onLoadEnded();
    }

    @Override
    public Object runInBackground() {
        return sendRequest();
    }
}
