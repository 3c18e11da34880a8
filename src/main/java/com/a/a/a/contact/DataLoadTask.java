/*
 * Runs a DataLoader off the main thread through AsyncTask and hands its ApiResult to a
 * ResultCallback on the main thread. doInBackground calls load, which yields null when no loader
 * was given. onPostExecute casts the value and passes it to deliverResult, which notifies the
 * listener if one is set.
 */
package com.a.a.a.contact;

import android.content.Context;
import android.os.AsyncTask;

import com.zentarel.group.contact.DataLoader;

public class DataLoadTask extends AsyncTask {

    private Context context;

    private ResultCallback listener;

    private DataLoader loader;

    public DataLoadTask(Context context, ResultCallback listener,
                        DataLoader loader) {
        this.context = context;
        this.listener = listener;
        this.loader = loader;
    }

    protected ApiResult load(Object... params) {
        ApiResult result = null;
        if (loader != null) {
            result = loader.load(context);
        }
        return result;
    }

    protected void deliverResult(ApiResult result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onResult(result);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return load(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((ApiResult)result);
    }
}
