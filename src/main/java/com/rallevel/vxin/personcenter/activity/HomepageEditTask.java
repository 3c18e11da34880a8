package com.rallevel.vxin.personcenter.activity;

import android.content.Context;
import android.widget.Toast;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.pelravio.utils.KaoNewRequestChapter1;
import com.pelravio.utils.bean.Body;

/**
 * 编辑个人主页任务: the person centre's homepage goes to the card as the card editor's does
 * (CardEditTask with the homepage alone).
 */
class HomepageEditTask extends BackgroundTask
{
	private final String	homepage;

	HomepageEditTask(Context context, String homepage)
	{
		super(context);
		this.homepage = homepage;
	}

	@Override
	public Object doInBackground()
	{
		return KaoNewRequestChapter1.getEditPersonalCardBody(getContext(), "", "", "", homepage, "");
	}

	@Override
	public void onPostExecute(Object result)
	{
		Toast.makeText(getContext(), "0".equals(((Body) result).getRetcode()) ? "主页编辑成功" : "主页编辑失败",
				Toast.LENGTH_SHORT).show();
	}
}
