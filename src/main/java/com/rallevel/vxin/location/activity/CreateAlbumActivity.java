/*
 * Creates a named album and then opens the upload screen for it. A tap on the header's confirm
 * text checks the network and a non-blank name, shows a loading dialog and builds a createFolder
 * request. That request is signed with the phone, IMSI, IMEI and token and addressed from postId
 * and toType, then sent through CreateAlbumTask. handleResponse parses the XML reply. On retcode
 * "0" it starts PhotoUploadActivity with the new folder id and name and closes this screen;
 * otherwise it shows the code and message. The loading dialog is dismissed in onDestroy.
 */
package com.rallevel.vxin.location.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.http.XmlUtil;
import com.rallevel.vxin.http.bean.Header;
import com.rallevel.vxin.http.bean.Request;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.pic.ProgressExecutor;
import com.rallevel.vxin.utils.AppConfig;
import com.pelravio.utils.bean.Body;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class CreateAlbumActivity extends BaseActivity {
	private String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
	EditText albumNameInput;

	protected ProgressExecutor.DefaultProgressDialog loadingDialog;
	
	/**
	 * Built at field init with this activity, and only attached to the input in initViews.
	 */
	TextWatcher albumNameWatcher = new AlbumNameWatcher(this);
	
	private String postId;
	/**
	 * Defaults to 0 when the intent has no "toType" extra.
	 */
	private int toType;

	private String imsi;
	private String imei;
	private String token;
	private String phone;

	String requestUrl;

	@Override
	public int getLayoutId() {
		return R.layout.n_dynamic_create_ablum;
	}

	@Override
	public void onHandleMessage(Message msg) {

	}

	@Override
	public void initViews() {
		setupHeader();

		// initViews must run before createFolderNet, since it sets the input, postId, toType and
		// the signing values that the request reads.
		albumNameInput = (EditText) findViewById(R.id.et_album_name);
		albumNameInput.addTextChangedListener(albumNameWatcher);
		
		postId = getIntent().getStringExtra("postId");
		toType = getIntent().getIntExtra("toType", 0);

		phone = AppConfig.getPhone(this);
		imsi = AppConfig.getImsi(this);
		imei = AppConfig.getImei(this);
		token = AppConfig.getToken(this);
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void onClickEvent(View v) {
		// Only the confirm text in the header is handled; every other click is ignored.
		if (v == rightTextLayout) {
			if (!NetworkUtils.isNetworkConnected(this)) {
				Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
			} else if (TextUtils
					.isEmpty(albumNameInput.getText().toString().trim())) {
				Toast.makeText(this, "请填写相册名称", Toast.LENGTH_LONG).show();
			} else {
				loadingDialog = createProgressDialog();
				loadingDialog.show();
				
				createFolderNet();
			}
		}
	}

	private void setupHeader() {
		setTitleText("创建相册");
		rightImageLayout.setVisibility(View.GONE);
		rightTextLayout.setVisibility(View.VISIBLE);
		rightTextView.setText("确定");
	}

	public ProgressExecutor.DefaultProgressDialog createProgressDialog() {
        // The dialog is built lazily once, and later calls return that same instance.
        if (loadingDialog == null) {
            loadingDialog = new ProgressExecutor.DefaultProgressDialog(this, R.style.loading_dialog,
                    R.layout.loading_dialog);
            loadingDialog.setCanceledOnTouchOutside(false);
            // Back can cancel it, but a touch outside cannot.
            loadingDialog.setCancelable(true);
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes the search key while the dialog is up; every other
                    // key gets default handling.
                    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                        return true;
                    }
                    return false;
                }
            });
        }
        return loadingDialog;
    }
	
	protected void dismissProgressDialog() {
        // The null and showing checks let onDestroy call this whether or not a dialog was ever
        // created or shown.
        if (loadingDialog != null && loadingDialog.isShowing()) {
        	loadingDialog.dismiss();
        }
    }
	
	// 发送创建相册请求
	private void createFolderNet() {
		int t = toType;
		String to = postId;

		requestUrl = XmlUtil.getUrlStr(serverAddress, "createFolder");
		String Signature = XmlUtil.getSignatureValue(phone, imsi, imei,
				token);

		String to_send = XmlUtil.getToStr(to, t);

		Header header = new Header();
		header.setSignature(Signature);
		// The message id is the current time in milliseconds as a decimal string, so two requests
		// in the same millisecond share an id.
		header.setMessageId(System.currentTimeMillis() + "");

		Body body = new Body();
		body.setTo(to_send);
		body.setclassify("0");
		body.setcreator(AppConfig.getUserName(this));
		body.setVersion("-1");
		// The name is read from the input at send time, so edits made after the tap are not
		// included.
		body.setFolderName(albumNameInput.getText().toString());

		Request request = new Request(header, body);
		String requestStr = XmlUtil.simpleobject2xml(request);

		logMessage(requestUrl + "\n requestStr=" + requestStr);

		CreateAlbumTask createFolderTaskTask = new CreateAlbumTask(this,
				context, requestStr);
		createFolderTaskTask.execute();
	}

	void logMessage(String msg) {
		Log.v("logcat", msg);
	}

	/**
	 * 处理创建相册请求返回包
	 */
	void handleResponse(String result) {
		// TextUtils.isEmpty covers both null and "", so either one shows a toast and stops here.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(this, "操作返回为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result == null || result.length() == 0) {
			return;
		}
		Document doc = parseXml(result);
		// A reply that fails to parse shows a generic failure toast instead of a code.
		if (doc == null) {
			Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Element ele = doc.getDocumentElement();
		if (ele != null) {
			handleCreateResponse(ele);
		}
	}

	/**
	 * 解析请求返回状态
	 */
	private void handleCreateResponse(Element ele) {
		NodeList ls = ele.getChildNodes();
		Node n;
		String str;

		int size = ls.getLength();
		String retCode = "";
		String retMsg = "";
		// Each value stays "" when its tag is missing. A missing retcode therefore takes the
		// failure branch with an empty code.
		String folderId = "";

		for (int i = 0; i < size; i++) {
			n = ls.item(i);
			str = n.getNodeName();
			// Only direct children of a body element are read. When a tag repeats, the last
			// occurrence wins.
			if (str.equals("body") && n.getNodeType() == Node.ELEMENT_NODE) {
				NodeList childNs = n.getChildNodes();
				for (int j = 0; j < childNs.getLength(); j++) {
					Node cnode = childNs.item(j);
					String cnodestr = cnode.getNodeName();
					if (cnodestr.equals("retcode"))
						retCode = cnode.getTextContent();
					if (cnodestr.equals("retmessage"))
						retMsg = cnode.getTextContent();
					if (cnodestr.equals("FolderId"))
						folderId = cnode.getTextContent();
				}
			}
		}
		if (retCode.equals("0")) {
			Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
			
			Intent intent = new Intent(context, PhotoUploadActivity.class);
			intent.putExtra("postId", postId);
			intent.putExtra("toType", toType);
			intent.putExtra("folderId", folderId);
			// The input's current text is passed as the folder name, untrimmed, as it was sent.
			intent.putExtra("folderName", albumNameInput.getText().toString());
			intent.putExtra("back_title", "群相册");
			startActivity(intent);
			// Finishing keeps this screen off the back stack, so back from the upload screen skips
			// it.
			finish();
		} else {
			Toast.makeText(this,
					"操作失败，错误码：" + retCode + "，错误日志：" + retMsg,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取回包xml
	 * 
	 * @param data 请求返回值
	 */
	private Document parseXml(String data) {
		DocumentBuilderFactory mFactory = DocumentBuilderFactory.newInstance();
		// 禁止 DOCTYPE 以防外部实体注入，解析器不支持时照常解析
		try {
			mFactory.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException ignored) {
		}
		DocumentBuilder mBuilder = null;
		Document doc = null;
		try {
			mBuilder = mFactory.newDocumentBuilder();
			StringReader read = new StringReader(data);
			InputSource source = new InputSource(read);
			doc = mBuilder.parse(source);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return doc;
	}
	
	@Override
	public void cleanUp() {

	}

	@Override
	public void releaseResources() {

	}

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps a dialog from still showing once its activity is
		// gone.
		dismissProgressDialog();
		super.onDestroy();
	}

}
