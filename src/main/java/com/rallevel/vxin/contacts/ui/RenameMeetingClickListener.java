package com.rallevel.vxin.contacts.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.rallevel.vxin.contacts.store.CallLogDao;
import com.rallevel.vxin.utils.ConfirmClickListener;

/**
 * 命名对话框确认按钮回调
 * 
 */
class RenameMeetingClickListener implements ConfirmClickListener{
	
    final CallLogDetailActivity activity;
	
	RenameMeetingClickListener(CallLogDetailActivity activity,String name){
		this.activity = activity;
		originalName = name;
	}
	
	private final String originalName;

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		activity.dialog = null;
		// The EditText is taken from the clicked view's tag, so the dialog must set it as that
		// tag.
		EditText meetingName = (EditText)v.getTag();
		String value = meetingName.getText().toString();
		// Empty input or an unchanged name only shows a toast. Otherwise the call log is updated
		// with the record's id and the new name, listeners are notified, and the shown name
		// changes.
		if(value != null && !value.equals("")){
			if(value.equals(originalName)){
				activity.showToast("会议名称没有发生变化");
			}else{
				CallLogDao dao = new CallLogDao(activity.context);
				dao.updateCallLog(activity.callLog.getId(), value, null, null,null);
				activity.context.sendBroadcast(new Intent("com.rallevel.vxin.contacts.calllog.update"));
				activity.companyNameText.setText(value);
			}
		}else{
			activity.showToast("请输入会议名称");
		}
	}

}
