/*
 * Runnable that reloads the receiver activity's task list from the first page by setting
 * taskPageIndex to 1 before calling loadTaskList.
 */
package com.rallevel.vxin.notice.activity;

/**
 * 刷新任务列表时运行
 */
class RefreshTaskRunnable implements Runnable {

    final MyTaskReceiver receiver;

    RefreshTaskRunnable(final MyTaskReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.activity.taskPageIndex = 1;
        receiver.activity.loadTaskList();
    }
}
