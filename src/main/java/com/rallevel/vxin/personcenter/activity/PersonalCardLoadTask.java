/*
 * Fetches the user's card in the background from the activity's responseJson through
 * KaoNewRequestChapter1. On the main thread it hands the returned Body to the activity's loadCard
 * only when the retcode is "0".
 */
package com.rallevel.vxin.personcenter.activity;

import android.content.Context;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.pelravio.utils.KaoNewRequestChapter1;
import com.pelravio.utils.bean.Body;

/**
 * 获取个人名片信息任务
 */
class PersonalCardLoadTask extends BackgroundTask
{
	final EditMyCardActivity	activity;

	PersonalCardLoadTask(EditMyCardActivity activity, Context context)
	{
		super(context);
		this.activity = activity;
	}

	public Body fetchCardBody()
	{
		return KaoNewRequestChapter1.getSynchroPersonalCardBody(activity.context, activity.responseJson,
				-1);
	}

	public void handleCardBody(Body body)
	{
		// Any other code leaves the card screen unchanged and shows no message.
		if ("0".equals(body.getRetcode()))
		{
			activity.loadCard(body);
		}
	}

	@Override
	public void onPostExecute(Object result)
	{
		handleCardBody((Body) result);
	}

	@Override
	public Object doInBackground()
	{
		return fetchCardBody();
	}
}
