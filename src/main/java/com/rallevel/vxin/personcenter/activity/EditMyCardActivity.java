/*
 * Lets the signed-in user edit their card: nickname, homepage, mood signature and head portrait.
 * initViews reads phone, imsi, imei and token from AppConfig and builds the card-download URL
 * prefix from them. It then shows any card held in FileCache through loadCard and starts
 * PersonalCardLoadTask. Nickname, homepage and the image picker are started for results 103, 100
 * and 108, and onActivityResult sends the changed field to CardEditTask or the compressed image to
 * AvatarUploadTask. The signature is saved from the right title menu, and leaving the screen puts
 * the current nickname, signature and flags into the activity result.
 */
package com.rallevel.vxin.personcenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.contacts.activity.EditHomePageActivity;
import com.rallevel.vxin.contacts.activity.EditNickNameActivity;
import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;
import com.rallevel.vxin.personcenter.appcenter2.PersonCenterFragment;
import com.rallevel.vxin.pic.ShowImageActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.FileCache;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;
import com.rallevel.vxin.utils.ImageUtils2;
import com.rallevel.vxin.utils.HeadImageLoader;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.pelravio.utils.bean.Body;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑个人名片
 */
public class EditMyCardActivity extends BaseActivity {
	
	/*************************** views *********************************/
	private LinearLayout nicknameLayout;
	private LinearLayout homepageLayout;
	private LinearLayout signerLayout;

	// 昵称
	TextView nicknameView;
	// 头像
	CircleImageView avatarView;
	// 个人名片主页网址
	TextView homepageView;
	// 签名
	EditText signerEdit;
	// mobile
	private TextView mobileView;
	
	/*************************** other  *********************************/
	// 昵称
	private String nickname;
	// 个人名片主页网址
	private String homepage;
	// 签名
	private String signature;
	private String mobile;
	String imsi;
	String imei;
	String token;
	private String userName;
	String appVersion = "0";
	String responseJson;
	private FileCache cache;
	String emptyText = "";
	private String headPortraitId;
	private String headPortraitUrl;//真是下载用的headPortraitUrl.
	// 媒体信息
	private String mediaJson;
	private String sequence;
	/**
	 * Set to the same value as mobile in initViews; every request URL built below embeds it as
	 * fromid and officeNumber.
	 */
	String loginMobile;

	/**
	 * serverBaseUrl is resolved once through ServerHost.at; uploadUrl, cardBaseUrl and
	 * headPortraitUrl are all formed by appending a path to it.
	 */
	private String serverBaseUrl = com.rallevel.vxin.utils.ServerHost.at("http://203.0.113.10:8181/");
	String uploadUrl = serverBaseUrl+"portal/api/uploadHeadPortrait";
	/**
	 * Holds the media_id of the last media entry loadCard read; each slot copies its own id, so
	 * this value is not needed after the loop.
	 */
	String mediaId = "";
	/**
	 * Prefix ending in "&mediaId=", so loadCard only appends an id; for example id "42" gives
	 * "...&mediaId=42" as a background picture URL.
	 */
	private String cardBaseUrl;
	private String userId;
	/**
	 * Sent unchanged as the timestamp parameter of the head portrait URL; it is the same literal
	 * that cardBaseUrl embeds.
	 */
	private String timestamp = "1414314499161";
	/** 装在照片的list. */
	private ArrayList picList = new ArrayList();
	/** 保存到本地的图片 */
	String picPath;
	/** 头像,基本信息均是有改动 */
	boolean homepageFlag = false;
	PersonCenterFragment personCenterFragment;
	@Override
	public int getLayoutId() {
		return R.layout.activity_edit_mycard;
	}

	public void setPicList(ArrayList picList) {
		this.picList = picList;
	}
	
