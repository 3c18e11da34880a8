/*
 * Lets the user create a new category or edit an existing one. The existing one arrives as a
 * NoticeItem in the intent, and its title, content and picture are filled in for editing. Tapping
 * the picture opens a picker under request code 100, and the cropped path it returns is kept in
 * picPath and previewed. The finish menu item checks the network, then starts a create or update
 * task, or first posts the chosen picture as a multipart upload. Server replies are XML strings
 * that go through handleResponse, which reads retcode and retmessage from the body element and
 * closes the screen with RESULT_OK when retcode is "0".
 */
package com.rallevel.vxin.notice.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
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
import java.io.IOException;
import java.io.StringReader;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 创建、编辑分类
 *
 */
public class AddTaskTypeActivity extends Activity implements View.OnClickListener {

	private ImageView picView;
	EditText titleEdit;
	TextView titleCountTips;
	EditText contentEdit;
	TextView contentCountTips;

	/**
	 * Category being edited, taken from the mTaskTypeModel extra. Null means a new category, which
	 * changes what initViews fills in and what the finish action does.
	 */
	public NoticeItem taskTypeModel;
	/**
	 * Local path of the picture returned by the picker. When an existing category is edited, a
	 * non-empty value makes the finish action upload it instead of updating directly.
	 */
	public String picPath;
	/** The uploaded picture of a new category; categories here have no parent. */
	String mediaId;
	String parentId;
	String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");

	private BitmapUtils bitmapUtils;
	String token;
	String imei;
	String imsi;
	String userId;

