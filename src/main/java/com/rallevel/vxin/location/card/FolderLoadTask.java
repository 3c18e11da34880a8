/*
 * Runs the fragment's prepared request as a BackgroundTask and hands the text reply back to it.
 * runInBackground posts owner.requestUrl and owner.requestXml and also stores the reply in
 * owner.responseStr. onResult then resets the loading state for its mode and, for a non-empty
 * reply, logs it, caches it and passes it on.
 */
package com.rallevel.vxin.location.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class FolderLoadTask extends BackgroundTask
{
  private final int mode;
  final DynamicFragment2 owner;

  FolderLoadTask(DynamicFragment2 owner, Context context, int mode)
  {
    super(context);
    this.owner = owner;
    this.mode = mode;
  }

  @Override
  public void onResult(Object result) {
    handleResult((String)result);
  }

  @Override
  public Object runInBackground()
  {
    return sendRequest();
  }

  public void handleResult(String result)
  {
    // Mode 0 is a refresh and mode 1 a load more; indicators and flags are reset even when the
    // reply is empty.
    if (this.mode == 0) {
      this.owner.reloadProgressBar.setVisibility(View.GONE);
      this.owner.isReloading = false;
      owner.isLoadingMore = false;
    } else if (this.mode == 1) {
      this.owner.loadMoreLayout.setVisibility(View.GONE);
     owner.isLoadingMore = false;
    }
    if (!TextUtils.isEmpty(result))
    {
    	owner.logDebug("result=" + result);
      String info = AppLogger.formatLogInfo(1, owner.requestUrl, result);
      AppLogger.writeLogToFile(owner.context, "card", info);
      // Only refresh replies are cached, so the cache always holds a page 1 reply.
      if ((this.mode == 0) && (!TextUtils.isEmpty(result)))
    	  owner.cacheFolders(result);
      owner.handleResponse(result);
    }
  }

  public String sendRequest() {
    this.owner.responseStr = PersonPostsHandle.sendPostRequest(owner.requestUrl, owner.requestXml);

    return owner.responseStr;
  }
}
