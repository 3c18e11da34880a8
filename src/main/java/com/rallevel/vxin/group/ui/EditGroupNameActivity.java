/*
 * Lets the user rename a group with at most 10 characters, showing how many are left, and sends
 * the new name through ContactGroupManager.editGroup with a GroupNameEditCallback. The id and
 * current name come from the intent and seed the GroupEntry that is sent. Saving is reached from
 * the title-bar text button or the menu ok item. Home finishes directly when the name is unchanged
 * and otherwise asks for confirmation.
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

import com.clock.scf.xin.R;
import com.zentarel.group.ContactGroupManager;
import com.zentarel.group.sdk.model.entity.GroupEntry;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.group.dialog.GroupDialogs;
import com.rallevel.vxin.utils.DialogUtils;
import com.rallevel.vxin.utils.StringUtils2;
import com.rallevel.vxin.notice.utils.NetworkUtils;

/**
 *  群名称编辑
 */
public class EditGroupNameActivity extends BaseActivity {

	EditText nameInput;
	TextView countView;
	/**
	 * Entry holding only the id and name; the name is overwritten just before the edit call.
	 */
	GroupEntry group;

	private GroupDialogs groupHelper;
	private String groupId;
	private String groupName;

	@Override
	public int getLayoutId() {
		return R.layout.edit_group_name;
	}

	@Override
	public void onHandleMessage(Message msg) {
	}

	/**
	 * Empty input only warns; a name equal to the received one finishes without a request; no
	 * network warns and leaves the entry unchanged. groupName must be non-null for equals.
	 */
	private void saveName(EditText input) {
		String name = input.getText().toString();
		if (StringUtils2.isEmpty(name)) {
			showToast("请输入群组名称");
		} else if (groupName.equals(name)) {
			finish();
		} else {
			if (!NetworkUtils.isNetworkAvailable(context)) {
				showToast("网络异常，请检查网络");
				return;
			}
			group.setGroupName(name);
			hideKeyboard(input);
			DialogUtils.showLoadingDialog(context, "正在处理，请稍等...");
			ContactGroupManager.getInstance().editGroup(context, group,
					new GroupNameEditCallback(this, name));
		}
	}

	private void setUpTitleBar() {
		setTitleText("编辑群组名称");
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
		nameInput = (EditText) findViewById(R.id.et_group_name);
		countView = (TextView) findViewById(R.id.tv_name_count);
		
		// The name extra must be non-null: its length sets the counter and places the cursor at
		// the end.
		nameInput.setText(groupName);
		// The label shows characters left, as the watcher does: "7/10" for 3 characters.
		countView.setText((10 - groupName.length())+"/10");
		nameInput.setSelection(groupName.length());
		
		nameInput.addTextChangedListener(new TextWatcher() {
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
            
            
            // Typing an 11th character at the end puts the cursor at 11, so delete(10, 11) removes
            // it. The counter, which briefly read -1/10, is then forced to 0/10 and the cursor
            // restored.
            @Override
            public void afterTextChanged(Editable s) {
                editStart = nameInput.getSelectionStart();
                editEnd = nameInput.getSelectionEnd();
                countView.setText((10 - s.length())+"/10");
                
                if(temp.length() > 10){
                    s.delete(editStart-1, editEnd);
                    int tempSelection = editStart;
                    nameInput.setText(s);
                    nameInput.setSelection(tempSelection);
                    countView.setText("0/10");
                }            
            }
        });
		
		groupHelper = new GroupDialogs(context);
		group = new GroupEntry();

		group.setGroupId(groupId);
		group.setGroupName(groupName);

		// An empty id only warns; editing stays possible.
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
		if(v==rightTextLayout) {
			saveName(nameInput);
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
		// Only a changed name triggers the confirmation; that branch returns true so the
		// superclass does not act on home.
		case android.R.id.home:

			String newName = nameInput.getText().toString();
			if (groupName.equals(newName)) {
				finish();
			} else {
				groupHelper.showCancelConfirm(context);
				return true;
			}
			break;
		case R.id.menu_ok:
			saveName(nameInput);
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
