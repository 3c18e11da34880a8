/*
 * Lets the user create a new entry or edit an existing one, with a title, a content text and a
 * picture. onCreate reads the optional NoticeItem extra, the stored credentials and the image
 * loader, then builds the bar and the views. In edit mode the fields are prefilled and the current
 * picture is loaded from a download address built from those credentials. Tapping the picture
 * opens a picker with request code 100, and the returned path is kept in imagePath and shown. The
 * finish item checks the network, then creates (title required), updates directly, or first
 * uploads a newly picked picture with a multipart POST.
 */
package com.rallevel.vxin.notice.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.notice.like.NoticeItem;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.pic.ShowImageActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DrawableUtils;
import com.rallevel.vxin.utils.ImageUtils;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.regex.Pattern;

/**
 * 创建｜修改数据
 */
public class EditTaskTypeNameDetailActivity extends Activity implements View.OnClickListener{
	private ImageView picView;
	EditText titleEdit;
	TextView titleNumTips;
	EditText contentEdit;
	TextView contentNumTips;
	private BitmapUtils bitmapUtils;
	public String imagePath;
	String imsi;
	String imei;
	String token;
	String userId;
	public NoticeItem taskTypeModel;
	String extraText;
	/**
	 * Host and port shared by the picture download address in initViews and the upload address in
	 * uploadPicThenSubmit.
	 */
	String serverHost = com.rallevel.vxin.utils.ServerHost.at("203.0.113.68:8181");

	private void initViews() {
		picView = (ImageView) findViewById(R.id.iv_pic);
		titleEdit = (EditText)findViewById(R.id.et_title);
		titleNumTips = (TextView)findViewById(R.id.et_num_tips); 
		contentEdit = (EditText)findViewById(R.id.et_content);
		contentNumTips = (TextView)findViewById(R.id.et_content_num_tips); 
		

		picView.setOnClickListener(this);
		titleEdit.addTextChangedListener(new NameTextWatcher(this));
		contentEdit.addTextChangedListener(new ContentTextWatcher(this));
		
		// Runs only in edit mode; display needs bitmapUtils, which onCreate configures before
		// calling initViews.
		if(taskTypeModel!=null){
			titleEdit.setText(taskTypeModel.getContent());
			contentEdit.setText(taskTypeModel.getLocation());
			// The model's title goes in as the last argument of the address builder, together with
			// the stored credentials and attachment type 1.
			String downUrl = PersonPostsHandle.getDownUrlIp(serverHost, userId, imsi, imei, token, 1, "1417143704255", taskTypeModel.getTitle());
			bitmapUtils.display(picView, downUrl);
		}
	}
	
	private final String validationRegex = "^([a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]){3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
	private Pattern validationPattern = Pattern.compile(validationRegex);
	
	/**
	 * 上传图片
	 */
	private void uploadFile(RequestParams params, String host) {
		Log.e("uploadHost", serverHost);
		HttpUtils http = new HttpUtils();
		// The request is sent asynchronously; its response is handled by MediaUploadCallback,
		// which receives this activity.
		http.send(HttpRequest.HttpMethod.POST, host, params, new MediaUploadCallback(this));
	}

	private void initActionBar() {
		final ActionBar ab = getActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowCustomEnabled(true);
		ab.setHomeButtonEnabled(true);
		ab.setBackgroundDrawable(DrawableUtils.getActionBarBackground(this));
		Drawable icon = getResources().getDrawable(R.drawable.group_list_logo);
		ab.setIcon(icon);
		ab.setTitle("");
		
		View view = LayoutInflater.from(this).inflate(R.layout.actionbar_center, null);
		TextView tv = (TextView) view.findViewById(R.id.actionbar_center);
		tv.setText("创建话题分类");
		ab.setCustomView(view);
	}
	
	/**创建分类*/
	final void createTaskType(){
		new AddTaskTypeTask(this, this).startTask();
	}
	
	final void updateTaskType(){
		new EditTaskTypeTask(this, this).startTask();
	}
	
	private void uploadPicThenSubmit(){
		// The credentials travel in the query string, e.g.
		// ?signature=fromid:U,imsi:S,imei:E,token:T&toUser=type:2,id:U&timestamp=<current millis>,
		// so the same user id is both sender and target.
		String host = "http://" + serverHost + "/portal/api/upload" + "?signature=fromid:" + userId + "," + 
						"imsi:" + imsi + "," + "imei:" + imei + "," + "token:" + token +
						"&toUser=" + "type:2,id:" + userId  + "&timestamp=" + System.currentTimeMillis();
		
		RequestParams params = new RequestParams();
		// Reached only when imagePath is non-empty, as onOptionsItemSelected checks; the picked
		// file is sent as attach[0] typed image/jpeg, with type 1 and an empty mediaDetail.
		params.addBodyParameter("attach[0]", new File(imagePath), "image/jpeg");
		params.addBodyParameter("type",String.valueOf(1));
		params.addBodyParameter("mediaDetail","");
		uploadFile(params, host);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves imagePath unchanged, so an earlier choice is still uploaded on
		// finish.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case 100:
				if (data != null) {
					Bundle extras = data.getExtras();
					// The picker returns the chosen file path under pic_path; it is displayed at
					// once but only uploaded when finish is pressed.
					imagePath = extras.getString("pic_path");
					Log.e("裁剪返回图片1...", imagePath);
					bitmapUtils.display(picView, imagePath);
				}
				break;
		}
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.iv_pic:
				Intent intent = new Intent(this, ShowImageActivity.class);
				Bundle bundle = new Bundle();
				// The radio and cut_pic flags are passed to the picker; request code 100 must
				// match the case in onActivityResult.
				bundle.putBoolean("radio", true);
				bundle.putBoolean("cut_pic", true);
				intent.putExtras(bundle);
				startActivityForResult(intent, 100);
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edittasktype_name_de);
		
		// The loader must exist before initViews calls display; task_pic_icon shows while loading
		// and when loading fails.
		bitmapUtils = ImageUtils.getBitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.task_pic_icon);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.task_pic_icon);
		// Null when started without the extra, which puts both initViews and the finish button in
		// create mode.
		this.taskTypeModel = (NoticeItem) getIntent().getSerializableExtra("mTaskTypeModel");
		
		// credentials are needed by initViews() to build the picture URL
		imsi = AppConfig.getImsi(this);
		imei = AppConfig.getImei(this);
		token = AppConfig.getToken(this);
		userId = AppConfig.getPhone(this);
		
		initActionBar();
		initViews();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.actionbar_finish, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int i = item.getItemId();
		if (i == android.R.id.home) {
			finish();
		}else if (i == R.id.menu_finish) {
			// When offline, only a toast is shown; nothing is sent and the screen stays open.
			if(!NetworkUtils.isNetworkConnected(this)){
				Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
				return super.onOptionsItemSelected(item);
			}
			if(taskTypeModel!=null){
				// Edit mode skips the title check; with no new picture the update goes out
				// directly, otherwise the upload runs first.
				if(TextUtils.isEmpty(imagePath))
					updateTaskType();
				else{
					uploadPicThenSubmit();
				}
			}else{
				// Create mode needs a trimmed title, so input of only spaces counts as empty and
				// is refused.
				String content = this.titleEdit.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
					return super.onOptionsItemSelected(item);
				}
				 createTaskType();
			}
		}
		return super.onOptionsItemSelected(item);
	}
	
}
