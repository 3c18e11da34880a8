/*
 * Result handler for deleting one chat from the swipe menu: it removes the row at the captured
 * position on success, or shows a failure toast.
 */
package com.rallevel.vxin.contacts.list;

import com.rallevel.vxin.utils.ToastUtils;
import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;

class DeleteChatCallback implements ChatCallback {
    private final int position;
    final MenuItemClickListener owner;

    DeleteChatCallback(MenuItemClickListener menuItemClickListener, int i) {
        owner = menuItemClickListener;
        position = i;
    }

    @Override
    public void Download_cb(long i, long j) {
    }

    @Override
    public void onResult(CallbackModel result) {
        long retCode = (long)result.getResultData();
        // The result data is a long where -1 marks failure; any other value, e.g. 0 or 3, removes
        // the row.
        if (retCode != -1L) {
            owner.owner.session_adapter.removeSession(position);
        } else {
            ToastUtils.showToast(owner.owner.getActivity(), "删除失败");
        }
    }
}
