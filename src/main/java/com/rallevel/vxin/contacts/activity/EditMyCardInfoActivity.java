/*
 * Shows the user's own business card for editing: id, mood sign, home page, address, a voice
 * message and a grid of background pictures. It sends each change to a server through tasks that
 * are given this activity. onCreate loads the stored phone and device credentials, builds the
 * picture download prefix, then binds views, reads the card from the intent and fills the avatar
 * and picture grid. Fields are edited in other screens, and onActivityResult routes each reply by
 * request code and submits the change. bgPicList and gridItems match by index, and the edited card
 * returns to the caller as the activity result.
 */
package com.rallevel.vxin.contacts.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.app.view.BaiduMapActivity;
import com.rallevel.vxin.contacts.adapter.ImageGridAdapter;
import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;
import com.rallevel.vxin.contacts.util.ContactHelper;
import com.rallevel.vxin.contacts.view.DragGridView;
import com.rallevel.vxin.contacts.view.GridTouchListener;
import com.rallevel.vxin.pic.ShowImageActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ImageUtils;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class EditMyCardInfoActivity extends Activity implements View.OnClickListener {

	private int cardKind;
	/**
	 * Replaced by the intent's list in readIntent. Entry i always matches map i of gridItems.
	 */
	ArrayList<BusinessCardBgPic> bgPicList = new ArrayList<BusinessCardBgPic>();
	private String messageId;
	private String messageMid;
	private int messageTime;
	private String moodSign;
	private String headPortrait;
	/**
	 * Holds one map per picture, with keys item_image, item_text (the cover label or empty) and
	 * item_mid. ImageGridAdapter draws the grid from these maps.
	 */
	List gridItems = new ArrayList();
	String pictureUrl;
	ImageView userIconView;
	BitmapUtils bitmapUtils;
	BitmapDisplayConfig displayConfig;
	/**
	 * Set by every picture change. The up button returns the picture list only when this is true,
	 * while the back key returns it always.
	 */
	private boolean modified = false;
	private TextView nameView;
	private TextView idView;
	private TextView signNameView;
	private TextView voiceDurationView;
	private TextView homePageView;
	private TextView addressView;
	private DragGridView gridView;
	private RelativeLayout voiceLayout;
	private RelativeLayout idLayout;
	private RelativeLayout signNameLayout;
	private RelativeLayout homePageLayout;
	private RelativeLayout addressLayout;
	private String userPhone;
	private String userId;
	private String nickname;
	private String homePage;
	/**
	 * Stored as name||x||y. The text before the first "||" is shown as the short address, and
	 * readIntent replaces this default.
	 */
	private String location = "广州||113.30765||23.120049";
	private String name;
	private String company;
	private String shortAddress;
	/**
	 * Slot whose picture applyCropPic replaces.
	 */
	int selectedIndex;
	/**
	 * Cleared by showPicMenu before it opens the picker for an empty slot. While this is false,
	 * applyCropPic shows the new picture locally before uploading it.
	 */
	boolean cropPending = false;

	private String voicePath;
	public String picMid;
	String uploadUrl = com.rallevel.vxin.utils.ServerHost.at("http://203.0.113.10:8181/portal/api/uploadHeadPortrait");
	public String retCode;
	public String retMessage;
	private String phoneQueryResult;
	String toUserId = "";
	// Target type sent with uploads; "0" is a person's card, as CardVoiceActivity is told.
	String userType = "0";
	// Address prefix of card pictures; the uploaded media id is appended to it.
	String cardTag;
	String cardRemark;
	String resultFlag = "0";

	ImageGridAdapter gridAdapter;

	ContactHelper contactHelper;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_mycard_info);
		this.context = this;
		// The credentials must be loaded first, because the signature in cardTag below is built
		// from them.
		this.myPhone=AppConfig.getPhone(context);
		this.imsi=AppConfig.getImsi(context);
		this.imei=AppConfig.getImei(context);
		this.token=AppConfig.getToken(context);
		this.fromId = myPhone;
		this.cardTag = PersonPostsHandle.getApiUrl(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), "downloadCard")
				+ "?signature=" + PersonPostsHandle.getSignature(myPhone, imsi, imei, token)
				+ "&mediaId=";
		// The keyboard starts hidden and the window resizes when it opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// bindViews must run before readIntent, which writes into the bound views. readIntent must
		// run before initUserIcon and initGrid, which use headPortrait, pictureUrl and bgPicList.
		bindViews();
		readIntent();
		initUserIcon();
		initGrid();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.actionbar_finish, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The finish item and the home item are checked separately, and super is called in both
		// cases.
		if (id == R.id.menu_finish) {
			saveCard();
		}
		if (id == android.R.id.home) {
			// With no changes, the screen closes without setting a result.
			if (modified) {
				Intent intent = new Intent();
				intent.putParcelableArrayListExtra("listPic", bgPicList);
				this.setResult(RESULT_OK, intent);
			}
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	private void saveCard() {
		// Saving is handled by UpdateCoverOrderTask; this method only starts it.
		UpdateCoverOrderTask task = new UpdateCoverOrderTask(this, this);
		task.startTask();

	}

	private void initGrid() {
		gridView = (DragGridView) findViewById(R.id.dragGridView);
		boolean isDefaultPic;
		// Builds one map per picture in list order, so index i of the grid refers to entry i of
		// bgPicList.
		for (int i = 0; i < bgPicList.size(); i++) {
			// Only a name of exactly "y" marks the cover and gets the cover label.
			isDefaultPic = "y".equals(bgPicList.get(i).getName());
			HashMap map = new HashMap();
			map.put("item_image", bgPicList.get(i).getUrl());
			map.put("item_text", isDefaultPic ? "封面" : "");
			map.put("item_mid", bgPicList.get(i).getPath());
			gridItems.add(map);
		}
		gridView.setOnTouchListener(new GridTouchListener(
				EditMyCardInfoActivity.this));
		gridAdapter = new ImageGridAdapter(this, gridItems);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new CoverItemClickListener(
				EditMyCardInfoActivity.this));
	}

	/**
	 * Marks the card changed and starts DeleteCoverTask for the given slot.
	 */
	void syncCardPic(int selectedIndex) {
		modified = true;
		DeleteCoverTask task = new DeleteCoverTask(this, this, selectedIndex);
		task.startTask();
	}

	public String myPhone;
	public String imsi;
	public String imei;
	public String token;
	public String fromId;

	/**
	 * An empty media id means an empty slot, so the picker opens directly. Otherwise a dialog
	 * offers "set as cover" and "delete", and AvatarChoiceListener gets the choice together with
	 * the slot index.
	 */
	final void showPicMenu(final int which, String picMid) {
		if ("".equals(picMid)) {
			cropPending = false;
			openPicPicker();
		} else {
			CharSequence[] items = { "设置封面", "删除图片" };
			AlertDialog.Builder imageDialog = new AlertDialog.Builder(this);
			imageDialog.setTitle("请选择操作：").setItems(items,
					new AvatarChoiceListener(this, items, which));
			AlertDialog dialog = imageDialog.create();
			dialog.show();
		}
	}

	/**
	 * Gets the cropped picture path from the request 108 result. If cropPending is false, the
	 * selected slot shows the local path with the marker path "sd_tempf". Then the upload task
	 * starts and selectDefaultCover runs.
	 */
	private void applyCropPic(String url) {
		// 设置临时图片，等知道替换是否成功
		HashMap map;
		modified = true;
		if (!cropPending) {
			bgPicList.get(selectedIndex).setUrl(url);
			bgPicList.get(selectedIndex).setPath("sd_tempf");
			map = (HashMap) gridItems.get(selectedIndex);
			map.put("item_image", bgPicList.get(selectedIndex).getUrl());
			map.put("item_text",
					"y".equals(bgPicList.get(selectedIndex).getName()) ? "封面"
							: "");
			map.put("item_mid", bgPicList.get(selectedIndex).getPath());
			gridAdapter.notifyDataSetChanged();
		}
		UploadCardPicTask task = new UploadCardPicTask(this, this, url);
		task.startTask();
		selectDefaultCover();
	}

	/**
	 * Callers pass only the field that changed and empty strings for the rest. For example, a new
	 * home page is sent as ("", "", "", homepage, "").
	 */
	private void updateCardInfo(String id, String name, String signName,
			String homepage, String address) {
		SubmitCardTask task = new SubmitCardTask(this, this, id, name,
				signName, homepage, address);
		task.startTask();
	}

	private void initUserIcon() {
		bitmapUtils = ImageUtils.getBitmapUtils(this);
		bitmapUtils
				.configDefaultLoadingImage(R.drawable.photo_filter_image_empty);
		bitmapUtils
				.configDefaultLoadFailedImage(R.drawable.photo_filter_image_empty);
		displayConfig = new BitmapDisplayConfig();
		displayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		displayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(this));
		userIconView = (ImageView) findViewById(R.id.iv_user_icon);
		// The avatar loads from pictureUrl, but only when headPortrait is non-empty. Otherwise the
		// view keeps the image from its layout.
		if (!TextUtils.isEmpty(headPortrait)) {
			bitmapUtils.display(userIconView, pictureUrl, displayConfig);
		}
		userIconView.setOnClickListener(new CardInfoSaveListener(this));
	}

	/**
	 * Called by selectDefaultCover. When the entry's media id is empty, only its grid map is
	 * rebuilt from bgPicList. Otherwise SetCoverTask2 sends it to the server. picMid keeps that
	 * entry's media id afterwards.
	 */
	void refreshPic(int index) {
		HashMap map;
		modified = true;
		picMid = bgPicList.get(index).getPath();
		if ("".equals(picMid)) {
			map = (HashMap) gridItems.get(index);
			map.put("item_image", bgPicList.get(index).getUrl());
			map.put("item_text",
					"y".equals(bgPicList.get(index).getName()) ? "封面" : "");
			map.put("item_mid", bgPicList.get(index).getPath());
			gridAdapter.notifyDataSetChanged();
		} else {
			SetCoverTask2 task = new SetCoverTask2(this, this, index);
			task.startTask();
		}
	}

	/**
	 * Takes the first messageId element found anywhere in the reply, and retcode and retmessage
	 * from the first body element, and stores them in fields. If an element is missing, a
	 * NullPointerException is thrown and caught here. Fields read before that point keep their new
	 * values, and the rest keep their old ones.
	 */
	void parseSendResult(String result) {
		System.out.println("xml=" + result);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			// The string is encoded with the platform default charset before it is parsed.
			ByteArrayInputStream stream = new ByteArrayInputStream(
					result.getBytes());
			Document doc = builder.parse(stream);
			Element root = doc.getDocumentElement();
			messageId = root.getElementsByTagName("messageId").item(0)
					.getTextContent()
					+ "";
			System.out.println("messageId:" + messageId);
			Element body = (Element) root.getElementsByTagName("body").item(0);
			retCode = body.getElementsByTagName("retcode").item(0)
					.getTextContent()
					+ "";
			retMessage = body.getElementsByTagName("retmessage").item(0)
					.getTextContent()
					+ "";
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

	/**
	 * Request code 108 sends the picked path back through onActivityResult to applyCropPic.
	 */
	final void openPicPicker() {
		Intent intent = new Intent(EditMyCardInfoActivity.this,
				ShowImageActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("radio", true);
		bundle.putBoolean("cut_pic", true);
		intent.putExtras(bundle);
		this.startActivityForResult(intent, 108);
	}

	/**
	 * Unlike parseSendResult, this needs messageId inside header, reads each value from its
	 * element's first child node and keeps them in locals, so no fields change. The server message
	 * is shown whenever parsing succeeds. A retcode of "0" sets RESULT_OK with the sign, picture
	 * list, id, home page and avatar URL.
	 */
	final void handleSaveResponse(String result) {
		Log.e("retcode", "xml=" + result);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			ByteArrayInputStream stream = new ByteArrayInputStream(
					result.getBytes());
			Document doc = builder.parse(stream);
			Element root = doc.getDocumentElement();
			Element header = (Element) root.getElementsByTagName("header")
					.item(0);
			String messageId = header.getElementsByTagName("messageId")
					.item(0).getFirstChild().getNodeValue();
			System.out.println("messageId:" + messageId);
			Element body = (Element) root.getElementsByTagName("body").item(0);
			String retCode = body.getElementsByTagName("retcode").item(0)
					.getFirstChild().getNodeValue();
			String retMessage = body.getElementsByTagName("retmessage")
					.item(0).getFirstChild().getNodeValue();
			Log.e("retcode", retCode);
			Toast.makeText(this, retMessage, Toast.LENGTH_SHORT).show();

			if (retCode.equals("0")) {
				Intent intent = new Intent();
				intent.putExtra("moodSign", moodSign);
				intent.putParcelableArrayListExtra("listPic", bgPicList);
				intent.putExtra("userId", userId);
				intent.putExtra("homepage", homePage);
				intent.putExtra("urlPictx", pictureUrl);
				this.setResult(RESULT_OK, intent);
				// While finishOnSave is false, a successful save sets the result but leaves the
				// screen open.
				if (finishOnSave)
					finish();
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

	private void readIntent() {
		
		
		
		Intent intent = this.getIntent();
		// Defaults to 1 when the extra is absent.
		this.cardKind = intent.getIntExtra("Card_Kind", 1);
		bgPicList = intent.getParcelableArrayListExtra("listPic");
		userId = intent.getStringExtra("userId");
		name = intent.getStringExtra("name");
		nickname = intent.getStringExtra("nickname");
		homePage = intent.getStringExtra("homepage");
		location = intent.getStringExtra("location");
		// Keeps the text before the first "||". For example, "A||1||2" becomes "A&1&2", which
		// splits to "A".
		shortAddress = location.replace("||", "&").split("&")[0];
		company = intent.getStringExtra("company");
		userPhone = intent.getStringExtra("userphone");
		moodSign = intent.getStringExtra("moodSign");
		pictureUrl = intent.getStringExtra("urlPictx");
		headPortrait = intent.getStringExtra("headPortrait");
		messageMid = intent.getStringExtra("messageMid");
		messageTime = intent.getIntExtra("messageTime", 0);
		// messageTime is 0 when the extra is absent, so the view shows 0 with the mark.
		voiceDurationView.setText(messageTime + "”");
		voicePath = intent.getStringExtra("vociePath");
		// Voice messages are addressed to the user's own phone, which onCreate copied into fromId.
		toUserId = fromId;
		contactHelper = new ContactHelper(this);
		phoneQueryResult = contactHelper.getNickName(userPhone);
		nameView.setText("我的姓名:" + name);
		idView.setText(userId);
		signNameView.setText(moodSign);
		homePageView.setText(homePage);
		addressView.setText(shortAddress);
	}

	private void bindViews() {
		idLayout = (RelativeLayout) findViewById(R.id.rl_card_id);
		voiceLayout = (RelativeLayout) findViewById(R.id.rl_card_voice);
		signNameLayout = (RelativeLayout) findViewById(R.id.rl_card_signname);
		homePageLayout = (RelativeLayout) findViewById(R.id.rl_card_homepage);
		addressLayout = (RelativeLayout) findViewById(R.id.rl_card_address);
		idView = (TextView) findViewById(R.id.tv_card_myid);
		signNameView = (TextView) findViewById(R.id.tv_card_signname);
		homePageView = (TextView) findViewById(R.id.tv_card_homepage);
		addressView = (TextView) findViewById(R.id.tv_card_address);
		nameView = (TextView) findViewById(R.id.tv_card_myname);
		voiceDurationView = (TextView) findViewById(R.id.tv_card_voice);

		// Every row is dispatched to onClick by its view id.
		idLayout.setOnClickListener(this);
		voiceLayout.setOnClickListener(this);
		signNameLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		homePageLayout.setOnClickListener(this);
	}

	/**
	 * Looks for a name of "y" in the first six pictures, ignoring case (initGrid does not ignore
	 * case). If none is found, the first of the six with a nonzero order goes to refreshPic. It
	 * always reads six entries, so bgPicList must hold at least six.
	 */
	private void selectDefaultCover() {
		int i, j;
		boolean hasDefault = false;
		for (i = 0; i < 6; i++) {
			if ("y".equalsIgnoreCase(bgPicList.get(i).getName())) {
				hasDefault = true;
				break;
			}
		}
		if (!hasDefault) {
			for (j = 0; j < 6; j++) {
				if (bgPicList.get(j).getOrder() != 0) {
					refreshPic(j);
					break;
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes are 100 home page, 102 id, 104 sign, 103 address, 105 voice and 108
		// cropped picture. Replies other than RESULT_OK are ignored.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (bundle == null)
				return;
			homePage = bundle.getString("home_page");
			homePageView.setText(homePage);
			updateCardInfo("", "", "", homePage, "");
		} else if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (bundle == null)
				return;
			// A voice reply only updates the local fields and the view. The back key then passes
			// them on to the caller.
			messageTime = bundle.getInt("messageTime");
			messageMid = bundle.getString("messageMid");
			voiceDurationView.setText(messageTime + "”");

		} else if (requestCode == 102 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (bundle == null)
				return;
			// The id editor returns its text under "home_page", like every field edited in
			// EditHomePageActivity.
			userId = bundle.getString("home_page");
			idView.setText(userId);
			updateCardInfo(userId, "", "", "", "");
		} else if (requestCode == 104 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (bundle == null)
				return;
			moodSign = bundle.getString("home_page");
			signNameView.setText(moodSign);
			updateCardInfo("", "", moodSign, "", "");
		} else if (requestCode == 103 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			shortAddress = bundle.getString("addrStr");
			// The coordinate arrives with single "|" separators. Doubling them gives the stored
			// form, so "A" and "1|2" become "A||1||2".
			String location = bundle.getString("coordinate").replace("|", "||");
			this.location = shortAddress + "||" + location;
			updateCardInfo("", "", "", "", this.location);
			addressView.setText(shortAddress);
		} else if (requestCode == 108
				&& resultCode == RESULT_OK) {
			if (null != data) {
				String imagePath = data.getExtras().getString("pic_path");
				Log.e("裁剪返回图片1...", imagePath);
				applyCropPic(imagePath);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bol = false;
		// The back key is consumed. It always returns the picture list, messageMid and messageTime
		// with RESULT_OK, whether or not anything changed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putParcelableArrayListExtra("listPic", bgPicList);
			intent.putExtra("messageMid", messageMid);
			intent.putExtra("messageTime", messageTime);
			this.setResult(RESULT_OK, intent);
			finish();
			bol = true;
		} else {
			bol = super.onKeyDown(keyCode, event);
		}
		return bol;
	}

	String logPath = AppConfig.storageRoot + "/UserCard_Log";
	String logFileName = "UserCard_Log";

	boolean finishOnSave = false;

	public void onClick(View v) {
		int id = v.getId();
		Intent intent;
		switch (id) {
		case R.id.rl_card_voice:
			// The voice editor gets the current media id and duration, user type "0" and the
			// user's own phone as the recipient. Its reply comes back as request 105.
			intent = new Intent(this, CardVoiceActivity.class);
			intent.putExtra("messageMid", messageMid);
			Log.v("logcat", "messageMid=" + messageMid);
			intent.putExtra("messageTime", messageTime);
			intent.putExtra("messageTime", messageTime);
			intent.putExtra("usertype", "0");
			intent.putExtra("toid", fromId);
			intent.putExtra("vociePath", voicePath);
			this.startActivityForResult(intent, 105);
			break;
		case R.id.rl_card_id:
			// Each text row reuses EditHomePageActivity. Passing card_tips switches it to card
			// mode, and since no length is passed, its default limit of 25 applies.
			intent = new Intent(this, EditHomePageActivity.class);
			intent.putExtra("homepage", userId);
			intent.putExtra("card_tips", "温馨提示：可以设置个性id");
			startActivityForResult(intent, 102);
			break;
		// 个性签名
		case R.id.rl_card_signname:
			intent = new Intent(this, EditHomePageActivity.class);
			intent.putExtra("homepage", moodSign);
			intent.putExtra("card_tips", "温馨提示：设置自己的个性签名");
			startActivityForResult(intent, 104);
			break;
		case R.id.rl_card_homepage:
			intent = new Intent(this, EditHomePageActivity.class);
			intent.putExtra("homepage", homePage);
			intent.putExtra("card_tips", "温馨提示：可以自由设置个人主页网址");
			startActivityForResult(intent, 100);
			break;
		case R.id.rl_card_address:
			// The map screen replies as request 103, with addrStr and coordinate.
			intent = new Intent(this, BaiduMapActivity.class);
			intent.putExtra("isNeedScreen", false);
			startActivityForResult(intent, 103);
			break;
		}
	}
}
