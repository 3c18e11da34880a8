/*
 * Screen that takes a list of media items and a folder name, then uploads the items to a server
 * into an existing folder or a newly created one. initViews reads the items, an optional folder
 * list, the target id and type, the selection flag and any preset folder from the launching
 * Intent, then fills the attachment grid, sets the name field and builds the folder drop-down.
 * submit checks connectivity, a non-blank name and a non-empty item list, and loads the
 * credentials from AppConfig. If folderId is empty it calls createFolder. Otherwise it calls
 * uploadPicture(0) directly. handleResponse parses an XML reply, and through handleResultElement
 * it stores the returned FolderId and calls uploadPicture(0) when retcode is "0". The credential
 * fields, folderId and fileList are shared across these steps, so submit has to fill them before
 * either request path runs.
 */
package com.rallevel.vxin.location.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.rallevel.vxin.location.util2.DateTimeUtil;
import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.notice.Folder;
import com.rallevel.vxin.notice.adapter.FileGridAdapter;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.persondynamic.view.MyGridView;
import com.rallevel.vxin.pic.DensityUtil;
import com.rallevel.vxin.pic.FileUtil;
import com.rallevel.vxin.pic.PhotoActivity;
import com.rallevel.vxin.pic.PicModel;
import com.rallevel.vxin.pic.ProgressExecutor;
import com.rallevel.vxin.utils.AppConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pelravio.utils.bean.Body;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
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

