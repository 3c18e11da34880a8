/*
 * Searches the groups of the group-select screen off the UI thread, then shows the matches. Under
 * activity.lock, the background step rebuilds matchedMembers from allMembers, keeping each group
 * whose name, pinyin or pinyin initials contain the captured keyword. The UI-thread step passes
 * that list to showSearchResults. If the search text has changed since the task began, the task is
 * cancelled, and a cancelled AsyncTask skips onPostExecute.
 */
package com.rallevel.vxin.companet;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zentarel.group.sdk.model.entity.GroupEntry;

import java.util.ArrayList;
import java.util.List;

class GroupSearchTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    final AddGroupForSelectActivity activity;

    private ProgressDialog progressDialog = null;
    private String keyword = "";

    public GroupSearchTask(AddGroupForSelectActivity activity, Context context, String keyword)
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
        return searchGroups(params);
    }

    protected Void searchGroups(Void... unused) {
        /* 在后台线程执行，不要在这里修改UI */
        synchronized (activity.lock) {

            try {
                if(!keyword.equals(activity.searchEdit.getText().toString().trim())) {
                    cancel(true);
                }
                // A new list is assigned rather than the old one cleared, so a list already handed
                // to showSearchResults is not altered.
                activity.matchedMembers = new ArrayList<GroupEntry>();

                for(GroupEntry entry : (List<GroupEntry>) activity.allMembers)
                {
                    // The else-if chain adds a group at most once. For example, keyword "zh" found
                    // in both the pinyin and the initials still adds it once. contains() is
                    // case-sensitive, so "ZH" does not match "zh".
                    if(entry.getGroupName() != null && entry.getGroupName().contains(keyword))
                    {
                        activity.matchedMembers.add(entry);
                    }
                    else if(entry.getPinyin() != null && entry.getPinyin().contains(keyword))
                    {
                        activity.matchedMembers.add(entry);
                    }
                    else if(entry.getPinyinInitials() != null && entry.getPinyinInitials().contains(keyword))
                    {
                        activity.matchedMembers.add(entry);
                    }
                }
            } catch (Exception e) {
                // Any exception, such as allMembers being null, is printed, and the task still
                // shows whatever was collected.
                e.printStackTrace();
            }
        }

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
