/*
 * Edits a group's introduction through a menu-driven screen, with a plain count of characters left
 * and no trimming, and sends it via ContactGroupManager.editGroup with a GroupRemarkEditCallback.
 * A received remark equal to the placeholder 暂无介绍 is treated as no remark: the box starts empty,
 * and leaving it empty counts as unchanged on home. Saving is only reached through the menu ok
 * item.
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
 *  群简介修改
 */
public class EditGroupRemarkActivity extends BaseActivity {

	EditText remarkInput;
	TextView countView;
	GroupEntry group;

	private GroupDialogs groupHelper;
	private String groupId;
	private String groupName;
	private String groupRemark;

	@Override
	public int getLayoutId() {
		return R.layout.edit_group_remark;
	}

	@Override
	public void onHandleMessage(Message msg) {
	}

	/**
	 * An empty box only warns, so the placeholder can never be replaced by an empty remark; text
	 * equal to the received remark finishes without a request.
	 */
	private void saveRemark(EditText input) {
		String remark = input.getText().toString();
		if (StringUtils2.isEmpty(remark)) {
			showToast("请输入群介绍");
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
					new GroupRemarkEditCallback(this, remark));
		}
	}

	@Override
	public void initViews() {
		setActionBarTitle("编辑群介绍");
		final Intent intent = getIntent();
		groupId = intent.getStringExtra("groupId");
		groupName = intent.getStringExtra("groupName");
		groupRemark = intent.getStringExtra("groupRemark");
		remarkInput = (EditText) findViewById(R.id.et_group_remark);
		countView = (TextView) findViewById(R.id.tv_remark_count);
		// groupRemark must be non-null here. With the placeholder, the box is cleared and the
		// counter keeps its layout text.
		if(!groupRemark.equals("暂无介绍")){
			// The counter shows a bare number, e.g. 88 for a 12-character remark.
			countView.setText((100 - groupRemark.length())+"");
			remarkInput.setText(groupRemark);
			remarkInput.setSelection(groupRemark.length());
		}else{
			remarkInput.setText("");
		}
		
		
		remarkInput.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            
            
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                temp = s;
            }
            
            
            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }
            
            
            // Nothing is trimmed here, so text longer than 100 characters gives a negative count.
            @Override
            public void afterTextChanged(Editable s) {
                int num = 100 - s.length();
                countView.setText(String.valueOf(num));
            }
            
        });
		groupHelper = new GroupDialogs(context);
		group = new GroupEntry();

		group.setGroupId(groupId);
		group.setGroupName(groupName);
		// The entry starts with the received remark, possibly the placeholder; saveRemark replaces
		// it before sending.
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

	/**
	 * Clicks are ignored; this screen saves only from the menu ok item.
	 */
	@Override
	public void onClickEvent(View v) {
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
			String newRemark = remarkInput.getText().toString();
			// Either an identical text, or the placeholder with an empty box, counts as unchanged
			// and closes without a prompt.
			if (groupRemark.equals(newRemark)
					|| (groupRemark.equals("暂无介绍") && newRemark.isEmpty())) {
				finish();
			} else {
				groupHelper.showCancelConfirm(context);
				return true;
			}
			break;
		case R.id.menu_ok:
			saveRemark(remarkInput);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
