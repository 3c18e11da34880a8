package com.rallevel.vxin.contacts.list;

import android.util.Log;

import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.MessageSessionModel;

import java.util.ArrayList;
import java.util.Iterator;

class UnreadCountCallback implements ChatCallback {
    
    final MessageListFragment owner;
    
    UnreadCountCallback(MessageListFragment fragment){
         owner = fragment;
          }
    
    @Override
    public void onResult(CallbackModel model) {

          ArrayList sessions =
              (ArrayList<MessageSessionModel>) model.getResultData();

          Iterator it = sessions.iterator();

          while (true) {
              if (!it.hasNext()) {
                  owner.showSessions(sessions);
                  Log.d("DevLog","s3 :" + sessions.size());
                  return;
              }
              MessageSessionModel session = (MessageSessionModel) it.next();

              session.setUnreadCount(owner.msgDao.queryAllNoReadCountMessage( ""
                      + session.getId()));

              continue;
          }
      }

      @Override
      public void Download_cb(long bytes, long all) {

      }

}
