/*
 * Phone keypad screen. Each digit, star, pound and delete button becomes a key event applied to an
 * EditText, and the resulting text is copied into a TextView that the call button reads.
 * DialerTextWatcher makes the call button clickable only while the text is a mobile number.
 * DialerLongClickListener inserts a plus sign on a long press of 0 and clears the input on a long
 * press of delete. A valid number other than the user's own is dialled as an audio call through
 * ScreenAV.makeCall.
 */
package com.rallevel.vxin.sipcall.activity;

import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.group.util.StringUtil;
import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.utils.AppConfig;

import org.quasatro.ngn.media.NgnMediaType;

/**
 * 
 * 键盘拨号界面
 * 
 */
public class DialerActivity extends BaseActivity {
	private static String TAG = DialerActivity.class.getCanonicalName();

	/**
	 * Holds the typed number; sendKeyEvent writes to it through onKeyDown, and both listeners read
	 * it.
	 */
	EditText phoneInput;
	/**
	 * Display copy of phoneInput, refreshed after each keypad edit; the call button dials from
	 * this view rather than from phoneInput.
	 */
	TextView phoneText;
	TextView voiceCallLabel;
	ImageView voiceCallIcon;
	View callButton;

	/**
	 * The user's own number from AppConfig, loaded in initViews and used to block calls to
	 * oneself.
	 */
	private String localNumber;

	private ImageButton deleteButton;

	/**
	 * Shared by the 0 and delete buttons; it reads this activity's views only when pressed, which
	 * is after initViews.
	 */
	private View.OnLongClickListener longClickListener = new DialerLongClickListener(this);

	TextWatcher textWatcher = new DialerTextWatcher(this);

	@Override
	public int getLayoutId() {
		return R.layout.activity_dialer;
	}

	@Override
	public void handleMessage(Message msg) {
	}

	public void onDataLoaded() {
	}

	public void onConnected() {
	}

	public void onDisconnected() {
	}

	public void onRefresh() {
	}

	@Override
	public void onClickEvent(View v) {
		// Turns each keypad button into the matching key code so the EditText applies it as it
		// would a hardware key press.
		switch (v.getId()) {
		case R.id.keypadButton_0:
			sendKeyEvent(KeyEvent.KEYCODE_0);
			break;
		case R.id.keypadButton_1:
			sendKeyEvent(KeyEvent.KEYCODE_1);
			break;
		case R.id.keypadButton_2:
			sendKeyEvent(KeyEvent.KEYCODE_2);
			break;
		case R.id.keypadButton_3:
			sendKeyEvent(KeyEvent.KEYCODE_3);
			break;
		case R.id.keypadButton_4:
			sendKeyEvent(KeyEvent.KEYCODE_4);
			break;
		case R.id.keypadButton_5:
			sendKeyEvent(KeyEvent.KEYCODE_5);
			break;
		case R.id.keypadButton_6:
			sendKeyEvent(KeyEvent.KEYCODE_6);
			break;
		case R.id.keypadButton_7:
			sendKeyEvent(KeyEvent.KEYCODE_7);
			break;
		case R.id.keypadButton_8:
			sendKeyEvent(KeyEvent.KEYCODE_8);
			break;
		case R.id.keypadButton_9:
			sendKeyEvent(KeyEvent.KEYCODE_9);
			break;
		case R.id.keypadButton_pound:
			sendKeyEvent(KeyEvent.KEYCODE_POUND);
			break;
		case R.id.keypadButton_star:
			sendKeyEvent(KeyEvent.KEYCODE_STAR);
			break;
		case R.id.keypadButton_delete_2:
			sendKeyEvent(KeyEvent.KEYCODE_DEL);
			break;
		case R.id.keypadButton_regular_call :
			
			// Empty text is ignored silently; any other text is validated in doDialCallAction.
			String number = phoneText.getText().toString();
			if (number.length() != 0) {
				doDialCallAction(number);
			}
			break;
		}
	}

