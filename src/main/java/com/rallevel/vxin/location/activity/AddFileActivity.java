package com.rallevel.vxin.location.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.location.model.LocationDetail;
import com.rallevel.vxin.message.group.MessageRecord;
import com.rallevel.vxin.message.ui.FileDirSelectorActivity;
import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.pic.ShowImageActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.callarix.im.sdk.http.bean.MediaUpDetail;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The attachments (附件) of a card. New pictures or files are uploaded one by one to
 * /portal/api/upload, then the card is saved with the whole list: FINISH_TYPE 3 saves a category
 * card (editContentType), 4 an asset card (editAsset).
 */
public class AddFileActivity extends Activity {

	private static final int PICK_PICTURES = 1;
	private static final int PICK_FILES = 2;

	Context context;
	String serverHost = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
	String phone, imsi, imei, token;
	int cardType;
	String postId, cardTitle, cardText, location, typeIds;
	ArrayList<MediaUpDetail> mediaUpDetailList = new ArrayList<MediaUpDetail>();
	List<MediaItem> mediaItems = new ArrayList<MediaItem>();
	Map<String, String> fileInfos = new HashMap<String, String>();
	int fileType = 0;
	String retCode = "", retMessage = "";
	private int finishType;
	private ListView attachList;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addfile);
		context = this;
		phone = AppConfig.getPhone(this);
		imsi = AppConfig.getImsi(this);
		imei = AppConfig.getImei(this);
		token = AppConfig.getToken(this);
		Intent intent = getIntent();
		finishType = intent.getIntExtra("FINISH_TYPE", 3);
		if (intent.getSerializableExtra("MediaUpDetailList") != null) {
			mediaUpDetailList = (ArrayList<MediaUpDetail>) intent.getSerializableExtra("MediaUpDetailList");
		}
		if (finishType == 4) {
			postId = intent.getStringExtra("cardType");
			cardTitle = intent.getStringExtra("title");
			cardText = intent.getStringExtra("typeText");
			location = intent.getStringExtra("contentType");
		} else {
			cardType = intent.getIntExtra("cardType", -1);
			LocationDetail card = (LocationDetail) intent.getSerializableExtra("location_type");
			if (card != null) {
				cardTitle = card.getName();
				cardText = card.getDescription();
			}
		}
		attachList = (ListView) findViewById(R.id.lv_pic_list);
		((RadioGroup) findViewById(R.id.action_type_group)).setOnCheckedChangeListener(new AddFileTypeListener(this));
		showAttachments();
	}

	private void showAttachments() {
		List<String> names = new ArrayList<String>();
		for (MediaUpDetail detail : mediaUpDetailList) {
			names.add(detail.getmName());
		}
		for (MediaItem item : mediaItems) {
			names.add(new File(item.getPath()).getName());
		}
		attachList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	/** 1 picks pictures, 2 picks files; the chosen ones are added to the list. */
	final void applyFileType(int type) {
		if (type == 1) {
			Intent intent = new Intent(this, ShowImageActivity.class);
			Bundle bd = new Bundle();
			bd.putBoolean("show_yuantou", false);
			bd.putBoolean("result_all", false);
			bd.putInt("MAX_NUM", 9);
			intent.putExtras(bd);
			startActivityForResult(intent, PICK_PICTURES);
		} else if (type == 2) {
			Intent intent = new Intent(this, FileDirSelectorActivity.class);
			intent.putExtra("MAX_NUM", 9);
			startActivityForResult(intent, PICK_FILES);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == PICK_PICTURES && data.getStringArrayListExtra("pic_list") != null) {
			List<String> paths = data.getStringArrayListExtra("pic_list");
			for (String path : paths) {
				MediaItem item = new MediaItem(path, 1);
				item.setMediaDetail(new File(path).getName());
				mediaItems.add(item);
			}
			new FileInfoLoader(this, 0, paths).start();
		} else if (requestCode == PICK_FILES && data.getSerializableExtra("OfficeFileModel_List") != null) {
			List<MessageRecord> files = (List<MessageRecord>) data.getSerializableExtra("OfficeFileModel_List");
			for (MessageRecord file : files) {
				MediaItem item = new MediaItem(file.getMessageId(), 5);
				item.setMediaDetail(file.getSessionId());
				mediaItems.add(item);
			}
		}
		showAttachments();
	}

	/** Uploads the new item at index; MediaUploadCallback3 goes on with the next one. */
	final void uploadFile(int index) {
		MediaItem item = mediaItems.get(index);
		String url = "http://" + serverHost + "/portal/api/upload?signature=fromid:" + phone + ",imsi:" + imsi
				+ ",imei:" + imei + ",token:" + token + "&toUser=type:2,id:" + phone + "&timestamp="
				+ System.currentTimeMillis();
		RequestParams params = new RequestParams();
		params.addBodyParameter("attach[0]", new File(item.getPath()), "application/octet-stream");
		params.addBodyParameter("type", String.valueOf(item.getType()));
		params.addBodyParameter("mediaDetail", item.getMediaDetail());
		new HttpUtils().send(HttpMethod.POST, url, params, new MediaUploadCallback3(this, index));
	}

	final void stopUpload() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** Saves the card with its attachments, in the form the card needs. */
	final void onAllFilesUploaded() {
		stopUpload();
		BackgroundTask task = finishType == 4 ? new EditAssetTask2(this, this) : new AddFileSubmitTask(this, this);
		task.start();
	}

	/** Reads retcode and retmessage of the save reply. */
	final void parseResponse(String result) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(result.getBytes("UTF-8")));
			Element body = (Element) doc.getDocumentElement().getElementsByTagName("body").item(0);
			retCode = body.getElementsByTagName("retcode").item(0).getTextContent();
			retMessage = body.getElementsByTagName("retmessage").item(0).getTextContent();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbar_finish, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_finish) {
			if (mediaItems.isEmpty()) {
				onAllFilesUploaded();
			} else {
				progressDialog = ProgressDialog.show(this, null, "正在上传...");
				progressDialog.setOnKeyListener(new AddFileKeyListener(this));
				progressDialog.setOnDismissListener(new AddFileDismissListener(this));
				uploadFile(0);
			}
		} else if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
