/*
 * Paging listener for the message board: refresh reloads the first page directly, and load-more
 * fetches the next page until currentPage reaches totalPage.
 */
package com.rallevel.vxin.location.activity;

import android.widget.Toast;

import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.notice.utils.XListViewListener;

class MessageBoardLoadListener implements XListViewListener {
    final MessageBoardActivity board;

    MessageBoardLoadListener(MessageBoardActivity messageBoardActivity) {
        this.board = messageBoardActivity;
    }

    @Override
    public void onRefresh() {
        this.board.reloadFirstPage();
    }

    @Override
    public void onLoadMore() {
        // When offline and no refresh is running, it shows the toast, ends the loading state and
        // stops; an offline load-more during a refresh falls through to paging.
        if(!this.board.isRefreshing && !NetworkUtils.isNetworkConnected(this.board.activity)) {
            Toast.makeText(this.board.activity, "网络异常，无法获得新数据。", Toast.LENGTH_LONG).show();
            this.board.onRefreshComplete();
            return;
        }

        // currentPage is advanced before loadPage, so with totalPage 3 and currentPage 2 the next
        // call loads page 3, and later calls only end the loading state.
        if(this.board.totalPage <= this.board.currentPage) {
            this.board.onRefreshComplete();
        }
        else {
            ++this.board.currentPage;
            this.board.loadPage(this.board.currentPage);
        }
    }
}
