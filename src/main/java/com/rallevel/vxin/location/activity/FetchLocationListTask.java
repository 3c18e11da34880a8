/*
 * Loads the location task list in the background, choosing its requests from list.pageIndex and
 * posting the outcome to list.handler with that index as the message what. Index 0 and index 1
 * take a new request time and fetch both the task page and a brief listing of all locations,
 * sending them as "firstData" and "allLocations". Index 2 reuses the last request time and fetches
 * only the next task page. Requests and replies are written to the "work" log. A null reply, or
 * one lacking the success marker, is replaced by the failure marker before it is sent.
 */
package com.rallevel.vxin.location.activity;

import android.os.Bundle;
import android.os.Message;

import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class FetchLocationListTask implements Runnable {
    final LocationTaskList list;

    FetchLocationListTask(LocationTaskList locationTaskList) {
        this.list = locationTaskList;
    }

    @Override
    public void run() {
        Message messages = null;
        String firstText;
        Bundle data = new Bundle();
        if(this.list.pageIndex == 0) {
            // The request time taken here is kept on the list, and the index 2 branch reuses it,
            // so later pages carry the same time as the first load.
            this.list.requestTime = String.valueOf(System.currentTimeMillis());
            firstText = PersonPostsHandle.getAssetList(this.list.serverAddress, this.list.phone, this.list.subscriberId, this.list.imei, this.list.token, this.list.requestTime, this.list.taskTypeId, this.list.defaultLocation, this.list.timeoutMillis, this.list.pageSize, this.list.firstPage, this.list.cachedPostId, this.list.cachedToType, this.list.ecId, this.list.sourceType);
            // The brief listing is requested with fixed arguments -1 and 50 in place of the list's
            // paging fields.
            String allLocationText = PersonPostsHandle.getAssetListBrief(this.list.serverAddress, this.list.phone, this.list.subscriberId, this.list.imei, this.list.token, this.list.requestTime, this.list.taskTypeId, this.list.defaultLocation, -1, 50, this.list.cachedPostId, this.list.cachedToType);
            // Here getRequestStr is read only once, after both calls, whereas index 1 reads and
            // logs it after each call.
            String requestURL = PersonPostsHandle.getRequestStr();
            AppLogger.writeLogToFile(this.list.context, "work", AppLogger.formatLogInfo(0, this.list.serverAddress, requestURL));
            AppLogger.writeLogToFile(this.list.context, "work", AppLogger.formatLogInfo(1, this.list.serverAddress, firstText));
            // Only a successful task page is cached, and the failure marker lets the handler
            // reject bad replies with the same contains check it uses for good ones.
            if(firstText == null) {
                firstText = "失败";
            }
            else if(firstText.contains("成功")) {
                this.list.cacheTaskList(firstText);
            }
            else {
                firstText = "失败";
            }

            // The location listing is never cached; it is only replaced by the failure marker when
            // it is null or unsuccessful.
            if(allLocationText == null) {
                allLocationText = "失败";
            }
            else if(!allLocationText.contains("成功")) {
                allLocationText = "失败";
            }

            data.putString("firstData", firstText);
            data.putString("allLocations", allLocationText);
            Message message = new Message();
            message.setData(data);
            message.what = 0;
            messages = message;
        }
        else if(this.list.pageIndex == 1) {
            this.list.requestTime = String.valueOf(System.currentTimeMillis());
            firstText = PersonPostsHandle.getAssetList(this.list.serverAddress, this.list.phone, this.list.subscriberId, this.list.imei, this.list.token, this.list.requestTime, this.list.taskTypeId, this.list.defaultLocation, this.list.timeoutMillis, this.list.pageSize, this.list.firstPage, this.list.cachedPostId, this.list.cachedToType, this.list.ecId, this.list.sourceType);
            String requestURL = PersonPostsHandle.getRequestStr();
            AppLogger.writeLogToFile(this.list.context, "work", AppLogger.formatLogInfo(0, this.list.serverAddress, requestURL));
            AppLogger.writeLogToFile(this.list.context, "work", AppLogger.formatLogInfo(1, this.list.serverAddress, firstText));
            String allLocationText = PersonPostsHandle.getAssetListBrief(this.list.serverAddress, this.list.phone, this.list.subscriberId, this.list.imei, this.list.token, this.list.requestTime, this.list.taskTypeId, this.list.defaultLocation, -1, 50, this.list.cachedPostId, this.list.cachedToType);
            String requestStr = PersonPostsHandle.getRequestStr();
            AppLogger.writeLogToFile(this.list.context, "work", AppLogger.formatLogInfo(0, this.list.serverAddress, requestStr));
            AppLogger.writeLogToFile(this.list.context, "work", AppLogger.formatLogInfo(1, this.list.serverAddress, allLocationText));
            if(firstText == null) {
                firstText = "失败";
            }
            else if(firstText.contains("成功")) {
                this.list.cacheTaskList(firstText);
            }
            else {
                firstText = "失败";
            }

            if(allLocationText == null) {
                allLocationText = "失败";
            }
            else if(!allLocationText.contains("成功")) {
                allLocationText = "失败";
            }

            data.putString("firstData", firstText);
            data.putString("allLocations", allLocationText);
            messages = new Message();
            messages.setData(data);
            messages.what = 1;
        }
        else if(this.list.pageIndex == 2) {
            firstText = PersonPostsHandle.getAssetList(this.list.serverAddress, this.list.phone, this.list.subscriberId, this.list.imei, this.list.token, this.list.requestTime, this.list.taskTypeId, this.list.defaultLocation, this.list.timeoutMillis, this.list.pageSize, this.list.firstPage, this.list.cachedPostId, this.list.cachedToType, this.list.ecId, this.list.sourceType);
            AppLogger.writeLogToFile(this.list.context, "work", AppLogger.formatLogInfo(0, this.list.serverAddress, PersonPostsHandle.getRequestStr()));
            AppLogger.writeLogToFile(this.list.context, "work", AppLogger.formatLogInfo(1, this.list.serverAddress, firstText));
            if(firstText == null) {
                firstText = "失败";
            }
            else if(!firstText.contains("成功")) {
                firstText = "失败";
            }

            data.putString("firstData", firstText);
            Message message = new Message();
            message.setData(data);
            message.what = 2;
            messages = message;
        }

        this.list.handler.sendMessage(messages);
    }
}
