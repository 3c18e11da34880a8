/*
 * Fetches a post's detail off the main thread and shows the names of the users who praised it.
 * doInBackground calls requestPraiseDetail, and onPostExecute hands the reply to showPraiseNames
 * on the main thread. showPraiseNames parses the reply through the adapter and fills
 * praiseNamesView.
 */
package com.rallevel.vxin.location.adapter;

import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallevel.vxin.notice.db.PraiseData;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.util.List;

class PraiseListLoadTask extends AsyncTask {
    private LinearLayout container;
    private String postId;
    private TextView praiseNamesView;

    final DynamicListAdapter2 adapter;

    public PraiseListLoadTask(DynamicListAdapter2 adapter, String postId, LinearLayout praiseListContainer,
                              TextView praiseNamesView) {
        this.adapter = adapter;
        this.postId = postId;
        container = praiseListContainer;
        this.praiseNamesView = praiseNamesView;
    }

    protected String requestPraiseDetail(Object[] params){
        // The request carries the current time in milliseconds as a string, along with the
        // adapter's page size and index.
        String str = System.currentTimeMillis() + "";
        return PersonPostsHandle.getPostDetail(adapter.serverAddress, adapter.userId, adapter.subscriberId, adapter.imei, adapter.token, str, postId, adapter.pageSize, adapter.pageIndex);
    }

    protected void showPraiseNames(String result){
        List praiseList = adapter.parsePraises(result);
        // Applied only while the container's tag still equals this postId, and that tag must be
        // non-null. A null or empty list hides the container.
        if (postId.equals(container.getTag().toString())) {
            if (praiseList != null && !praiseList.isEmpty()) {
                container.setVisibility(LinearLayout.VISIBLE);
                // join the names of all praisers with "、"
                String names = ((PraiseData) praiseList.get(0)).getName();
                // With names A, B and C the text becomes A、B、C, and a single praiser shows just
                // that name with no separator.
                if (praiseList.size() > 1) {
                    for (int i = 1; i < praiseList.size(); i++) {
                        names = names + "、" + ((PraiseData) praiseList.get(i)).getName();
                    }
                }
                praiseNamesView.setText(names);
            } else {
                container.setVisibility(LinearLayout.GONE);
            }
        }

        super.onPostExecute(result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        Object result = this.requestPraiseDetail(params);
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        showPraiseNames((String)result);
    }

}
