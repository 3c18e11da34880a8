/*
 * Shows and edits one card type: its title, description, creation time, map location, cover image,
 * key/value parameter list and admin/reader/writer rights. onActivityCreated reads the device
 * credentials, builds the image download prefix, binds views and reads the LocationDetail extra.
 * It then renders any cached server XML and starts CardDetailTask2 for fresh data. parseCardXml
 * turns a header/body XML reply into fields, lists and views, and caches successful replies per
 * card type. Child activities return edits through onActivityResult, which updates fields and
 * mostly persists them with saveCardInfo. setupStickyLayout must run before onActivityCreated,
 * because bindViews uses stickyLayout.
 */
package com.rallevel.vxin.location.card;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.app.view.BaiduMapActivity;
import com.rallevel.vxin.contacts.activity.CardVoiceActivity;
import com.rallevel.vxin.contacts.activity.EditHomePageActivity;
import com.rallevel.vxin.location.activity.AddFileActivity;
import com.rallevel.vxin.location.activity.AddLocationTypeAdminerActivity;
import com.rallevel.vxin.location.activity.AddLocationTypeAdminerActivityNew;
import com.rallevel.vxin.location.activity.AddLocationTypeReaderActivity;
import com.rallevel.vxin.location.activity.AddLocationTypeWriterActivity;
import com.rallevel.vxin.location.activity.AssetCardMainActivity;
import com.rallevel.vxin.location.activity.StateActivity;
import com.rallevel.vxin.location.model.LocationDetail;
import com.rallevel.vxin.location.view.StickyLayout;
import com.rallevel.vxin.pic.ShowImageActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.FileCache;
import com.rallevel.vxin.utils.ImageUtils;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ContactManager;
import com.callarix.im.sdk.http.bean.TypeAndId;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.pelravio.utils.bean.Body;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Acts as click handler for every row, as the StickyLayout touch arbiter and as the pull-to-reload
 * callback.
 */
public class CardDetailFragment extends Fragment implements View.OnClickListener , StickyLayout.OnGiveUpTouchEventListener ,StickyLayout.OnReloadListView{
	Context appContext;
	private ImageView addContactButton;
	/**
	 * Request codes: each one pairs a child activity started in onClick (or openImagePicker) with
	 * one branch of onActivityResult.
	 */
	private static final int EDIT_HOME_PAGE = 0x66;
	private static final int EDIT_CONRENT_TEXT = 0x69;
	private static final int ADD_CONTRNET_TEXT = 0x71;
	private String messageMid;
	private static final int SELECT_IMAGE = 0x6c;
	private static final int SHOW_ADDR_ON_MAP = 0x6f;
	private int messageTime;
	String messageId;
	BitmapUtils bitmapUtils;
	BitmapDisplayConfig displayConfig;
	private String homePageInput;
	private static final int REQUEST_FOR_TYPE_ADMINES = 0x64;
	private static final int REQUEST_FOR_CARD_UPLOAD = 0x6b;
	private static final int SELECT_ATTACHMENT = 0x6d;
	private AssetCardMainActivity mainActivity;
	private static final int REQUEST_FOR_TYPE_READERS = 0x67;
	private static final int REQUEST_FOR_TYPE_WRITERS = 0x68;
	private static final int REQUEST_FOR_STATUS = 0x6e;
	private View rootView;
	boolean isReloading = false;
	public String creatorMobile;
	public String userOfficeNumber;
	/**
	 * HashMaps keyed "ItemTitle", "ItemText" and (for admins) "ItemImage"; this same list backs
	 * paraAdapter, and the add button caps it at 50 entries.
	 */
	ArrayList paraItems = new ArrayList();
	private LinearLayout llAdminContainer;
	private LocationDetail taskTypeModel;
	private RelativeLayout rlTypeName;
	private RelativeLayout rlTypeAdmins;
	private RelativeLayout rlAdmin;
	private RelativeLayout rlWrite;
	private RelativeLayout rlRead;
	private RelativeLayout rlTypeStatus;
	private RelativeLayout rlTypeText;
	private RelativeLayout rlCardLocation;
	private View typeAdminsLine;
	private TextView typeNameView;
	private TextView typeTextView;
	private TextView typeTimeView;
	private TextView adminTextView;
	private TextView typeAdminsView;
	private TextView locationView;
	private ImageView typeNameIcon;
	private ImageView typeTextIcon;
	private ArrayList statesList = new ArrayList();
	private ArrayList mediaList = new ArrayList();
	private List pendingList = new ArrayList();
	private String cardText;
	private String cardTitle;
	/**
	 * These three flags come from LocationDetail.isVisible, isEnabled and isOpen in
	 * readIntentExtras; isAdmin gates editing and saving throughout.
	 */
	private boolean isWritable;
	private boolean isReadable;
	boolean isAdmin;
	
