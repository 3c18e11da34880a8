/*
 * Deletes one post on a background thread and, on success, removes its row from the adapter and
 * shows a toast. doInBackground runs requestDelete, which takes the token, phone, IMSI and IMEI
 * from AppConfig and adds a millisecond timestamp; onResult then passes the reply string to
 * onDeleteResult. The context, post id and row position come through owner.owner, a chain of two
 * listener objects.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class DeletePostTask extends BackgroundTask
{
	final DeleteConfirmListener owner;

	DeletePostTask( DeleteConfirmListener delconfirmlistener,Context context)
	{
		super(context);
		owner = delconfirmlistener;
	}


	public String requestDelete() {
		String token = AppConfig.getToken(owner.owner.adapter.context);
		String account= AppConfig.getPhone(owner.owner.adapter.context);
		String imsi = AppConfig.getImsi(owner.owner.adapter.context);
		String imei = AppConfig.getImei(owner.owner.adapter.context);
		String timesamp = System.currentTimeMillis() +"";
		String posId = owner.owner.dynamicId;

		TelephonyManager tm = (TelephonyManager) owner.owner.adapter.context
				.getSystemService(Context.TELEPHONY_SERVICE);  
		// When no IMSI is stored, the subscriber id from TelephonyManager is used.
		if (TextUtils.isEmpty(imsi)) {
			imsi = tm.getSubscriberId(); 
		}
		return PersonPostsHandle.deletePost(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), account, imsi, imei, token, timesamp, posId);
	}
	
	@Override
	public Object doInBackground() {
		return requestDelete();
	}
	@Override
	public void onResult(Object obj) {
		onDeleteResult((String)obj);
	}
	
	public void onDeleteResult(String result){
		// Success means the reply contains the success text; any other reply shows the failure
		// toast, and a null reply would throw here.
		if(result.contains("成功")){
			owner.owner.adapter.items.remove(owner.owner.position);
			owner.owner.adapter.notifyDataSetChanged();
			Toast.makeText(owner.owner.adapter.context, "删除成功。", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(owner.owner.adapter.context, "删除失败", Toast.LENGTH_SHORT).show();
		}
	}
}
