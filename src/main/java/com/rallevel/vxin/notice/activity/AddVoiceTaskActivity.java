/*
 * Lets the user record one voice clip and publish it as a task of a type picked in a dialog.
 * onCreate parses the cached server XML reply for the enterprise id to set permissionLevel from
 * the postType rights, then reloads categories in the background when online. A new recording
 * replaces any earlier attachment, and its real file path is stored under a short alias in
 * replacementMap, which resolveAlias maps back when playing or uploading. The publish menu checks
 * network and permission and opens the type dialog; onConfirm then calls startUpload, which either
 * submits without attachments or posts the next attachment over HTTP, counting calls in
 * uploadStep.
 */
package com.rallevel.vxin.notice.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.message.utils.AudioPlayer;
import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.notice.db.TaskStore;
import com.rallevel.vxin.notice.like.NoticeItem;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.pic.ProgressExecutor;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AddVoiceTaskActivity extends BaseVoiceActivity {
	private TextView voiceNameText;
	private ImageView deleteImage;
	private LinearLayout voiceLayout;
	private LinearLayout voiceTipsLayout;
	private Button voiceTipsButton;

	private final int mode = 1;
	private AudioPlayer audioPlayer;
	ImageView voiceIcon;
	private AnimationDrawable voiceAnimation;
	private RelativeLayout taskVoiceLayout;
	AddVoiceTaskActivity activity;
	int taskType = 1;// 动态类型
	String sourceName = "";
	String targetName = "";
	String responseMessage;
	private String responseCode;
	/**
	 * Maps the alias that onAttachmentRecorded writes into a clip's path and name back to the real
	 * recorded file path; read only by resolveAlias.
	 */
	private Map replacementMap = new HashMap();
	private TaskStore noticeDb;
	String defaultLabel = "无";
	/**
	 * Its size is the index startUpload passes to uploadAttachment, so attachments are uploaded in
	 * list order.
	 */
	ArrayList uploadedAttachments = new ArrayList();// 已上传至服务器的附件
	/**
	 * -1 means no publish right was found; parseResponse sets 1 for a type "1" admin or writing
	 * right and 4 for a type "4" one, and the publish menu refuses while it is -1.
	 */
	int permissionLevel = -1;
	/** The type picked in the publish dialog: 1 领导发话, 4 话吧. */
	int selectedType = 1;
	/**
	 * Incremented by retryPublish before each resubmission; nothing in this class reads it.
	 */
	int retryCount = 0;

	String imsi;
	String imei;
	String token;
	String userId;
	// 上传服务器
	String uploadHost = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
	// 上传次数，到3时重置
	int uploadStep = 0;
	/**
	 * Holds at most one MediaItem, because onAttachmentRecorded clears it first and
	 * checkAttachmentLimit blocks a second recording.
	 */
	List attachments = new ArrayList();

	/**
	 * Runs CategoryLoadTask with no progress dialog; onCreate calls it only when the network is
	 * connected.
	 */
	private void fetchTaskTypes() {
		BackgroundTask categoryLoadTask = new CategoryLoadTask(this, this);
		categoryLoadTask.setShowDialog(false);// 是否ProgressDialog显示
		categoryLoadTask.execute();
	}

	@Override
	protected boolean canSubmit() {
		return false;
	}

	private int getAttachmentCount() {
		return attachments.size();
	}

	@SuppressLint("ShowToast")
	private boolean checkAttachmentLimit() {
		// The limit is one attachment; true means blocked, and hasVoiceInput returns this value
		// unchanged, so true there means the limit is already reached.
		if (getAttachmentCount() >= 1) {
			ToastUtils
					.show(activity,
							getString(R.string.string_attch_ismax) + (1));
			return true;
		}

		return false;
	}

	@Override
	public void onRecordStart() {

	}

	@Override
	public void onRecordStop() {

	}

	@Override
	public void onRecordCancel() {

	}

	@Override
	public void onRecordTimeout() {

	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	protected void onAttachmentRecorded(MediaItem itemRecord) {

		// Clearing first keeps the list to the single latest recording.
		attachments.clear();
		// The duration string becomes the alias: for "12.5" the dot is at index 2, so the alias is
		// "12", "12" maps to the real path, and the label reads 12''. With no dot, or a dot at
		// index 0, the string is kept whole.
		String voiceName = itemRecord.getDuration();
		int num = voiceName.indexOf(".");
		if (num > 0) {
			voiceName = voiceName.substring(0, num);
		}
		replacementMap.put(voiceName, itemRecord.getPath());
		itemRecord.setPath(voiceName);
		itemRecord.setName(voiceName);
		attachments.add(itemRecord);
		voiceTipsLayout.setVisibility(View.GONE);
		voiceLayout.setVisibility(View.VISIBLE);
		voiceNameText.setText(itemRecord.getName() + "''");
		voiceTipsButton.setText("重新录音");
	}

	/**
	 * Creates the dialog once and reuses it; it can be cancelled with back but not by touching
	 * outside, and its dismiss and key events go to DialogDismissListener and DialogKeyListener.
	 */
	public ProgressExecutor.DefaultProgressDialog getProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressExecutor.DefaultProgressDialog(this,
					R.style.loading_dialog, R.layout.loading_dialog);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(true);
			progressDialog
					.setOnDismissListener(new DialogDismissListener(this));
			progressDialog
					.setOnKeyListener(new DialogKeyListener(this));
		}
		return progressDialog;
	}

	@Override
	protected void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Undoes playVoiceAnimation: restores the static icon and its crop scaling and stops the frame
	 * animation if one was started.
	 */
	final void resetVoiceIcon(ImageView voiceIcon) {
		voiceIcon.setScaleType(ScaleType.CENTER_CROP);
		voiceIcon.setImageResource(R.drawable.voice_icon_new);
		if (voiceAnimation != null) {
			voiceAnimation.stop();
		}
	}

	/**
	 * Expects a root holding header and body elements; a body retcode of "0" means success. Any
	 * missing element, or a null msgXml when nothing is cached yet, ends in the caught
	 * NullPointerException and leaves permissionLevel unchanged. On success the whole XML is
	 * stored in noticeDb under the enterprise id, and postType is read as a JSON array whose
	 * entries hold type, a content string that is itself JSON with title and text, and a right
	 * string holding a JSON array.
	 */
	protected void parseResponse(String msgXml) {// 解析Parser_CallCard Xml文件
		Log.e("logcat", "解析Parser_CallCard  Xml");
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		try {
			builder = factory.newDocumentBuilder();
			InputStream is = new ByteArrayInputStream(msgXml.getBytes());
			Document doc = builder.parse(is);
			Element rootElement = doc.getDocumentElement();// 根节点
			Element header = (Element) rootElement
					.getElementsByTagName("header").item(0);
			Element body = (Element) rootElement.getElementsByTagName("body")
					.item(0);
			String code = body.getElementsByTagName("retcode").item(0)
					.getTextContent() + "";
			String description = body.getElementsByTagName("retmessage")
					.item(0).getTextContent()
					+ "";
			if ("0".equals(code)) {
				noticeDb.putValue(AppConfig.getEcId(this), msgXml);
				Log.v("logcat", "retmessage=" + description);
				String desc = body.getElementsByTagName("postType").item(0)
						.getTextContent()
						+ "";
				if (TextUtils.isEmpty(desc)) {
					Toast.makeText(this, "暂无企业资讯分类，请添加", Toast.LENGTH_SHORT)
							.show();
				} else {
					try {
						ArrayList<NoticeItem> list = new ArrayList<NoticeItem>();
						JSONArray jsonArray = new JSONArray(desc);
						NoticeItem item;
						for (int i = 0; i < jsonArray.length(); i++) {
							// A malformed entry is skipped and the loop moves on to the next one.
							try {
							JSONObject object = jsonArray.getJSONObject(i);
							item = new NoticeItem();
							item.setDate(object.getString("type"));
							String postTypeContent = object
									.getString("content");
							JSONObject jsonObject = new JSONObject(
									postTypeContent);
							item.setContent(jsonObject.getString("title"));

							String rightArrays = object.getString("right");
							if (!TextUtils.isEmpty(rightArrays)) {
								JSONArray rightArray = new JSONArray(
										rightArrays);
								for (int j = 0; j < rightArray.length(); j++) {
									String rightStr = rightArray.get(j)
											.toString();
									// admin and writing both grant publish permission, and they
									// differ only in the flag they set on the item: comment for
									// admin, share for writing; reading only marks the item
									// visible.
									if (rightStr.equals("admin")) {// 发布通知 ======
																	// 管理
										if (object.getString("type").equals(
												"1")) {// 是否是
														// 领导发话
											permissionLevel = 1;
										} else if (object.getString("type")
												.equals("4")
												&& permissionLevel == -1) {
											// Type "4" only fills an unset level, while type "1"
											// always overwrites it, so any type "1" right yields 1
											// whatever the order of entries.
											permissionLevel = 4;
										}
										item.setCommentEnabled(true);
									} else if (rightStr.equals("writing")) {// 发布通知
																			// ======
																			// 权限
										if (object.getString("type").equals(
												"1")) {// 领导发话
											permissionLevel = 1;
										} else if (object.getString("type")
												.equals("4")
												&& permissionLevel == -1) {
											permissionLevel = 4;
										}
										item.setShareEnabled(true);
									} else if (rightStr.equals("reading")) {// 可读资讯
										item.setVisible(true);
									}
								}
							}
							item.setLocation(jsonObject.getString("text"));

							list.add(item);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	// 添加语音
	@Override
	public void onClickEvent(View v) {
		// The icon plays the first attachment through its real path; the delete button empties the
		// list and shows the recording tips again.
		switch (v.getId()) {
		case R.id.ItemImage:
			if (attachments.size() > 0) {
				playVoice(resolveAlias(((MediaItem) attachments.get(0)).getPath()), 0);
			}
			break;
		case R.id.ItemDel:
			attachments.clear();
			voiceTipsLayout.setVisibility(View.VISIBLE);
			voiceLayout.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	@Override
	protected View createContentView() {
		return LayoutInflater.from(activity).inflate(
				R.layout.activity_addvoicetask, null);
	}

	@Override
	protected boolean hasVoiceInput() {
		boolean isOk = checkAttachmentLimit();
		return isOk;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so that members reading activity, such as createContentView
		// and checkAttachmentLimit, find it already set if they run during the base class's
		// onCreate.
		activity = this;
		super.onCreate(savedInstanceState);

		taskVoiceLayout = (RelativeLayout) findViewById(R.id.rl_task_voice);
		voiceLayout = (LinearLayout) findViewById(R.id.ll_voice);
		voiceTipsLayout = (LinearLayout) findViewById(R.id.ll_voice_tips);
		deleteImage = (ImageView) findViewById(R.id.ItemDel);
		voiceNameText = (TextView) findViewById(R.id.ItemName);
		voiceIcon = (ImageView) findViewById(R.id.ItemImage);
		voiceTipsButton = (Button) findViewById(R.id.bt_voice_tips);

		voiceIcon.setOnClickListener(this);
		deleteImage.setOnClickListener(this);
		setActionBarTitle(taskType);
		taskVoiceLayout.setOnTouchListener(new VoiceTouchListener(this));
		noticeDb = new TaskStore(this);

		// The cached reply is parsed at once, so permissionLevel reflects the last known rights
		// before the background category reload.
		String poststyle = noticeDb.getValue(AppConfig.getEcId(this)); // 查询记录是否存在
		// 解析Parser_CallCard Xml文件
		parseResponse(poststyle);

		// 检测网络状态
		if (!NetworkUtils.isNetworkConnected(this)) {
			Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
		} else {
			// 资讯分类
			fetchTaskTypes();
		}
	}

	public void showPublishTypeDialog() {
		// Index 0 is 领导发话 and index 1 is 话吧; index 0 is preselected, matching the default
		// selectedType of 1.
		final String[] modes = { "领导发话", "话吧" };
		final AlertDialog dlg = new AlertDialog.Builder(this)

		.setTitle("选择发布类型").setPositiveButton("确定", new ConfirmClickListener(this))
				.setNegativeButton("取消", new CancelClickListener(this))
				.setSingleChoiceItems(modes, 0, new TypeChoiceListener(this))
				.create();
		dlg.show();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fabu_menu, menu);
		// Relabels the first item of the inflated menu.
		MenuItem finishMenuItem = menu.getItem(0);
		finishMenuItem.setTitle("完成");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			activity.finish();
			break;
		// Publishing needs a connection and a permissionLevel other than -1; each failure shows a
		// toast and returns before the type dialog.
		case R.id.fabu:
			if (!NetworkUtils.isNetworkConnected(activity)) {
				Toast.makeText(activity, "请检查网络连接", Toast.LENGTH_LONG).show();
				return super.onOptionsItemSelected(item);
			} else {
				if (permissionLevel == -1) {
					Toast.makeText(activity, "无权限发表", Toast.LENGTH_LONG).show();
					return super.onOptionsItemSelected(item);
				}
				showPublishTypeDialog();
			}
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	final void playVoiceAnimation(String path, ImageView voiceIcon) {
		voiceIcon.setScaleType(ScaleType.CENTER);
		// The cast on the next line requires this resource to be a frame animation, since
		// getDrawable must return an AnimationDrawable.
		voiceIcon.setImageResource(R.anim.anim_chat_voice_left_new);
		voiceAnimation = (AnimationDrawable) voiceIcon.getDrawable();
		voiceAnimation.start();
	}

	@Override
	public void playVoice(String path, int whichAttachment) {
		// One AudioPlayer is created lazily and reused for every playback; the callback receives
		// the same path.
		if (audioPlayer == null) {
			audioPlayer = new AudioPlayer();
		}
		audioPlayer.setDataSource(path);
		audioPlayer.playWithCallback(new RecordStateCallback(this, path),
				context);
	}

	final void uploadAttachment(int num) {
		int type;
		// The query carries a signature of user id, imsi, imei and token read in onResume, a
		// toUser of type 2 with the same user id, and the current time in milliseconds.
		String host = "http://" + uploadHost
				+ "/portal/api/upload?signature=fromid:" + userId + ",imsi:"
				+ imsi + ",imei:" + imei + ",token:" + token + "&toUser="
				+ "type:2,id:" + this.userId + "&timestamp="
				+ System.currentTimeMillis();// 上传至哪个服务器
		attachments.size();

		type = ((MediaItem) attachments.get(num)).getType();
		// Type codes 100 to 104 are all sent as 5; any other type is sent unchanged.
		if (type == 100 || type == 102 || type == 104 || type == 101
				|| type == 103) {
			type = 5;
		}
		RequestParams params = new RequestParams();
		// The file comes from the real path resolved from the alias, while the alias itself goes
		// out as mediaDetail.
		params.addBodyParameter("attach[0]", new File(
				resolveAlias(((MediaItem) attachments.get(num)).getPath())),
				"image/jpeg");
		params.addBodyParameter("type", String.valueOf(type));
		params.addBodyParameter("mediaDetail",
				((MediaItem) attachments.get(num)).getName());
		uploadFile(params, host, num);
	}

	private String resolveAlias(String alias) {
		String resolved = alias;
		if (replacementMap.containsKey(alias)) {
			resolved = (String) replacementMap.get(alias);
		}
		return resolved;
	}

	private void uploadFile(RequestParams params, String uploadHost,
			int numFile) {
		// Only the part before "?" is logged, so the signature query string stays out of the log.
		Log.e("uploadHost", uploadHost.split("\\?")[0]);
		HttpUtils httpUtils = new HttpUtils();
		// The POST is asynchronous; VoiceUploadCallback receives the index of the attachment being
		// sent.
		httpUtils
				.send(HttpRequest.HttpMethod.POST, uploadHost, params,
						new VoiceUploadCallback(this, numFile));
	}

	/**
	 * Looks only at direct children of the root that are element nodes (type 1) named body, then
	 * at their direct children retcode and retmessage; a later match overwrites an earlier one,
	 * and absent nodes leave the fields as they were.
	 */
	private void parseBodyElement(Element rootElement) {// 解析body节点
		NodeList children = rootElement.getChildNodes();
		int count = children.getLength();
		for (int i = 0; i < count; i++) {
			Node node = children.item(i);
			if (node.getNodeName().equals("body")
					&& node.getNodeType() == 1) {
				NodeList bodycon = node.getChildNodes();
				for (int j = 0; j < bodycon.getLength(); j++) {
					Node nodebodycon = bodycon.item(j);
					String nodebodyconname = nodebodycon.getNodeName();
					if (nodebodyconname.equals("retcode"))
						responseCode = nodebodycon.getTextContent();
					if (nodebodyconname.equals("retmessage"))
						responseMessage = nodebodycon.getTextContent();
				}
			}
		}
	}

	final void handleResponseXml(String xmlContent) {// 上传附件至服务器，返回结果
		Document doc;
		Element rootElement;
		// Null, empty or unparsable content leaves responseCode and responseMessage unchanged.
		if (xmlContent != null && xmlContent.length() != 0) {
			doc = parseDocument(xmlContent);
			if (doc == null) {
				return;
			}
			rootElement = doc.getDocumentElement();
			if (rootElement != null) {
				parseBodyElement(rootElement);
			}
		}
	}

	/**
	 * Returns null on any parser setup, syntax or read error, after printing the stack trace.
	 */
	private Document parseDocument(String xmlContent) {// 解析文件
		Document doc = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		try {
			builder = factory.newDocumentBuilder();
			StringReader reader = new StringReader(xmlContent);
			InputSource is = new InputSource(reader);
			doc = builder.parse(is);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return doc;
	}

	final void broadcastResult(String result) {
		// The raw reply goes out unparsed under the extra "resultxml" in a broadcast with this
		// action string.
		Intent intent = new Intent(
				"com.rallevel.vxin.post.TaskAnnouncementActivity");
		intent.putExtra("resultxml", result);
		sendBroadcast(intent);
	}

	final void startUpload() {
		// uploadStep counts calls: calls one to three raise it to 1, 2 and 3, and the fourth sees
		// 3, resets it to 0 and does nothing else. Offline calls return before it is incremented.
		if (uploadStep == 3) {
			uploadStep = 0;
			return;
		}

		// 检测网络状态
		if (!NetworkUtils.isNetworkConnected(this)) {
			Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
			return;
		}
		if (taskType == 1) {
			uploadStep++;
			// With no attachment, type 1 submits directly through PublishPostTask2 and type 2
			// calls onUploadComplete; neither shows the progress dialog.
			if (attachments.size() == 0) {
				submitWithoutAttachments();
				return;
			}
			// The progress dialog is shown only on the first step, so later calls reuse the one
			// already open.
			if (uploadStep == 1) {
				progressDialog = getProgressDialog();
				progressDialog.show();// 对话框显示
			}
			if (attachments.size() - uploadedAttachments.size() > 0) {// 附件上传
				uploadAttachment(uploadedAttachments.size());// 上传第N个附件，从0开始
			}
		} else if (taskType == 2) {
			uploadStep++;
			if (attachments.size() == 0) {
				onUploadComplete();
				return;
			}

			if (uploadStep == 1) {
				progressDialog = getProgressDialog();
				progressDialog.show();
			}
			if (attachments.size() - uploadedAttachments.size() > 0) {
				uploadAttachment(uploadedAttachments.size());
			}
		}
	}

	/** The publish dialog's OK: type 1 needs the right on 领导发话 (permissionLevel 1). */
	final void onConfirm() {
		// Type 4 passes with permissionLevel 1 or 4; type 1 passes only with 1.
		if (selectedType == 1 && permissionLevel != 1) {
			Toast.makeText(this, "无权限发表", Toast.LENGTH_LONG).show();
			return;
		}
		startUpload();
	}

	final void retryPublish() {
		// No limit on retries is checked here; each call sends a new PublishPostTask2.
		retryCount++;
		submitWithoutAttachments();
	}

	final void submitWithoutAttachments() {
		PublishPostTask2 request = new PublishPostTask2(this, this);
		request.execute();
	}

	final void onUploadComplete() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the progress dialog if it is still showing, since no screen will host it after
		// this.
		dismissProgress();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Credentials are read again on every resume, so the upload URL built later uses the
		// current stored values; userName is a field inherited from the base class.
		imsi = AppConfig.getImsi(this);
		imei = AppConfig.getImei(this);
		token = AppConfig.getToken(this);
		userId = AppConfig.getPhone(this);
		userName = AppConfig.getUserName(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

}
