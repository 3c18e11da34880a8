/*
 * Applies the results of TypeHotActivity's background work on the handler's thread. Codes 0 and 1
 * carry a page under "firstData" and rebuild the list with a new static NoticeAdapter. Code 2
 * appends a further page to the existing adapter, code 4 opens or downloads an attachment, and
 * code 5 plays or downloads a voice file. A page response counts as good only when it contains 成功;
 * otherwise a toast is shown and the list is left as it is. Any other code is ignored.
 */
package com.rallevel.vxin.notice.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rallevel.vxin.notice.adapter.NoticeAdapter;
import com.rallevel.vxin.pic.DensityUtil;
import com.rallevel.vxin.pic.FileUtil;
import com.rallevel.vxin.utils.AppConfig;

import java.io.File;

class TypeHotHandler extends Handler {
   final TypeHotActivity activity;

   TypeHotHandler(TypeHotActivity hotActivity) {
      this.activity = hotActivity;
   }

   @Override
   public void handleMessage(Message msg) {
      switch(msg.what) {
      case 0: {
         Bundle data = msg.getData();
         if(data.get("firstData") != null) {
            String response = data.get("firstData").toString();
            if(response.contains("成功")) {
               this.activity.items.clear();
               this.activity.handleResponse(response);
               // A new adapter is built on each reload, sized with the screen width from
               // DensityUtil, and kept in the static field so that callbacks such as
               // MediaDownloadCallback can reach it.
               TypeHotActivity.adapter = new NoticeAdapter(this.activity.appContext, this.activity.items, this.activity.activity, 1, DensityUtil.getwidth(this.activity.appContext));
               this.activity.listView.setAdapter(TypeHotActivity.adapter);
               // Types 1 and 2 also cache the first post and call access$1800 with the type id.
               if(this.activity.typeId == 1 || this.activity.typeId == 2) {
                  this.activity.cacheFirstPost();
                  TypeHotActivity.access$1800(this.activity, this.activity.typeId);
               }
            } else {
               Toast.makeText(this.activity.activity, "更新数据失败。", Toast.LENGTH_SHORT).show();
            }
         }
         break;
      }
      case 1: {
         Bundle data = msg.getData();
         if(data.get("firstData") != null) {
            String response = data.get("firstData").toString();
            if(response.contains("成功")) {
               this.activity.items.clear();
               this.activity.handleResponse(response);
               TypeHotActivity.adapter = new NoticeAdapter(this.activity.appContext, this.activity.items, this.activity.activity, 1, DensityUtil.getwidth(this.activity.appContext));
               this.activity.listView.setAdapter(TypeHotActivity.adapter);
            } else {
               Toast.makeText(this.activity.activity, "更新数据失败。", Toast.LENGTH_SHORT).show();
            }

            // Unlike code 0, this step runs whenever firstData is present, even after a failed
            // refresh.
            if(this.activity.typeId == 1 || this.activity.typeId == 2) {
               this.activity.cacheFirstPost();
               TypeHotActivity.access$1800(this.activity, this.activity.typeId);
            }
         }
         break;
      }
      case 2: {
         Bundle data = msg.getData();
         if(data.get("firstData") != null) {
            String response = data.get("firstData").toString();
            if(response.contains("成功")) {
               this.activity.handleResponse(response);
               // Relies on the pendingFlag that FetchPostsRunnable set before the request, so only
               // the new page's items are appended; the adapter must already exist from code 0 or
               // 1.
               TypeHotActivity.adapter.appendItems(this.activity.items.subList(this.activity.pendingFlag, this.activity.items.size()));
            } else {
               Toast.makeText(this.activity.activity, "加载更多数据失败。", Toast.LENGTH_SHORT).show();
            }
         }
         break;
      }
      case 4: {
         Bundle data = msg.getData();
         if(data.get("url") != null) {
            String url = data.get("url").toString();
            String mediaName = data.get("mediaName").toString();
            // The local copy is looked up in AppConfig.attachmentDir by media name, and an
            // existing file is opened directly without a new download.
            String path = AppConfig.attachmentDir + "/" + mediaName;
            File file = new File(path);
            if(!file.exists()) {
               this.activity.downloadAttachment(url, mediaName);
            } else {
               FileUtil.openFile(file, this.activity.appContext);
            }
         }
         break;
      }
      case 5: {
         Bundle data = msg.getData();
         if(data != null) {
            String url = data.get("url").toString();
            String mediaName = data.get("mediaName").toString();
            int position = data.getInt("position");
            String path = AppConfig.attachmentDir + "/" + mediaName;
            if((new File(path)).exists()) {
               this.activity.messageUtil.setDataSource(path);
               // The whole bundle goes to MediaDownloadCallback, which reads its position to
               // update that row while playing.
               this.activity.messageUtil.playWithCallback(new MediaDownloadCallback(this, data), this.activity.appContext);
            } else {
               this.activity.downloadMedia(url, mediaName, position);
            }
         }
         break;
      }
      default:
         break;
      }

   }
}