public class CreatePicFolderActivity extends BaseActivity implements
		View.OnClickListener {
    private String postId;
    private int toType;
	private boolean canSelect;
	String folderId;
    private String folderName;
	private MyGridView attachmentGrid;
	FileGridAdapter attachmentAdapter;
	PopupWindow popupWindow;
	private View popupContentView;
	private ListView folderListView;
	List spinnerData;
	private LinearLayout spinnerLayout;
	List<MediaItem> fileList = new ArrayList<MediaItem>();
	private List folderList = new ArrayList();
	
	private final int maxPicCount = 9;
	private String userId;
	private String imsi;
	private String imei;
	private String token;
	/**
	 * Maps an item's path to the path that is actually uploaded; resolvePath falls back to the
	 * original path when no entry exists.
	 */
	Map pathMap = new HashMap();
	private String serverHost=com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
	EditText editText;
	/**
	 * Passed to the grid adapter in initGridView; it is separate from the empty handleMessage
	 * override below.
	 */
	private Handler handler = new CreatePicFolderHandler(this);
	protected ProgressExecutor.DefaultProgressDialog progressDialog;
	String requestUrl;
	/**
	 * Cleared at the start of every submit that has items.
	 */
	ArrayList uploadQueue = new ArrayList();

	@Override
	public int getLayoutId() {
		return R.layout.activity_createpicfolder;
	}

	@Override
	public void handleMessage(Message message) {

	}

	@Override
	public void initViews() {
		setupTitleBar();
		bindViews();
		// The Intent's list replaces the empty default before initGridView runs, so the grid shows
		// these items.
		if (getIntent().getSerializableExtra("FileModel_list") != null) {
			fileList = (ArrayList) getIntent().getSerializableExtra(
					"FileModel_list");
			uploadPictures(fileList);
		}
		// Whether a folder list was supplied decides if the name can be edited and the drop-down
		// shown; INVISIBLE still keeps the drop-down's space in the layout.
		if (getIntent().getSerializableExtra("folderList") != null) {
			folderList = (ArrayList) getIntent().getSerializableExtra(
					"folderList");
			editText.setEnabled(true);
			spinnerLayout.setVisibility(View.VISIBLE);
		} else {
			editText.setEnabled(false);
			spinnerLayout.setVisibility(View.INVISIBLE);
		}
		postId= getIntent().getStringExtra("postId");
        toType= getIntent().getIntExtra("toType",0);
		// Defaults to true when the extra is absent, which makes initFolderName generate a new
		// dated name.
		canSelect = getIntent().getBooleanExtra("canSelect", true);
		folderName = getIntent().getStringExtra("folderName");
		folderId = getIntent().getStringExtra("folderId");
		// Order matters: initFolderName inserts the generated folder at index 0 of folderList
		// before initPopupWindow turns that list into drop-down rows, so the new name becomes the
		// first row.
		initGridView();
		initFolderName();
		initPopupWindow();
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.ll_spinner:
			if (popupWindow != null) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					popupWindow.showAsDropDown(spinnerLayout, 0, 0);
				}
			}
			break;
		case R.id.ll_right_text_menu:
			submit();
			break;
        case R.id.ll_back:
            // The soft keyboard is hidden before finishing so it does not stay up over the
            // previous screen.
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            finish();
            break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void initGridView() {
		// A transparent selector, so tapped cells show no highlight.
		attachmentGrid.setSelector(new ColorDrawable(0));
		attachmentAdapter = new FileGridAdapter(this, new ArrayList(), handler);
		attachmentGrid.setAdapter(attachmentAdapter);
		// The adapter starts with an empty list and then receives fileList, the same list that
		// openItem and uploadPicture index into.
		attachmentAdapter.setItems(this.fileList);

	}

	@Override
	public void initData() {

	}

	@Override
	public void loadData() {

	}

	@Override
	public void refreshData() {

	}

	/**
	 * position must be a valid index into fileList; the list's get throws otherwise.
	 */
	protected void openItem(int position) {
		MediaItem model = fileList.get(position);
		if (model != null) {
			openAttachment(position, model, fileList);
		}
	}

	protected void openAttachment(int position, MediaItem item,
			List attachmentItems) {
		if (item != null) {
			// Types 100, 101 and 102 open the file directly. Type 1 opens the photo viewer over
			// every item in the list, starting at position. Any other type does nothing.
			switch (item.getType()) {
			case 100:
				FileUtil.openFile(new File(item.getPath()), this);
				break;
			case 101:
				FileUtil.openFile(new File(item.getPath()), this);
				break;
			case 102:
				FileUtil.openFile(new File(item.getPath()), this);
				break;
			case 1: {
				ArrayList piclist = new ArrayList();
				// Each item is assumed to be a MediaItem; its local path serves as both the large
				// and the small picture URL.
				for (MediaItem attchment : (List<MediaItem>) attachmentItems) {
					PicModel picModel = new PicModel();
					picModel.setPic_url_B(attchment.getPath());
					picModel.setPic_url_S(attchment.getPath());
					piclist.add(picModel);
				}
				Intent wall_iv_sc_intent = new Intent(this, PhotoActivity.class);
				wall_iv_sc_intent.putExtra("piclist", piclist);
				wall_iv_sc_intent.putExtra("can_download", false);
				wall_iv_sc_intent.putExtra("bottom_layout", 1);
				wall_iv_sc_intent.putExtra("CurrentItem", position);
				startActivity(wall_iv_sc_intent);
			}
				break;
			}
		}
	}

	public ProgressExecutor.DefaultProgressDialog getProgressDialog() {
		// Created once and then reused. Touches outside the dialog do not close it, but the back
		// key can, because it is cancelable.
		if (progressDialog == null) {
			progressDialog = new ProgressExecutor.DefaultProgressDialog(this,
					R.style.loading_dialog, R.layout.loading_dialog);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(true);
			progressDialog
					.setOnDismissListener(new DialogDismissListener(
							this));
			progressDialog
					.setOnKeyListener(new DialogKeyListener(
							this));

		}
		return progressDialog;
	}

	protected void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private String resolvePath(String path) {
		if (pathMap.containsKey(path)) {
			return (String) pathMap.get(path);
		} else {
			return path;
		}
	}

	private void upload(RequestParams params, String uploadHost, int index) {
		// the query part carries the token, so only the address is logged
		Log.e("uploadHost", uploadHost.split("\\?")[0]);
		// The item index travels with the callback so the response can be tied to the fileList
		// entry it belongs to.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, uploadHost, params,
				new MediaUploadCallback2(this, index));
	}

	final void logDebug(String msg) {
		Log.v("logcat", msg);
	}

	/**
	 * The list is rebuilt on every call, so the loop in initFolderName rescans folderList on each
	 * attempt.
	 */
	private List getFolderNames() {
		List folderNames = new ArrayList();
		for (Folder folder : (List<Folder>) folderList) {
			folderNames.add(folder.getName());

		}
		return folderNames;
	}

	private void initFolderName() {

		// Appends _1, _2 and so on until the name is unused. If folderList already holds the date
		// D and D_1, the loop tries D_1 and then settles on D_2.
		if (canSelect) {
			String folderName = DateTimeUtil.getDate();
			int i = 1;
			while (getFolderNames().contains(folderName)) {
				folderName = DateTimeUtil.getDate() + "_" + i;
				i++;
			}
			// The new folder has an empty id. Choosing it leaves folderId empty, which sends
			// submit to createFolder.
			folderList.add(0, new Folder("", folderName));
			editText.setText(folderName);
			// Puts the cursor at the end of the generated name.
			editText.setSelection(editText.getText().toString().length());
		} else {
			String folderName = this.folderName;
			editText.setText(folderName);
		}
        // Waits 100 ms, then hides the keyboard and clears focus from the name field.
        new Handler().postDelayed(new Runnable() {

            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                editText.clearFocus();
            }

        }, 100);

    }

	private void bindViews() {
		editText = (EditText) findViewById(R.id.et_text);
		attachmentGrid = (MyGridView) findViewById(R.id.gv_attchment);
		spinnerLayout = (LinearLayout) findViewById(R.id.ll_spinner);
		spinnerLayout.setOnClickListener(this);
		editText.addTextChangedListener(new PicFolderNameWatcher(this));

	}

	private void setupTitleBar() {
		setTitleText("上传照片");
		rightImageLayout.setVisibility(View.GONE);
		rightTextLayout.setVisibility(View.VISIBLE);
		rightTextView.setText("完成");

	}

	/**
	 * The popup is as wide as the screen and tall enough for 50 dp per folder row, capped at half
	 * the screen height.
	 */
	private void initPopupWindow() {
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			popupContentView = layoutInflater.inflate(
					R.layout.pic_file_listview, null);

			folderListView = (ListView) popupContentView
					.findViewById(R.id.lv_pic_list);
			spinnerData = new ArrayList();

			for (int i = 0; i < folderList.size(); i++) {
				Map map = new HashMap();
				map.put("folderId", ((Folder) folderList.get(i)).getId());
				map.put("folderName", ((Folder) folderList.get(i)).getName());
				spinnerData.add(map);
			}
			SimpleAdapter simpleAdapter = new SimpleAdapter(this, spinnerData,
					R.layout.file_spinner_item, new String[] { "folderId",
							"folderName" }, new int[] { R.id.tv_folder_id,
							R.id.tv_folder_name });
			folderListView.setAdapter(simpleAdapter);
			int itemHeight = DensityUtil.dip2px(50, this);
			int ph = itemHeight * spinnerData.size();

			int halfHeight = DensityUtil.getheight(this) / 2;
			int py = Math.min(ph, halfHeight);
			// Example: rows of 150 px, 10 folders (1500 px) and a 1920 px screen give a 960 px
			// cap; 960/150*150 = 900 px shows 6 whole rows. With 3 folders the height stays 450
			// px, and with no folders it is 0.
			if (py < ph) {
				// limit to whole rows within half the screen height
				py = halfHeight / itemHeight * itemHeight;
			}
			popupWindow = new PopupWindow(popupContentView,
					DensityUtil.getwidth(this), py, true);
		}
		// These settings run on every call, even when the popup already exists. The background
		// drawable is what lets outside touches dismiss it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		folderListView.setOnItemClickListener(new PicFolderPickListener(this));
	}

	private void submit() {
		// Checks run in order: network, then a trimmed name, then at least one item. Each failure
		// shows a toast and stops.
		if (!NetworkUtils.isNetworkConnected(this)) {
			Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
			return;
		}
		if (TextUtils.isEmpty(editText.getText().toString().trim())) {
			Toast.makeText(this, "相册名称不能为空", Toast.LENGTH_LONG).show();
			return;
		}

		// Credentials are reread on every submit; createFolder and uploadPicture read these fields
		// rather than AppConfig.
		userId = AppConfig.getPhone(this);
		imsi = AppConfig.getImsi(this);
		imei = AppConfig.getImei(this);
		token= AppConfig.getToken(this);
		
		if (fileList.size() > 0) {
			progressDialog = getProgressDialog();
			progressDialog.show();
			uploadQueue.clear();
			// A null or empty folderId means the folder must be created before any upload.
			if (TextUtils.isEmpty(folderId)) {
				createFolder ();
			} else {
				uploadPicture(0);
			}

		} else {
			Toast.makeText(this, "图片不能为空", Toast.LENGTH_LONG).show();
			return;
		}

	}
	
	private void createFolder(){
		
		int toType = this.toType;
		String to = postId;
		requestUrl = XmlUtil.getUrlStr(serverHost, "createFolder");

		// The header's signature is built from the credentials, and the message id is the current
		// time in milliseconds.
		String signatureValue = XmlUtil.getSignatureValue(userId, imsi, imei, token);
		String toStr = XmlUtil.getToStr(to, toType);
		Header reportHeader = new Header();
		reportHeader.setSignature(signatureValue);
		reportHeader.setMessageId(System.currentTimeMillis() + "");

		Body reportBody = new Body();
		reportBody.setTo(toStr);
		// Sends classify "0", version "-1" and the logged-in user's name as creator, along with
		// the target built from postId and toType.
		reportBody.setclassify("0");
		reportBody.setcreator(AppConfig.getUserName(this));
		reportBody.setVersion("-1");

		// The name is sent as typed; only the emptiness check above uses the trimmed text.
		reportBody.setFolderName(editText.getText().toString());

		Request request = new Request(reportHeader, reportBody);
		String requestStr = XmlUtil.simpleobject2xml(request);
		
		logDebug(requestUrl+"\n requestStr="+requestStr);

		new CreatePicFolderTask(
				this,
				this, requestStr).execute();
		
	}

	/**
	 * Uploads the single item at index. The credentials, the user as recipient, and the current
	 * time are all carried in the query string.
	 */
	void uploadPicture(int index) {
		String uploadHost =  "http://"+serverHost + "/portal/api/upload?" +
				"signature=fromid:"+userId+",imsi:"+imsi+",imei:"+imei+",token:"+token+
				"&toUser=type:2,id:"+userId+
				"&timestamp=" + System.currentTimeMillis();
		String _filePath = fileList.size() == 0 ? "" : fileList
				.get(index).getPath();
		int type = fileList.get(index).getType();
		// File types 100 to 104 are sent as type 5, and every other type is sent unchanged; for
		// example, a picture of type 1 stays 1.
		switch (type) {
		case 100:
		case 102:
		case 104:
		case 101:
		case 103:
			type = 5;
		}
		RequestParams params = new RequestParams();

		// Each request carries one file, always under the field attach[0] and declared image/jpeg,
		// read from the path resolvePath gives.
		params.addBodyParameter("attach[0]", new File(resolvePath(_filePath)),
				"image/jpeg");

		params.addBodyParameter("type", String.valueOf(type));

		// FolderId is added only when known, either passed in or stored by handleResultElement.
		if (!TextUtils.isEmpty(folderId)) {
			String folderId = this.folderId;
			params.addBodyParameter("FolderId", folderId);
		}
		// Takes the text after the last slash: "/sdcard/DCIM/a.jpg" gives "a.jpg". A path with no
		// slash is used whole, because lastIndexOf returns -1.
		String filename = _filePath.substring(_filePath.lastIndexOf("/") + 1);
		params.addBodyParameter("mediaDetail", filename);
		upload(params, uploadHost, index);

	}

	private void uploadPictures(final List<MediaItem> dataList) {

		// Makes sure the TaskPic directory under the storage root exists before the loader thread
		// starts working on the list.
		final String LocalPicPath = AppConfig.storageRoot + "/" + "TaskPic"
				+ "/";
		final File dirFirstFile = new File(LocalPicPath);
		dirFirstFile.mkdirs();
		new ThumbnailLoaderThread(this, dataList).start();

	}

	/**
	 * Returns null after printing the stack trace on any parser setup, XML or read error;
	 * handleResponse checks for this null.
	 */
	private Document parseXml(String xmlString) {

		Document document = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		try {
			builder = factory.newDocumentBuilder();
			StringReader sr = new StringReader(xmlString);
			document = builder.parse(new InputSource(sr));
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return document;
	}

	/**
	 * Looks only at direct children of the root named body, and at their direct children. If a tag
	 * repeats, the last one wins. A missing retcode stays "" and counts as failure.
	 */
	private void handleResultElement(Element rootElement) {
		String retcode = "";
		String retmessage = "";

		NodeList rootNodeList = rootElement.getChildNodes();

		for (int j = 0, n = rootNodeList.getLength(); j < n; j++) {

			Node rootNode = rootNodeList.item(j);

			if (rootNode.getNodeName().equals("body")) {
				if (rootNode.getNodeType() == Node.ELEMENT_NODE) {
					NodeList childNode = rootNode.getChildNodes();
					for (int k = 0; k < childNode.getLength(); k++) {
						Node childBody = childNode.item(k);
						String nodeName = childBody.getNodeName();
						if (nodeName.equals("retcode")) {
							retcode = childBody.getTextContent();
						}

						if (nodeName.equals("retmessage")) {
							retmessage = childBody.getTextContent();
						}
						if (nodeName.equals("FolderId")) {
							// Written straight into the field, even when retcode later turns out
							// not to be "0".
							folderId = childBody.getTextContent();
						}

					}
				}

			}
		}
		// Only "0" counts as success. The upload then starts at item 0 and uses the folderId just
		// stored.
		if (retcode.equals("0")) {
			uploadPicture(0);
		}else{
			Toast.makeText(this, "操作失败，错误码：" + retcode + "，错误日志：" + retmessage,
					Toast.LENGTH_SHORT).show();
		}
	}
	
	void handleResponse(String xml) {
		// TextUtils.isEmpty covers both a null and an empty reply; any other reply is parsed.
		if (TextUtils.isEmpty(xml)) {
			Toast.makeText(this, "操作返回为空", Toast.LENGTH_SHORT).show();
		} else if (xml != null && xml.length() != 0) {
			Document doc = parseXml(xml);
			if (doc == null) {
				return;
			}
			Element rootElement = doc.getDocumentElement();
			if (rootElement != null) {
				handleResultElement(rootElement);
			}

		}
	}
}
