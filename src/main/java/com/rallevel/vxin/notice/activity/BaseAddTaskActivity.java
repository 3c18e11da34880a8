/*
 * Base screen for composing a post with attachments and voice recordings. Subclasses supply the
 * form through createContentView and react to recording events through the abstract hooks.
 * initViews inserts that form into mainLayout and only then binds the shared recording views, so
 * the subclass layout must contain their ids. A finished recording becomes a type 3 MediaItem
 * passed to onAttachmentRecorded. openAttachments later routes items by that same type code to a
 * file viewer, the photo pager or playVoice. The static userName is shared by every instance and
 * subclass and is refilled on each resume when empty.
 */
package com.rallevel.vxin.notice.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.message.utils.AmrRecorder;
import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.persondynamic.posting.UserInfoTask;
import com.rallevel.vxin.pic.FileConfig;
import com.rallevel.vxin.pic.FileUtil;
import com.rallevel.vxin.pic.PhotoActivity;
import com.rallevel.vxin.pic.PicModel;
import com.rallevel.vxin.pic.ProgressExecutor;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DrawableUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseAddTaskActivity extends BaseActivity {

	protected TextView tipsView;
	protected TextView timesView;
	protected RelativeLayout recordLayout;
	protected float recordLength;
	protected boolean recording = false;
	protected String filePath;
	protected int recordState = 0;
	protected ImageView recordIcon;
	protected Context context;
	protected InputMethodManager inputMethodManager;
	protected TextView recordTimeView;
	protected ProgressBar recordProgress;
	protected double voiceDuration;
	protected static final String VOICE_PATH;
	/**
	 * Static, so one value serves every instance and subclass. It starts empty at class load and
	 * ensureUserToken fills it from AppConfig.
	 */
	public static String userName;
	protected String fileExtension = ".amr";
	protected AmrRecorder messageHelper;
	/**
	 * Evaluated once per instance at construction, so a later change to AppConfig.storageRoot does
	 * not reach it.
	 */
	protected String taskPicPath = AppConfig.storageRoot + "/TaskPic/";
	Handler handler = new VoiceRecordHandler(this);

	static {
		VOICE_PATH = FileConfig.VoicePath;
		userName = "";
	}

	protected ProgressExecutor.DefaultProgressDialog progressDialog;

	// Lets the record handler report a finished recording.
	static void notifyRecordFinished(BaseAddTaskActivity activity) {
		// The static bridge lets code outside this class reach the private onRecordFinished.
		activity.onRecordFinished();
	}

	/**
	 * findViewById only sees views already attached, so this must run after createContentView's
	 * view is added to mainLayout. An id missing from that layout leaves its field null.
	 */
	private void bindViews() {
		recordLayout = (RelativeLayout) findViewById(R.id.voice_record_layout_wins);

		tipsView = (TextView) findViewById(R.id.tv_voice_tips);
		timesView = (TextView) findViewById(R.id.tv_voice_times);

		recordTimeView = (TextView) findViewById(R.id.voice_record_time);
		recordIcon = (ImageView) findViewById(R.id.iv_record);
		recordProgress = (ProgressBar) findViewById(R.id.voice_record_progressbar);
	}

	private void onRecordFinished() {
		Toast.makeText(this, "\u5f55\u97f3\u6210\u529f", Toast.LENGTH_SHORT).show();
		// filePath and recordLength are read as they stand at this moment, so they must already
		// describe the finished recording. Type 3 is the code that openAttachments sends to
		// playVoice.
		MediaItem attachment = new MediaItem(filePath,
				3);
		// The float length is stored as text, e.g. 12.5f becomes "12.5".
		attachment.setDuration(String.valueOf(recordLength));
		onAttachmentRecorded(attachment);

	}

	public abstract void playVoice(String s, int i);

	protected void openAttachments(int position, MediaItem attachment, List list) {
		// A null attachment or an unlisted type does nothing. context is assigned in
		// initContentView, so this relies on initViews having run.
		if (attachment != null)
			switch (attachment.getType()) {
			default:
				break;

			case 100:
				FileUtil.openFile(new File(attachment.getPath()), context);
				break;

			case 101:
				FileUtil.openFile(new File(attachment.getPath()), context);
				break;

			case 102:
				FileUtil.openFile(new File(attachment.getPath()), context);
				break;

			case 1:
				// Every list element is cast to MediaItem and added, so position keeps the same
				// index in the pager. For example, three items with position 1 open the pager on
				// the second one. Both image URLs get the local path.
				ArrayList piclist = new ArrayList();
				int i = 0;
				while (i < list.size()) {
					MediaItem picAttachment = (MediaItem) list
							.get(i);
					PicModel pic = new PicModel();
					pic.setPic_url_B(picAttachment.getPath());
					pic.setPic_url_S(picAttachment.getPath());
					piclist.add(pic);
					i++;
				}
				Intent intent = new Intent(context, PhotoActivity.class);
				intent.putExtra("piclist", piclist);
				intent.putExtra("can_download", false);
				intent.putExtra("bottom_layout", 1);
				intent.putExtra("CurrentItem", position);
				startActivity(intent);
				break;

			case 3:
				playVoice(attachment.getPath(), position);
				break;

			}
	}

	/** Shows the keyboard for view once the timer fires. */
	void onTimerFired(View view) {
		showKeyboard(view);
	}

	protected void scheduleViewTask(View view, long l) {
		final Timer timer = new Timer();
		final TimerTask task = new ViewTimerTask(this, view);
		// Each call gets its own Timer. The wrapper runs ViewTimerTask once after l milliseconds
		// on the Timer's thread, not the UI thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					task.run();
				} finally {
					// In finally so the Timer thread ends even when the task throws.
					timer.cancel();
				}
			}
		}, l);
	}

	@Override
	public void hideKeyboard(View view) {
		// The service is fetched on every call and the field is overwritten, so it holds whatever
		// the last keyboard call used.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
				0);
	}

	@Override
	protected void showKeyboard(View view) {
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(view, 0);
	}

	@SuppressWarnings("deprecation")
	protected void setActionBarTitle(int type) {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setBackgroundDrawable(DrawableUtils.getActionBarBackground(this));
		actionBar.setIcon(getResources().getDrawable(R.drawable.group_list_logo));
		// Only types 1, 2 and 3 set a title. Other values keep the current title but still apply
		// the bar setup above.
		if (type == 1)
			actionBar.setTitle("\u53d1\u5e03");
		else if (type == 2)
			actionBar.setTitle("\u8bc4\u8bba");
		else if (type == 3)
			actionBar.setTitle("\u6dfb\u52a0\u9644\u4ef6");
	}

	protected abstract boolean canSubmit();

	@Override
	public int getLayoutId() {
		return R.layout.activity_baseaddtask;
	}

	protected abstract boolean hasVoiceInput();

	/** Hooks for the start, stop, cancel and 60 s limit of a voice recording. */
	public abstract void onRecordStart();

	public abstract void onRecordStop();

	public abstract void onRecordCancel();

	public abstract void onRecordTimeout();

	protected abstract void onAttachmentRecorded(MediaItem mediaItem);

	protected void showTitleForType(int headerId) {
		// Same id-to-title mapping as setActionBarTitle(int), but this passes the text to the
		// String overload and does none of that bar setup. Other ids do nothing.
		if (headerId == 1)
			setActionBarTitle("\u53d1\u5e03");
		else if (headerId == 2)
			setActionBarTitle("\u8bc4\u8bba");
		else if (headerId == 3)
			setActionBarTitle("\u6dfb\u52a0\u9644\u4ef6");
	}

	@Override
	public void initViews() {
		initContentView();
	}

	public void initContentView() {

		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		// Set before createContentView so subclasses can use context while building their view.
		context = this;
		mainLayout.addView(createContentView(),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Binding comes last because the recording views live in the subclass view added just
		// above.
		bindViews();
	}

	protected abstract View createContentView();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog that is still showing so it is not left on a destroyed window.
		dismissProgress();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ensureUserToken();
	}

	private void ensureUserToken() {
		// Runs on every resume. If AppConfig also has no name, UserInfoTask is started on the
		// thread pool and this method does not wait for it, so userName stays empty for now.
		if (TextUtils.isEmpty(userName))
			userName = AppConfig.getUserName(context);
		if (TextUtils.isEmpty(userName))
			(new UserInfoTask(context)).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, null);
	}

	protected void dismissProgress() {
		// Safe to call when no dialog was ever created.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

}