	private final String inputRegex = "^([a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]){3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
	private Pattern inputPattern = Pattern.compile(inputRegex);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addtasktype);

		// The same placeholder is used while loading and on failure, so a category without a
		// reachable picture still shows the default icon.
		bitmapUtils = ImageUtils.getBitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.task_pic_icon);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.task_pic_icon);

		// Must be read before initViews, which uses it to decide whether to prefill the fields and
		// load the server picture.
		taskTypeModel = (NoticeItem) getIntent().getSerializableExtra("mTaskTypeModel");
		setupActionBar();
		initViews();

		imsi = AppConfig.getImsi(this);
		imei = AppConfig.getImei(this);
		token = AppConfig.getToken(this);
		userId = AppConfig.getPhone(this);
		
		// Falls back to the SIM subscriber ID when no stored value exists; TelephonyManager needs
		// phone-state permission for this and may return null.
		if(TextUtils.isEmpty(imsi)){
			imsi = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
					.getSubscriberId();
		}
	}

	private void initViews() {
		picView = (ImageView) findViewById(R.id.iv_pic);
		titleEdit = (EditText) findViewById(R.id.et_title);
		titleCountTips = (TextView) findViewById(R.id.et_num_tips);
		contentEdit = (EditText) findViewById(R.id.et_content);
		contentCountTips = (TextView) findViewById(R.id.et_content_num_tips);

		picView.setOnClickListener(this);
		titleEdit.addTextChangedListener(new TitleLengthWatcher(this));
		contentEdit.addTextChangedListener(new ContentLengthWatcher(this));

		if (taskTypeModel != null) {
			titleEdit.setText(taskTypeModel.getTitle());
			contentEdit.setText(taskTypeModel.getContent());

			// 网络获取图片
			String downUrl = PersonPostsHandle.getDownUrlIp(serverAddress, userId, imsi, imei, token, 1, "1417143704255",
					taskTypeModel.getPicId());
			// Loads asynchronously into the view; the defaults set in onCreate cover the wait and
			// any failure.
			bitmapUtils.display(picView, downUrl);
		}
	}

	String pendingText;

	/**
	 * 创建分类任务
	 */
	final void createTaskType() {
		new AddTaskTypeTask2(this, this).start();
	}

	/**
	 * 更新分类
	 */
	final void updateTaskType() {
		new ModifyContentTypeTask(this, this).start();
	}

	/**
	 * 上传图片
	 */
	private void uploadImage(){
			// The credentials travel in one comma-separated signature value, toUser names the
			// current user with type 2, and the timestamp is the current time in epoch
			// milliseconds.
			String url = "http://" + serverAddress + "/portal/api/upload" + "?signature=" 
			+ "fromid:" + userId + ",imsi:" + imsi + ",imei:" + imei + ",token:" + token + "&toUser=type:2,id:"
			+ userId + "&timestamp=" + System.currentTimeMillis();
		
			RequestParams params = new RequestParams();
			// The picture is sent as part attach[0] with a JPEG content type; picPath is non-empty
			// here because the finish action checks it before calling.
			params.addBodyParameter("attach[0]", new File(picPath), "image/jpeg");// 添加要上传的文件
			params.addBodyParameter("type", String.valueOf(1));
			params.addBodyParameter("mediaDetail", "");
				
			uploadFile(params, url);
	}

	/**
	 * 使用xUtils将文件上传到服务器
	 */
	private void uploadFile(RequestParams params, String url) {
		// 只记录地址，不记录签名参数
		Log.e("uploadHost", url.split("\\?")[0]);
		// A new HttpUtils is made for each upload, and the reply is handled by an UploadCallback
		// that receives this activity.
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new UploadCallback(this));
	}

	/**
	 * 处理返回结果
	 */
	final void handleResponse(String result) {
		// An empty or null reply shows a toast and leaves the screen open, so the user can press
		// finish again.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(this, "操作返回为空", Toast.LENGTH_SHORT).show();
		} else {
			if (result == null || result.length() == 0) {
				return;
			}

			// Malformed XML makes parseXml return null, and the reply is then dropped without any
			// message.
			Document doc = parseXml(result);
			if (doc == null) {
				return;
			}
			Element UserAccount = doc.getDocumentElement();
			if (UserAccount != null) {
				parseResult(UserAccount);
			}
		}
	}

	/**
	 * Scans the root's direct children for body elements and takes retcode and retmessage from
	 * their direct children; if several match, the last one wins. With no body, retCode stays "",
	 * so the reply ends in the failure toast with an empty code.
	 */
	private void parseResult(Element element) {
		String retCode = "";
		String retMessage = "";

		NodeList nodeList = element.getChildNodes();
		int rows = nodeList.getLength();

		for (int i = 0; i < rows; i++) {
			Node xmlNode = nodeList.item(i);
			if (xmlNode.getNodeName().equals("body")
					&& xmlNode.getNodeType() == Node.ELEMENT_NODE) {
				NodeList nodeChildren = xmlNode.getChildNodes();
				for (int j = 0; j < nodeChildren.getLength(); j++) {
					Node node = nodeChildren.item(j);
					String nodeName = node.getNodeName();
					if (nodeName.equals("retcode")) {
						retCode = node.getTextContent();
					}
					if (nodeName.equals("retmessage")) {
						retMessage = node.getTextContent();
					}
				}
			}
		}

		if (retCode.equals("0")) {
			Toast.makeText(this, "添加分类成功", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		} else {
			Toast.makeText(this, "操作失败，错误码：" + retCode + "，错误日志：" + retMessage,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns the parsed document, or null on any configuration, parse or read error. If the
	 * parser rejects the DOCTYPE feature, the error is printed and parsing still goes ahead.
	 */
	private Document parseXml(String xmlString) {
		Document result = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// 禁止DOCTYPE声明，防止外部实体注入
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			StringReader sr = new StringReader(xmlString);
			InputSource is = new InputSource(sr);
			result = builder.parse(is);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	private void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setBackgroundDrawable(DrawableUtils.getActionBarBackground(this));
		actionBar.setIcon(getResources().getDrawable(R.drawable.group_list_logo));
		actionBar.setTitle("");
		// The visible title is a custom centred view; the built-in title is blanked above so the
		// two do not show together.
		View customActionBarView = LayoutInflater.from(this).inflate(
				R.layout.actionbar_center, null);
		TextView title = (TextView) customActionBarView
				.findViewById(R.id.actionbar_center);
		title.setText("创建话题分类");
		actionBar.setCustomView(customActionBarView);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbar_finish, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.menu_finish:
			// When offline nothing is sent; break leaves the switch but the method still returns
			// through super.
			if (!NetworkUtils.isNetworkConnected(this)) {
				Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
				break;
			}
			// Editing with a new picture goes through the upload first, and without one the
			// category is updated directly. The empty-title check below applies only to new
			// categories.
			if (taskTypeModel != null) {
				//上传图片
				if (TextUtils.isEmpty(picPath)) {
					updateTaskType();
				} else {
					uploadImage();
				}
			} else {
				// Trimmed first, so a title made only of spaces counts as empty.
				if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
					Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
				createTaskType();
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_pic:
			// Asks the picker for a single picture with cropping; its answer arrives in
			// onActivityResult under the same request code 100.
			intent.setClass(this, ShowImageActivity.class);
			bundle.putBoolean("radio", true);
			bundle.putBoolean("cut_pic", true); // 是否需要裁剪
			intent.putExtras(bundle);
			startActivityForResult(intent, 100);
			break;
		}
	}

	/**
	 * Handles only a RESULT_OK reply to request 100. The path under pic_path is kept for the
	 * upload and shown as the preview, replacing the picture loaded from the server.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				if (intent != null) {
					Bundle bundle = intent.getExtras();
					picPath = bundle.getString("pic_path");
					Log.e("裁剪返回图片1...",   picPath );
					bitmapUtils.display(picView, picPath);
				}
				break;
			}
		}
	}
}
