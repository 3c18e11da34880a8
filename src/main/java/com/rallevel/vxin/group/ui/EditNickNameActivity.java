/*
 * Lets the user change their nickname in a group, limited to 10 characters with a counter of
 * characters left. A changed name is saved by starting a NickNameUpdateTask with a progress
 * display, after non-empty and network checks. parseResponse turns an XML reply into an
 * AdvResponse by reading its retcode and desc elements. Home closes directly when the text matches
 * the received nickname and otherwise shows a cancel confirmation.
 */
package com.rallevel.vxin.group.ui;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.a.a.a.contact.CallRecord;
import com.zentarel.group.data.bean.AdvResponse;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.group.dialog.GroupDialogs;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.StringUtils2;
import com.rallevel.vxin.notice.utils.NetworkUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class EditNickNameActivity extends BaseActivity {

	EditText nickInput;
	TextView countView;
	CallRecord contact;

	String groupId;

	private GroupDialogs groupHelper;
	/**
	 * Nickname received from the intent; it must be non-null, since its length and equals are used
	 * directly.
	 */
	private String nickname;


	/**
	 * A null body shows a long toast and yields retCode -1. Otherwise the text of every retcode
	 * and desc start tag is stored, with a later tag of the same name overwriting an earlier one.
	 * A parse or IO error is printed and the partly filled response is still returned.
	 */
	AdvResponse parseResponse(String body) {
		AdvResponse res = new AdvResponse();
		if (body == null) {
			Toast.makeText(context, "网络异常，无法获得新数据。", Toast.LENGTH_LONG).show();
			res.setRetCode("-1");
		} else {
			try {
				InputStream is = new ByteArrayInputStream(body.getBytes());

				// 新建实例和解析器
				XmlPullParserFactory factory;

				factory = XmlPullParserFactory.newInstance();
				// With namespace awareness on, getName gives the local name, so prefixed retcode
				// and desc tags also match.
				factory.setNamespaceAware(true);
				XmlPullParser pullParser = factory.newPullParser();
				pullParser.setInput(is, "utf-8"); // 设置输入流 并指明编码方式
				int eventType = pullParser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("retcode".equals(pullParser.getName())) {
							// nextText reads the element's text and stops on its end tag; the
							// next() call below then moves past it.
							res.setRetCode(pullParser.nextText());
						} else if ("desc".equals(pullParser.getName())) {
							res.setDesc(pullParser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					eventType = pullParser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return res;
	}

	private void saveNickName(final EditText input) {
		// The local variable shadows the field, hence this.nickname for the original value below.
		String nickname = input.getText().toString();
		if (StringUtils2.isEmpty(nickname)) {
			showToast("请输入群昵称");
		} else {
			if (this.nickname.equals(nickname)) {
				finish();
			} else {
				if (!NetworkUtils.isNetworkAvailable(context)) {
					showToast("网络异常，请检查网络");
					return;
				}
				hideKeyboard(input);
				// The task receives this activity, the context and the new nickname;
				// setShowProgress is called before start.
				final BackgroundTask task  = new NickNameUpdateTask(EditNickNameActivity.this, context, nickname);
				task.setShowProgress(true);
				task.start();
			}
		}
	}


	@Override
	public int getLayoutId() {
		return R.layout.edit_nick_name;
	}

	@Override
	public void onHandleMessage(Message msg) {

	}

	private void setUpTitleBar() {
		setTitleText("编辑群昵称");
		rightImageLayout.setVisibility(View.GONE);
		rightTextLayout.setVisibility(View.VISIBLE);
		rightTextView.setText("完成");
	}

	@Override
	public void initViews() {
		setUpTitleBar();
		final Intent intent = getIntent();
		groupId = intent.getStringExtra("groupId");
		nickname = intent.getStringExtra("nickname");
		contact = (CallRecord) intent.getSerializableExtra("mContact");
		nickInput = (EditText) findViewById(R.id.et_nick_name);
		countView = (TextView) findViewById(R.id.tv_nickname_count);

		nickInput.setText(nickname);
		countView.setText((10 - nickname.length())+"/10");
		nickInput.setSelection(nickname.length());
		nickInput.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            
            private int editStart;
            
            private int editEnd;
            
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                temp = s;
            }
            
            
            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }
            
            
            // Entering an 11th character at the end deletes the character before the cursor, so
            // the text returns to 10 characters and the counter, which briefly read -1/10, is set
            // to 0/10.
            @Override
            public void afterTextChanged(Editable s) {
                editStart = nickInput.getSelectionStart();
                editEnd = nickInput.getSelectionEnd();
                countView.setText((10 - s.length())+"/10");
                
                if(temp.length() > 10){
                    s.delete(editStart-1, editEnd);
                    // The delete re-enters this watcher, which sets editStart to the cursor after it.
                    int tempSelection = editStart;
                    nickInput.setText(s);
                    nickInput.setSelection(tempSelection);
                    countView.setText("0/10");
                }            
            }
        });
		// Used only for the cancel confirmation on home.
		groupHelper = new GroupDialogs(context);

		// An empty group id only warns; the screen still opens for editing.
		if (StringUtils2.isEmpty(groupId)) {
			showToast("参数错误");
		}
	}

	@Override
	public void cleanUp() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void releaseResources() {
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void onClickEvent(View v) {
		if(v==rightTextLayout){
			saveNickName(nickInput);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.group_action_bar, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:

			String newNickName = nickInput.getText().toString();
			// A changed nickname shows the confirmation and returns true so the superclass skips
			// home; an unchanged one finishes and falls through.
			if (nickname.equals(newNickName)) {
				finish();
			} else {
				groupHelper.showCancelConfirm(context);
				return true;
			}
			break;
		case R.id.menu_ok:
			saveNickName(nickInput);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
