/*
 * Shows a group's name, introduction and icon taken from the launching intent, and lets the user
 * change each one. A single GroupEntry holds the id, name, remark and icon, and is passed whole to
 * ContactGroupManager.editGroup, so every upload carries the latest value of each field. Tapping
 * the icon opens a picker; its result (request 0) is compressed, shown and uploaded. A crop result
 * (REQUEST_TYPE_FOR_CUT) is uploaded the same way, but with a retry callback. The name and
 * introduction rows open their editor screens with request 100 and read the new text back from the
 * result.
 */
package com.rallevel.vxin.group.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.zentarel.group.ContactGroupManager;
import com.a.a.a.contact.CallRecord;
import com.zentarel.group.sdk.model.entity.GroupEntry;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.contacts.ApiUrls;
import com.rallevel.vxin.group.dialog.GroupDialogs;
import com.rallevel.vxin.group.store.GroupDao;
import com.rallevel.vxin.pic.ShowImageActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogUtils;
import com.rallevel.vxin.utils.HeadImageLoader;
import com.rallevel.vxin.utils.ImageUtils2;
import com.rallevel.vxin.utils.StringUtils2;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

import java.io.File;

public class EditGroupActivity extends BaseActivity {

	/**
	 * Request code for the crop screen; its result is handled by the REQUEST_TYPE_FOR_CUT case of
	 * onActivityResult.
	 */
	static final int REQUEST_TYPE_FOR_CUT = 2;

	/**
	 * Entry sent on every editGroup call; the request-100 results keep its name and remark in step
	 * with the text views.
	 */
	GroupEntry group;

	/**
	 * Relative icon path from the intent; ApiUrls.portalUrl is put in front of it to form the
	 * download URL, while the cache file path is derived from the relative path alone.
	 */
	private String groupIconUrl = "";
	private GroupDao groupDao;

	private GroupDialogs groupHelper;

	private String groupName;

	private CallRecord contact;
	private String groupRemark;
	private String groupId;
	private String currentUserId;
	private LinearLayout groupNameLayout;
	private LinearLayout groupInstructionLayout;
	private CircleImageView groupIconView;
	private TextView groupNameView;
	private TextView groupInstructionView;
	private final int flag = 1;

	private void setUpTitleBar() {
		titleView.setText("编辑群组");
		rightImageLayout.setVisibility(View.GONE);
	}

	@Override
	public int getLayoutId() {
		return R.layout.group_setting_layout;
	}

	@Override
	public void onHandleMessage(Message msg) {
	}

