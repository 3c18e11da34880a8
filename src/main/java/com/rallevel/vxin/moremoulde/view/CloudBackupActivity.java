/*
 * Cloud backup and restore screen for contacts or messages, chosen by the intent's type extra.
 * Opening it starts a contacts sync task. The public backup and restore methods, which take a
 * View, highlight their button, show a loading dialog and start a background task. The task
 * classes and CloudBackupHandler are each built with this activity. backupModel holds the cloud
 * backup record that restore and updateLastBackupTime need.
 */
package com.rallevel.vxin.moremoulde.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.zentarel.group.backup.cloud.model.BackupRequest;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.DialogUtils;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.notice.utils.NetworkUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 云备份
 */
public class CloudBackupActivity extends BaseActivity {

	/**
	 * Backup times come as yyyyMMddHHmmss stamps and are shown as yyyy-MM-dd HH:mm, dropping
	 * seconds.
	 */
	private SimpleDateFormat backupDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    private SimpleDateFormat displayDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	private ImageView backupIcon;
	private ImageView restoreIcon;
	private TextView backupText;
	private TextView resotreText;
	private TextView lastBackupText;
	private TextView timeText;
	private FrameLayout backupButtonLayout;
	private FrameLayout restoreButtonLayout;

	/* 0：联系人 1：消息 */
	int type;
	Context context;

	/**
	 * These also work as type values, since STATE_BACKUP equals the contacts type 0.
	 */
	final private int STATE_BACKUP = 0;
	final private int STATE_RESTORE = 1;

	/**
	 * These are found only in the contacts layout and stay null on the message screen.
	 */
	TextView localNumsText;
	TextView cloudNumsText;
	TextView upNumsText;
	BackupRequest backupModel;

	@Override
	public int getLayoutId() {
		// type is set only here, so initViews and everything after it depend on this running
		// first; a missing extra means contacts.
		type = getIntent().getIntExtra("type", 0);
		return type == 0 ? R.layout.n_activity_cloud_backup_contacts : R.layout.n_activity_cloud_backup_msg;
	}

	@Override
	public void initEvents() {
	}

	@Override
	public void initViews() {
		// context stays null until this point, and each task started below receives it.
		context = this;
		if (type == 0) {
			setTitleText("备份通讯录");
            localNumsText = ((TextView) findViewById(R.id.tv_local_nums));
            cloudNumsText = ((TextView) findViewById(R.id.tv_cloud_nums));
            upNumsText = ((TextView) findViewById(R.id.tv_up_nums));
		} else {
			setTitleText("备份消息");
		}
		rightImageMenu.setVisibility(View.GONE);

        timeText = (TextView) findViewById(R.id.tv_time);
        backupButtonLayout = (FrameLayout) findViewById(R.id.fl_backup_btn);
        restoreButtonLayout = (FrameLayout) findViewById(R.id.fl_huifu_btn);
        backupIcon = (ImageView) findViewById(R.id.iv_backup_icon);
        restoreIcon = (ImageView) findViewById(R.id.iv_huifu_icon);
        backupText = (TextView) findViewById(R.id.tv_backup_text);
        resotreText = (TextView) findViewById(R.id.tv_huifu_text);
        lastBackupText = (TextView) findViewById(R.id.tv_lastbackup_text);

		// Runs for both types, with progress shown.
		startContactsSync();
	}

	@Override
	public void initData() {

	}