	@Override
	public void initViews() {
		ImageButton keypad1 = (ImageButton) findViewById(R.id.keypadButton_1);
		ImageButton keypad0 = (ImageButton) findViewById(R.id.keypadButton_0);

		View[] digit0 = { keypad0 };
		View[] digit1 = { keypad1 };

		// Only the 0 key gets the long-press listener, which inserts a plus sign; the 1 key gets
		// just the click handler.
		for (View v : digit0) {
			v.setOnClickListener(this);
			v.setOnLongClickListener(longClickListener);
		}
		for (View v : digit1) {
			v.setOnClickListener(this);
		}

		ImageButton keypad2 = (ImageButton) findViewById(R.id.keypadButton_2);
		keypad2.setOnClickListener(this);
		ImageButton keypad3 = (ImageButton) findViewById(R.id.keypadButton_3);
		keypad3.setOnClickListener(this);
		ImageButton keypad4 = (ImageButton) findViewById(R.id.keypadButton_4);
		keypad4.setOnClickListener(this);
		ImageButton keypad5 = (ImageButton) findViewById(R.id.keypadButton_5);
		keypad5.setOnClickListener(this);
		ImageButton keypad6 = (ImageButton) findViewById(R.id.keypadButton_6);
		keypad6.setOnClickListener(this);
		ImageButton keypad7 = (ImageButton) findViewById(R.id.keypadButton_7);
		keypad7.setOnClickListener(this);
		ImageButton keypad8 = (ImageButton) findViewById(R.id.keypadButton_8);
		keypad8.setOnClickListener(this);
		ImageButton keypad9 = (ImageButton) findViewById(R.id.keypadButton_9);
		keypad9.setOnClickListener(this);
		ImageButton keypadPound = (ImageButton) findViewById(R.id.keypadButton_pound);
		keypadPound.setOnClickListener(this);
		ImageButton keypadStar = (ImageButton) findViewById(R.id.keypadButton_star);
		keypadStar.setOnClickListener(this);

		deleteButton = (ImageButton) findViewById(R.id.keypadButton_delete_2);
		deleteButton.setOnClickListener(this);
		View[] deletes = { deleteButton };
		// Long-pressing delete clears the whole number instead of one character.
		for (View delete : deletes) {
			delete.setOnLongClickListener(longClickListener);
		}

		callButton = findViewById(R.id.keypadButton_regular_call);
		callButton.setOnClickListener(this);

		// 获取手机号码中内容
		phoneInput = (EditText) findViewById(R.id.editText_phone);
		phoneText = (TextView) findViewById(R.id.textView_phone);
		phoneInput.addTextChangedListener(textWatcher);

		voiceCallIcon = (ImageView) findViewById(R.id.iv_ipcall);
		voiceCallLabel = (TextView) findViewById(R.id.tv_ipcall);
		// Read once per initViews call, so a phone number changed while this screen is open is not
		// picked up.
		localNumber = AppConfig.getPhone(context);
	}


	/**
	 * Sends the key to phoneInput so the EditText performs the insertion or deletion at its
	 * cursor, then mirrors the result; with the cursor at the end, "138" plus KEYCODE_DEL leaves
	 * "13" in both views.
	 */
	void sendKeyEvent(int keyCode) {
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		phoneInput.onKeyDown(keyCode, event);
		phoneText.setText(phoneInput.getText().toString());
	}

	/**
	 * An empty or non-mobile number, or the user's own number, shows a toast and returns; any
	 * other number starts an audio call. localNumber must be non-null here because equals is
	 * called on it.
	 */
	private void doDialCallAction(String number) {
		if (TextUtils.isEmpty(number) || !StringUtil.isMobileNumber(number)) {
			showToast("请输入有效的手机号码");
			return;
		} else if (localNumber.equals(number)) {
			showToast("不能给自己打电话");
			return;
		} else {
			ScreenAV.makeCall(context, number, NgnMediaType.Audio);
		}
	}

}
