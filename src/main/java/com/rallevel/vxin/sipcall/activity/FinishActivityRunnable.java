/*
 * UI-thread step of CallEndTask that finishes the call screen and then calls logout on its
 * RegistrationService with the screen title.
 */
package com.rallevel.vxin.sipcall.activity;

class FinishActivityRunnable implements Runnable {
    final CallEndTask task;

    FinishActivityRunnable(final CallEndTask callEndTask) {
        this.task = callEndTask;
    }

    @Override
    public void run() {
        task.screen.finish();
        task.screen.callManager.logout(task.screen.getScreenTitle());
    }
}
