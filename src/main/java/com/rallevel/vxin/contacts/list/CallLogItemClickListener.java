/*
 * Handles a tap on a call-log row by reading the record from the list's adapter and, unless its
 * status is "20", showing a confirmation dialog kept on the fragment whose buttons are wired to
 * ConfirmCallClickListener and CancelDialogListener.
 */
package com.rallevel.vxin.contacts.list;

import android.view.View;
import android.widget.AdapterView;

import com.rallevel.vxin.contacts.bean.CallRecord;
import com.rallevel.vxin.utils.DialogUtils;

class CallLogItemClickListener implements AdapterView.OnItemClickListener {
	
	final CallLogFragment host;
    CallLogItemClickListener(CallLogFragment host){
		this.host = host;
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CallRecord record = (CallRecord) host.listView.getAdapter().getItem(position);
        if (record == null) {
            return;
        }
        // 状态为20的记录不弹出拨打提示
        if (!record.getStatus().equals("20")) {
            String text = "";
            // Status "21" only changes the prompt wording here; every status other than "20" gets
            // the same dialog.
            if (record.getStatus().equals("21")) {
                text = "会议";
            }
            // The dialog is stored on the host so both button listeners can dismiss it and clear
            // the reference.
            host.dialog = DialogUtils.showAlertDialog(host.context, 
                    "提示", "确定拨打" + text + "电话吗？", "确定", "取消", 
                    new ConfirmCallClickListener(this, record), new CancelDialogListener(this));
        }
    }
}
