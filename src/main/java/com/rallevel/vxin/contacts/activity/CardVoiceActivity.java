/*
 * Lets the user record, replay, delete and confirm a spoken card introduction, then returns its
 * length and message id to the caller. onCreate reads the message id, length in seconds, file path
 * and target ids from the launching intent, builds the views and listeners, and shows either the
 * recorded state or the empty hint depending on whether the length is positive. The listeners,
 * handler and upload task are given this activity, so they can reach its package-private fields
 * and methods such as togglePlay, onRecordFinished and finishWithResult. isHaveVoiceRecord and
 * recordedSeconds decide what refreshRecordState shows.
 */
package com.rallevel.vxin.contacts.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.message.utils.AmrRecorder;
import com.rallevel.vxin.message.utils.AudioPlayer;
import com.rallevel.vxin.pic.FileConfig;
import com.rallevel.vxin.utils.AppConfig;

public class CardVoiceActivity extends Activity {
    private ImageView backButton;
    // 语音相关的控件
    private RelativeLayout recordVoiceLayout;// 语音按钮
    RelativeLayout recordLayout;
    TextView recordHint;
    private TextView playView;// 播放语音按钮
    private Button deleteButton;// 删除语音按钮
    private TextView playDurationView;// 播放语音时长显示区域
    private TextView sureView;// 确定完成语音录入
    /**
     * Created in onCreate, so togglePlay and onPause rely on onCreate having run.
     */
    protected AudioPlayer recorder;
    protected AnimationDrawable voiceAnimation; // 播放的时候出现的动画
    boolean isPlaying = false;
    boolean hasRecorded = false;
    int state = 0;    
    double duration;    
    private TextView timesView;

    /**
     * Length shown to the user, seeded from messageTime in onCreate and displayed as whole seconds
     * by the int casts below.
     */
    float recordedSeconds;

    // 录音的文件信息
    String fileSuffix = ".amr";
    static final String voiceDir = FileConfig.VoicePath;
    AmrRecorder player;
    String voicePath;
    boolean isHaveVoiceRecord = false;

    String userType = "0";

    int messageTime = 0;// 单位为秒
    String messageMid;

    // 录音的框体控件
    RelativeLayout recordWinLayout;// 录音框的主要控件按
    TextView tipsView;// 提示语音语音
    TextView recordTimeView;// 录音时长显示
    ImageView recordIcon;// 装载录音的图标
    ProgressBar progressBar;// 音量大小显示区域

    String uploadUrl = com.rallevel.vxin.utils.ServerHost.at("http://203.0.113.10:8181/portal/api/uploadMessage");// 上传语音地址

    String logPath = AppConfig.storageRoot + "/UserCard_Log";
    String logTag = "CardVocie";

    String toId;
    String myId;

    Context context;

    Handler handler = new VoiceMessageHandler(this);

    // 语音上传的线程
    final void uploadVoice(String filePath) {
		VoiceUploadTask voiceUploadTask = new VoiceUploadTask(this,
				CardVoiceActivity.this, filePath);
		voiceUploadTask.startTask();// 启动线程
    }

    // 播放／暂停录音
    final void togglePlay(String path) {
        // One control both stops and starts: while audio plays it stops it and restores the static
        // background, otherwise it loads path and plays with a listener tied to this activity.
        if (recorder.isPlaying()) {
            recorder.stop();
            stopPlayAnimation();
        } else {
            recorder.setDataSource(path);
            recorder.playWithCallback(new CardVoiceStateListener(this), context);
        }
    }

    private void initViews() {
        // 后退设置
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new FinishClickListener(this));

        // 控件设置
        recordVoiceLayout = (RelativeLayout) findViewById(R.id.rl_card_record_voice);
        recordLayout = (RelativeLayout) findViewById(R.id.rl_card_record);
        recordHint = (TextView) findViewById(R.id.tv_card_record);
        playView = (TextView) findViewById(R.id.tv_card_record_play);
        playDurationView = (TextView) findViewById(R.id.tv_card_record_play_down);
        sureView = (TextView) findViewById(R.id.tv_card_voice_record_sure);
        deleteButton = (Button) findViewById(R.id.bt_card_record_del);
        deleteButton.setOnClickListener(new VoiceDeleteClickListener(this));
        initRecordViews();
        // Runs while isHaveVoiceRecord is still false, so the empty state shows first; onCreate
        // refreshes again once the flag is set.
        refreshRecordState();