	@SuppressLint("NewApi")
	@Override
	public void initViews() {
		groupDao=new GroupDao(context);
		setUpTitleBar();
		groupHelper = new GroupDialogs(context);
		groupName = getIntent().getStringExtra("groupName");
		groupIconUrl = getIntent().getStringExtra("groupIconUrl");

		groupRemark = getIntent().getStringExtra("groupRemark");
		contact = (CallRecord) getIntent().getSerializableExtra("mContact");

		groupNameLayout = (LinearLayout) findViewById(R.id.ll_group_name);
		groupInstructionLayout = (LinearLayout) findViewById(R.id.ll_group_instruction);

		groupIconView = (CircleImageView) findViewById(R.id.iv_group_icon);
		groupNameView = (TextView) findViewById(R.id.tv_group_name);
		groupInstructionView = (TextView) findViewById(R.id.tv_group_instruction);

		groupIconView.setOnClickListener(this);
		groupNameLayout.setOnClickListener(this);
		groupInstructionLayout.setOnClickListener(this);
		group = new GroupEntry();

		// Missing extras become empty strings, so the entry and the name and remark handed to the
		// editor screens are non-null; EditGroupNameActivity calls length() on the name it
		// receives.
		if (groupName == null)
			groupName = "";
		if (groupRemark == null)
			groupRemark = "";
		currentUserId =  AppConfig.getPhone(context);
		groupId = getIntent().getStringExtra("groupId");
		group.setGroupId(groupId);
		group.setGroupName(groupName);
		group.setGroupRemark(groupRemark);

		// An empty id only raises a toast; setup continues and the screen stays open.
		if (StringUtils2.isEmpty(groupId)) {
			showToast("参数错误");
		}

		if (!StringUtils2.isEmpty(groupName)) {
			groupNameView.setText(groupName);
		}

		if (!StringUtils2.isEmpty(groupRemark)) {
			groupInstructionView.setText(groupRemark);
		}
		
		// Without an icon path nothing is loaded and the view keeps its layout image.
		if (!StringUtils2.isEmpty(groupIconUrl)) {
			String headImgPath = HeadImageLoader.getCacheFilePath(groupIconUrl);
			final String headImgUrl = ApiUrls.portalUrl+groupIconUrl;
			HeadImageLoader.displayHeadImage(context, headImgUrl,
					headImgPath, groupIconView, null, R.drawable.default_group_img);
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
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Activity.RESULT_CANCELED is 0, so a cancelled screen changes nothing here; super is
		// still called below.
		if(resultCode != 0) {
			switch (requestCode) {
			case 0:
				if (data != null) {
					// For a picked path such as /sdcard/pics/a.jpg, the text up to and including
					// the last slash, /sdcard/pics/, is the folder the compressed copy is saved
					// to. That copy's path becomes the entry's icon and is also decoded for the
					// preview.
					String path = data.getExtras().getString("pic_path");
					// 选择裁剪后的图片
					String compressedPath = ImageUtils2.saveCompressedImage(path,path.substring(0, path.lastIndexOf("/") + 1));
					group.setGroupIcon(compressedPath);
					Bitmap compressThumbBitmap = ImageUtils2.decodeBitmap(compressedPath);
					groupIconView.setImageBitmap(compressThumbBitmap);
					DialogUtils.showLoadingDialog(context, "正在上传群头像...");
					// The preview is replaced and the loading dialog shown before the upload
					// starts; the callback receives this activity.
					ContactGroupManager.getInstance().editGroup(context, group, new EditGroupAvatarCallback(EditGroupActivity.this));
					
				}
				break;		
			case 1:
				// Request 1 starts cropping image.jpg in AppConfig.storageRoot, and the crop's
				// result returns under REQUEST_TYPE_FOR_CUT; without external storage only a long
				// toast is shown.
				if (StringUtils2.hasSdCard()) {
					File f = new File(AppConfig.storageRoot, "image.jpg");
					ImageUtils2.startCropActivity(context,Uri.fromFile(f), REQUEST_TYPE_FOR_CUT, 100, 100);
				} else {
					Toast.makeText(context, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
				}
				break;
			case REQUEST_TYPE_FOR_CUT:
				if (data != null) {
					// saveCropResult writes the crop to GroupDialogs.iconPath and shows it in the
					// icon view; the entry's icon is set and the upload starts only when it
					// returns true.
					if (ImageUtils2.saveCropResult(context, data, groupIconView, GroupDialogs.iconPath)) {
						group.setGroupIcon(GroupDialogs.iconPath);
						DialogUtils.showLoadingDialog(context, "正在上传群头像...");
						ContactGroupManager.getInstance().editGroup(context, group, new EditGroupAvatarRetryCallback(EditGroupActivity.this));
					}
				}
				break;
			// The name and introduction screens both use request 100, so the result code picks the
			// field: 200 replaces the name, 300 the remark, and any other code is ignored.
			case 100:
				if(resultCode == 200){
					groupName = data.getStringExtra("groupName");
					group.setGroupName(groupName);
					groupNameView.setText(groupName);
				}else if(resultCode == 300){
					groupRemark = data.getStringExtra("groupRemark");
					group.setGroupRemark(groupRemark);
					groupInstructionView.setText(groupRemark);
				}			
				break;

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		// Opens the picker with the radio and cut_pic flags set; its result comes back as request
		// 0.
		case R.id.iv_group_icon:// 群头像图片
			final Intent intent = new Intent(context, ShowImageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("radio", true);
			bundle.putBoolean("cut_pic", true);
			intent.putExtras(bundle);
			((Activity) context).startActivityForResult(intent, 0);
			break;
		// The current name is passed so the editor starts from it and can tell an unchanged save
		// from a real one.
		case R.id.ll_group_name:// 修改群名称
			final Intent nameIntent = new Intent(context, EditGroupNameActivity.class);
			nameIntent.putExtra("groupId", groupId);
			nameIntent.putExtra("groupName", groupName);
			nameIntent.putExtra("back_title", "编辑群组");
			startActivityForResult(nameIntent,100);
			break;
		// The introduction screen also receives the name, which it puts into the entry it sends.
		case R.id.ll_group_instruction:// 修改群简介
			final Intent remarkIntent = new Intent(context, EditGroupIntroductionActivity.class);
			remarkIntent.putExtra("groupId", groupId);
			remarkIntent.putExtra("groupName", groupName);
			remarkIntent.putExtra("groupRemark", groupRemark);
			remarkIntent.putExtra("back_title", "编辑群组");
			startActivityForResult(remarkIntent,100);
			break;

		}
	}
}
