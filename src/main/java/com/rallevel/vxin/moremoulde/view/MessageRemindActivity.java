/*
 * Message notification settings screen built on BaseActivity's template. initViews reads five
 * boolean preferences, binds each to a check box with its own listener, and shows or hides the
 * detail rows according to the master reminder box. The other BaseActivity hooks have no work
 * here, so all state lives in the check boxes and preferences.
 */
package com.rallevel.vxin.moremoulde.view;

import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.utils.storage.PreferenceUtils;

/**
 * 消息提醒
 */
public class MessageRemindActivity extends BaseActivity {
	
	private LinearLayout showDetailLayout,soundsLayout,vibrateLayout;
	private View dividerLine1,dividerLine2;
	private CheckBox remindCheck,showDetailCheck,soundsCheck,vibrateCheck,voiceCheck;
	//是否启动开关
	private boolean isRemind,isShowDetail,isSounds,isVibrate,isVoice;

	@Override
	public int getLayoutId() {
		return R.layout.activity_msg_remind;
	}

	@Override
	public void initViews() {
		backTextView.setText("设置");
		titleView.setText(getResources().getString(R.string.seting_msg_notification));
		leftImageLayout.setVisibility(View.GONE);
		rightImageLayout.setVisibility(View.GONE);
		// When no value is stored, reminder, detail, sound and vibrate default to on, and voice
		// defaults to off.
		isRemind = PreferenceUtils.getBooleanOrDefault(context, "sp_remind", true);
		isShowDetail = PreferenceUtils.getBooleanOrDefault(context,"sp_show_detail", true);
		isSounds = PreferenceUtils.getBooleanOrDefault(context,"sp_sounds", true);
		isVibrate = PreferenceUtils.getBooleanOrDefault(context,"sp_vibrate", true);
		isVoice = PreferenceUtils.getBooleanOrDefault(context,"sp_voice", false);
		
		showDetailLayout = (LinearLayout) findViewById(R.id.ll_msg_showdetail);
		soundsLayout = (LinearLayout) findViewById(R.id.ll_msg_sounds);
		vibrateLayout = (LinearLayout) findViewById(R.id.ll_msg_vibrate);
		dividerLine1 = findViewById(R.id.v_line1);
		dividerLine2 = findViewById(R.id.v_line2);
		
		remindCheck = (CheckBox) findViewById(R.id.cb_check_remind);
		showDetailCheck = (CheckBox) findViewById(R.id.cb_check_showdetail);
		soundsCheck = (CheckBox) findViewById(R.id.cb_check_sounds);
		vibrateCheck = (CheckBox) findViewById(R.id.cb_check_vibrate);
		voiceCheck = (CheckBox) findViewById(R.id.cb_check_voice);
		       
		// Listeners are attached before the saved values are applied, so any box that setChecked
		// switches from its layout state fires its listener during setup.
		remindCheck.setOnCheckedChangeListener(new RemindMasterListener(MessageRemindActivity.this));
		showDetailCheck.setOnCheckedChangeListener(new ShowDetailListener(MessageRemindActivity.this));
		soundsCheck.setOnCheckedChangeListener(new SoundListener(MessageRemindActivity.this));
		vibrateCheck.setOnCheckedChangeListener(new VibrateListener(MessageRemindActivity.this));
		voiceCheck.setOnCheckedChangeListener(new VoiceListener(MessageRemindActivity.this));
		
		remindCheck.setChecked(isRemind);
		showDetailCheck.setChecked(isShowDetail);
		soundsCheck.setChecked(isSounds);
		vibrateCheck.setChecked(isVibrate);
		voiceCheck.setChecked(isVoice);
		// Reads the box rather than isRemind, so it follows any change a listener made during
		// setup. The voice row is not among the rows it toggles.
		setDetailsVisible(remindCheck.isChecked());
	}
	
	
	/**
	 * Shows or hides both dividers and the detail, sound and vibrate rows together; GONE also
	 * frees their layout space.
	 */
	public void setDetailsVisible(boolean isShow){
		if(isShow){
			dividerLine1.setVisibility(View.VISIBLE);
			dividerLine2.setVisibility(View.VISIBLE);
			showDetailLayout.setVisibility(View.VISIBLE);
			soundsLayout.setVisibility(View.VISIBLE);
			vibrateLayout.setVisibility(View.VISIBLE);
		}else{
			dividerLine1.setVisibility(View.GONE);
			dividerLine2.setVisibility(View.GONE);
			showDetailLayout.setVisibility(View.GONE);
			soundsLayout.setVisibility(View.GONE);
			vibrateLayout.setVisibility(View.GONE);
		}
	}

	
	@Override
	public void initListeners() {
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onClickEvent(View view) {
		
	}


	@Override
	public void releaseResources() {
		
	}

	@Override
	public void onHandleMessage(Message msg) {
		
	}

	@Override
	public void cleanUp() {
		
	}

}
