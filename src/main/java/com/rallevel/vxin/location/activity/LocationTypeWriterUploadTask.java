/*
 * Background task that submits writing rights for an AddLocationTypeWriterActivityNew.
 * runInBackground delegates to buildWritingRequest, and onPostExecute casts what it receives to
 * String and hands it to activity.handleResponse.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

//发布
class LocationTypeWriterUploadTask extends BackgroundTask {
    final AddLocationTypeWriterActivityNew activity;

    LocationTypeWriterUploadTask(AddLocationTypeWriterActivityNew addLocationTypeWriterActivityNew, Context context) {
        super(context);
        this.activity = addLocationTypeWriterActivityNew;
    }

    @Override
    public Object runInBackground() {
        return buildWritingRequest();
    }

    /**
     * Builds the writing-rights request for activity.taskType. The current time in milliseconds
     * serves as the local message id.
     */
    public String buildWritingRequest() {
        String localMessageId = System.currentTimeMillis()+"";
        // The server address, device identifiers, token, taskType and typeAndIdList are all read
        // from the activity when the task runs, so they must be set before it starts.
        String writingReq = PersonPostsHandle.setContentTypeRightWriting(
                activity.serverAddress, activity.phone,
                activity.imsi, activity.imei, activity.userToken,
                localMessageId, activity.taskType, activity.typeAndIdList);
        Log.v("logcat", "setContentTypeRightWriting request built");
        return writingReq;
    }

    @Override
    public void onPostExecute(Object result) {
        // The cast matches the String that buildWritingRequest returns.
        handleResult((String) result);
    }
    public void handleResult(String requestStr) {
        activity.handleResponse(requestStr);
    }
}
