/*
 * Reports the end of a file download for FileFolderMoreActivity through the xUtils
 * RequestCallBack. Success shows the saved file's path and failure shows the file name. Both then
 * refresh fileAdapter so the rows redraw. Start and progress events are ignored.
 */
package com.rallevel.vxin.location.activity;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class FileDownloadCallback extends RequestCallBack {
    final FileFolderMoreActivity activity;
    private final String fileName;

    FileDownloadCallback(final FileFolderMoreActivity activity, final String fileName){
        this.activity = activity;
        this.fileName = fileName;
    }
    @Override
    public void onStart() {

    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        // The result is cast to File, so this callback only fits a request whose result is a
        // downloaded File.
        File result = (File) responseInfo.result;
        Toast.makeText(activity.context,"下载成功 "+result.getPath(),Toast.LENGTH_SHORT).show();
        activity.fileAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Toast.makeText(activity.context,fileName+" 下载失败",Toast.LENGTH_SHORT).show();
        activity.fileAdapter.notifyDataSetChanged();
    }
}
