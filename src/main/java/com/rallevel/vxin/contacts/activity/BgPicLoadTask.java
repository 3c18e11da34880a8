/*
 * Builds the slide view's image URL array off the main thread from a list of background picture
 * beans, then has the view build itself on the main thread if that step succeeded. doInBackground
 * hands off to loadBgPicUrls and onPostExecute to onLoaded, so imageUrls is filled before initView
 * reads it.
 */
package com.rallevel.vxin.contacts.activity;

import android.os.AsyncTask;

import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;

import java.util.List;

class BgPicLoadTask extends AsyncTask<String, Object, Boolean> {

    final CardSlideShowView view;

    private List bgPics;

    BgPicLoadTask(CardSlideShowView cardSlideShowView, List bgPics) {
        view = cardSlideShowView;
        this.bgPics = bgPics;
    }

    @Override
    protected void onPostExecute(Boolean resultCode) {
        onLoaded(resultCode);
    }

    protected void onLoaded(Boolean resultCode) {
        super.onPostExecute(resultCode);
        // A false result, from a bad cast or a failed URL read, leaves the view unbuilt.
        if (resultCode) {
            view.initView(view.context);
        }
    }

    protected Boolean loadBgPicUrls(String... params) {
        Boolean resultCode = true;

        try {
            // With a null list the array is left as it was, yet the result stays true, so initView
            // still runs.
            if (bgPics != null) {
                view.imageUrls = new String[bgPics.size()];
                for (int i = 0; i < bgPics.size(); i++) {
                    view.imageUrls[i] = ((BusinessCardBgPic) bgPics.get(i)).getUrl();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = false;
        }

        return resultCode;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return loadBgPicUrls(params);
    }

}
