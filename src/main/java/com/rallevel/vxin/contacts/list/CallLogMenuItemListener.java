/*
 * Reacts to swipe-menu taps on call-log rows; index 0 deletes the row's number from the app's
 * stored logs, the adapter and the system call log, then drops that position from the adapter's
 * selection maps.
 */
package com.rallevel.vxin.contacts.list;

import android.provider.CallLog;

import com.rallevel.vxin.contacts.bean.CallRecord;
import com.rallevel.vxin.contacts.store.CallLogDao;
import com.rallevel.vxin.utils.commview.swipemenulistview.SwipeMenu;
import com.rallevel.vxin.utils.commview.swipemenulistview.SwipeMenuItemClickListener;

class CallLogMenuItemListener implements SwipeMenuItemClickListener {
	
	final CallLogFragment host;

	CallLogMenuItemListener(CallLogFragment host){
		this.host = host;
	}

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        CallRecord record = (CallRecord) host.callLogAdapter.getItem(position);
        // Any other index falls through with no action.
        switch (index) {
            case 0:
                // delete
                String tel = record.getTel();
                CallLogDao dao = new CallLogDao(host.context);
                dao.deleteCallLogsByTel(tel);
                host.callLogAdapter.removeItem(position);
                // 删除本地日志
                host.context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "number=?", new String[]{tel});
                host.callLogAdapter.getSelectedNames().remove(position);
                host.callLogAdapter.getCheckedStates().remove(position);
                break;
        }
    }
}