        recordVoiceLayout.setOnTouchListener(new RecordTouchListener(this));       

        // 播放按钮与确定按钮的点击
        playView.setOnClickListener(new CardVoicePlayClickListener(this));
        sureView.setOnClickListener(new VoiceSendClickListener(this));
    }

    // 视图的初始化
    private void initRecordViews() {
        recordWinLayout = (RelativeLayout) findViewById(R.id.voice_record_layout_wins);
        tipsView = (TextView) findViewById(R.id.tv_voice_tips);
        timesView = (TextView) findViewById(R.id.tv_voice_times);
        recordTimeView = (TextView) findViewById(R.id.voice_record_time);
        recordIcon = (ImageView) findViewById(R.id.iv_record);
        progressBar = (ProgressBar) findViewById(R.id.voice_record_progressbar);
    }

    final void onRecordFinished() {
        isHaveVoiceRecord = true;
        hasRecorded = true;
        refreshRecordState();
        // The cast drops the fraction, so 7.9 s of recording shows 7” and stores messageTime 7.
        playDurationView.setText((int)recordedSeconds + "”");
        messageTime = (int) recordedSeconds;
    }
    
    /*
     * 录音区域的刷新区域
     */

    final void refreshRecordState() {
        // Each branch sets the delete button, both backgrounds and the duration text, so one call
        // fully switches the screen between states; recordedSeconds must be current before
        // calling.
        if (isHaveVoiceRecord) {
            Log.v("logcat", "isHaveVoiceRecord=" + isHaveVoiceRecord);
            deleteButton.setVisibility(View.VISIBLE);            
            recordLayout.setBackgroundResource(R.drawable.vocie_record_windows);
            playView.setBackgroundResource(R.drawable.card_record_big);
            playDurationView.setTextColor(getResources().getColor(R.color.white));
            playDurationView.setText((int)recordedSeconds + "”");
        } else {
            deleteButton.setVisibility(View.GONE);
            recordLayout.setBackgroundResource(R.color.f9f3ee);
            playView.setBackgroundResource(R.drawable.voice_tip_bgs);
            playDurationView.setText("最长录音60秒的语音介绍");
            playDurationView.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Returns RESULT_OK with whatever messageTime and messageMid hold at this moment; messageMid
     * may be null if the intent carried none.
     */
    final void finishWithResult() {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("messageTime", messageTime);
        bundle.putString("messageMid", messageMid);
        data.putExtras(bundle);
        this.setResult(RESULT_OK, data);
        finish();
    }

    protected void startPlayAnimation() {
        // The resource must be an animation list, because the background is cast to
        // AnimationDrawable; a plain drawable would throw ClassCastException.
        playView.setBackgroundResource(R.anim.anim_card_voice_big);
        voiceAnimation = (AnimationDrawable) playView.getBackground();
        voiceAnimation.start();
    }

    protected void stopPlayAnimation() {
        // The background is swapped before the old animation is stopped; voiceAnimation is null
        // until the first start, which the check allows.
        playView.setBackgroundResource(R.drawable.card_record_big);
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_voice);
        recorder = new AudioPlayer();
        context = this;

        Intent intent = this.getIntent();
        messageMid = intent.getStringExtra("messageMid");
        messageTime = intent.getIntExtra("messageTime", 0);
        // Concatenating "" turns a missing extra into the four-letter string "null", so voicePath
        // is never null.
        voicePath = intent.getStringExtra("vociePath") + "";
        toId = intent.getStringExtra("toid");
        // A missing extra replaces the "0" default with null.
        userType = intent.getStringExtra("usertype");

        myId = AppConfig.getPhone(context);

        // Without a target id the user's own phone number from AppConfig is used.
        if (TextUtils.isEmpty(toId)) {
            toId = myId;
        }

        recordedSeconds = messageTime;// 修改时长

        Log.v("logcat", "messageMid=" + messageMid);
        initViews();

        // 开始语音录制ui
        if (messageTime > 0) {
            isHaveVoiceRecord = true;
            refreshRecordState();
        } else {
            isHaveVoiceRecord = false;
            refreshRecordState();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Playback is stopped when the screen pauses so audio does not carry on after leaving it.
        if (recorder.isPlaying()) {
            recorder.stop();
            stopPlayAnimation();
        }
    }
}
