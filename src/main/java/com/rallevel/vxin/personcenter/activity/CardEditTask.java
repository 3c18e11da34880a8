/*
 * Sends edited card fields to the server in the background and reports the outcome on the main
 * thread. handleEditResult shows only one field, chosen by priority: a non-empty nickname first,
 * then a non-empty homepage, and otherwise the signature.
 */
package com.rallevel.vxin.personcenter.activity;

import android.content.Context;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.pelravio.utils.KaoNewRequestChapter1;
import com.pelravio.utils.bean.Body;

/**
 * 编辑个人名片信息任务
 */
class CardEditTask extends BackgroundTask
{
	final EditMyCardActivity	activity;

	private final String			userId;
	private final String			nickname;
	private final String			signature;
	private final String			homepage;

	CardEditTask(EditMyCardActivity activity, Context context, String userId, String nickname,
			String signature, String homepage)
	{
		super(context);
		this.activity = activity;
		this.userId = userId;
		this.nickname = nickname;
		this.signature = signature;
		this.homepage = homepage;
	}

	public Body editCard()
	{
		return KaoNewRequestChapter1.getEditPersonalCardBody(activity.context, this.userId,
				this.nickname, this.signature, this.homepage, "");
	}

	public void handleEditResult(Body body)
	{
		// 只有一个编辑项
		String propName = "";

		if (nickname != null && !nickname.equals(""))
		{
			activity.nicknameView.setText(nickname);
			propName = "昵称";
		}
		else if (homepage != null && !homepage.equals(""))
		{
			propName = "主页";
			activity.homepageView.setText(homepage);
		}
		else
		{
			// The signature branch is the fallback, so it also runs when both nickname and
			// homepage are empty.
			activity.signerEdit.setText(signature);
			// Moves the cursor to the end of the new text.
			activity.signerEdit.setSelection(activity.signerEdit.getText().toString()
					.length());
			propName = "签名";
		}

		// The view is updated before the retcode is checked, so it shows the new value even when
		// the server reports failure.
		if ("0".equals(body.getRetcode()))
		{
			activity.showEditResult(propName + "编辑成功");
		}
		else
		{
			activity.showEditResult(propName + "编辑失败");
		}
	}

	@Override
	public void onPostExecute(Object result)
	{
		handleEditResult((Body) result);
	}

	@Override
	public Object doInBackground()
	{
		return editCard();
	}
}
