/*
 * Reports how a file download started by MediaOpener ended. On success it shows a toast with the
 * saved path and opens the file through FileUtil; on failure it shows a short toast.
 */
package com.rallevel.vxin.homepage;

import android.content.Context;
import android.widget.Toast;

import com.rallevel.vxin.pic.FileUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadCallback extends RequestCallBack<File> {
    private final Context context;

    DownloadCallback(Context context) {
        this.context = context;
    }

    /**
     * Start and progress events do nothing, so no feedback is shown while the download runs.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        Toast.makeText(context, "下载成功" + " "
                + responseInfo.result.getPath(), Toast.LENGTH_SHORT).show();
        File attach = new File(responseInfo.result.getPath());
        FileUtil.openFile(attach, context);

    }

    @Override
    public void onFailure(HttpException e, String s) {
        Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
    }
}
