/*
 * Swipe-menu click handler for session rows: menu index 0 deletes the chat behind the swiped row
 * through the fragment's chat handler, and any other index is ignored.
 */
package com.rallevel.vxin.contacts.list;

import com.rallevel.vxin.utils.commview.swipemenulistview.SwipeMenu;
import com.rallevel.vxin.utils.commview.swipemenulistview.SwipeMenuItemClickListener;
import com.callarix.message.bean.MessageSessionModel;

class MenuItemClickListener implements SwipeMenuItemClickListener {
    final MessageListFragment owner;

    MenuItemClickListener(MessageListFragment messageListFragment) {
        owner = messageListFragment;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu swipeMenu, int index) {
        MessageSessionModel session = (MessageSessionModel) owner.session_adapter.getItem(position);
        switch (index) {
            case 0:
                // delete
                owner.chatHandler.deleteChat(session.getId(), new DeleteChatCallback(this, position));
                return;
            default:
                return;
        }
    }
}
