/*
 * Loads one page of message-board posts for MessageBoardActivity and passes the resulting Body to
 * the activity's applyBody. The page number is fixed per loader. toType, postId, contentType,
 * sortOrder and pageSize are read from the activity when the request runs.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.pelravio.utils.KaoNewRequest;
import com.pelravio.utils.bean.Body;

class MessageBoardLoader extends BackgroundTask {
   final MessageBoardActivity activity;
   private final int page;

   MessageBoardLoader(MessageBoardActivity activity, Context context, int page) {
      super(context);
      this.activity = activity;
      this.page = page;
   }

   public Body requestBody() {
      Body body = KaoNewRequest.getPostListResponseBody(this.activity.context, this.activity.toType, this.activity.postId, this.activity.contentType, null, null, null, this.activity.sortOrder, this.page, this.activity.pageSize);
      return body;
   }

   public void showBody(Body body) {
      this.activity.applyBody(body);
   }

   @Override
   public void onSuccess(Object result) {
      this.showBody((Body) result);
   }

   @Override
   public Object doInBackground() {
      return this.requestBody();
   }
}
