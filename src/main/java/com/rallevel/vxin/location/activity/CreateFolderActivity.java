/*
 * Lets the user name a target folder and send a list of media items to the server. It either
 * creates the folder first or, when a folder id is already supplied, uploads straight into that
 * folder. initData reads the files, folder list, ids and flags from the launching Intent, fills
 * the grid, picks a default folder name and builds the folder drop-down. The done menu calls
 * submit, which fills the identity fields, then sends an XML createFolder request or calls
 * uploadImage at index 0. A reply passed to handleResponse is parsed, and retcode 0 also starts
 * uploadImage at index 0 with any FolderId it carried. Any dismissal of the progress dialog, or
 * the back key while it shows, closes the activity.
 */
package com.rallevel.vxin.location.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.http.XmlUtil;
import com.rallevel.vxin.http.bean.Header;
import com.rallevel.vxin.http.bean.Request;
import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.notice.Folder;
import com.rallevel.vxin.notice.adapter.FileGridAdapter;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.location.util2.DateTimeUtil;
import com.rallevel.vxin.persondynamic.view.MyGridView;
import com.rallevel.vxin.pic.DensityUtil;
import com.rallevel.vxin.pic.FileUtil;
import com.rallevel.vxin.pic.PhotoActivity;
import com.rallevel.vxin.pic.PicModel;
import com.rallevel.vxin.pic.ProgressExecutor;
import com.rallevel.vxin.utils.AppConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pelravio.utils.bean.Body;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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
 * 描述：新建文件夹界面，也可以做上传详情页面 通过参数控制
 */
public class CreateFolderActivity extends BaseActivity implements View.OnClickListener {

	private MyGridView gridView;
	private LinearLayout spinnerLayout;
	EditText editText;
	/**
	 * Holds MediaItem objects. It is replaced by the FileModel_list Intent extra when present, and
	 * indexed by uploadImage and openMediaAt.
	 */
	List fileList = new ArrayList();
	FileGridAdapter picAdapter;

	/**
	 * Holds Folder objects. When canSelect is true, initFolderName inserts a new Folder with an
	 * empty id at position 0.
	 */
	private List folderList = new ArrayList(); // 文件夹列表
	private String postId, folderName;
	/**
	 * Null or empty means the folder does not exist yet, so submit sends createFolder first. It is
	 * set from the Intent, or from a FolderId element in a parsed reply.
	 */
	String folderId;
	private int toType;
	private ListView folderListView;
	private View popupView;
	PopupWindow popupWindow;

	String uploadUrl; // 上传地址
	// 身份标识
	private String userId, imsi, imei, token;

	/**
	 * Host plus port 8181, shared by the createFolder URL and the upload URL.
	 */
	private String serverHost = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10") + ":" + "8181";
	List folderMaps;
	private boolean canSelect; // 文件夹是否可选择
	/**
	 * Cleared at the start of each submit that has files.
	 */
	ArrayList pendingUploads = new ArrayList();

	/**
	 * Created lazily by getProgressDialog and reset to null when it is dismissed or the back key
	 * is pressed.
	 */
	protected ProgressExecutor.DefaultProgressDialog progressDialog; // 加载框

	private final int maxPicCount = 9;
	private Handler handler = new CreateFolderHandler(this);

