/*
 * Lets the user edit a group's introduction of up to 100 characters, with a live count of
 * characters left, and sends it through ContactGroupManager.editGroup with an
 * IntroductionSaveCallback. The id, name and old remark come from the intent and seed the
 * GroupEntry that is sent. The title-bar text button and the menu ok item both save. The home
 * button finishes at once when the text is unchanged and otherwise shows a cancel confirmation.
 */
package com.rallevel.vxin.group.ui;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.zentarel.group.ContactGroupManager;
import com.zentarel.group.sdk.model.entity.GroupEntry;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.group.dialog.GroupDialogs;
import com.rallevel.vxin.utils.DialogUtils;
import com.rallevel.vxin.utils.StringUtils2;
import com.rallevel.vxin.notice.utils.NetworkUtils;

/**
 *  群简介修改
 */
public class EditGroupIntroductionActivity extends BaseActivity {

	EditText introductionInput;
	TextView countView;
	/**
	 * Entry sent to the server; only its remark changes here, just before the edit call.
	 */
	GroupEntry group;

	private GroupDialogs groupHelper;
	private String groupId;
	private String groupName;
	private String groupRemark;

	@Override
	public int getLayoutId() {
		return R.layout.edit_group_introduction;
	}

	@Override
	public void onHandleMessage(Message msg) {
	}

	/**
	 * Checks run in order: empty text only warns, text equal to the old remark finishes without
	 * any request, and no network warns and stays. Only after these is the remark written into the
	 * entry, so a failed check leaves the entry as it was. groupRemark must be non-null for the
	 * comparison.
	 */
	private void saveIntroduction(EditText input) {
		String remark = input.getText().toString();
		if (StringUtils2.isEmpty(remark)) {
			showToast("请输入群组介绍");
		} else if (groupRemark.equals(remark)) {
			finish();
		} else {
			if (!NetworkUtils.isNetworkAvailable(context)) {
				showToast("网络异常，请检查网络");
				return;
			}
			group.setGroupRemark(remark);
			hideKeyboard(input);
			DialogUtils.showLoadingDialog(context, "正在处理，请稍等...");
			ContactGroupManager.getInstance().editGroup(context, group,
					new IntroductionSaveCallback(this, remark));
		}
	}

	private void setUpTitleBar() {
		setTitleText("编辑群组介绍");
		rightImageLayout.setVisibility(View.GONE);
		rightTextLayout.setVisibility(View.VISIBLE);
		rightTextView.setText("完成");
	}

	@Override
	public void initViews() {

		setUpTitleBar();
		final Intent intent = getIntent();
		groupId = intent.getStringExtra("groupId");
		groupName = intent.getStringExtra("groupName");
		groupRemark = intent.getStringExtra("groupRemark");
		introductionInput = (EditText) findViewById(R.id.et_group_introduction);
		countView = (TextView) findViewById(R.id.tv_introduction_count);
		// A remark that is empty or the literal text null is not put in the box; the counter then
		// keeps its layout text until the first edit.
		if(!TextUtils.isEmpty(groupRemark)&&!"null".equals(groupRemark)){
			introductionInput.setText(groupRemark);
			// This label shows characters left, as the watcher below does.
			countView.setText((100 - groupRemark.length())+"/100");
			introductionInput.setSelection(groupRemark.length());
		}
		introductionInput.addTextChangedListener(new TextWatcher() {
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
            
            
            // The counter is updated first, so at 101 characters it briefly reads -1/100. Over
            // 100, the character before the cursor is removed. For example, typing a 101st
            // character at the end leaves the cursor at 101, and delete(100, 101) drops exactly
            // that character; the text and cursor are then reset and the counter forced to 0/100.
            @Override
            public void afterTextChanged(Editable s) {
                editStart = introductionInput.getSelectionStart();
                editEnd = introductionInput.getSelectionEnd();
                countView.setText((100 - s.length())+"/100");
                if(temp.length() > 100){
                    s.delete(editStart-1, editEnd);
                    int tempSelection = editStart;
                    introductionInput.setText(s);
                    introductionInput.setSelection(tempSelection);
                    countView.setText("0/100");
                }
            }
        });
		groupHelper = new GroupDialogs(context);
		group = new GroupEntry();

		group.setGroupId(groupId);
		group.setGroupName(groupName);
		group.setGroupRemark(groupRemark);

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
		// The title-bar text button shows 完成, as set in setUpTitleBar, and saves like the menu ok
		// item.
		if (v== rightTextLayout) {
			saveIntroduction(introductionInput);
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
		// When the text differs, returning true keeps the superclass from handling home while the
		// confirmation is shown; the unchanged case falls through to it.
		case android.R.id.home:

			String newIntroduction = introductionInput.getText().toString();
			if (groupRemark.equals(newIntroduction)) {
				finish();
			} else {
				groupHelper.showCancelConfirm(context);
				return true;
			}
			break;
		case R.id.menu_ok:
			saveIntroduction(introductionInput);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
