/*
 * Loads a page of the user's posts for MyCommentActivity and hands the PraiseResult back to its
 * loadComments. A showProgress other than -1 shows the activity's progress before the request and
 * hides it after the list is updated.
 */
package com.rallevel.vxin.homepage;

class MyCommentLoadTask extends PostListTask {

    final MyCommentActivity activity;
    
    private int showProgress;

    public MyCommentLoadTask(MyCommentActivity activity) {
        this.activity = activity;
        showProgress = -1;
    }
    
    public MyCommentLoadTask(MyCommentActivity activity, int i) {
        this.activity = activity;
        this.showProgress = i;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress != -1) {
            activity.showProgress();
        }
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(PraiseResult list) {
        showComments(list);

    }

    protected void showComments(PraiseResult arrayList) {
        activity.loadComments(arrayList);
        if (showProgress != -1) {
            activity.hideProgress();
        }
        super.onPostExecute(arrayList);
    }
}
