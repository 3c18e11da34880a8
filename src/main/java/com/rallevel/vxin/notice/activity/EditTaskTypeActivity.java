/*
 * Shows the enterprise news categories passed in the "Tasktype_list" extra, without the first
 * four, in a grid from which they can be deleted. refreshList also drops entries with an empty
 * date field. Deletion goes from confirmDelete's dialog through TaskTypeDeleteListener to
 * deleteTaskType, which runs DeleteTypeTask. Leaving by the home button, the finish menu or the
 * back key returns the current list with RESULT_OK only when modified is true; otherwise no result
 * is set.
 */
package com.rallevel.vxin.notice.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.notice.adapter.DeletePositionAdapter;
import com.rallevel.vxin.notice.like.NoticeItem;
import com.rallevel.vxin.notice.view.MyGridView;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DrawableUtils;

import java.util.ArrayList;

public class EditTaskTypeActivity extends Activity {
	private MyGridView gridView;
	private DeletePositionAdapter adapter;
	boolean modified = false;
	ArrayList taskTypes = new ArrayList();
	String imsi ;
	String imei;
	String token;
	String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delpositiontype);
		setupActionBar();
		initViews();
		
		// The extra must hold at least four entries, or remove(0) throws
		// IndexOutOfBoundsException; for example, six entries leave two shown.
		taskTypes = (ArrayList) getIntent().getSerializableExtra("Tasktype_list");
		for (int i = 0; i < 4; i++) {
			taskTypes.remove(0);// 去掉前四个分类
		}
		refreshList();
		imsi = AppConfig.getImsi(this);
		imei = AppConfig.getImei(this);
		token = AppConfig.getToken(this);
		userId = AppConfig.getPhone(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.actionbar_finish, menu);

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Set up the {@link android.app.ActionBar}.
	 */
	@SuppressLint("NewApi")
	private void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setBackgroundDrawable(DrawableUtils
				.getActionBarBackground(this));
		actionBar.setIcon(getResources().getDrawable(R.drawable.group_list_logo));
		actionBar.setTitle("");
		View titleView = LayoutInflater.from(this).inflate(
				R.layout.actionbar_center, null);
		((TextView) titleView.findViewById(R.id.actionbar_center))
				.setText("企业资讯分类");
		actionBar.setCustomView(titleView);
	};

	@SuppressLint("NewApi")
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Home and the finish item behave the same, and true is returned for every item, handled
		// or not.
		switch (item.getItemId()) {
		case android.R.id.home:
			if (modified) {
				Intent intent = new Intent();
				intent.putExtra("Tasktype_list", taskTypes);
				setResult(RESULT_OK, intent);
			}
			finish();
			break;
		case R.id.menu_finish:
			if (modified) {
				Intent intent = new Intent();
				intent.putExtra("Tasktype_list", taskTypes);
				setResult(RESULT_OK, intent);
			}
			finish();
			break;

		default:
			break;
		}
		return true;
	}

	private void initViews() {

		gridView = (MyGridView) findViewById(R.id.gv_share_photo);
	}

	// 删除事件
	final void deleteTaskType(NoticeItem noticetype, int position) {
		DeleteTypeTask request = new DeleteTypeTask(this, this, noticetype,
				position);
		request.execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here, not by the default action, so the result is set before finish;
		// other keys fall through.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (modified) {
				Intent intent = new Intent();
				intent.putExtra("Tasktype_list", taskTypes);
				setResult(RESULT_OK, intent);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 刷新列表
	final void refreshList() {
		// Keeps only entries whose date, which parseResponse in AddVoiceTaskActivity fills with
		// the category type, is non-empty. It then replaces taskTypes, so the returned result
		// holds the filtered list, and builds a new adapter and click listener on each call.
		ArrayList taskList = new ArrayList();
		for (int i = 0; i < taskTypes.size(); i++) {
			if(TextUtils.isEmpty(((NoticeItem) taskTypes.get(i)).getDate())){
				continue;
			}else{
				taskList.add((NoticeItem) taskTypes.get(i));
			}
		}
		taskTypes = taskList;
		
		adapter = new DeletePositionAdapter(this, taskTypes);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new TaskTypeItemClickListener(this));
	}

	public void confirmDelete(NoticeItem noticetype, int position) {
		// The message names the category by its title and warns that posts under it are deleted
		// with it; only the positive button goes on to TaskTypeDeleteListener.
		new AlertDialog.Builder(this)
				.setTitle("请选择操作")
				.setMessage(
						"是否确定删除分类：“" + noticetype.getContent()
								+ "”\n如果删除，其分类下的动态也会一起删除。")
				.setPositiveButton("确定",
						new TaskTypeDeleteListener(this, noticetype, position))
				.setNegativeButton("取消", new DismissListener(this)).show();
	}
}
