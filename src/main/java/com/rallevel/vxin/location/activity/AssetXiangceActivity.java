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
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.http.XmlUtil;
import com.rallevel.vxin.http.bean.Header;
import com.rallevel.vxin.http.bean.Request;
import com.rallevel.vxin.location.adapter.PhotoFolderAdapter;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogUtils;
import com.rallevel.vxin.utils.FileCache;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;
import com.pelravio.utils.bean.Body;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The albums of a group (群相册): portal getFolders with classify 0. A tap opens an album (or the
 * upload page when it is empty), the add menu creates an album, a long press deletes one.
 */
public class AssetXiangceActivity extends Activity {

	Context context;
	ListView listView;
	String postId, creatorMobile;
	int toType = 6;
	AlertDialog deleteDialog;
	View anchorView;
	Animation closeAnimation;
	String requestUrl, requestXml, responseText;
	private String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
	private String phone, imsi, imei, token;
	private FileCache cacheStore;
	private ArrayList<TaskData> albums = new ArrayList<TaskData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assetxiangce);
		context = this;
		postId = getIntent().getStringExtra("postId");
		creatorMobile = getIntent().getStringExtra("creatormobile");
		phone = AppConfig.getPhone(this);
		imsi = AppConfig.getImsi(this);
		imei = AppConfig.getImei(this);
		token = AppConfig.getToken(this);
		anchorView = findViewById(R.id.iv_actionbar);
		closeAnimation = new RotateAnimation(135f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		closeAnimation.setDuration(300);
		closeAnimation.setFillAfter(true);
		listView = (ListView) findViewById(R.id.list_view);
		listView.setOnItemClickListener(new AssetXiangceItemClickListener(this));
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				confirmDelete((TaskData) listView.getAdapter().getItem(position));
				return true;
			}
		});
		cacheStore = FileCache.getInstance(this);
		String cached = cacheStore.getString(postId + "&" + toType + "dynamicAlbums");
		if (!TextUtils.isEmpty(cached)) {
			handleFolderResponse(cached);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshFolders();
	}

	/** Asks the server for the group's albums; the first page is cached. */
	final void refreshFolders() {
		requestUrl = XmlUtil.getUrlStr(serverAddress, "getFolders");
		Header header = new Header();
		header.setSignature(XmlUtil.getSignatureValue(phone, imsi, imei, token));
		header.setMessageId(System.currentTimeMillis() + "");
		Body body = new Body();
		body.setTo(XmlUtil.getToStr(postId, toType));
		body.setclassify("0");
		body.setCount("100");
		body.setPage("1");
		requestXml = XmlUtil.simpleobject2xml(new Request(header, body));
		AppLogger.writeLogToFile(context, "card", AppLogger.formatLogInfo(0, requestUrl, requestXml));
		BackgroundTask task = new LoadCardTask(this, this, 0);
		task.setShowDialog(false);
		task.execute();
	}

	final void saveCache(String result) {
		cacheStore.putString(postId + "&" + toType + "dynamicAlbums", result);
	}

	/** Reads the folder list from the reply's content: folderId, folderName, totalNum, creator, mobile, createAt, media. */
	final void handleFolderResponse(String result) {
		if (!result.contains("成功")) {
			return;
		}
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(result.getBytes("UTF-8")));
			Element body = (Element) doc.getDocumentElement().getElementsByTagName("body").item(0);
			albums.clear();
			if (body.getElementsByTagName("content").getLength() > 0) {
				JSONArray ja = new JSONArray(body.getElementsByTagName("content").item(0).getTextContent());
				for (int i = 0; i < ja.length(); i++) {
					JSONObject job = ja.getJSONObject(i);
					TaskData album = new TaskData();
					album.setPostId(job.optString("folderId"));
					album.setPostTheme(job.optString("folderName"));
					album.setTotalComment(job.optString("totalNum"));
					album.setName(job.optString("creator"));
					album.setMobile(job.optString("mobile"));
					album.setCreateAt(job.optString("createAt"));
					album.setPostMedia(job.optString("media"));
					albums.add(album);
				}
			}
			listView.setAdapter(new PhotoFolderAdapter(this, creatorMobile, this, albums, 0, false, "", 100));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The pictures of an album: mediaDetail "type,name,md5" and a download address per mediaId. */
	final ArrayList parseMediaList(String media) {
		ArrayList photoList = new ArrayList();
		if (TextUtils.isEmpty(media)) {
			return photoList;
		}
		try {
			JSONArray ja = new JSONArray(media);
			for (int i = 0; i < ja.length(); i++) {
				JSONObject job = ja.getJSONObject(i);
				TaskDataMedia photo = new TaskDataMedia();
				String[] detail = job.optString("mediaDetail").split(",");
				if (detail.length == 3) {
					photo.setMediaType(detail[0]);
					photo.setMediaName(detail[1]);
					photo.setMediaDetail(detail[2]);
				}
				photo.setMediaId("-1".equals(job.optString("mId")) ? "-1"
						: getDownloadUrl("1", job.optString("mediaId")));
				photoList.add(photo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return photoList;
	}

	public String getDownloadUrl(String pId, String mediaId) {
		return PersonPostsHandle.getDownUrlIp(serverAddress, phone, imsi, imei, token,
				Integer.parseInt(pId), "1417143704255", mediaId);
	}

	/** Only the album's creator or the group's creator may delete it. */
	private void confirmDelete(TaskData album) {
		if (!phone.equals(album.getMobile()) && !phone.equals(creatorMobile)) {
			return;
		}
		deleteDialog = DialogUtils.showAlertDialog(this, "删除相册", "确定删除相册“" + album.getPostTheme() + "”？",
				"确定", "取消", new AssetXiangceDeleteClickListener(this, album), new ClearDialogOnClick(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.action_add, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_add) {
			TextView createItem = new TextView(this);
			createItem.setText("新建相册");
			createItem.setPadding(24, 24, 24, 24);
			final PopupWindow popup = new PopupWindow(createItem, -2, -2, true);
			popup.setOnDismissListener(new PopupDismissListener(this));
			createItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popup.dismiss();
					Intent intent = new Intent(context, CreateAlbumActivity.class);
					intent.putExtra("postId", postId);
					intent.putExtra("toType", toType);
					startActivity(intent);
				}
			});
			popup.showAsDropDown(anchorView);
		} else if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