	public String token;
	public String imsi;
	public String imei;
	public String retcode;
	public String retMessage;
	public String phone;
	public String mediaId;
	public String thumbUrl;
	String cardLogTag ;
	private String logResult;
	private String mediaJson;
	private String voicePath;
	private TextView assetAddTips;
	private String uploadUrl = com.rallevel.vxin.utils.ServerHost.at("http://203.0.113.10:8181/portal/api/uploadHeadPortrait");
	private String tempText = "";
	int classify;
	int cardType;
	/**
	 * Rights lists filled by parseCardXml and cleared by loadCardData; onActivityResult replaces
	 * them wholesale with a child activity's "typeandid_list".
	 */
	private ArrayList adminTypeAndIds = new ArrayList();
	private ArrayList readerTypeAndIds = new ArrayList();
	private ArrayList writerTypeAndIds = new ArrayList();
	private ArrayList combinedTypeAndIds = new ArrayList();
	private boolean isPaused = false;
	private String adminRightsJson;
	String rightsJson;
	boolean isRefreshing = false;
	/**
	 * Stored as address, "||", then the coordinate with each "|" doubled, as built in
	 * onActivityResult and split again in parseCardXml.
	 */
	String locationInfo = "";
	private String addressText;
	private String latLng;

	private ScrollView contentScrollView;

	private StickyLayout stickyLayout;

	private String userTypeCodeUnused = "0";
	private String praiseCountUnused = "0";

	/**
	 * Sent as the type parameter of the cover download URL.
	 */
	String userTypeCode = "4";

	private String createTime;

	String contentJson;
	String imageUrl; // para_int_1 sent by EditCardTask
	boolean isCollapsed; // set by EditCardTask once the parameter list is laid out

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		// The steps below keep an order: credentials feed picUrlPrefix, bindViews must fill the
		// views before readIntentExtras writes to them, and cardType must be set before it forms
		// the cache key.
		appContext = getActivity();
		phone = AppConfig.getPhone(appContext);
		imsi = AppConfig.getImsi(appContext);
		imei = AppConfig.getImei(appContext);
		token = AppConfig.getToken(appContext);
		userOfficeNumber = phone;
		cacheManager = FileCache.getInstance(appContext);
		// Prefix for cover downloads, signed with phone, imsi, imei and token; parseCardXml
		// appends the cover's media_id to it.
		picUrlPrefix = com.rallevel.vxin.utils.ServerHost.at("http://203.0.113.10:8181") + "/portal/api/downloadCard" + "?signature=" + "fromid:" + userOfficeNumber + ",imsi:" + imsi
				+ ",imei:" + imei + ",token:" + token + "&type=" + userTypeCode + "&officeNumber=" + userOfficeNumber + "&timestamp=1414314499161" + "&mediaId=";
		setSoftInputAdjust();
		initImageLoader();
		bindViews();
		readIntentExtras();

		// Same key that parseCardXml writes on a retcode of "0", so a cached reply paints the
		// screen before the network answers.
		String cacheXml = cacheManager.getString("getContentTypeCardDetail&" + cardType);

