/*
 * Runs a unit of work, usually on a new thread, while an optional loading dialog is shown, then
 * delivers the outcome through a shared Handler. execute shows the dialog and then either starts a
 * TaskThread or calls postResult directly. postResult runs doInBackground, encodes the outcome as
 * code 0 (done), 1 (cancelled) or 9 (exception), closes the dialog and sends the code to HANDLER,
 * whose TaskHandler calls onSuccess, onCancel or onError. The cancelled flag is shared state: the
 * dialog's back-key and dismiss listeners set it, postResult reads it, and the handler clears it
 * after a cancel.
 */
package com.rallevel.vxin.notice.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.clock.scf.xin.R;

import org.json.JSONException;

public abstract class BackgroundTask {

    /**
     * Created once when the class is initialized, so it binds to that thread's Looper, and every
     * task callback runs on that thread.
     */
    public static final Handler HANDLER = new TaskHandler();
    private Context context;
    private Dialog dialog;
    private boolean cancelled;

    /**
     * 表示是否弹出dialog
     */
    private boolean showDialog;

    /**
     * BackgroundTask构造函数
     *
     * @param context 该task所在的上下文
     */
    public BackgroundTask(Context context) {
        this.context = context;
        this.cancelled = false;
        // A new task shows the loading dialog unless setShowDialog(false) is called before
        // execute.
        this.showDialog = true;
    }

    /**
     * 设置是否需要弹出dialog
     *
     * @param showDialog 是否弹出dialog
     */
    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    /** setShowDialog under the names other screens call it by. */
    public void setShowProgress(boolean showDialog) {
        setShowDialog(showDialog);
    }

    public void setShowLoading(boolean showDialog) {
        setShowDialog(showDialog);
    }

    public void setShowProgressDialog2(boolean showDialog) {
        setShowDialog(showDialog);
    }

    /**
     * doInBackground 方法在新的线程一执行完成后会再发回UI线程,并唤起onSuccess方法.
     * 我们可以在该方法之后抛出自己定义的异常
     *
     * @return 平台返回值
     */
    public Object doInBackground() throws JSONException {
        // The default hands off to runInBackground, so a subclass may override either name; with
        // neither overridden the result is null.
        return runInBackground();
    }

    /**
     * Tasks that name their background work runInBackground instead of doInBackground.
     */
    public Object runInBackground() throws JSONException {
        return null;
    }

    /**
     * 任务执行成功后由Handler调用
     *
     * @param result doInBackground的返回值
     */
    public void onSuccess(Object result) {
        onPostExecute(result);
    }

    /**
     * Tasks name the success callback onSuccess, onPostExecute, onResult, onComplete, onLoaded or
     * handleResult; each of these hands on to the next, so the one a task overrides is called.
     */
    public void onPostExecute(Object result) {
        onResult(result);
    }

    public void onResult(Object result) {
        onComplete(result);
    }

    public void onComplete(Object result) {
        onLoaded(result);
    }

    public void onLoaded(Object result) {
        handleResult(result);
    }

    /**
     * End of the success chain; it does nothing unless overridden.
     */
    public void handleResult(Object result) {
    }

    /**
     * 任务被取消后调用
     */
    public void onCancel() {

    }

    /**
     * 发生异常时调用,默认直接输出toast
     *
     * @param e
     */
    public void onError(Exception e) {
        Log.d("PE", "\u5f02\u5e38", e);
        // Without a context only the log entry is written.
        if (context != null) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 是否在新线程中执行,可以重载此方法
     *
     * @return true
     */
    public boolean isAsync() {
        return true;
    }

    /**
     * 是否需要弹出dialog阻止屏幕
     *
     * @return true或者false
     */
    public boolean isShowDialog() {
        return showDialog;
    }

    /**
     * 创建dialog
     *
     * @return dialog
     */
    public Dialog createDialog() {
        // The dialog is built once per task and reused; its listeners turn a dismissal or back
        // press into a cancel request.
        if (context != null && dialog == null) {
            dialog = new LoadingDialog(context, R.style.loading_dialog,
                    R.layout.loading_dialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            dialog.setOnDismissListener(new TaskDismissListener(this));
            dialog.setOnKeyListener(new TaskKeyListener(this));
        }
        return dialog;
    }

    /**
     * 启动当前的执行方法
     */
    public void execute() {
        showLoading();

        // When isAsync is overridden to return false, the work runs on the caller's thread, but
        // the result still travels through HANDLER.
        if (this.isAsync()) {
            Thread taskThread = new TaskThread(this);
            taskThread.start();
        } else {
            postResult();
        }
    }

    /** execute under the names other screens call it by. */
    public void start() {
        execute();
    }

    public void startTask() {
        execute();
    }

    public void startRequest() {
        execute();
    }

    void postResult() {
        Object obj = null;
        Message msg = new Message();
        msg.setTarget(HANDLER);
        try {
            Log.i("PE", "start............." + this.cancelled);
            obj = doInBackground();
            Log.i("PE", "execute end......." + this.cancelled);
            // Cancellation does not stop doInBackground; the flag is only checked afterwards, so a
            // task cancelled midway still runs to the end and then reports code 1.
            msg.what = this.cancelled ? 1 : 0;
        } catch (Exception e) {
            msg.what = 9;
            obj = e;
        }

        msg.obj = new Object[]{this, obj};
        // msg.what is fixed before the dialog is closed, so a cancel flag set by the dismiss
        // listener during this close cannot change this run's code.
        dismissLoading();
        msg.sendToTarget();
    }

    /**
     * 获取上下文
     *
     * @return Context
     */
    public Context getContext() {
        return context;
    }

    private void showLoading() {
        if (isShowDialog()) {
            dialog = createDialog();
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    /**
     * 设置任务是否已被取消
     *
     * @param cancelled
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * 关闭加载中的dialog
     */
    private void dismissLoading() {
        // Also gated on isShowDialog, so a task that turned the dialog off leaves any dialog
        // alone.
        if (isShowDialog() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
