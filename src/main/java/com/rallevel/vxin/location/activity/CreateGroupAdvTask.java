/*
 * Submits a group announcement request in the background through GroupAdvApi. On the UI thread, it
 * closes the activity with result code 200 when the response result is "1"; otherwise it shows a
 * failure toast.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.widget.Toast;

import com.rallevel.vxin.location.util2.GroupAdvApi;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.zentarel.group.data.bean.AdvRequest;
import com.zentarel.group.data.bean.AdvResponse;

class CreateGroupAdvTask extends BackgroundTask {

	private final AdvRequest request;

	CreateGroupAdvTask(AddGroupAdvActivity ta, Context context, AdvRequest req) {
		super(context);
		this.activity = ta;
		this.request = req;
	}

	final AddGroupAdvActivity activity;

	public AdvResponse requestAdv() {
		return GroupAdvApi.addGroupAdv(activity.context, request);
	}

	@Override
	public Object doInBackground() {
		return requestAdv();
	}
	
	public void handleAdvResult(AdvResponse response){
		// Comparing from the literal tolerates a null result field, but the response object itself
		// must not be null.
		if("1".equals(response.getResult())){
			activity.setResult(200);
			activity.finish();
		}else{
			Toast.makeText(activity.context, "发布失败，请稍后再试。", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onSuccess(Object obj) {
		handleAdvResult((AdvResponse) obj);
	}
}