	@Override
	public void initViews() {
		backTextView.setText("返回");
		titleView.setText("编辑名片");
		leftImageLayout.setVisibility(View.GONE);
		rightImageLayout.setVisibility(View.GONE);

		nicknameLayout = (LinearLayout) findViewById(R.id.ll_nickname);
		homepageLayout = (LinearLayout) findViewById(R.id.ll_homepage);
		signerLayout = (LinearLayout) findViewById(R.id.ll_signer);
		// The activity is the click listener for all three rows and the avatar; onClickEvent
		// switches on these view ids.
		nicknameLayout.setOnClickListener(this);
		homepageLayout.setOnClickListener(this);
		signerLayout.setOnClickListener(this);

		mobileView = (TextView) findViewById(R.id.tv_mobile);
		nicknameView = (TextView) findViewById(R.id.tv_nickname);
		homepageView = (TextView) findViewById(R.id.tv_homepage);
		signerEdit = (EditText) findViewById(R.id.tv_signer);
		avatarView = (CircleImageView) findViewById(R.id.iv_user_icon);
		avatarView.setOnClickListener(this);
		
		// These must be read before cardBaseUrl is built below, because the URL string takes their
		// values at that moment and would otherwise hold "null".
		mobile = AppConfig.getPhone(context);
		imsi = AppConfig.getImsi(context);
		imei = AppConfig.getImei(context);
		token = AppConfig.getToken(context);
		userName =AppConfig.getUserName(context);
		loginMobile = mobile;

		/** 获取PersonCenterFragment实例 */
		personCenterFragment = (PersonCenterFragment) getIntent()
				.getSerializableExtra("mPersonCenterFragment");

		cardBaseUrl = serverBaseUrl
				+ "portal/api/downloadCard?signature=fromid:" + loginMobile
				+ ",imsi:" + imsi + ",imei:" + imei + ",token:" + token
				+ "&type=1&officeNumber=" + loginMobile
				+ "&timestamp=1414314499161&mediaId=";

		// Resizes the window for the keyboard and keeps it hidden on entry, even though signerEdit
		// can take focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		//先从文件里获取之前保存的数据并显示出来
		cache = FileCache.getInstance(context);
		// A previously cached card is shown at once, and refreshCard then starts a fresh
		// load without a progress dialog. With nothing cached, the views keep their layout
		// defaults here.
		Body object = (Body)cache.getObject("myPersonalCard&CacheKey");
		if(null != object){
			loadCard(object);
		}
		refreshCard();
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListeners() {
	}

	// ============================= business methods
	// ===================================================

	void loadCard(Body body){
		// The Body target is JSON array text; it is kept in responseJson, replacing the request
		// JSON that refreshCard stored there.
		responseJson = body.getTarget();
		// Resets picList to five placeholder slots (order 0, empty path and url, name "n"); media
		// entries fill slots by sequence, and the rest stay placeholders.
		picList.clear();
		for (int i = 0; i < 5; i++) {
			BusinessCardBgPic bp = new BusinessCardBgPic();
			bp.setOrder(0);
			bp.setPath("");
			bp.setUrl("");
			bp.setName("n");

			picList.add(bp);
		}
		setPicList(picList);

		// 解析json
		try {
			JSONArray jsonarray = new JSONArray(responseJson);

			// Only the first element is read. getString on headPortrait, nickname, moodSign or
			// userId throws when the key is missing, which skips the rest of parsing and leaves
			// the remaining fields at their earlier values.
			if (jsonarray.length() > 0) {
				JSONObject jsObj = jsonarray.getJSONObject(0);

				headPortraitId = jsObj.getString("headPortrait");
				nickname = jsObj.getString("nickname");
				signature = jsObj.getString("moodSign");
				userId = jsObj.getString("userId");
				homepage = jsObj.optString("homepage");
				// A missing media key yields "[]", so the loop below runs zero times.
				mediaJson = jsObj.optString("media", "[]");
				JSONArray joaMedia = new JSONArray(mediaJson);

				AppLogger.logDebugTagged("logcat", "\n joaMedia.length()="
						+ joaMedia.length());
				for (int i = 0; i < joaMedia.length(); i++) {
					JSONObject mediaObj = joaMedia.getJSONObject(i);
					// mediaDetail is first taken as text; values shorter than three characters,
					// such as "" or "{}", are skipped, and longer ones are parsed as an object.
					if (mediaObj.getString("mediaDetail").length() >= 3) {
						JSONObject jsObjMediaDetail = mediaObj
								.getJSONObject("mediaDetail");
						sequence = jsObjMediaDetail.getString("sequence");
						int n = Integer.parseInt(sequence);
						AppLogger.logDebugTagged("logcat", "\n sequence="
								+ sequence);

						mediaId = mediaObj.getString("media_id");
						// sequence chooses the slot: "2" fills picList index 2 with url
						// cardBaseUrl+media_id, the cover name and order 1; values of 5 or more
						// are ignored.
						if (n < 5) {
							AppLogger.logDebugTagged("logcat", "media_id=" + mediaId);
							BusinessCardBgPic curBP = (BusinessCardBgPic) picList
									.get(n);
							curBP.setPath(mediaId);
							curBP.setUrl(cardBaseUrl + mediaId);
							curBP.setName(mediaObj.getString("cover"));
							curBP.setOrder(1);
						}
					}
				}
				setPicList(picList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The views are filled even when parsing failed, using whatever field values are current.
		nicknameView.setText(nickname);
		mobileView.setText(mobile);
		homepageView.setText(homepage);
		signerEdit.setText(signature);
		// Puts the cursor after the last character of the signature.
		signerEdit.setSelection(signerEdit.getText().toString().length());
		
		// 下载头像
		if (!TextUtils.isEmpty(headPortraitId) && !"null".equals(headPortraitId)) {
			headPortraitUrl = serverBaseUrl + "/portal/api/downloadHeadPortrait?signature=fromid:"
					+ loginMobile + ",imsi:" + imsi + ",imei:" + imei
					+ ",token:" + token + "&timestamp=" + timestamp + "&mediaId="
					+ headPortraitId;
			// The cache file name combines the phone number and portrait id, so a new portrait id
			// is stored in a new file instead of reusing the old one.
			String smallImageFileName = AppConfig.smallHeadDir+ mobile+"_head_" + headPortraitId+".jpg";// 小头像的存储地址
			String smallHeadUrl = headPortraitUrl+"&type=2";
			HeadImageLoader.displayHeadImage(context, smallHeadUrl,
					smallImageFileName, avatarView, null,
					R.drawable.n_default_head_install);
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Nickname result: the new value is shown at once and sent with the other three fields as
		// empty strings.
		if (requestCode == 103 &&
			resultCode == Activity.RESULT_OK) {
			Bundle resultBundle = data.getExtras();
			if (resultBundle != null) {
				nickname = resultBundle.getString("nickname");
				nicknameView.setText(nickname);
				// modify nickname
				updateCardInfo(nickname, "", "", "");
			}
		} else if (requestCode == 108 &&
				resultCode == Activity.RESULT_OK) {
			if (null != data) {
				Bundle extras=data.getExtras();
				String pic_path=extras.getString("pic_path");
				// Directory part of the picked path, e.g. "/sdcard/a/b.jpg" gives "/sdcard/a/";
				// the compressed copy is written there and its path is uploaded.
				String picPaths = pic_path.substring(0,pic_path.lastIndexOf("/")+1);
				//压缩后的图片地址
				String newpath =ImageUtils2.saveCompressedImage(pic_path,picPaths);
				uploadHeadPortrait(newpath);
			}
		} else if (requestCode == 100 &&
				resultCode == Activity.RESULT_OK && data != null) {
			// Homepage result: only the homepage field is sent; the other arguments are empty
			// strings.
			homepage = data.getExtras().getString("home_page");
			updateCardInfo("","","",homepage);
		}
	}
	
	/**
	 * The parameter order here (nickname, userId, moodSign, homepage) differs from the
	 * CardEditTask constructor order (userId, nickname, ...); callers pass "" for fields they do
	 * not change.
	 */
	private void updateCardInfo(String nickname, String userId,
			String moodSign, String homepage) {
		BackgroundTask cardEditTask = new CardEditTask(this, this, userId, nickname,
				moodSign, homepage);
		cardEditTask.start();
	}
	
	@Override
	public void onBackPressed() {
		// The result must be set before super.onBackPressed finishes the activity, or the caller
		// would not receive it.
		saveResultData();
		super.onBackPressed();
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.iv_user_icon: {
			pickCardImage();
			break;
		}
		case R.id.ll_nickname: {
			Intent intent = new Intent(EditMyCardActivity.this,
					EditNickNameActivity.class);
			intent.putExtra("nickname", nickname);
			startActivityForResult(intent, 103);
			break;
		}
		case R.id.ll_homepage: {
			Bundle bundle = new Bundle();
			bundle.putString("homepage", homepage);
			startActivityWithExtras(EditHomePageActivity.class,
					100, bundle);
			break;
		}
		case R.id.ll_left_text_option: {
			saveResultData();
			handleBack();
			break;
		}
		case R.id.ll_right_text_menu: {
			// Hides the keyboard before validating, so the toasts below are not covered.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// The trimmed text is rejected when empty or longer than 25 characters. When it equals
			// the stored signature, only a toast is shown. Otherwise it is stored and sent as
			// moodSign.
			String signTmp = signerEdit.getText().toString().trim();
			if (signTmp.length() < 1) {
				Toast.makeText(getBaseContext(), "签名不能为空，请正确输入签名。", Toast.LENGTH_SHORT).show();
			} else if (signTmp.length() > 25) {
				Toast.makeText(getBaseContext(), "签名不能超过50个字符。", Toast.LENGTH_SHORT).show();
			} else if (signTmp.equals(signature)){
				showEditResult("信息没有发生变化.");
			} else {
				signature = signTmp;
				updateCardInfo("", "", signTmp, "");
			}
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public void onHandleMessage(Message msg) {
	}

	@Override
	public void cleanUp() {
	}

	@Override
	public void releaseResources() {
	}
	
	private void startActivityWithExtras(Class cls, int requestCode,
			Bundle extras) {
		Intent mIntent = new Intent(this, cls);
		mIntent.putExtras(extras);
		startActivityForResult(mIntent, requestCode);
	}
	
	void showEditResult(String resMsg) {
		Toast toast = Toast.makeText(context, resMsg, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * 上传头像
	 * 
	 * @param filePath 文件路径
	 */
	private void uploadHeadPortrait(String filePath) {
		BackgroundTask uploadPictureTask = new AvatarUploadTask(
				EditMyCardActivity.this, this, filePath);
		uploadPictureTask.start();
	}
	
	private void refreshCard() {
		// The request is a one-element array like [{"moblie":<loginMobile>,"version":"0"}], stored
		// in responseJson before the task starts.
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			jsonObject.put("moblie", loginMobile);
			jsonObject.put("version", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		jsonArray.put(jsonObject);
		responseJson = jsonArray.toString();
		BackgroundTask refreshPersonalCardTask = new PersonalCardLoadTask(EditMyCardActivity.this,
				EditMyCardActivity.this);
		// No progress dialog is shown, because a cached card may already be on screen.
		refreshPersonalCardTask.setShowProgress(false);
		refreshPersonalCardTask.start();
	}
	
	private void saveResultData() {

		// Always returns RESULT_OK with the current nickname, signature, picPath and homepageFlag,
		// whether or not anything changed.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("pic_path_", picPath);
		bundle.putBoolean("homepage", homepageFlag);
		bundle.putString("moodSign", signature);
		bundle.putString("nickname", nickname);

		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
	}
	
	/** 修改头像 */
	private void pickCardImage() {
		Intent intent = new Intent(EditMyCardActivity.this,
				ShowImageActivity.class);
		Bundle b = new Bundle();
		// radio：是否单选
		b.putBoolean("radio", true);
		// 是否裁剪图片
		b.putBoolean("cut_pic", true);
		intent.putExtras(b);
		startActivityForResult(intent, 108);
	}

}
