/*
 * Deletes one post on the server in the background and updates the list on the UI thread.
 * deleteRequest reads the token, phone, IMSI and IMEI from AppConfig and sends them with the
 * current time and the post id. When the stored IMSI is empty it takes the TelephonyManager
 * subscriber id instead. showDeleteResult removes the row at the captured position only if the
 * reply contains 成功, then redraws and shows a toast.
 */
package com.rallevel.vxin.location.adapter;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class DeleteTask extends BackgroundTask {

    final DeleteConfirmListener confirm;

    DeleteTask(DeleteConfirmListener confirm, Context context) {
        super(context);
        this.confirm = confirm;
    }

    public String deleteRequest() {
        String token = AppConfig.getToken(confirm.deleteClick.adapter.context);
        String mobile = AppConfig.getPhone(confirm.deleteClick.adapter.context);
        String imsi = AppConfig.getImsi(confirm.deleteClick.adapter.context);
        String imei = AppConfig.getImei(confirm.deleteClick.adapter.context);
        TelephonyManager tm = (TelephonyManager) confirm.deleteClick.adapter.context.getSystemService(Context.TELEPHONY_SERVICE);
        // Same fallback as the adapter's first constructor: an empty stored IMSI is replaced by
        // the device subscriber id.
        if (TextUtils.isEmpty(imsi)) {
            imsi = tm.getSubscriberId();
        }
        String time = System.currentTimeMillis() + "";
        String resultJson = PersonPostsHandle.deletePost(com.rallevel.vxin.utils.ServerHost.at("203.0.113.68:8181"), mobile, imsi, imei, token, time, confirm.deleteClick.postId);

        return resultJson;
    }

    @Override
    public Object doInBackground() {
        return deleteRequest();
    }

    @Override
    public void onPostExecute(Object obj) {
        String result = (String) obj;
        showDeleteResult(result);
    }

    public void showDeleteResult(String result) {
        if (result.contains("成功")) {
            // Removes by index, not by post id. Later rows shift up one place, and the redraw that
            // follows shows the shorter list.
            confirm.deleteClick.adapter.items.remove(confirm.deleteClick.position);
            confirm.deleteClick.adapter.notifyDataSetChanged();
            Toast.makeText(confirm.deleteClick.adapter.context, "删除成功。", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(confirm.deleteClick.adapter.context, "删除失败", Toast.LENGTH_SHORT).show();
        }
    }

}
