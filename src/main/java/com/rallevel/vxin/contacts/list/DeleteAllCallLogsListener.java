/*
 * Confirm button of the delete-selected dialog on the call-log fragment: it dismisses the dialog,
 * then for every selected position deletes the app's stored logs and the system call-log entries
 * for that number and removes the row without a refresh, finally clearing the selection and
 * refreshing the list once.
 */
package com.rallevel.vxin.contacts.list;

import android.provider.CallLog;
import android.view.View;

import com.rallevel.vxin.contacts.store.CallLogDao;
import com.rallevel.vxin.utils.ConfirmClickListener;

import java.util.Map;

class DeleteAllCallLogsListener implements ConfirmClickListener{
	
	final CallLogFragment host;
	DeleteAllCallLogsListener(CallLogFragment host){
		this.host = host;
	}
    @Override
    public void onClick(View v) {
        host.dialog.dismiss();
        host.dialog = null;
        Map<Integer, String> locationMap = host.callLogAdapter.getSelectedNames();
        // A null or empty selection only closes the dialog.
        if (locationMap != null && locationMap.size() > 0) {
            // Rows are removed from the last selected position down, so a removal never shifts a
            // position still to come.
            for (int i : new java.util.TreeSet<Integer>(locationMap.keySet()).descendingSet()) {
                CallLogDao dao = new CallLogDao(host.context);
                // The selection map's value is the phone number that both deletions use.
                dao.deleteCallLogsByTel(locationMap.get(i));
                host.callLogAdapter.removeItemSilently(i);
                //删除本地日志
                host.context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "number=?", new String[]{locationMap.get(i)});
            }
            host.callLogAdapter.clearSelection();
            host.callLogAdapter.notifyDataSetChanged();
        }
    }
}
