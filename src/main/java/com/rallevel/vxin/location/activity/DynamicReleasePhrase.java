/*
 * Composes a text-only post. A click on the title bar's publish action calls submit, which checks
 * the network and requires non-empty trimmed text before running PublishPhraseTask with its dialog
 * shown. Intent extras, including an optional type and typeName, set up the post's context.
 * onResume reloads the credentials and shows the keyboard after a delay. The XML helpers copy
 * retcode and retmessage from a response body into fields.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.notice.like.NoticeItem;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.pic.ProgressExecutor;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.net.NetUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DynamicReleasePhrase extends BaseActivity {

	int toType;

	private String resultCode;
	String resultMessage;
	String serverHost = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
	private String imsi;
	private String imei;

	private String token;
	private String userId;
	public static String userName = "";
	/**
	 * Raised once per accepted submit. Entering submit with it at 3 resets it to 0 and publishes
	 * nothing.
	 */
	int submitState = 0;

	private ArrayList noticeTypes = new ArrayList();
	private ProgressExecutor.DefaultProgressDialog progressDialog;

	EditText contentInput;

	private boolean showTitle = true;

	private int sendType = 1;
	String postId = "";
	String typeLabel = "";
	String extraText = "";

	String noneLabel = "无";

	ArrayList attachments = new ArrayList();

	int contentType = -1;

	private final int TYPE_PHRASE = 100;

	private final int TYPE_PREVIEW = 101;

	private final int TYPE_OTHER = 103;

	int sort = -1;


	private Handler handler = new ReleasePhraseHandler(this);

	@Override
	public int getLayoutId() {

		return R.layout.n_dynamic_release_phrase;

	}

	@Override
	public void initData() {
		// Extras are read first because setupViews can replace contentType from the type extra.
		readIntentExtras();
		setupHeader();
		setupViews();
	}

	private void setupHeader() {

		this.setTitle("写短话");
		backLayout.setVisibility(View.GONE);
		rightTextMenu.setVisibility(View.VISIBLE);
		rightMenuText.setText("发表");
	}

	private void readIntentExtras() {

		// Missing int extras default to -1 and SHOW_TITLE defaults to true; postId becomes null
		// when it is absent.
		showTitle = getIntent().getBooleanExtra("SHOW_TITLE", true);
		postId = getIntent().getStringExtra("postId");
		contentType = getIntent().getIntExtra("contentType", -1);
		toType = getIntent().getIntExtra("toType", -1);
		sort = getIntent().getIntExtra("sort" , -1);
	}

	/**
	 * 解析XML文档
	 *
	 * @param input
	 *            XML文档字符串
	 * @return XML DOM对象
	 */
	private Document parseDocument(String input) {
		// Returns null instead of throwing on any configuration, syntax or read error, after
		// printing the stack trace.
		Document doc = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			// 不加载外部实体
			builder.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					// Every external entity reference resolves to empty input, so the parser never
					// reads from another source.
					return new InputSource(new StringReader(""));
				}
			});
			StringReader reader = new StringReader(input);
			InputSource source = new InputSource(reader);
			doc = builder.parse(source);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return doc;
	}

	void parseXml(String responseText) {

		// Null or empty text is ignored, and a document that fails to parse leaves resultCode and
		// resultMessage unchanged.
		if (responseText != null && responseText.length() != 0) {
			Document doc = parseDocument(responseText);
			Element root = doc != null ? doc.getDocumentElement() : null;

			if (root != null)
				parseResponse(root);
		}
	}

	/**
	 * Looks only at direct children of the root named body, then at the children of each body. A
	 * later retcode or retmessage overwrites an earlier one.
	 */
	private void parseResponse(Element doc) {
		NodeList nl = doc.getChildNodes();

		int len = nl.getLength();
		for (int i = 0; i < len; i++) {
			Node item = nl.item(i);

			if (item.getNodeName().equals("body")
					&& item.getNodeType() == Node.ELEMENT_NODE) {
				NodeList list = item.getChildNodes();
				for (int j = 0; j < list.getLength(); j++) {
					Node childNode = list.item(j);

					String childNodeName = childNode.getNodeName();
					if (childNodeName.equals("retcode"))
						resultCode = childNode.getTextContent();
					if (childNodeName.equals("retmessage"))
						resultMessage = childNode.getTextContent();

				}
			}
		}
	}

	private void setupViews() {

		contentInput = (EditText) findViewById(R.id.task_conternt);
		// A type extra other than -1 becomes a NoticeItem with the number as its date and typeName
		// as its content, and it replaces contentType.
		if(getIntent().getIntExtra("type",-1)!=-1){
			int type = getIntent().getIntExtra("type", -1);
			String typeName = getIntent().getStringExtra("typeName");
			NoticeItem noticeItem = new NoticeItem();
			noticeItem.setDate(String.valueOf(type));
			noticeItem.setContent(typeName);
			noticeTypes.add(noticeItem);
			contentType = Integer.valueOf(type);
		}
	}


	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Needs a view that holds focus, because the token comes from getCurrentFocus().
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 发布(主线程)
	 */
	final void submit() {
		if (submitState == 3) {
			submitState = 0;
			return;
		}

		if(!NetworkUtils.isNetworkConnected(this)){
			Toast.makeText(activityContext, "请检查网络连接",
					Toast.LENGTH_LONG).show();
			return;
		}

		if (sendType == 1) {
			String content = contentInput.getText().toString().trim();

			// 合法性检验
			if(TextUtils.isEmpty(content)){
				// There is no attachment here, so text made only of spaces stops the post even
				// though the message mentions attachments.
				ToastUtils.show(activityContext ,"请输入评论内容或选择附件");
				return;
			}
			submitState++;
			// 发布决策
			startSubmitTask();

		}

	}

	private void startSubmitTask() {
		BackgroundTask task = new PublishPhraseTask(DynamicReleasePhrase.this,this);
		// The task shows its own dialog; progressDialog in this class is not used for it.
		task.setShowDialog(true);
		task.execute();

	}

	protected void dismissProgressDialog() {
		// Acts only when a dialog is held and currently showing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onClickEvent(View v) {
		if (v == rightTextMenu) {
			if(!NetUtil.isNetworkAvailable(activityContext)){
				Toast.makeText(activityContext, "请检查网络连接",
						Toast.LENGTH_LONG).show();
			}else {
				submit(); // 发布
				hideKeyboard();// 隐藏键盘
			}

		}
	}

	public void onActivityStart() {

	}

	public void onActivityPause() {

	}

	public void onActivityStop() {

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		dismissProgressDialog();
	}

	public void onActivityRestart() {

	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	protected void onResume() {

		super.onResume();

		// Credentials are reloaded on each resume. The user name is also stored in the static
		// userName field.
		imsi = AppConfig.getImsi(this); // imsi
		imei = AppConfig.getImei(this);
		token = AppConfig.getToken(this); // token
		userId = AppConfig.getPhone(this); // userId
		userName = AppConfig.getUserName(this);
		showKeyboardDelayed(contentInput, 500L);
	}
}