	@Override
	public void refreshData() {

	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public void releaseData() {

	}

	@Override
	public void onClickEvent(View v) {
	}

	/**
	 * 更新根据备份/恢复操作更新按钮的样式<br>
	 * 0:备份按钮操作 1:恢复按钮操作
	 */
	private void updateButtonStates(final int state) {
	    int selectColor = getResources().getColor(R.color.theme_text_color);
	    int unSelectColor = getResources().getColor(R.color.cloud_back_unpress);

		// 0 highlights backup and dims restore, and 1 does the reverse; other values change
		// nothing.
		switch (state) {
		case 0:
            backupButtonLayout.setBackgroundResource(R.drawable.cloud_backup_corner_view_press);
            backupIcon.setImageResource(R.drawable.n_backup_press);
			backupText.setTextColor(selectColor);

            restoreButtonLayout.setBackgroundResource(R.drawable.cloud_backup_corner_view_unpress);
            restoreIcon.setImageResource(R.drawable.n_huifu_unpress);
			resotreText.setTextColor(unSelectColor);
			break;
		case 1:
            backupButtonLayout.setBackgroundResource(R.drawable.cloud_backup_corner_view_unpress);
            backupIcon.setImageResource(R.drawable.n_backup_unpress);
			backupText.setTextColor(unSelectColor);

            restoreButtonLayout.setBackgroundResource(R.drawable.cloud_backup_corner_view_press);
            restoreIcon.setImageResource(R.drawable.n_huifu_press);
			resotreText.setTextColor(selectColor);
			break;
		}
	}

	/**
	 * 更新云备份最后同步时间
	 */
	final void updateLastBackupTime() {
		try {
            // Requires backupModel. A backup time that fails to parse is printed and leaves the
            // time and label unchanged, but the restore below still runs.
            timeText.setText(displayDateFormat.format(backupDateFormat.parse(backupModel.getBackupTime())));
            lastBackupText.setVisibility(View.VISIBLE);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// type is compared with STATE_BACKUP, which is 0, so only the contacts screen downloads
		// the backup file, with handler passed for its results.
		if(type == STATE_BACKUP){
			BackupManager.restoreBackupFile(context, backupModel.getBackupId(), backupModel.getBackupPath(), 0, handler);
		}
	}

	/**
	 * Restores from a local path with the progress display off.
	 */
	void restoreFromFile(String fileName) {
		File file = new File(fileName);
		BackgroundTask task = new RestoreFileTask(this, context, file);
		task.setShowProgress(false);
		task.execute();
	}

	/**
	 * 开始备份
	 */
	public void doCLoudBackup(View v) {
			updateButtonStates(STATE_BACKUP);
			DialogUtils.showLoadingDialog(activityContext, "正在备份,请稍等...");
			// Type 0 runs the contacts task and type 1 the message task; unlike restore, no
			// network check comes first.
			switch (type) {
				case 0:
					runContactsBackup();
					break;
				case 1:
					runMessageBackup();
					break;
			}
	}

	public void huifu(View v) {
		updateButtonStates(STATE_RESTORE);
		// The dialog is shown before the checks, so each early exit below must dismiss it.
		DialogUtils.showLoadingDialog(activityContext, "正在恢复,请稍等...");
		if (!NetworkUtils.isNetworkAvailable(context)) {
			DialogUtils.dismissLoadingDialog();
			Toast.makeText(context, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}
		// Without a cloud record in backupModel there is nothing to restore.
		if (backupModel == null) {
			DialogUtils.dismissLoadingDialog();
			ToastUtils.showToast(activityContext, "没有同步数据");
			return;
		}
		BackgroundTask task = new RestoreTask(this, context);
		task.setShowProgress(true);
		task.execute();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Home closes the screen, and returning true for every item consumes all menu selections.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 联系人备份
	 */
	private void runContactsBackup() {
		new ContactsBackupTask(this).execute();
	}

	/**
	 * 消息备份
	 */
	public void runMessageBackup() {
		new MessageBackupTask(this).execute();
	}

	private void startContactsSync() {
		BackgroundTask task = new ContactsSyncTask(this, context);
		task.setShowProgress(true);
		task.execute();
	}

	final void startMessageSync() {
		BackgroundTask task = new MessageSyncTask(this, context);
		task.setShowProgress(true);
		task.execute();
	}

	/**
	 * Created during field initialization with this activity, and passed to the restore download
	 * in updateLastBackupTime.
	 */
	Handler handler = new CloudBackupHandler(this);
}