	/**
	 * Sends one multipart POST. The log keeps only the text before '?', so the signature query is
	 * not logged. The file index num goes to UploadCallback together with this activity.
	 */
	private void uploadFile(RequestParams params, String uploadHost, final int num) {
		Log.e("uploadHost", uploadHost.split("\\?")[0]);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, uploadHost, params, new UploadCallback(this, num));
	}

	/**
	 * 处理服务器返回来的结果
	 * 
	 * @param result
	 */
	void handleResponse(String result) {

		// TextUtils.isEmpty is true for both null and "", so a missing reply also shows this
		// toast.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(this, "操作返回为空", Toast.LENGTH_SHORT).show();
		} else {
			if (result != null && result.length() != 0) {
				// parseXml returns null on any parse failure, so doc and its root are checked
				// before use.
				Document doc = parseXml(result); // 解析
				Element ding = doc == null ? null : doc.getDocumentElement();
				if (ding != null) {
					parseResult(ding);// 解析返回的结果
				}
			}
		}
	}

	/**
	 * 解析返回的结果
	 * 
	 * @param element
	 */
	private void parseResult(Element element) {
		// If the reply has no retcode element, retcode stays "" and the failure toast shows an
		// empty code.
		String retcode = "";
		String retmessage = "";
		NodeList bodylist = element.getChildNodes();
		int nodeCount = bodylist.getLength();
		for (int j = 0; j < nodeCount; j++) {
			Node node = bodylist.item(j);
			// Only direct children of the root named body are scanned. If a tag appears more than
			// once, its last value wins.
			if (node.getNodeName().equals("body") && node.getNodeType() == Node.ELEMENT_NODE) {

				NodeList slist = node.getChildNodes();
				for (int i = 0; i < slist.getLength(); i++) {
					Node s = slist.item(i);
					String nodename = s.getNodeName();
					if (nodename.equals("retcode")) {
						retcode = s.getTextContent();
					}
					if (nodename.equals("retmessage")) {
						retmessage = s.getTextContent();
					}
					// folderId is overwritten only when the reply carries FolderId; otherwise the
					// earlier value is kept.
					if (nodename.equals("FolderId")) {
						folderId = s.getTextContent();
					}
				}

			}
		}

		// Only the exact string "0" counts as success, and uploading then always starts at the
		// first item of fileList.
		if (retcode.equals("0")) {
			uploadImage(0); // 上传文件
		} else {
			Toast.makeText(this, "操作失败，错误码：" + retcode + "，错误日志：" + retmessage, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 解析
	 * 
	 * @param result
	 * @return Document
	 */
	private Document parseXml(String result) {
		Document doc = null;
		DocumentBuilderFactory df = DocumentBuilderFactory.newInstance();
		// With this feature on, any input containing a DOCTYPE fails to parse and yields null. If
		// the parser does not support the feature, the exception is ignored and parsing proceeds
		// without it.
		try {
			// 禁止 DOCTYPE，防止外部实体注入
			df.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// 解析器不支持该特性时照常解析
		}
		DocumentBuilder db;
		// Each of the three failures prints its stack trace and leaves doc null.
		try {
			db = df.newDocumentBuilder();
			StringReader sr = new StringReader(result);
			InputSource is = new InputSource(sr);
			doc = db.parse(is);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return doc;
	}

	void uploadImage(final int num) {
		// The signature, recipient and a millisecond timestamp go in the query string; the file
		// and form fields go in the multipart body.
		String uploadHost = "http://" + serverHost + "/portal/api/upload?";
		String signature = "fromid:" + userId + "," + "imsi:" + imsi + "," + "imei:" + imei + "," + "token:" + token;
		String toUser = "type:2,id:" + userId;
		uploadHost += "signature=" + signature + "&toUser=" + toUser + "&timestamp=" + System.currentTimeMillis();
		int imgfilecount = 0;
		imgfilecount = fileList.size();
		// num must be a valid index in fileList. The item's type decides both the type field and
		// the content type.
		int type = ((MediaItem) fileList.get(num)).getType();
		String contentType = "image/jpeg";
		// 文件类附件统一按类型 5 上传
		if (type == 100 || type == 102 || type == 104 || type == 101
				|| type == 103 || type == 105) {
			// Example: an item of type 103 is sent as type "5" with application/octet-stream,
			// while type 1 keeps "1" and image/jpeg.
			type = 5;
			contentType = "application/octet-stream";
		}

		RequestParams params = new RequestParams();
		// Each request carries a single file, so the part name is always attach[0].
		params.addBodyParameter("attach[" + 0 + "]", new File(((MediaItem) fileList.get(num)).getPath()), contentType);
		params.addBodyParameter("type", type + "");
		// FolderId is sent only when known, for example from the Intent or from a createFolder
		// reply.
		if (!TextUtils.isEmpty(folderId)) {
			params.addBodyParameter("FolderId", folderId);
		}
		params.addBodyParameter("mediaDetail", ((MediaItem) fileList.get(num)).getDetail());
		uploadFile(params, uploadHost, num);
	}

	public void onPageResume() {

	}

	public void onPagePause() {

	}

	final void logDebug(String string) {
		Log.v("logcat", string);
	}

	/**
	 * Builds a fresh name list on each call, so the loop in initFolderName always checks the
	 * current folderList.
	 */
	private List getFolderNames() {
		List list = new ArrayList();
		Iterator it = folderList.iterator();
		while (it.hasNext()) {
			Folder folder = (Folder) it.next();
			list.add(folder.getName());
		}
		return list;
	}

	/**
	 * 初始化文件夹名称
	 */
	private void initFolderName() {

		DateTimeUtil.getDate();
		// Example: if the names already hold D and D_1 for today's date D, the loop tries D, then
		// D_1, then stops at D_2.
		if (canSelect) {
			String currentDate = DateTimeUtil.getDate();
			int i = 1;
			while (getFolderNames().contains(currentDate)) {
				currentDate = DateTimeUtil.getDate() + "_" + i;
				i++;
			}

			// The empty id marks this entry as a folder still to be created.
			folderList.add(0, new Folder("", currentDate));
			editText.setText(currentDate);
			// Places the cursor at the end of the generated name.
			editText.setSelection(editText.getText().toString().length());
		} else {
			String folderName = this.folderName;
			editText.setText(folderName);
		}

		// Hides the soft keyboard for editText 100 ms after the name is set.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
		}, 100);

	}

	/**
	 * 初始化控件
	 */
	private void setupViews() {
		editText = (EditText) findViewById(R.id.et_text);
		gridView = (MyGridView) findViewById(R.id.gv_attchment);
		spinnerLayout = (LinearLayout) findViewById(R.id.ll_spinner);
		spinnerLayout.setOnClickListener(this);
		editText.addTextChangedListener(new FolderNameWatcher(this));
	}

	/**
	 * 上传界面初始化标题栏
	 */
	private void setupTitleBar() {
		setTitleText("上传文件");
		rightImageMenu.setVisibility(View.GONE);
		rightTextLayout.setVisibility(View.VISIBLE);
		rightMenuText.setText("完成");
	}

	private void showFolderPopup() {
		// The popup is built only once. Later calls reuse it, so its rows reflect folderList as it
		// was on the first call.
		if (popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			popupView = inflater.inflate(R.layout.pic_file_listview, null);

			folderListView = (ListView) popupView.findViewById(R.id.lv_pic_list);
			folderMaps = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < folderList.size(); i++) {
				Map map = new HashMap();
				map.put("folderId", ((Folder) folderList.get(i)).getId());
				map.put("folderName", ((Folder) folderList.get(i)).getName());
				folderMaps.add(map);
			}


			SimpleAdapter simpleAdapter = new SimpleAdapter(CreateFolderActivity.this, folderMaps, R.layout.file_spinner_item, 
					new String[] { "folderId", "folderName" }, 
					new int[] { R.id.tv_folder_id, R.id.tv_folder_name });

			folderListView.setAdapter(simpleAdapter);
			int itemHeight = DensityUtil.dip2px(50, CreateFolderActivity.this);
			int list_height = itemHeight * folderMaps.size();
			int max_height = DensityUtil.getheight(CreateFolderActivity.this) / 2;
			// Example: with 50 dp at 150 px, ten folders give 1500 px. On a 1920 px screen the cap
			// is 960 px, rounded down to six whole rows, 900 px.
			int popup_height = list_height > max_height ? max_height / itemHeight * itemHeight : list_height;
			popupWindow = new PopupWindow(popupView, DensityUtil.getwidth(CreateFolderActivity.this), popup_height, true);
		}
		popupWindow.setFocusable(true);// 取得焦点
		popupWindow.setOutsideTouchable(true);// 注意 要是点击外部空白处 弹框消息
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// A new item listener is attached on every call, including when the popup is reused.
		folderListView.setOnItemClickListener(new FolderPickListener(CreateFolderActivity.this));

	}

	/**
	 * 提交上传文件
	 */
	private void submit() {

		// Checks run in order: network, then a non-blank name; only then is the identity read and
		// the file list checked.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(CreateFolderActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
			return;
		}
		if (TextUtils.isEmpty(editText.getText().toString().trim())) {
			Toast.makeText(CreateFolderActivity.this, "文件夹名称不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		userId = AppConfig.getUserId(this);
		imsi = AppConfig.getImsi(this);
		imei = AppConfig.getImei(this);
		token = AppConfig.getToken(this);

		// With no files nothing is sent, and only a toast is shown.
		if (fileList.size() > 0) {
			progressDialog = getProgressDialog();
			progressDialog.show();
			pendingUploads.clear();
			if (TextUtils.isEmpty(folderId)) {
				// 创建文件夹
				createFolderRequest();
			} else {
				uploadImage(0); // 开始上传文件
			}
		} else {
			Toast.makeText(CreateFolderActivity.this, "图片不能为空", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 创建文件夹 参数准备，给服务器发送创建文件夹的请求
	 */
	private void createFolderRequest() {
		// toType defaults to 5 when the Intent lacks it.
		String toId = postId;
		int dutyState = toType;
		String server_host = serverHost;
		String classify = "1";
		String url = XmlUtil.getUrlStr(server_host, "createFolder"); // 拼凑url地址
		uploadUrl = url;

		String signatureValue = XmlUtil.getSignatureValue(userId, imsi, imei, token);// 调用XmlUtil类获取signature值
		// 构造TO字符串节点
		String tovalue = XmlUtil.getToStr(toId, dutyState);

		// 设置请求xml对象中header的各个属性
		Header header = new Header();
		header.setSignature(signatureValue);
		// The message id is the current time in milliseconds.
		header.setMessageId(System.currentTimeMillis() + "");

		Body body = new Body();
		body.setTo(tovalue);
		body.setclassify(classify);
		body.setcreator(AppConfig.getUserName(this));
		body.setVersion("-1");
		// The name is sent as typed; trimming is used only for the emptiness check in submit.
		body.setFolderName(editText.getText().toString());

		Request requestObject = new Request(header, body);
		// 转换成xml字符串
		String requestStr = XmlUtil.simpleobject2xml(requestObject);

		logDebug(uploadUrl); // 打印请求地址
		new CreateFolderTask(this, CreateFolderActivity.this, requestStr).execute();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_createfolder;
	}

	@Override
	public void initData() {
		// The views must be set up before the Intent is read, because editText and spinnerLayout
		// are changed below. initFolderName runs before showFolderPopup so the generated folder
		// appears as the first popup row.
		setupTitleBar();
		setupViews();

		if (getIntent().getSerializableExtra("FileModel_list") != null) {
			fileList = (ArrayList) getIntent().getSerializableExtra("FileModel_list");
		}

		// With a folderList extra the name is editable and the drop-down is visible. Without it,
		// the name is fixed and the drop-down is hidden.
		if (getIntent().getSerializableExtra("folderList") != null) {
			folderList = (ArrayList) getIntent().getSerializableExtra("folderList");
			editText.setEnabled(true);
			spinnerLayout.setVisibility(View.VISIBLE);
		} else {
			editText.setEnabled(false);
			spinnerLayout.setVisibility(View.INVISIBLE);
		}
		postId = getIntent().getStringExtra("postId");
		toType = getIntent().getIntExtra("toType", 5);
		// canSelect defaults to true, so a generated date name is used unless the caller passes
		// false.
		canSelect = getIntent().getBooleanExtra("canSelect", true);
		folderName = getIntent().getStringExtra("folderName");
		folderId = getIntent().getStringExtra("folderId");

		initGrid();
		initFolderName();
		showFolderPopup();

	}

	public void onPageStart() {

	}

	public void onPageStop() {

	}

	@Override
	public void handleMessage(Message msg) {
	}

	/**
	 * 打开媒体文件
	 * 
	 * @param index
	 *            媒体的下标
	 */
	protected void openMediaAt(int index) {

		// index must be within fileList, or get throws.
		MediaItem mediaItem = (MediaItem) fileList.get(index);
		if (mediaItem != null) {
			openMedia(index, mediaItem, fileList);
		}
	}

	/**
	 * 打开媒体文件，这里不开启下载
	 * 
	 * @param index
	 *            下标
	 * @param item
	 *            媒体的信息
	 * @param list
	 *            媒体的列表
	 */
	protected void openMedia(int index, MediaItem item, List<MediaItem> list) {
		if (item != null) {
			Intent mIntent;
			// Only types 1, 100, 101 and 102 open anything; all other types are ignored.
			switch (item.getType()) {
			case 1:// 图片
				mIntent = new Intent(this, PhotoActivity.class);
				ArrayList<PicModel> piclist = new ArrayList<PicModel>();
				// Every item in list becomes a PicModel using its local path for both sizes, so
				// CurrentItem equals the item's position in list.
				for (MediaItem photo : list) {
					PicModel model = new PicModel();
					model.setPic_url_B(photo.getPath());
					model.setPic_url_S(photo.getPath());
					piclist.add(model);
				}
				mIntent.putExtra("piclist", piclist);// 图片URL地址
				mIntent.putExtra("can_download", false);// 不能保存图片
				mIntent.putExtra("bottom_layout", 1);
				mIntent.putExtra("CurrentItem", index);// 第几张图片
				startActivity(mIntent);
				break;

			case 100:
			case 101:
			case 102:
				FileUtil.openFile(new File(item.getPath()), this);
				break;

			default:
				break;
			}
		}
	}

	public void initGrid() {
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter starts empty and then receives fileList. The activity's handler is passed to
		// it.
		picAdapter = new FileGridAdapter(this, new ArrayList(), handler);
		gridView.setAdapter(picAdapter);
		picAdapter.setItems(fileList);
	}

	/**
	 * 获取加载框
	 * 
	 * @return
	 */
	public ProgressExecutor.DefaultProgressDialog getProgressDialog() {
		// 加载框为空时创建加载框
		if (progressDialog == null) {
			// 创建加载框
			progressDialog = new ProgressExecutor.DefaultProgressDialog(this, R.style.loading_dialog, R.layout.loading_dialog);
			// A touch outside does not cancel the dialog. The back key is handled by the key
			// listener below.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(true);
			// Any dismissal, including one from dismissProgress, also finishes the activity.
			progressDialog.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					progressDialog = null;
					finish();
				}
			});
			progressDialog.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

					// The back key is consumed: the field is cleared and the activity finishes.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						progressDialog = null;
						finish();
						return true;
					}
					return false;
				}
			});
		}
		// 获取加载框
		return progressDialog;
	}

	/**
	 * 开始隐藏加载框
	 */
	protected void dismissProgress() {

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.ll_spinner:
			// popupWindow is null only if showFolderPopup has not run. Each click toggles it
			// between shown and hidden.
			if (popupWindow != null) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					// Drops down 5 dp below spinnerLayout.
					popupWindow.showAsDropDown(spinnerLayout, 0, DensityUtil.dip2px(5, CreateFolderActivity.this)); // 在编辑栏下面显示
				}
			}

			break;
		case R.id.ll_back: // 返回
			// 隐藏系统键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			View focus = CreateFolderActivity.this.getCurrentFocus();
			// The keyboard is hidden only when some view holds focus.
			if (focus != null) {
				imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			finish();
			break;
		// 上传文件
		case R.id.ll_right_text_menu:
			submit();
			break;
		}
	}

}
