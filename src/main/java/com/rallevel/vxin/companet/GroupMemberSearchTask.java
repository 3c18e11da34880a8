/*
 * Runs a member search off the UI thread and then shows activity.matchedMembers. The background
 * step filters under the activity's lock. The keyword captured at construction is compared with
 * the live search text, and the task is cancelled if they differ; a cancelled AsyncTask gets
 * onCancelled instead of onPostExecute.
 */
package com.rallevel.vxin.companet;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

class GroupMemberSearchTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    final AddGroupMemberActivity activity;

    private ProgressDialog progressDialog = null;
    private String keyword = "";

    public GroupMemberSearchTask(AddGroupMemberActivity activity, Context context, String keyword)
    {
        this.activity = activity;
        this.context = context;
        this.keyword = keyword;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return searchMembers(params);
    }

    protected Void searchMembers(Void... unused) {
        /* 在后台线程执行，不要在这里修改UI */
        synchronized (activity.lock) {

            // Holding activity.lock keeps this filter from running at the same time as any other
            // code that locks the same object.
            try {
                if(!keyword.equals(activity.searchEdit.getText().toString().trim())) {
                    cancel(true);
                }

                // Filters by the live trimmed text, not the captured keyword, so the results
                // follow what is typed now.
                activity.filterMembers(activity.searchEdit.getText().toString().trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // If the text changed while filtering ran, cancelling here means onPostExecute, and with
        // it the results display, is skipped.
        if(!keyword.equals(activity.searchEdit.getText().toString().trim())) {
            cancel(true);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        finishSearch(result);
    }

    protected void finishSearch(Void unused) {
        super.onPostExecute(unused);
        if(!keyword.equals(activity.searchEdit.getText().toString().trim())) {
            cancel(true);
        }
        activity.showSearchResults(activity.matchedMembers);

        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
