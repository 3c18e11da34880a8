/*
 * Screen for creating a personal group. The user enters a name, optionally picks or shoots an
 * icon, and chooses members in a grid whose last cell is an add placeholder. createGroup validates
 * the input and hands it to ContactGroupManager with AddGroupCallback. handleResponse then
 * finishes, retries or shows a dialog for the CreateGroupResult delivered as message 101. A task
 * against createPersonalGroupZipUrl starts at init and again after retriable errors, guarded by
 * the requesting flag.
 */
package com.rallevel.vxin.group.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.zentarel.group.ContactGroupManager;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.contacts.ApiUrls;
import com.rallevel.vxin.group.adapter.SelectedMemberAdapter;
import com.rallevel.vxin.group.dialog.GroupDialogs;
import com.rallevel.vxin.group.net.GroupErrorMessages;
import com.rallevel.vxin.group.net.GroupResultParser;
import com.rallevel.vxin.pic.ShowImageActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogUtils;
import com.rallevel.vxin.utils.ImageUtils2;
import com.rallevel.vxin.utils.StringUtils2;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.zentarel.group.data.model.CreateGroupResult;
import com.zentarel.group.sdk.model.entity.GroupEntry;
import com.a.a.a.contact.CallRecord;

import java.io.File;
import java.net.HttpURLConnection;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddGroupActivity extends BaseActivity {
	/**
	 * Set true when a task starts; while it is true, connect starts no other task.
	 */
	boolean requesting;
	TextView countView;
	
	HttpURLConnection connection;
	SelectedMemberAdapter memberAdapter;
	
	/**
	 * Points to this activity once initViews runs, and is used as the context for dialogs and
	 * finishing.
	 */
	AddGroupActivity activity;
	
	private GridView memberGrid;
	/**
	 * Collects the name and icon path; onBackPressed and the home button read it to decide whether
	 * to confirm.
	 */
	private GroupEntry groupModel;
	
	
	private NetworkChangeReceiver networkReceiver;
	private CircleImageView groupIcon;
	private final int successCode = 101;
	private EditText groupNameInput;
	/**
	 * Selected members plus the trailing placeholder added in initViews, so the real member count
	 * is size minus one.
	 */
	List members;
	
	/**
	 * True from initViews until a finish path in onHandleMessage or onDestroy clears it.
	 */
	public static boolean isActive = false;
	
	/**
	 * The picker is blocked once 100 members are chosen, and creation is blocked above 100.
	 */
	private static int MAX_MEMBERS = 100;
	private GroupDialogs dialogs;

	public AddGroupActivity() {
		this.requesting = false;
		this.members = new ArrayList();
	}
	
	/**
	 * Closes the loading dialog, then branches on the code. Codes 0 and 101 finish with RESULT_OK
	 * through message -1. Code -9 and any unlisted code show a toast and start a new task. Code 6
	 * lists the duplicate members in a dialog.
	 */
	void handleResponse(CreateGroupResult result) {
		DialogUtils.dismissLoadingDialog();
		switch (result.getCode()) {
		case 0:
			handler.sendEmptyMessage(-1);
			break;
		case -9:
			showToast(GroupErrorMessages.getErrorMessage(-9));
			startCreateTask(ApiUrls.createPersonalGroupZipUrl);
			break;
		case 101:
			showToast(GroupErrorMessages
					.getErrorMessage(result.getCode()));
			handler.sendEmptyMessage(-1);
			break;
		case 6:
			// For code 6, the response's faillist gives the members already in the group. Each
			// becomes a line of display name, four spaces and phone.
			List existingMembers = GroupResultParser
					.parseMemberList(result.getResponseText(), false);
			StringBuilder messageBuilder = new StringBuilder();
			messageBuilder.append("创建成功,但以下成员已存在在群组中，请勿重复添加："
					+ "\r\n");
			for (Iterator iterator = existingMembers.iterator(); iterator
					.hasNext();) {
				CallRecord member = (CallRecord) iterator.next();
				messageBuilder.append(member.getLocation()
						+ "    " + member.getRemark() + "\r\n");
			}
			// Passing true lets the dialog show, and its OK button finishes with RESULT_OK.
			dialogs.showMessageDialog(activity, handler,
					messageBuilder.toString(), true);
			break;
		default:
			showToast(GroupErrorMessages
					.getErrorMessage(result.getCode()));
			startCreateTask(ApiUrls.createPersonalGroupZipUrl);
			break;
		}
	}

	/**
	 * Checks run in this order: name, at least one member, at most MAX_MEMBERS, network. The first
	 * check that fails shows a toast and stops.
	 */
	private void createGroup() {
		// the last entry of members is the "add member" placeholder
		List selectedMembers = this.members.subList(0, -1 + this.members.size());
		String groupName = this.groupNameInput.getText().toString();
		if (StringUtils2.isEmpty(groupName)) {
			showToast("请输入群组名称");
			return;
		}
		// With only the placeholder present (size 1), the sublist is empty.
		if (selectedMembers.size() == 0) {
			showToast("请选择群组成员");
			return;
		}
		if (selectedMembers.size() > MAX_MEMBERS) {
			showToast("成员数量超出最大限制"
					+ MAX_MEMBERS + "人");
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			showToast("网络异常，请检查网络");
			return;
		}
		// The loading dialog stays up until handleResponse dismisses it.
		DialogUtils.showLoadingDialog(context, "正在处理,请稍等...");
		this.groupModel.setName(this.groupNameInput.getText().toString());
		AddGroupCallback addGroupCallback = new AddGroupCallback(
				this);
		ContactGroupManager.getInstance().addGroup(context,groupName, groupModel.getIconPath(), selectedMembers,
				connection, addGroupCallback);
	}

	/**
	 * Does not open the picker once 100 members are chosen; otherwise it passes the current
	 * selection and the limit to the picker.
	 */
	final void selectMembers() {
		List selectedMembers = this.members.subList(0, -1 + this.members.size());
		if (selectedMembers.size() >= MAX_MEMBERS) {
			showToast("成员数量超过最大人数限制");
			return;
		}
		AddGroupSelectCallback selectCallback = new AddGroupSelectCallback(
				this);
		ContactSelection.openSysContactPicker(this, selectCallback, false, false, selectedMembers, true,MAX_MEMBERS);
	}


	@Override
	public int getLayoutId() {
		return R.layout.n_activity_add_group;
	}

	/**
	 * Message 101 carries a CreateGroupResult; -1 ends with RESULT_OK, and 1000 ends with result
	 * code 1000.
	 */
	@Override
	public void onHandleMessage(Message message) {
		switch (message.what) {
		case 101:
			handleResponse((CreateGroupResult) message.obj);
			return;
		case -1:
			setResult(RESULT_OK, null);
			isActive = false;
			activity.finish();
			return;
		case 1000:
			setResult(1000, null);
			isActive = false;
			activity.finish();
		default:
			return;
		}

	}

	/**
	 * Opens the kept connection to url again once the network is back, unless the keep-alive
	 * thread still runs.
	 */
	void connect(String url) throws IOException {
		if (!requesting) {
			startCreateTask(url);
		}
	}

	/**
	 * The flag is set before the thread starts, so connect does not start a second task.
	 */
	public void startCreateTask(String url) {
		this.requesting = true;
		new ConnectionKeepAliveThread(this, url).start();
	}

	/**
	 * The placeholder record is added before the adapter is built, so the grid starts with one add
	 * cell; then the first task starts.
	 */
	@Override
	public void initViews() {
		super.initTitleBar();
		super.setTitleText("新建群组");
		this.activity = this;
		this.dialogs = new GroupDialogs(activity);
		this.groupNameInput = ((EditText) findViewById(R.id.groupName));
		countView = ((TextView) findViewById(R.id.tvcount));
		groupIcon = ((CircleImageView) findViewById(R.id.groupIcon));
		groupIcon.setOnClickListener(this);
		this.groupModel = new GroupEntry();
		groupNameInput.addTextChangedListener(new GroupNameWatcher(this));
		this.memberGrid = ((GridView) findViewById(R.id.memberList));
		this.members.add(new CallRecord());
		this.memberAdapter = new SelectedMemberAdapter(members, activity);
		memberAdapter.setOwnerId("");
		memberGrid.setAdapter(memberAdapter);
		memberGrid.setOnItemClickListener(new AddGroupItemClickListener(
				this));
		isActive = true;
		startCreateTask(ApiUrls.createPersonalGroupZipUrl);
	}

	@Override
	public void initListeners() {
		
	}

	@Override
	public void initData() {
		// Registered here and unregistered in releaseResources; the null check there covers a
		// release that happens before initData.
		this.networkReceiver = new NetworkChangeReceiver(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(networkReceiver, filter);

	}

	@Override
	public void releaseResources() {
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Result code 0 is RESULT_CANCELED, and nothing is changed in that case.
		if (resultCode == 0) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		Uri uri;
		switch (requestCode) {
		// Request 0 is the image picker started from the icon click. The compressed copy goes in
		// the picked file's folder, so /sdcard/p/a.jpg gives /sdcard/p/.
		case 0:
			if (data != null) {
				String picPath = data.getExtras().getString(
						"pic_path");
				String dir = picPath.substring(0,
						1 + picPath.lastIndexOf("/"));
				String compressedPath = ImageUtils2
								.saveCompressedImage(picPath,
										dir);
				this.groupModel.setIconPath(compressedPath);
				Bitmap bitmap = ImageUtils2
						.decodeBitmap(compressedPath);
				this.groupIcon.setImageBitmap(bitmap);
				break;
			}
			break;
		// Request 1 crops image.jpg under the storage root, asking for a 100 by 100 result under
		// request code 2.
		case 1:
			if (!StringUtils2.hasSdCard()) {

				Toast.makeText(activity, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG)
						.show();
				break;

			}

			File file = new File(AppConfig.storageRoot, "image.jpg");

			uri = Uri.fromFile(file);

			ImageUtils2.startCropActivity(activity, uri, 2, 100, 100);
			break;

		// Request 2 keeps the cropped icon path only when saving it succeeded.
		case 2:
			if (data != null) {

				Boolean success = ImageUtils2.saveCropResult(activity, data,
						groupIcon, GroupDialogs.iconPath);
				if (success) {
					this.groupModel.setIconPath(GroupDialogs.iconPath);
				}

			}
			break;
		case 3:
			super.finish();

			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}



	/**
	 * Leaves directly only when the name and icon are empty and members holds just the
	 * placeholder. Otherwise it asks for confirmation, and OK finishes without setting a result.
	 */
	@Override
	public void onBackPressed() {
		this.groupModel.setName(this.groupNameInput.getText().toString());
		if ((StringUtils2.isEmpty(this.groupModel.getName()))
				&& (StringUtils2.isEmpty(this.groupModel.getIconPath()))
				&& (this.members.size() <= 1)) {
			super.onBackPressed();
			return;
		}
		this.dialogs.showCancelConfirm(activity);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.layout_addmember:
			selectMembers();
			break;
		case R.id.ll_right_text_menu:
			createGroup();
			break;
		// Opens ShowImageActivity with the radio and cut_pic flags set; its answer arrives in
		// onActivityResult as request 0.
		case R.id.groupIcon:
			Intent intent = new Intent(context,
					ShowImageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("radio", true);
			bundle.putBoolean("cut_pic", true);
			intent.putExtras(bundle);
			((Activity) context).startActivityForResult(intent,
					0);
			break;

		}

	}

	@Override
	@SuppressLint({ "NewApi" })
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.group_action_bar, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActive = false;
		this.connection.disconnect();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Asks for confirmation when a name, an icon or any real member is present; otherwise
			// it finishes at once.
			this.groupModel.setName(this.groupNameInput.getText().toString());
			if ((!StringUtils2.isEmpty(this.groupModel.getName()))
					|| (!StringUtils2.isEmpty(this.groupModel.getIconPath()))
					|| (this.members.size() > 1)) {
				this.dialogs.showCancelConfirm(activity);
				return true;
			}
			finish();
			break;
		// The action-bar OK item runs the same creation as the right-side text menu.
		case R.id.menu_ok:
			createGroup();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void cleanUp() {
		
	}
}
