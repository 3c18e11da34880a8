/*
 * Base screen for posting with voice. It embeds the subclass's content view and owns the recording
 * state that the touch listener, the progress thread and the handler share. A press starts the
 * recorder and a progress thread, which reports through handler. Release, or the 60-second limit,
 * ends in deliverRecording, which builds a voice MediaItem and passes it to the subclass's
 * sendVoiceMessage. Subclasses also supply playVoice and the loading and uploading checks that
 * gate recording.
 */
package com.rallevel.vxin.persondynamic.ui;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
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
import com.rallevel.vxin.message.utils.AudioPlayer;
import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.persondynamic.posting.UserInfoTask;
import com.rallevel.vxin.pic.FileConfig;
import com.rallevel.vxin.pic.FileUtil;
import com.rallevel.vxin.pic.PhotoActivity;
import com.rallevel.vxin.pic.PicModel;
import com.rallevel.vxin.pic.ProgressExecutor;
import com.rallevel.vxin.utils.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/** 
 * @ClassName: VoiceRecordActivity 
 * @Description: 用于对发送语音 
 * 
 */
public abstract class VoiceRecordActivity extends BaseActivity{
	protected TextView timeText, tipsText, timesText;
	/**
	 * Static, so a name loaded by one screen is kept for later ones; initStoragePath fills it.
	 */
	public static String userName = "";
	protected RelativeLayout recordLayout;
	protected ImageView levelIcon;// 录音过程中对应的图片
	protected ProgressBar progressBar;
	/**
	 * Written by the progress thread from the recorder and read by the handler to pick the level
	 * icon. It is set back to 0 when a take stops.
	 */
	protected double amplitude;
	protected AnimationDrawable playingAnimation;
	protected int recordState = 0;// 0:无动作 10:录音完成 11:录音开始 12:录音结束
	/**
	 * Grows by 0.2 every 200 ms while recording. The touch listener drops takes of 1 second or
	 * less.
	 */
	protected float recordSeconds;
	protected InputMethodManager inputMethodManager;
	/**
	 * True while the finger is held above the cancel line; message 11 then shows the cancel icon
	 * instead of a level.
	 */
	protected boolean cancelling = false;
	protected AmrRecorder recorder;
	protected String fileSuffix = ".amr";
	protected String picDir = AppConfig.storageRoot + "/TaskPic/";
	protected static final String voicePath = FileConfig.VoicePath;
	/**
	 * Path of the current take, made fresh for each press from voicePath, a random UUID and
	 * fileSuffix.
	 */
	protected String voiceFilePath;
	protected AudioPlayer voicePlayer;
	protected Context context;
	protected ProgressExecutor.DefaultProgressDialog progressDialog;
	
	protected String pendingText = "";

	/**
	 * Created on the first delayed call and cancelled in onDestroy.
	 */
	private Timer softInputTimer;
	
	/**
	 * Bound to the looper of the thread that constructs the activity. This is how the progress
	 * thread reaches the views.
	 */
	Handler handler = new VoiceRecordHandler(this);

	// 供同包的触摸监听和消息处理调用
	static void deliverRecording(VoiceRecordActivity activity) {
		activity.sendRecording();
	}

	private void bindViews() {
		recordLayout = (RelativeLayout) findViewById( R.id.voice_record_layout_wins);
		tipsText = (TextView) findViewById( R.id.tv_voice_tips);
		timesText = (TextView) findViewById( R.id.tv_voice_times);
		timeText = (TextView) findViewById( R.id.voice_record_time);
		levelIcon = (ImageView) findViewById( R.id.iv_record);
		progressBar = (ProgressBar) findViewById( R.id.voice_record_progressbar);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_base_release;
	}
	
