/*
 * Handles the reply to the app-list POST that AppListManager.requestAppList sends: on success it
 * has AppListManager.parseAppList parse the body and passes a non-empty list to
 * AppDownloadDao.syncDownloads; on failure it logs the error message.
 */
package com.rallevel.vxin.utils;

import android.content.Context;
import android.util.Log;

import com.app.core.lib.data.result.BaseResult;
import com.rallevel.vxin.utils.http.HttpCallback;
import com.rallevel.vxin.personcenter.AppDownloadDao;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.List;

class AppListCallback extends HttpCallback {
    /**
     * Kept for parseAppList, which needs the PackageManager and preferences, and for building the
     * AppDownloadDao.
     */
    private final Context context;

    AppListCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(HttpException exception, String errorMsg) {
        Log.e("网络请求失败", errorMsg);
        (new BaseResult()).setRetCode(-8);
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        List listnew = AppListManager.parseAppList(context, (String) responseInfo.result);

        // A null or empty list skips the sync, so saved download records stay unchanged when
        // nothing was parsed.
        if (listnew != null && listnew.size() > 0) {
            new AppDownloadDao(context).syncDownloads(listnew);
        }
    }
}