		if (!TextUtils.isEmpty(cacheXml)) {
			parseCardXml(cacheXml);
		}
		// Runs even after a cached render; loadCardData clears the rights lists the cached parse
		// filled, so the fresh reply does not duplicate them.
		loadCardData();
	}

	/**
	 * Passes the StickyLayout as a Parcelable argument; setupStickyLayout reads it back under the
	 * same "fragment" key.
	 */
	public static CardDetailFragment newInstance(StickyLayout parallaxStickyLayout) {
		CardDetailFragment contentTypeFragment = new CardDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("fragment", parallaxStickyLayout);
		contentTypeFragment.setArguments(bundle);
		return contentTypeFragment;

	}

	

	/**
	 * parseCardXml only appends to these lists, so they are emptied before each fetch; otherwise
	 * every reload would duplicate each entry.
	 */
	private void loadCardData() {
		adminTypeAndIds.clear();
		readerTypeAndIds.clear();
		writerTypeAndIds.clear();
		BackgroundTask task = new CardDetailTask2(this, appContext);
		// Runs without a progress dialog; refreshCardData shows reloadProgress itself.
		task.setShowProgress(false);
		task.start();
	}

	/**
	 * 解析分类卡片内容
	 * 
	 * @param xmlStr
	 */
	void handleCardDetail(String xmlStr) {
		// Logs the raw reply and appends it, prefixed with cardLogTag, to the "card" log file
		// before parsing it.
		AppLogger.logVerbose("logcat","getContentTypeCardDetail_xml=" + xmlStr);
		logResult = AppLogger.formatLogInfo(1, contentTypeId, xmlStr);
		AppLogger.writeLogToFile(appContext,"card",cardLogTag + "\n" + logResult);
		parseCardXml(xmlStr);
	}

	/**
	 * With no cover id it opens the picker straight away; otherwise it offers "change cover" and
	 * "delete image", and DeleteMediaDialogListener acts on the choice with the given id.
	 */
	private void showCoverMenu(final String urlOrId) {
		if (TextUtils.isEmpty(urlOrId)) {
			openImagePicker();
		} else {
			final CharSequence[] items = { "更改封面", "删除图片" };
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("请选择操作：").setItems(items, new DeleteMediaDialogListener(this, urlOrId));
			final AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	final void logDebug(String tag) {
		AppLogger.logVerbose("logcat", tag);
	}
	/**
	 * Must run before any parseCardXml call, because that method displays the cover through
	 * bitmapUtils and displayConfig.
	 */
	private void initImageLoader(){
		//使用默认的BitmapUtils
		bitmapUtils = ImageUtils.getBitmapUtils(getActivity());
		//设置默认加载时、失败时的图片
		bitmapUtils.configDefaultLoadingImage(R.drawable.photo_filter_image_empty);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.photo_filter_image_empty);
		displayConfig = new BitmapDisplayConfig();
		// RGB_565 takes 2 bytes per pixel instead of 4, and the max size caps decoding at screen
		// size.
		displayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		displayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(getActivity()));
	}
	/**
	 * Gets the cropped file path from the SELECT_IMAGE result and hands it to UploadCardImageTask.
	 */
	private void uploadCoverPic(final String filePath) {
		BackgroundTask task = new UploadCardImageTask(this, getActivity(),
				filePath);
		task.start();

	}

		
	/**
	 * Asks ShowImageActivity for a single ("radio") image with cropping ("cut_pic"); the chosen
	 * path returns under SELECT_IMAGE.
	 */
	final void openImagePicker() {
		Intent showImgIntent = new Intent(getActivity(), ShowImageActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("radio", true);
		bundle.putBoolean("cut_pic", true);
		showImgIntent.putExtras(bundle);
		startActivityForResult(showImgIntent, SELECT_IMAGE);
	}

	final void submitCardAction(String mediaId) {
		TextUtils.isEmpty(mediaId);
		BackgroundTask task = new DeleteCardImageTask(this, getActivity(), mediaId);
		// The delete task is always built, but it is started only for a non-empty media id.
		if (!TextUtils.isEmpty(mediaId)) {
			task.start();
		}
	}

	private String picUrlPrefix;
	private FileCache cacheManager;
	private String cacheKeyPrefix = "ContentCard";
	String contentTypeId;
	String assetTypeId;
	private ArrayList typeListCache = new ArrayList();
	private String assetTypeCacheKey = AppConfig.storageRoot + "/AssetOrContentType";

	

	/**
	 * Parses a server reply and logs its messageId and retcode; nothing is returned, and parse
	 * errors or missing elements (NullPointerException) are printed and swallowed.
	 */
	final void checkRetcode(String responseXmlStr) {
		AppLogger.logError("retcode","xml=" + responseXmlStr);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Entity references stay as reference nodes rather than being replaced by their text.
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder;
		try {
			builder = factory.newDocumentBuilder();
			// getBytes uses the platform default charset to encode the XML for the parser.
			InputStream xmlStream = new ByteArrayInputStream(responseXmlStr.getBytes());
			Document xmlDoc = builder.parse(xmlStream);
			Element root = xmlDoc.getDocumentElement();
			Element header = (Element) root.getElementsByTagName("header").item(0);
			String msgId = header.getElementsByTagName("messageId").item(0).getFirstChild().getNodeValue();
			System.out.println("messageId:" + msgId);
			Element body = (Element) root.getElementsByTagName("body").item(0);

			String retCode = body.getElementsByTagName("retcode").item(0).getFirstChild().getNodeValue();
			String retMessage = body.getElementsByTagName("retmessage").item(0).getFirstChild().getNodeValue();
			AppLogger.logError("retcode",retCode);
			if (retCode.equals("0")) {
				return;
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

	

	private boolean isNewIntent = false;

	private String para_fix_str_1;
	ImageView bgImageView;
	private boolean isNetworkError = false;
	private BackgroundTask loadTask = null;
	Body requestBody;
	String cardId;
	Body responseBody;
	ProgressBar reloadProgress;
	SimpleAdapter paraAdapter;
	int pageIndex = 0;
	ListView paraListView;


	/**
	 * Every branch acts only on RESULT_OK; the title, description, parameter and location branches
	 * persist through saveCardInfo, while list results only replace local state.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLogger.logVerbose("logcat","Edit_Info_TOServer.setText");
		// The child activity may have changed the window's keyboard mode, so it is set again.
		setSoftInputAdjust();
		if (requestCode == EDIT_HOME_PAGE && resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				homePageInput = bundle.getString("home_page");
				cardTitle = homePageInput;
				typeNameView.setText(cardTitle);
				mainActivity.setActionBar(cardTitle);
				// Empty location and parameter arguments send only the new title and the current
				// description.
				saveCardInfo(cardTitle, cardText, "", "");
			}
		} else if (requestCode == EDIT_CONRENT_TEXT && resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				homePageInput = bundle.getString("home_page");
				cardText = homePageInput;
				saveCardInfo(cardTitle, cardText, "", "");
				typeTextView.setText(cardText);
			}
		} else if (requestCode == REQUEST_FOR_CARD_UPLOAD && resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();

			if (bundle != null) {
				messageTime = bundle.getInt("messageTime");
				messageMid = bundle.getString("messageMid");
			}

		} else if (requestCode == SELECT_ATTACHMENT && resultCode == Activity.RESULT_OK) {

			Bundle bundle = data.getExtras();
			
			// The attachment list replaces mediaList only when the child actually returned one.
			if (bundle != null && data.getSerializableExtra("MediaUpDetailList") != null) {
				mediaList = (ArrayList) data.getSerializableExtra("MediaUpDetailList");
				System.out.println(mediaList.toString());
			}
		} else if (requestCode == REQUEST_FOR_TYPE_ADMINES && resultCode == Activity.RESULT_OK) {
			adminTypeAndIds = (ArrayList) data.getSerializableExtra("typeandid_list");
		} else if (requestCode == REQUEST_FOR_TYPE_READERS && resultCode == Activity.RESULT_OK) {
			readerTypeAndIds = (ArrayList) data.getSerializableExtra("typeandid_list");
		} else if (requestCode == REQUEST_FOR_TYPE_WRITERS && resultCode == Activity.RESULT_OK) {
			writerTypeAndIds = (ArrayList) data.getSerializableExtra("typeandid_list");
		} else if (requestCode == ADD_CONTRNET_TEXT && resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				String group_name = bundle.getString("home_page");
				String group_des = bundle.getString("content_text");
				// Arrow icon is added because only admins reach this branch through the add
				// button.
				HashMap item = new HashMap();
				item.put("ItemTitle", group_name);
				item.put("ItemText", group_des);
				item.put("ItemImage", R.drawable.commo_arrow);
				paraItems.add(item);
				logDebug("requestCode,new_edit=" + paraItems.size());
				// Re-serializes every parameter, not only the new one; for example Color/Red
				// becomes [{"para_key":"Color","para_value":"Red"}] and is saved as
				// para_fix_str_1.
				JSONArray jary = new JSONArray();
				if (paraItems != null && paraItems.size() > 0) {
					for (int j = 0; j < paraItems.size(); j++) {
						HashMap group = (HashMap) paraItems.get(j);
						JSONObject jes = new JSONObject();
						try {
							jes.put("para_key", group.get("ItemTitle"));
							jes.put("para_value", group.get("ItemText"));
							jary.put(j, jes);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}
				para_fix_str_1 = jary.toString();
				saveCardInfo(cardTitle, cardText, "", para_fix_str_1);
			}
		} else if (requestCode == SHOW_ADDR_ON_MAP && resultCode == Activity.RESULT_OK) {
			Bundle extras = data.getExtras();
			addressText = extras.getString("addrStr");

			// 这里是我们后台保存的内容
			String coordinate = extras.getString("coordinate");
			// Worked example: address "Park" with coordinate "30.1|120.2" becomes
			// "Park||30.1||120.2", which parseCardXml splits back into three parts.
			String coordinate_to_save = coordinate.replace("|", "||");
			locationInfo = addressText + "||" + coordinate_to_save;
			// Non-admins can open the map, but their pick is neither saved nor shown; only
			// locationInfo and addressText change.
			if (isAdmin) {
				saveCardInfo(cardTitle, cardText, locationInfo, "");
				locationView.setText(addressText);
			}
		} else if (requestCode == SELECT_IMAGE && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				// Image picker returns the cropped file under "pic_path".
				String mPath = bundle.getString("pic_path");
				uploadCoverPic(mPath);
			}
		} else if (requestCode == REQUEST_FOR_STATUS && resultCode == Activity.RESULT_OK) {
			statesList = (ArrayList) data.getSerializableExtra("State_list");
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each case opens a child activity; most use a request code so onActivityResult can take
		// the edited value back.
		switch (v.getId()) {
		case R.id.rl_type_name: { // 标签主题

			if (isAdmin) {
				// Types below 5 keep a fixed name, so even admins get a toast instead of the
				// editor.
				if (cardType < 5) {
					Toast.makeText(appContext, "该名称不支持修改", Toast.LENGTH_SHORT).show();
					return;
				}
				intent = new Intent(appContext, EditHomePageActivity.class);
				// 下面传递的是标签主题的名字。
				intent.putExtra("homepage", cardTitle);
				intent.putExtra("card_tips", "温馨提示：设置分类名称");
				// Title is capped at 15 characters; the description editor below allows 240.
				intent.putExtra("length", 15);
				startActivityForResult(intent, EDIT_HOME_PAGE);
			}
			break;
		}
		case R.id.rl_type_status:
			intent = new Intent(appContext, StateActivity.class);
			intent.putExtra("State_list", statesList);
			intent.putExtra("cardType", cardType);
			startActivityForResult(intent, REQUEST_FOR_STATUS);
			break;
		case R.id.rl_card_location:
			intent = new Intent(getActivity(), BaiduMapActivity.class);
			intent.putExtra("isNeedScreen", false);
			intent.putExtra("latlng", latLng);
			// isAdmin goes under the AppConfig key, so the map screen knows whether the user may
			// submit a location.
			intent.putExtra(AppConfig.baiduMapSubmitKey ,isAdmin);
			startActivityForResult(intent, SHOW_ADDR_ON_MAP);
			break;
		case R.id.rl_card_voice:
			intent = new Intent(appContext, CardVoiceActivity.class);
			
			intent.putExtra("messageMid", messageMid);
			AppLogger.logVerbose("logcat", "messageMid=" + messageMid);
			intent.putExtra("messageTime", messageTime);

			intent.putExtra("usertype", "4");
			intent.putExtra("toid", String.valueOf(cardType));
			intent.putExtra("vociePath", voicePath);
			startActivityForResult(intent, REQUEST_FOR_CARD_UPLOAD);
			break;
		case R.id.rl_type_admins:
			intent = new Intent(appContext, AddLocationTypeAdminerActivity.class);
			// 如果不是管理员，那么只是用于查看成员用。
			intent.putExtra("admin", false);
			intent.putExtra("typeandid_list", adminTypeAndIds);
			intent.putExtra("creator_mobile", creatorMobile);
			intent.putExtra("task_type", cardType);
			// Started without a result code, so nothing chosen here returns to this fragment.
			startActivity(intent);
			break;
		case R.id.rl_card_accessory: // 添加附件按钮。
			intent = new Intent(appContext, AddFileActivity.class);
			intent.putExtra("FINISH_TYPE", 3);
			intent.putExtra("classify", classify);
			intent.putExtra("cardType", cardType);
			intent.putExtra("location_type", taskTypeModel);
			intent.putExtra("MediaUpDetailList", mediaList);
			startActivityForResult(intent, SELECT_ATTACHMENT);
			break;
		case R.id.rl_read: // 只读权限
			intent = new Intent(appContext, AddLocationTypeReaderActivity.class);
			intent.putExtra("typeandid_list", readerTypeAndIds);
			intent.putExtra("creator_mobile", creatorMobile);
			intent.putExtra("task_type", cardType);
			startActivityForResult(intent, REQUEST_FOR_TYPE_READERS);
			break;
		case R.id.rl_admin:
			intent = new Intent(appContext, AddLocationTypeAdminerActivityNew.class);
			intent.putExtra("typeandid_list", adminTypeAndIds);
			intent.putExtra("creator_mobile", creatorMobile);
			intent.putExtra("task_type", cardType);
			intent.putExtra("admin", isAdmin);
			startActivityForResult(intent, REQUEST_FOR_TYPE_ADMINES);
			break;
		case R.id.rl_write: // 读写权限
			intent = new Intent(appContext, AddLocationTypeWriterActivity.class);
			intent.putExtra("typeandid_list", writerTypeAndIds);
			intent.putExtra("creator_mobile", creatorMobile);
			intent.putExtra("task_type", cardType);
			startActivityForResult(intent, REQUEST_FOR_TYPE_WRITERS);
			break;
		case R.id.rl_type_text: // 标签描述

			if (isAdmin) { // 如果是管理员。才可以编辑。
				intent = new Intent(appContext, EditHomePageActivity.class);
				intent.putExtra("homepage", cardText);
				intent.putExtra("card_tips", "温馨提示：设置分类介绍");
				intent.putExtra("length", 240);
				intent.putExtra("lines_width", 10);
				startActivityForResult(intent, EDIT_CONRENT_TEXT);
			}
			break;
		case R.id.iv_asset_detail_bg:
			showCoverMenu(mediaId);
			break;
		case R.id.iv_new_contact:
			// Caps the parameter list at 50 entries before opening the editor.
			if (paraItems.size() >= 50) {
				Toast.makeText(appContext, "最多只可以调加50个。", Toast.LENGTH_SHORT).show();
				return;
			}
			intent = new Intent(getActivity(), EditHomePageActivity.class);
			intent.putExtra("homepage", "");
			intent.putExtra("content_text", "");
			intent.putExtra("card_tips", "温馨提示：新增分类");
			intent.putExtra("length", 15);
			intent.putExtra("text_len", 240);
			// isNeedText makes the editor return a "content_text" value as well, read in the
			// ADD_CONTRNET_TEXT branch.
			intent.putExtra("isNeedText", true);
			startActivityForResult(intent, ADD_CONTRNET_TEXT);
			break;
		default:
			break;
		}

	}

	

	

	/**
	 * Requires a "Tasktype_Model" extra; getAvatar must hold a decimal integer, or
	 * Integer.parseInt throws NumberFormatException. Runs after bindViews and onCreateView,
	 * because it writes to views and mainActivity.
	 */
	private void readIntentExtras() {
		Intent intent = getActivity().getIntent();
		classify = intent.getIntExtra("classify", 0);
		taskTypeModel = (LocationDetail) intent.getSerializableExtra("Tasktype_Model"); // 得到类型model
		isAdmin = taskTypeModel.isOpen();
		isWritable = taskTypeModel.isVisible();
		isReadable = taskTypeModel.isEnabled();

		cardType = Integer.parseInt(taskTypeModel.getAvatar());
		AppLogger.logVerbose("logcat","cardType=" + cardType);
		cardTitle = taskTypeModel.getName();
		typeNameView.setText(cardTitle);
		mainActivity.setActionBar(cardTitle);

		// Admins get the admin container and the add button; for others the add button, its tip
		// and the edit icons are hidden.
		if (isAdmin) {
			llAdminContainer.setVisibility(View.VISIBLE);
			addContactButton.setVisibility(View.VISIBLE);
			addContactButton.setOnClickListener(this);
		} else {
			addContactButton.setVisibility(View.GONE);
			assetAddTips.setVisibility(View.GONE);
			typeTextIcon.setVisibility(View.INVISIBLE);
			typeNameIcon.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Pushes the description, creation time and address parsed last onto the screen.
	 */
	private void showCardTexts() {
		typeTextView.setText(cardText);
		typeTimeView.setText(createTime);
		locationView.setText(addressText);
	}

	public String urlPicBg;

	/**
	 * The host refreshes later only if the title, text or location is non-empty; the parameter
	 * JSON alone does not count.
	 */
	private void saveCardInfo(String nameStr, String txtStr, String locationInfo, String locationPara) {
		if (TextUtils.isEmpty(nameStr) && TextUtils.isEmpty(txtStr) && TextUtils.isEmpty(locationInfo)) {

			mainActivity.setNeedRefresh(false);
		}else{
			mainActivity.setNeedRefresh(true);
		}
		AppLogger.logVerbose("logcat","Edit_Info_TOServer.para_fix_str_1=" + locationPara);
		// EditCardTask takes the parameter JSON before the location, the reverse of this method's
		// argument order.
		BackgroundTask  task = new EditCardTask(this, appContext , nameStr, txtStr, locationPara, locationInfo);
		task.start();
	}

	
	/**
	 * Broadcasts a praise change for postId with the ContentTypeFragment action, so any receiver
	 * registered for that action can update.
	 */
	final void sendPraiseBroadcast(String postId, boolean isPraise) {

		Intent i = new Intent("com.rallevel.vxin.location.fragment.ContentTypeFragment");

		i.putExtra("postId", postId);
		i.putExtra("praise", isPraise);
		getActivity().sendBroadcast(i);
	}

	

	private void setSoftInputAdjust() {
		Window window = getActivity().getWindow();
		// 隐藏软键盘并调整窗口大小
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * Expects root/header/messageId and a body with retcode and retmessage; the rest of the body
	 * is read only on success. Any missing element causes a NullPointerException, and malformed
	 * JSON causes a JSONException. Both are caught, so the method only shows a failure toast.
	 */
	private void parseCardXml(String contentString) {

		Element body;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder;
		InputStream xmlStream = null;
		// Set only when no exception reaches a catch; a non-zero retcode still counts as parsed,
		// so showCardTexts then shows the fields unchanged.
		boolean parsed = false;
		try {
			builder = factory.newDocumentBuilder();
			xmlStream = new ByteArrayInputStream(contentString.getBytes());
			Document xmlDoc = builder.parse(xmlStream);
			Element root = xmlDoc.getDocumentElement();
			// 表头
			Element header = (Element) root.getElementsByTagName("header").item(0);

			messageId = header.getElementsByTagName("messageId").item(0).getFirstChild().getNodeValue();
			body = (Element) root.getElementsByTagName("body").item(0);

			// Concatenating with "" turns a null text content into the string "null"; the
			// para_fix_str_1 check below relies on this.
			retcode = body.getElementsByTagName("retcode").item(0).getTextContent() + "";
			retMessage = body.getElementsByTagName("retmessage").item(0).getTextContent() + "";

			if ("0".equals(retcode)) {
				// Cache write comes before the rest of the body is parsed, so a reply that fails
				// later is still cached.
				cacheManager.putString("getContentTypeCardDetail&" + cardType, contentString);

				

				createTime = body.getElementsByTagName("createAt").item(0).getTextContent() + "";
				contentJson = body.getElementsByTagName("content").item(0).getTextContent() + "";
				// Content element holds JSON; a missing "title" or "text" throws JSONException and
				// aborts the parse.
				JSONObject contentJs = new JSONObject(contentJson);
				cardTitle = contentJs.getString("title");
				cardText = contentJs.getString("text");

				creatorMobile = body.getElementsByTagName("mobile").item(0).getTextContent() + "";
				rightsJson = body.getElementsByTagName("right").item(0).getTextContent() + "";
				adminRightsJson = body.getElementsByTagName("right").item(0).getTextContent() + "";

				locationInfo = body.getElementsByTagName("location").item(0).getTextContent() + "";
				mediaJson = body.getElementsByTagName("media").item(0).getTextContent() + "";
				para_fix_str_1 = body.getElementsByTagName("para_fix_str_1").item(0).getTextContent() + "";
				AppLogger.logVerbose("logcat","get.para_fix_str_1=" + para_fix_str_1);
				if (para_fix_str_1 == null || "null".equals(para_fix_str_1)) {
					para_fix_str_1 = "";
				}
				if (!TextUtils.isEmpty(para_fix_str_1)) {
					// Cleared before refilling so repeated parses (cache, then network) do not
					// stack rows; an empty value leaves the previous list on screen.
					paraItems.clear();
					JSONArray jary;
					try {
						jary = new JSONArray(para_fix_str_1);
						logDebug("jary.length()=" + jary.length());
						
						for (int i = 0; i < jary.length(); i++) {
							HashMap item = new HashMap();
							logDebug(jary.getString(i));
							JSONObject jes = new JSONObject(jary.getString(i));
							if (isAdmin) {
								item.put("ItemImage", R.drawable.commo_arrow);// 图像资源的ID
							}
							item.put("ItemTitle", jes.get("para_key"));
							item.put("ItemText", jes.get("para_value"));
							paraItems.add(item);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					setupParaList();
				}

				try {
					// "Park||30.1||120.2" becomes "Park&30.1&120.2" and then three parts, giving
					// addressText "Park" and latLng "30.1&120.2"; any other count leaves both
					// unchanged.
					String[] loc = locationInfo.replace("||", "&").split("&");
					if (loc.length == 3) {
						addressText = loc[0];
						latLng = loc[1]+"&"+loc[2];
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// 解析media。
				if (!TextUtils.isEmpty(mediaJson) && mediaJson.length() > 5) {
					JSONArray jsArray;
					try {
						jsArray = new JSONArray(mediaJson);
						mediaCount = jsArray.length();
						AppLogger.logVerbose("logcat","media=" + mediaJson + ";jsonLength=" + mediaCount);

						mediaId = jsArray.getJSONObject(0).getString("media_id");
						urlPicBg = picUrlPrefix + mediaId;
						logDebug("urlPicBg mediaId=" + mediaId);
						bitmapUtils.display(bgImageView, urlPicBg,displayConfig);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				if (!TextUtils.isEmpty(rightsJson)) {
					JSONObject rightJson = new JSONObject(rightsJson);
					// All three keys must be present; a missing one throws JSONException, which is
					// caught as a failed parse.
					JSONArray jaAdmin = rightJson.getJSONArray("admin");
					JSONArray jaReading = rightJson.getJSONArray("reading");
					JSONArray jaWriting = rightJson.getJSONArray("writing");

					if (!TextUtils.isEmpty(jaAdmin.toString()) && jaAdmin.length() != 0) {
						for (int i = 0; i < jaAdmin.length(); i++) {
							JSONObject joType = jaAdmin.getJSONObject(i);
							TypeAndId typeAndId = new TypeAndId();
							// Values are cast to Integer, so "type" and "role" must arrive as JSON
							// integers.
							typeAndId.setType((Integer) joType.get("type"));
							typeAndId.setRole((Integer) joType.get("role"));
							typeAndId.setId(joType.get("id").toString());
							adminTypeAndIds.add(typeAndId);
						}
					} else {
						AppLogger.logVerbose("logcat","jaAdmin.toString" + jaAdmin.toString());
					}

					// Label lists up to five admins, each followed by "."; for example 7 admins
					// gives five names, then ".....等7位". A contact's name is used when found,
					// otherwise the raw id; if ContactManager is null, the label is empty.
					StringBuilder stringBuilder = new StringBuilder();
					combinedTypeAndIds.clear();
					ContactManager ccm = ContactManager.getInstance();
					if (ccm != null) {
						int adminSize = adminTypeAndIds.size();
						if (adminSize < 5) {
							for (int i = 0; i < adminSize; i++) {
								CallRecord cr = ccm.getContactById(appContext, ((TypeAndId) adminTypeAndIds.get(i)).getId());
								if (cr != null) {
									stringBuilder.append(cr.getName());
								} else {
									stringBuilder.append(((TypeAndId) adminTypeAndIds.get(i)).getId());
								}
								stringBuilder.append(".");
							}

						} else {
							for (int i = 0; i < 5; i++) {
								CallRecord cr = ccm.getContactById(appContext, ((TypeAndId) adminTypeAndIds.get(i)).getId());
								if (cr != null) {
									stringBuilder.append(cr.getName());
								} else {
									stringBuilder.append(((TypeAndId) adminTypeAndIds.get(i)).getId());
								}
								stringBuilder.append(".");
							}
							stringBuilder.append("....." + "等" + adminSize);
							stringBuilder.append("位");
						}
					}

					typeAdminsView.setText(stringBuilder.toString());

					if (!TextUtils.isEmpty(jaReading.toString()) && jaReading.length() != 0) {
						for (int i = 0; i < jaReading.length(); i++) {
							JSONObject joType = jaReading.getJSONObject(i);
							TypeAndId typeAndId = new TypeAndId();
							typeAndId.setType((Integer) joType.get("type"));
							typeAndId.setRole((Integer) joType.get("role"));
							typeAndId.setId(joType.get("id").toString());
							readerTypeAndIds.add(typeAndId);
						}
					} else {
						AppLogger.logVerbose("logcat","jaReading.toString" + jaReading.toString());
					}
					if (!TextUtils.isEmpty(jaWriting.toString()) && jaWriting.length() != 0) {
						for (int i = 0; i < jaWriting.length(); i++) {
							JSONObject joType = jaWriting.getJSONObject(i);
							TypeAndId typeAndId = new TypeAndId();
							typeAndId.setType((Integer) joType.get("type"));
							typeAndId.setRole((Integer) joType.get("role"));
							typeAndId.setId(joType.get("id").toString());
							writerTypeAndIds.add(typeAndId);
						}
					} else {
						AppLogger.logVerbose("logcat","jaWriting.toString" + jaWriting.toString());
					}
				}
			}
			parsed = true;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (xmlStream != null) {
				// Stream is closed whether parsing succeeded or not.
				try {
					xmlStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// On failure only a toast is shown and showCardTexts is skipped.
		if (!parsed) {
			Toast.makeText(appContext, "获取分类详情失败", Toast.LENGTH_SHORT).show();
			return;
		}

		showCardTexts();
	}

	private void bindViews() {
		contentScrollView = (ScrollView) rootView.findViewById(R.id.scrollview_content_type);
		// These three views live in the host activity's layout, so they come from getActivity()
		// rather than rootView.
		addContactButton = (ImageView) getActivity().findViewById(R.id.iv_new_contact);
		bgImageView = (ImageView) getActivity().findViewById(R.id.iv_asset_detail_bg);
		reloadProgress = (ProgressBar)getActivity().findViewById(R.id.progressBarReLoad);
		rlTypeName = (RelativeLayout) rootView.findViewById(R.id.rl_type_name);
		rlTypeText = (RelativeLayout) rootView.findViewById(R.id.rl_type_text);
		rlCardLocation = (RelativeLayout) rootView.findViewById(R.id.rl_card_location);
		rlTypeStatus = (RelativeLayout) rootView.findViewById(R.id.rl_type_status);
		rlAdmin = (RelativeLayout) rootView.findViewById(R.id.rl_admin);
		rlWrite = (RelativeLayout) rootView.findViewById(R.id.rl_write);
		rlRead = (RelativeLayout) rootView.findViewById(R.id.rl_read);
		rlTypeAdmins = (RelativeLayout) rootView.findViewById(R.id.rl_type_admins);
		typeAdminsLine = rootView.findViewById(R.id.line_type_admins);
		typeTextIcon = (ImageView) rootView.findViewById(R.id.iv_type_text);
		typeNameIcon = (ImageView) rootView.findViewById(R.id.iv_type_name);
		typeNameView = (TextView) rootView.findViewById(R.id.type_name);
		typeTextView = (TextView) rootView.findViewById(R.id.tv_type_text);
		typeTimeView = (TextView) rootView.findViewById(R.id.tv_type_time);
		adminTextView = (TextView) rootView.findViewById(R.id.tv_tv_admin);
		typeAdminsView = (TextView) rootView.findViewById(R.id.tv_type_admins);
		locationView = (TextView) rootView.findViewById(R.id.tv_card_location);
		assetAddTips = (TextView) rootView.findViewById(R.id.asset_add_tips);
		llAdminContainer = (LinearLayout) rootView.findViewById(R.id.ll_task_card_admin);
		paraListView = (ListView) rootView.findViewById(R.id.listview_location_detail);
		
		rlTypeName.setOnClickListener(this);
		
		rlTypeText.setOnClickListener(this);
		rlAdmin.setOnClickListener(this);
		rlTypeAdmins.setOnClickListener(this);
		rlWrite.setOnClickListener(this);
		rlRead.setOnClickListener(this);
		rlTypeStatus.setOnClickListener(this);
		rlCardLocation.setOnClickListener(this);
		rootView.findViewById(R.id.rl_card_voice).setOnClickListener(this);
		bgImageView.setOnClickListener(this);
		// stickyLayout must already be set by setupStickyLayout, or this call throws
		// NullPointerException.
		stickyLayout.setOnGiveUpTouchEventListener(this);

	}

	

	/**
	 * A ListView inside a ScrollView does not size itself, so each row is measured unconstrained
	 * and summed. For example, 3 rows of 60px with a 1px divider give 60*3 + 1*3 = 183. The
	 * divider is counted once per row.
	 */
	final void setupParaList() {
		paraAdapter = new SimpleAdapter(getActivity(), paraItems, // 数据来源
				R.layout.asset_detail_item,

				// 动态数组与ImageItem对应的子项
				new String[] { "ItemImage", "ItemTitle", "ItemText" },

				// ImageItem的XML文件里面的一个ImageView,两个TextView ID
				new int[] { R.id.iv_type_text, R.id.tv_type_text_title, R.id.tv_type_text_title_content });
		int totalHeight = 0;
		for (int i = 0, len = paraAdapter.getCount(); i < len; i++) {
			View listItem = paraAdapter.getView(i, null, paraListView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = paraListView.getLayoutParams();
		params.height = totalHeight + paraListView.getDividerHeight() * (paraAdapter.getCount());
		paraListView.setLayoutParams(params);
		paraListView.setFocusable(false);
		paraListView.setAdapter(paraAdapter);

		if (isAdmin) {
			// Only admins can tap rows; HomePageItemClickListener receives the fragment.
			paraListView.setOnItemClickListener(new HomePageItemClickListener(this));
		}

	}

	public void setupStickyLayout() {
		// Reads back the StickyLayout stored by newInstance and registers this fragment as its
		// touch listener and reload callback.
		stickyLayout = (StickyLayout) getArguments().getParcelable("fragment");
		stickyLayout.setOnGiveUpTouchEventListener(this);
		stickyLayout.setReloadCallBack(this);
	}

	@Override
	public boolean giveUpTouchEvent(MotionEvent event) {
		// Returns true only when the content is scrolled to the top, so StickyLayout takes the
		// gesture then and the ScrollView keeps it otherwise.
		if (contentScrollView.getScrollY() == 0)
			return true;
		return false;
	}

	private int mediaCount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Host must be an AssetCardMainActivity; the cast throws ClassCastException otherwise.
		mainActivity =  (AssetCardMainActivity)getActivity();
		rootView = inflater.inflate(R.layout.activity_location_card, container, false);
		return rootView;
	}
	private void refreshCardData() {
		// isNetworkError keeps its initial false in this class, so the toast appears when there is
		// no connection; otherwise the progress bar shows and a fetch starts.
		if (isNetworkError == NetworkUtils.isNetworkConnected(appContext)) {
			Toast.makeText(appContext,
					"网络异常，无法获得新数据。", Toast.LENGTH_LONG).show();
		} else {
			reloadProgress.setVisibility(View.VISIBLE);
			loadCardData();
			isReloading = true;
		}
	}
	@Override
	public void startReload() {
		// isReloading is set by refreshCardData, so further pull gestures start no second fetch
		// while it stays true.
		if (!isReloading) {
			refreshCardData();
		}
	}
}