	@Override
	public void initViews() {
		LinearLayout mainLayout = (LinearLayout) findViewById( R.id.mainLayout );
		this.context = this;
		voicePlayer = new AudioPlayer(); // 语音播放器对象
		// createContentView runs before bindViews, so the lookups also see views inside the
		// subclass layout.
		mainLayout.addView( createContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		bindViews();		
	}
	
	protected abstract View createContentView();

	private void sendRecording() {
		Toast.makeText(this, "录音成功", Toast.LENGTH_SHORT).show();
		// Type 3 marks a voice item. The duration is the float recordSeconds as text, so it keeps
		// fractional seconds.
		MediaItem media = new MediaItem(voiceFilePath, 3);
		media.setDuration(String.valueOf(recordSeconds));
		sendVoiceMessage(media);
	}
	
	protected abstract void sendVoiceMessage(MediaItem item);
	
	protected void togglePlayVoice(String path, ImageView view) {
		// Any playing clip is stopped, even one started from another view, and only the given
		// view's icon is reset.
		if (voicePlayer.isPlaying()) {
			voicePlayer.stop();
			resetVoiceIcon(view);
		} else {
			voicePlayer.setDataSource(path);
			voicePlayer.playWithCallback(new PlayerCallback(this, path, view), context);
		}
	}

	protected void openAttachment(int position, MediaItem item, List items) {
		Intent intent;
		if (item != null) {
			switch (item.getType()) {
				case 1:
					// Every entry of items becomes a picture, so position also indexes the
					// viewer's list and it opens on the tapped one.
					ArrayList<PicModel> picList = new ArrayList<PicModel>();
					for (MediaItem imageItem : (List<MediaItem>) items) {
						PicModel picModel = new PicModel();
						picModel.setPic_url_B(imageItem.getPath());
						picModel.setPic_url_S(imageItem.getPath());
						picList.add(picModel);
					}
					intent = new Intent(context, PhotoActivity.class);
					intent.putExtra("piclist", picList);
					intent.putExtra("can_download", false);
					intent.putExtra("bottom_layout", 1);
					intent.putExtra("CurrentItem", position);
					startActivity(intent);
					break;
				case 3:
					playVoice(item.getPath(), position);
					break;
				// Types 100 to 102 all open the file with FileUtil; any other type, or a null
				// item, does nothing.
				case 100:
					FileUtil.openFile(new File(item.getPath()), context);
					break;
				case 101:
					FileUtil.openFile(new File(item.getPath()), context);
					break;
				case 102:
					FileUtil.openFile(new File(item.getPath()), context);
					break;
			}
		}
	}

	protected void dismissProgress() {
		if (null != progressDialog) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	@Override
	protected void hideSoftInput(View view) {
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// 显示或者隐藏输入法
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	protected void showSoftInputDelayed(View view, long delayedMills) {
		// Calls share one Timer, and the task runs on that Timer's thread rather than the UI
		// thread.
		if (softInputTimer == null) {
			softInputTimer = new Timer();
		}
		softInputTimer.schedule(new DelayedStartTask(this, view), delayedMills);
	}

	protected void showSoftInput(View view) {
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// 显示或者隐藏输入法
		inputMethodManager.showSoftInput(view, 0);
	}

	@SuppressLint("NewApi")
	protected void showVoicePlaying(String filePath, ImageView imageView) {
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		// The animation drawable is kept in playingAnimation so resetVoiceIcon can stop it later.
		imageView.setBackground(context.getResources().getDrawable( R.anim.anim_chat_voice_left_new));
		playingAnimation = (AnimationDrawable) imageView.getBackground();
		playingAnimation.start();
	}

	@SuppressLint("NewApi")
	protected void resetVoiceIcon(ImageView imageView) {
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setBackground(context.getResources()
				.getDrawable( R.drawable.voice_icon_new));
		// 复位后才能停止动画
		if (playingAnimation != null) {
			playingAnimation.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initStoragePath();
	}
	
	private void initStoragePath() {
		// Falls back to the stored name first. If that is still empty, a UserInfoTask starts on
		// the thread-pool executor, so userName can stay empty during this call.
		if (TextUtils.isEmpty(userName)) {
			userName = AppConfig.getUserName(context);
		}
		if (TextUtils.isEmpty(userName)) {
			new UserInfoTask(context).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, null);
		}
	}

	public abstract void playVoice(String filePath, int position);

	/**
	 * 显示发布通知
	 */
	public void showPostNotification(int type) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(ns);
		String sText = "";
		// Types other than 0 and 1 post the notice with empty text.
		if (type == 0) {
			sText = "正在发布动态";
		} else if (type == 1) {
			sText = "正在发布评论";
		}
		// Id 1001 is cancelled and reused, so each post replaces the previous notice.
		mNotificationManager.cancel(1001);
		int icon = R.drawable.uploadicon;
		CharSequence tickerText = sText;
		long when = System.currentTimeMillis();

		// 构造用户通知，尚未设置内容
		Notification notification = new Notification();
		notification.icon = icon;
		notification.when = when;
		notification.tickerText = tickerText;

		// 设置自动取消
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// 设置通知的标题和内容
		CharSequence contentTitle = sText;
		CharSequence contentText = sText;

		PendingIntent contentIntent = null;
		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);

		// 将通知添加到状态栏
		mNotificationManager.notify(1001, notification);
	}

	protected void showPostNotice(int type) {
		// Any other type leaves the title unchanged.
		if (type == 0) {
			setTitleText("动态发布");
		} else if (type == 1) {
			setTitleText("评论");
		} else if (type == -1) {
			setTitleText("通讯录自维");
		}
	}
	
	protected abstract boolean isUploading();

	protected abstract boolean isLoading();
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissProgress();
		// Cancelling the timer drops pending soft-input tasks, so none runs after the activity is
		// gone.
		if (softInputTimer != null) {
			softInputTimer.cancel();
			softInputTimer = null;
		}
	}
}
