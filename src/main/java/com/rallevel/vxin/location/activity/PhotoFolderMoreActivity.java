package com.rallevel.vxin.location.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.location.adapter.AttachmentAdapter;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogUtils;
import com.lidroid.xutils.HttpUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The pictures of one album. "管理" switches to selection: the chosen pictures can be downloaded,
 * viewed or deleted (deleting all of them deletes the album). The add menu uploads more pictures.
 */
public class PhotoFolderMoreActivity extends Activity {

	Context context;
	AttachmentAdapter mediaAdapter;
	ArrayList selectedMedia = new ArrayList();
	AlertDialog confirmDialog;
	View bottomLayout;
	TextView manageText;
	String account;
	String folderId;
	String folderName, postId;
	private String creatorMobile, mobile;
	private int toType;
	private TextView deleteView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photofoldermore);
		context = this;
		account = AppConfig.getPhone(this);
		Intent intent = getIntent();
		folderId = intent.getStringExtra("folderId");
		folderName = intent.getStringExtra("folderName");
		postId = String.valueOf(intent.getExtras().get("postId"));
		creatorMobile = intent.getStringExtra("creatormobile");
		mobile = intent.getStringExtra("mobile");
		toType = intent.getIntExtra("toType", 6);
		setTitle(folderName);

		ArrayList mediaDatas = (ArrayList) intent.getSerializableExtra("mediaDatas");
		mediaAdapter = new AttachmentAdapter(this, mediaDatas == null ? new ArrayList() : mediaDatas);
		GridView grid = (GridView) findViewById(R.id.gv_share_photo);
		grid.setAdapter(mediaAdapter);
		grid.setOnItemClickListener(new PhotoGridItemClickListener(this));

		bottomLayout = findViewById(R.id.ll_view_submit);
		manageText = (TextView) findViewById(R.id.tv_title_count);
		manageText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleManage();
			}
		});
		findViewById(R.id.filedown).setOnClickListener(new PhotoSelectionClickListener(this));
		findViewById(R.id.fabu).setOnClickListener(new PhotoShareClickListener(this));
		deleteView = (TextView) findViewById(R.id.filedel);
		if (account.equals(creatorMobile) || account.equals(mobile)) {
			deleteView.setOnClickListener(new PhotoOperationClickListener(this));
		} else {
			deleteView.setVisibility(View.GONE);
		}
	}

	private void toggleManage() {
		boolean manage = "管理".equals(manageText.getText().toString());
		manageText.setText(manage ? "取消" : "管理");
		bottomLayout.setVisibility(manage ? View.VISIBLE : View.GONE);
		if (!manage) {
			selectedMedia.clear();
			mediaAdapter.uncheckAll();
			onSelectionChanged();
		}
		mediaAdapter.setSelectionMode(manage);
		mediaAdapter.notifyDataSetChanged();
	}

	final void onSelectionChanged() {
		deleteView.setText("删除（" + selectedMedia.size() + "）");
	}

	/** Downloads the chosen pictures into the attachment folder. */
	final void processSelectedFiles() {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}
		File dir = new File(AppConfig.attachmentDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		for (Object o : selectedMedia) {
			TaskDataMedia photo = (TaskDataMedia) o;
			String name = TextUtils.isEmpty(photo.getMediaName())
					? System.currentTimeMillis() + "_" + selectedMedia.indexOf(o) + ".jpg"
					: new File(photo.getMediaName()).getName();
			File target = new File(dir, name);
			if (target.exists()) {
				Toast.makeText(context, name + " 已下载", Toast.LENGTH_SHORT).show();
			} else {
				new HttpUtils().download(photo.getMediaId(), target.getPath(), true, false,
						new DownloadCallback3(this, name));
			}
		}
	}

	/** Asks before deleting the chosen pictures. */
	final void operateSelectedFiles() {
		confirmDialog = DialogUtils.showAlertDialog(context, "提示", "你确定要删除选中的图片吗？", "确定", "取消",
				new DeleteConfirmListener(this), new DialogDismissListener3(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.action_add, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_add) {
			Intent intent = new Intent(this, PhotoUploadActivity.class);
			intent.putExtra("folderId", folderId);
			intent.putExtra("folderName", folderName);
			intent.putExtra("postId", postId);
			intent.putExtra("toType", toType);
			startActivity(intent);
			finish();
		} else if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
