/*
 * Receives the outcome of one slide image download into a file, showing the file in its ImageView
 * on success and deleting it on failure.
 */
package com.rallevel.vxin.contacts.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class ImageLoadCallback extends RequestCallBack<File> {

    final CardSlidePagerAdapter adapter;
    private final String        path;
    private final ImageView     imageView;

    ImageLoadCallback(CardSlidePagerAdapter adapter, String path, ImageView iv) {
        this.adapter = adapter;
        this.path = path;
        this.imageView = iv;
    }

    @Override
    public void onFailure(HttpException error,
                          String msg) {
        Log.i("", "-------------------h下头像成功失败");
        // On failure the file at path is removed and the ImageView keeps whatever it showed
        // before.
        new File(path).delete();
    }

    @Override
    public void onSuccess(ResponseInfo arg0) {
        // 读取下载的图片并显示
        try {
            // The bitmap is decoded from the file path, not from the response, so the download
            // must have written to that same path.
            Bitmap bitmap = com.rallevel.vxin.utils.ImageUtils2.decodeBitmap(path);
            this.imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            Log.i("", "HeadPortrait.Set_User_Info error:" + e);
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }
}
