package com.rallevel.vxin.contacts.list;

import android.util.Log;

import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.MessageSessionModel;

import java.util.ArrayList;
import java.util.Iterator;

class UnreadCountCallback implements ChatCallback {
    
    final MessageListFragment owner;
    
    UnreadCountCallback(MessageListFragment paramMessageListFragment){
         owner = paramMessageListFragment;
          }
    
    @Override
    public void onResult(CallbackModel param) {

          ArrayList localArrayList2 =
              (ArrayList<MessageSessionModel>) param.getResultData();

          Iterator localIterator = localArrayList2.iterator();

          while (true) {
              if (!localIterator.hasNext()) {
                  owner.showSessions(localArrayList2);
                  Log.d("DevLog","s3 :" + localArrayList2.size());
                  return;
              }
              MessageSessionModel localMessageSessionModel = (MessageSessionModel) localIterator.next();

              localMessageSessionModel.setUnreadCount(owner.msgDao.queryAllNoReadCountMessage( ""
                      + localMessageSessionModel.getId()));

              continue;
          }
      }

      @Override
      public void Download_cb(long bytes, long all) {

      }

}
