/*
 * Fetches a personal card body off the main thread through BackgroundTask, with runInBackground
 * calling fetchCard on the host's context and cardJson, and onLoaded passing the result to
 * handleCard.
 */
package com.rallevel.vxin.personcenter.appcenter2;

import android.content.Context;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.pelravio.utils.KaoNewRequestChapter1;
import com.pelravio.utils.bean.Body;

class CardLoader extends BackgroundTask {
   final PersonCenterFragment host;

   CardLoader(PersonCenterFragment host, Context context) {
      super(context);
      this.host = host;
   }

   public Body fetchCard() {
      return KaoNewRequestChapter1.getSynchroPersonalCardBody(this.host.context, this.host.cardJson, -1);
   }

   public void handleCard(Body body) {
      // Only a retcode of "0" reaches applyCard; a null or any other code leaves the host
      // unchanged.
      if("0".equals(body.getRetcode())) {
         this.host.applyCard(body);
      }

   }

   @Override
   public void onLoaded(Object result) {
      this.handleCard((Body)result);
   }

   @Override
   public Object runInBackground() {
      return this.fetchCard();
   }
}
