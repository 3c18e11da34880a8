/*
 * Shows and edits the detail page of one asset card, identified by the postId extra of the host
 * activity's intent. onActivityCreated binds the views, reads the intent, repaints any cached
 * reply through parseResponse and then calls requestDetail, whose CardDetailTask fetches a fresh
 * reply. parseResponse fills the title, intro, permission lists, @-mention slots, cover image,
 * both list views and the address, and works out isAdmin, which gates the edit listeners. Edits
 * come back through onActivityResult by request code and go out through saveAssetCard as editAsset
 * requests. Many package-private fields stay reachable from the task and listener classes that
 * receive this fragment.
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
import com.zentarel.group.ContactGroupManager;
import com.rallevel.vxin.app.view.BaiduMapActivity;
import com.rallevel.vxin.contacts.activity.EditHomePageActivity;
import com.rallevel.vxin.http.XmlUtil;
import com.rallevel.vxin.http.bean.Header;
import com.rallevel.vxin.http.bean.Request;
import com.rallevel.vxin.http.bean.Response;
import com.rallevel.vxin.location.activity.AddLocationAdminerActivityNew;
import com.rallevel.vxin.location.activity.AddLocationWriterActivityNew;
import com.rallevel.vxin.location.activity.AddLocationatActivity;
import com.rallevel.vxin.location.activity.AssetCardMainActivity;
import com.rallevel.vxin.location.util2.ParamItemLoader;
import com.rallevel.vxin.location.util2.ParamTypeLoader;
import com.rallevel.vxin.location.util2.ResourceIdLookup;
import com.rallevel.vxin.location.model.AddressInfo;
import com.rallevel.vxin.location.model.LocationGroup;
import com.rallevel.vxin.location.model.LocationItem;
import com.rallevel.vxin.location.model.LocationType;
import com.rallevel.vxin.location.view.StickyLayout;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.pic.ShowImageActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.FileCache;
import com.rallevel.vxin.utils.ImageUtils;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.bean.TypeAndId;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.pelravio.utils.bean.Body;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the StickyLayout callback target: giveUpTouchEvent reports whether the page is
 * scrolled to the top, and startReload triggers a reload.
 */
public class AssetCardDetailFragment extends Fragment implements View.OnClickListener, StickyLayout.OnGiveUpTouchEventListener,
		StickyLayout.OnReloadListView {
	/**
	 * Looked up in the activity's view tree rather than rootView, and left package-private.
	 */
	ImageView bgImage;
	private TextView typeNameText;
	private TextView typeTextText;
	private TextView cardLocationText;
	private TextView fengongsiText;
	private TextView typeStatusText;
	private TextView timeText;
	private TextView adminsText;
	private TextView addTipsText;
	private TextView permissionText;
	private TextView chengyuanText;
	private TextView adminTipText;
	private RelativeLayout typeNameLayout;
	private RelativeLayout typeTextLayout;
	private RelativeLayout cardLocationLayout;
	private RelativeLayout fengongsiLayout;
	private RelativeLayout timeLayout;
	private RelativeLayout adminLayout;
	private RelativeLayout chengyuanLayout;
	private RelativeLayout cardAtLayout;
	private LinearLayout cardAtSlot1Layout;
	private LinearLayout cardAtSlot2Layout;
	private LinearLayout cardAtSlot3Layout;
	private LinearLayout cardAtSlot4Layout;
	private ImageView cardAtIcon1;
	private ImageView cardAtIcon2;
	private ImageView cardAtIcon3;
	private ImageView cardAtIcon4;
	private TextView cardAtName1;
	private TextView cardAtName2;
	private TextView cardAtName3;
	private TextView cardAtName4;
	private ImageView contactAddImage;
	private ImageView typeImage;
	private ImageView typeNameImage;
	private ImageView cardLocationImage;
	private ImageView typeTextImage;
	private StickyLayout stickyLayout;
	/**
	 * Keyed by "getAssetCardDetail&" plus postId and holds the raw reply XML of the last
	 * successful detail request.
	 */
	private FileCache cache;
	private View rootView;
	/**
	 * Re-read from AppConfig before each request and used to sign it; fromId is the phone number
	 * AppConfig reports for the user.
	 */
	String fromId, imsi, imei, token, logId;

	/**
	 * Set to 2 before each request and passed with ecId to XmlUtil.getToStr to build the request's
	 * "to" value.
	 */
	private int toType;
	/**
	 * location uses the form "address||lat||lng", latlng keeps "lat&lng" for the map screen, and
	 * rawLocation is the intent value sent with the detail request.
	 */
	String ecId, location, rawLocation, address, latlng, media, homePage;
	String postId, mediaId;
	/**
	 * para_fix_str_1 is a JSON array of para_key/para_value pairs; rightJson is an object with
	 * admin, reading and writing arrays; atUserJson is an array of type/name/id entries.
	 */
	private String createName, creatorMobile, name, createAt, ifInterest, content, para_fix_str_1, rightJson,
			atUserJson;
	String retCode;
	String title, text;
	/**
	 * urlPrefix is built once in onActivityCreated and ends in "mediaId=", so picUrl is that
	 * prefix followed by the media id.
	 */
	private String urlPrefix, picUrl;
	private String returnPara;
	/**
	 * Indices into the member lists of the first two radiobutton groups in editBeans; both start
	 * at 0 and keep their old values when parsing fails.
	 */
	private int paraInt1;
	private int paraInt2;
	/**
	 * returnPara and queryCond come from the first entry of detailBeans and are sent with every
	 * detail request.
	 */
	private String queryCond;
	String requestStr, detailUrl, editUrl;
	String pendingMessage, pendingLogTag; // last reply of a card request and its log line

	AssetCardMainActivity activity;
	ListView detailListView;
	private ListView returnListView;
	Context context;
	private Body requestBody;
	Body responseBody;
	private ArrayList detailBeans;
	/**
	 * LocationGroup entries loaded in initViews; positions 0 and 1 are the radiobutton groups tied
	 * to paraInt1 and paraInt2.
	 */
	ArrayList editBeans;
	/**
	 * Rows keyed ItemImage, ItemTitle and ItemText for detailAdapter; on save, ItemTitle and
	 * ItemText are written back as para_key and para_value.
	 */
	ArrayList<HashMap<String, Object>> detailData = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> returnData = new ArrayList<HashMap<String, Object>>();
	/**
	 * Within this class it only ever switches to true: when the creator mobile matches the user,
	 * or when an admin entry matches them.
	 */
	boolean isAdmin = false;
	/**
	 * True when the last save carried content or a location; passed on to the activity as its
	 * refresh flag.
	 */
	boolean hasLocation = false;

	/**
	 * Compared with the current connectivity in reloadData; nothing in this class changes it from
	 * false.
	 */
	private boolean wasOnline = false;
	/**
	 * Created by requestDetail and started again by reloadData, so a reload repeats the last
	 * detail request.
	 */
	private BackgroundTask reloadTask = null;
	private Intent newTypeIntent;
	private int mediaCount;
	/**
	 * Inserted as the type parameter of urlPrefix.
	 */
	String downloadType = "5";
	/**
	 * Gains one LocationItem for each para_int group every time a successful reply is parsed.
	 */
	ArrayList paraBeans = new ArrayList();
	private LocationGroup currentItem;
	private String currentItemValue;
	/**
	 * Row of detailData that request code 115 overwrites; it must be a valid index when that
	 * result arrives.
	 */
	int editPosition = 0;
	private String logTag = "AssetDatail_ziliao_Log";
	/**
	 * Set by requestDetail and used by parseResponse to log how long the detail round trip took.
	 */
	private long startTime = 0;
	private String logPath = AppConfig.storageRoot + "/AssetDatail_Log";
	SimpleAdapter detailAdapter;
	/**
	 * Set by reloadData; while true, startReload does nothing.
	 */
	boolean isReloading = false;

	private ScrollView scrollView;
	ProgressBar reloadProgress;
	private SimpleAdapter returnAdapter;
	BitmapUtils bitmapUtils;
	BitmapDisplayConfig bitmapConfig;
	private ArrayList<TypeAndId> adminList = new ArrayList<TypeAndId>();
	private ArrayList<TypeAndId> readingList = new ArrayList<TypeAndId>();
	private ArrayList<TypeAndId> writerList = new ArrayList<TypeAndId>();
	private ArrayList<LocationType> atUserList = new ArrayList<LocationType>();
	/**
	 * Cleared on each parse of the permission JSON.
	 */
	private ArrayList pendingUsers = new ArrayList();

	/**
	 * Hands the StickyLayout over as a parcelable argument under "assetHomeFragment";
	 * bindStickyLayout reads it back with the same key.
	 */
	public static AssetCardDetailFragment newInstance(StickyLayout stickyLayout) {
		final AssetCardDetailFragment fragment = new AssetCardDetailFragment();
		final Bundle args = new Bundle();
		args.putParcelable("assetHomeFragment", stickyLayout);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Hides all four slots, then shows the first min(count, 4) entries of atUserList. For example,
	 * count 6 takes the default branch and fills slots 1 to 4 from indices 0 to 3. count must not
	 * exceed atUserList.size(), which is what parseResponse passes.
	 */
	private void updateAtSlots(int count) {
		cardAtSlot1Layout.setVisibility(View.INVISIBLE);
		cardAtSlot2Layout.setVisibility(View.INVISIBLE);
		cardAtSlot3Layout.setVisibility(View.INVISIBLE);
		cardAtSlot4Layout.setVisibility(View.INVISIBLE);
		switch (count) {
		case 0:
			break;
		case 1:
			showAtSlot1(atUserList.get(0));
			break;
		case 2:
			showAtSlot1(atUserList.get(0));
			showAtSlot2(atUserList.get(1));
			break;
		case 3:
			showAtSlot1(atUserList.get(0));
			showAtSlot2(atUserList.get(1));
			showAtSlot3(atUserList.get(2));
			break;
		default:
			showAtSlot1(atUserList.get(0));
			showAtSlot2(atUserList.get(1));
			showAtSlot3(atUserList.get(2));
			showAtSlot4(atUserList.get(3));
			break;
		}
	}

	/**
	 * Type 0 gets the user icon; any other type gets the group icon. showAtSlot2 to showAtSlot4 do
	 * the same for their slots.
	 */
	private void showAtSlot1(LocationType item) {
		cardAtSlot1Layout.setVisibility(View.VISIBLE);
		cardAtName1.setText(item.getLabel());
		if (item.getType() == 0)
			cardAtIcon1.setBackgroundResource(R.drawable.user_icon);
		else
			cardAtIcon1.setBackgroundResource(R.drawable.group_item_icon);
	}

	/**
	 * Called both with cached XML at startup and with fresh replies, so it must cope with being
	 * run more than once. It clears each list before refilling it.
	 */
	void parseResponse(String responseXml) {
		logDebug(responseXml);
		AppLogger
				.logInfo("logcat", "\n parseXmlAndSetText=" + responseXml);
		Response response = XmlUtil.simplexml2Response(responseXml, new Response(), new Body());
		this.responseBody = null;
		this.responseBody = response.getBody();
		// createName and creatorMobile are overwritten even when retCode is not "0"; in that case
		// no view is touched.
		this.retCode = this.responseBody.getRetcode();
		this.createName = this.responseBody.getName();
		this.creatorMobile = this.responseBody.getMobile();

		AppLogger
				.logInfo("logcat", "retCode=" + this.retCode);

		if ("0".equals(this.retCode)) {
			adminsText.setText("" + this.createName + " " + this.creatorMobile + "");

			// Only successful replies are cached, so the next visit can paint the page before the
			// network answers.
			cache.putString("getAssetCardDetail&" + postId, responseXml);
			name = responseBody.getName();
			createAt = this.responseBody.getCreateAt();
			timeText.setText(createAt);
			ifInterest = this.responseBody.getIfInterest();
			// Any value other than "0", including null, marks the card as followed.
			if ("0".equals(ifInterest)) {
				activity.setInterested(false);
			} else {
				activity.setInterested(true);
			}
			content = this.responseBody.getContent();
			if (!TextUtils.isEmpty(content)) {
				// Both title and text must be present; if text is missing, getString throws after
				// title is assigned, and none of the three views is updated.
				try {
					JSONObject jo = new JSONObject(content);
					title = jo.getString("title");
					text = jo.getString("text");
					typeNameText.setText(title);
					activity.setActionBar(title);
					typeTextText.setText(text);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			para_fix_str_1 = this.responseBody.getPara_fix_str_1();
			rightJson = this.responseBody.getRight();
			// All three arrays are required. A missing one throws before any list is filled, and
			// the lists were already cleared.
			if (!TextUtils.isEmpty(rightJson)) {
				adminList.clear();
				readingList.clear();
				writerList.clear();
				try {
					JSONObject jo = new JSONObject(rightJson);
					// 处理管理员字段
					JSONArray jaAdmin = jo.getJSONArray("admin");
					JSONArray jaReading = jo.getJSONArray("reading");
					JSONArray jaWriting = jo.getJSONArray("writing");
					AppLogger.logInfo("logcat", "jaAdmin.toString"
							+ jaAdmin.toString());
					if (!TextUtils.isEmpty(jaAdmin.toString()) && jaAdmin.length() != 0) {
						// How an admin entry matches the user depends on its type: type 2 compares
						// its id with the enterprise id, type 0 compares it with the user's phone,
						// and any other type matches if ContactGroupManager finds a contact group
						// with that id.
						for (int i = 0; i < jaAdmin.length(); i++) {
							JSONObject jbAdmin = jaAdmin.getJSONObject(i);
							// type and role must be JSON integers; the casts throw
							// ClassCastException, which the JSONException handler does not catch.
							int type = (Integer) jbAdmin.get("type");// 获取成员类型
							String id = jbAdmin.get("id").toString();// 获取成员id
							ecId = AppConfig.getEcId(context);
							TypeAndId member = new TypeAndId();
							member.setType(type);
							member.setRole((Integer) jbAdmin.get("role"));
							member.setId(id);
							adminList.add(member);
							if (type == 2) {
								logDebug("AppConfig.getEc_id=" + ecId);
								if (id.equals(ecId))
									isAdmin = true;
							} else if (type == 0) {
								if (AppConfig.getPhone(context).equals(id))
									isAdmin = true;
							} else {// 判断联系组是否有权限
								if (ContactGroupManager.getInstance().getContactById(context, id, fromId) != null)
									isAdmin = true;
							}
						}
					}
					logDebug("isAdmin=" + isAdmin);
					// Runs right after the admin loop so the admin-only listeners and views follow
					// the rights just computed, before the reading and writing lists are parsed.
					updatePermissionViews();
					StringBuilder admins = new StringBuilder();
					// 处理查看成员
					pendingUsers.clear();
					if (!TextUtils.isEmpty(jaReading.toString()) && jaReading.length() != 0) {
						for (int i = 0; i < jaReading.length(); i++) {
							JSONObject jbReading = jaReading.getJSONObject(i);
							TypeAndId member = new TypeAndId();
							member.setType((Integer) jbReading.get("type"));
							member.setRole((Integer) jbReading.get("role"));
							member.setId(jbReading.get("id").toString());
							readingList.add(member);
						}
					} else {
						AppLogger.logInfo("logcat", "jaReading.toString"
								+ jaReading.toString());
					}
					if (!TextUtils.isEmpty(jaWriting.toString()) && jaWriting.length() != 0) {
						for (int i = 0; i < jaWriting.length(); i++) {
							JSONObject jbWriting = jaWriting.getJSONObject(i);
							TypeAndId member = new TypeAndId();
							member.setType((Integer) jbWriting.get("type"));
							member.setRole((Integer) jbWriting.get("role"));
							member.setId(jbWriting.get("id").toString());
							writerList.add(member);
						}
					} else {
						AppLogger.logInfo("logcat", "jaWriting.toString"
								+ jaWriting.toString());
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// atUserList is cleared before the check, so a reply without mentions lets
			// updateAtSlots(0) hide every slot.
			atUserJson = this.responseBody.getatUser();
			atUserList.clear();
			if (!TextUtils.isEmpty(atUserJson)) {
				// Set whenever the string is non-empty, even if the array then fails to parse.
				activity.setAtMentioned(true);
				try {
					JSONArray obj = new JSONArray(atUserJson);
					for (int i = 0; i < obj.length(); i++) {
						JSONObject newObject = obj.getJSONObject(i);
						LocationType item = new LocationType();
						item.setType((Integer) newObject.get("type"));
						item.setLabel(newObject.get("name").toString());
						item.setId(newObject.get("id").toString());
						atUserList.add(item);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			updateAtSlots(atUserList.size());
			logDebug("para_fix_str_1=" + para_fix_str_1);
			media = this.responseBody.getMedia();
			// Only the first media entry becomes the cover. An empty array "[]" makes
			// getJSONObject(0) throw, so no image is shown, although mediaCount is still set to 0.
			if (!TextUtils.isEmpty(media)) {
				try {
					JSONArray jb = new JSONArray(media);
					mediaCount = jb.length();
					AppLogger.logInfo("logcat", "media=" + media + ";jsonLength="
							+ mediaCount);
					mediaId = jb.getJSONObject(0).getString("media_id");

					picUrl = urlPrefix + mediaId;
					logDebug("urlPicBg mediaId=" + mediaId);
					bitmapUtils.display(bgImage, picUrl, bitmapConfig);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Rows are rebuilt from scratch. Reading each element with getString and re-parsing it
			// accepts elements stored as JSON text (as request 114 writes them) and as objects (as
			// request 115 writes them).
			if (!TextUtils.isEmpty(para_fix_str_1)) {
				detailData.clear();
				JSONArray jary;
				try {
					jary = new JSONArray(para_fix_str_1);
					logDebug("jary.length()=" + jary.length());
					for (int i = 0; i < jary.length(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						logDebug(jary.getString(i));
						JSONObject json = new JSONObject(jary.getString(i));
						// Only admins get the arrow image key; rows for other users carry just a
						// title and text.
						if (isAdmin) {
							map.put("ItemImage", R.drawable.commo_arrow);// 添加图像资源的ID
						}
						map.put("ItemTitle", json.get("para_key"));// 标题文字
						map.put("ItemText", json.get("para_value"));
						detailData.add(map);// 添加列表项
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					setupDetailAdapter();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Both values share one try block, so a failure on para_int_1 also skips para_int_2
			// and both keep their previous values.
			try {
				paraInt1 = Integer.parseInt(this.responseBody.getPara_int_1());
				paraInt2 = Integer.parseInt(this.responseBody.getPara_int_2());

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Copies the indices into the matching editBeans groups as avatar strings; the
			// parameter editor reads them back in request 113.
			for (int i = 0; i < editBeans.size(); i++) {
				if ("para_int_1".equals(((LocationGroup) editBeans.get(i)).getId())) {
					((LocationGroup) editBeans.get(i)).setAvatar(paraInt1 + "");
					AppLogger.logInfo("logcat", "para_int_1=" + paraInt1);
					LocationItem locationItem = new LocationItem();
					locationItem.setType(paraInt1);
					paraBeans.add(locationItem);
				} else if ("para_int_2".equals(((LocationGroup) editBeans.get(i)).getId())) {
					((LocationGroup) editBeans.get(i)).setAvatar(paraInt2 + "");
					LocationItem locationItem = new LocationItem();
					locationItem.setType(paraInt2);
					paraBeans.add(locationItem);
					AppLogger.logInfo("logcat", "para_int_2=" + paraInt2);
				}
			}
			// Must run after paraInt1 and paraInt2 are set, because it uses them as member
			// indices.
			setupReturnAdapter();
			location = this.responseBody.getLocation();
			// location is either "address" or "address||lat||lng"
			try {
				// Example: "X||31.2||121.4" becomes "X&31.2&121.4", which splits into 3 parts:
				// address "X" and latlng "31.2&121.4". Any other part count leaves the address
				// text unchanged, and a null location lands in the catch.
				String newString = location.replace("||", "&");
				String[] parts = newString.split("&");
				if (parts.length == 1) {
					address = parts[0];
					cardLocationText.setText(address);
				} else if (parts.length == 3) {
					address = parts[0];
					latlng = parts[1] + "&" + parts[2];
					cardLocationText.setText(address);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// When the cached reply is parsed before requestDetail has run, startTime is still 0,
			// so the logged figure is the raw clock value.
			long getAssetCardDetailTime = System.currentTimeMillis() - startTime;
			logDebug("content=" + content + ";getAssetCardDetailTime="
					+ getAssetCardDetailTime);
		}
	}

	/**
	 * Sends an editAsset request carrying only the fields the caller fills; callers pass "" for
	 * fields they leave alone. The request runs on CardListLoadTask, which also receives
	 * para_fix_str_1, and this method returns before any reply.
	 */
	private void saveAssetCard(String content, String location,
			String para_fix_str_1, String para_int_1, String para_int_2) {
		// Example: a parameter-only save passes content "" and location "", so hasLocation is
		// false and the activity is told no refresh is needed.
		if (TextUtils.isEmpty(content) && TextUtils.isEmpty(location)) {
			hasLocation = false;
			activity.setNeedRefresh(hasLocation);
		} else {
			hasLocation = true;
			activity.setNeedRefresh(hasLocation);

		}
		fromId = AppConfig.getPhone(context);
		imsi = AppConfig.getImsi(context);
		imei = AppConfig.getImei(context);
		token = AppConfig.getToken(context);
		toType = 2;
		ecId = AppConfig.getEcId(context);
		editUrl = XmlUtil.getUrlStr(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), "editAsset");
		String signVal = XmlUtil.getSignatureValue(fromId, imsi, imei, token);
		String to = XmlUtil.getToStr(ecId, toType);
		Header header = new Header();
		header.setSignature(signVal);
		header.setMessageId(System.currentTimeMillis() + "");
		requestBody = null;
		requestBody = new Body();
		requestBody.setTo(to);
		requestBody.setPostId(postId);
		requestBody.setContent(content);
		requestBody.setPara_fix_str_1(para_fix_str_1);
		requestBody.setAssetLoc(location);
		// The same location string goes into both assetLoc and location.
		requestBody.setLocation(location);
		requestBody.setPara_int_1(para_int_1);
		requestBody.setPara_int_2(para_int_2);

		Request request = new Request(header, requestBody);
		requestStr = XmlUtil.simpleobject2xml(request);
		logDebug(editUrl + "\n requestStr=" + requestStr);
		logId = AppLogger.formatLogInfo(0,
				editUrl, requestStr);
		BackgroundTask saveTask = new CardListLoadTask(this, context,
				para_fix_str_1);
		saveTask.startTask();
	}

	/**
	 * Keeps the keyboard hidden and lets the window resize; it is re-applied on every activity
	 * result.
	 */
	private void adjustInputMode() {
		this.getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	private void showAtSlot2(LocationType item) {
		cardAtSlot2Layout.setVisibility(View.VISIBLE);
		cardAtName2.setText(item.getLabel());
		if (item.getType() == 0)
			cardAtIcon2.setBackgroundResource(R.drawable.user_icon);
		else
			cardAtIcon2.setBackgroundResource(R.drawable.group_item_icon);
	}

	void logDebug(String msg) {
		AppLogger.logInfo("logcat", msg);
	}

	/**
	 * The list sits inside a ScrollView, so its height is set to the total of its rows. Example: 3
	 * rows of 40 px with a 2 px divider give 120 + 2 × 3 = 126.
	 */
	final void setupDetailAdapter() {
		detailAdapter = new SimpleAdapter(context,
				detailData,
				R.layout.asset_detail_item,
				new String[] { "ItemImage", "ItemTitle", "ItemText" },
				new int[] { R.id.iv_type_text, R.id.tv_type_text_title, R.id.tv_type_text_title_content });

		/** 得到layout高度，重置其高度 */

		int totalHeight = 0;
		for (int i = 0, size = detailAdapter.getCount(); i < size; i++) {
			View temp = detailAdapter.getView(i, null, detailListView);
			// Passing 0 as both measure specs means UNSPECIFIED, so each row is measured at its
			// natural size.
			temp.measure(0, 0);// 计算子项View 的宽高
			totalHeight += temp.getMeasuredHeight();// 统计所有子项的总高度
		}
		android.view.ViewGroup.LayoutParams params = detailListView.getLayoutParams();
		// listview被嵌套的高度=item的总高度+分隔线的总高度
		params.height = totalHeight + detailListView.getDividerHeight() * (detailAdapter.getCount());
		detailListView.setLayoutParams(params);
		detailListView.setFocusable(false);
		detailListView.setAdapter(detailAdapter);
		// Only admins get the item click listener, so other users cannot open the row editor.
		if (isAdmin == true) {
			detailListView.setOnItemClickListener(new EditHomePageItemClickListener(this));
		}
	}

	private void showAtSlot3(LocationType item) {
		cardAtSlot3Layout.setVisibility(View.VISIBLE);
		cardAtName3.setText(item.getLabel());
		if (item.getType() == 0)
			cardAtIcon3.setBackgroundResource(R.drawable.user_icon);
		else
			cardAtIcon3.setBackgroundResource(R.drawable.group_item_icon);
	}

	/**
	 * Upload runs in UploadPicTask; the path comes from the picker result for request 108.
	 */
	private void uploadPic(String pic_path) {
		new UploadPicTask(this, getActivity(), pic_path).startTask();
	}

	/**
	 * 初始选择项绑定数据
	 */
	private void setupReturnAdapter() {
		returnData.clear();
		for (int i = 0; i < editBeans.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			if (isAdmin) {
				map.put("ItemImage", R.drawable.commo_arrow);// 添加图像资源的ID
			}
			currentItem = (LocationGroup) editBeans.get(i);
			map.put("ItemTitle", currentItem.getName());// 标题文字

			logDebug("para_int_2=" + paraInt2 + ";para_int_1=" + paraInt1);
			if ("radiobutton".equals(currentItem.getDescription()) && i == 0) {
				// No guard here: paraInt1 must be a valid member index, or the exception leaves
				// this method.
				map.put("ItemText", ((LocationItem) currentItem.getMembers().get(paraInt1)).getTitle());
			} else if ("radiobutton".equals(currentItem.getDescription()) && i == 1) {
				try {
					map.put("ItemText", ((LocationItem) currentItem.getMembers().get(paraInt2)).getTitle());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			returnData.add(map);// 添加列表项
		}
		/** 生成新Adapter */
		returnAdapter = null;
		returnAdapter = new SimpleAdapter(context,
				returnData,
				R.layout.asset_detail_item,
				new String[] { "ItemImage", "ItemTitle", "ItemText" },
				new int[] { R.id.iv_type_text, R.id.tv_type_text_title, R.id.tv_type_text_title_content });

		/** 得到layout高度，重置其高度 */

		int totalHeight = 0;
		for (int i = 0, size = returnAdapter.getCount(); i < size; i++) {
			View temp = returnAdapter.getView(i, null, returnListView);
			temp.measure(0, 0);// 计算子项View 的宽高
			totalHeight += temp.getMeasuredHeight();// 统计所有子项的总高度
		}
		android.view.ViewGroup.LayoutParams params = returnListView.getLayoutParams();
		// listview被嵌套的高度=item的总高度+分隔线的总高度
		params.height = totalHeight + returnListView.getDividerHeight() * (returnAdapter.getCount() - 1);
		returnListView.setLayoutParams(params);

		returnListView.setAdapter(returnAdapter);
		if (isAdmin == true) {
			returnListView.setOnItemClickListener(new ParaEditItemClickListener(this));
		}

	}

	private void showAtSlot4(LocationType item) {
		cardAtSlot4Layout.setVisibility(View.VISIBLE);
		cardAtName4.setText(item.getLabel());
		if (item.getType() == 0)
			cardAtIcon4.setBackgroundResource(R.drawable.user_icon);
		else
			cardAtIcon4.setBackgroundResource(R.drawable.group_item_icon);
	}

	/**
	 * The task is built every time but only started for a non-empty media id.
	 */
	void deletePic(String media_id2) {
		BackgroundTask t = new DeleteMediaTask(this, getActivity(), media_id2);
		if (!TextUtils.isEmpty(media_id2))
			t.startTask();

	}

	/**
	 * Builds a signed XML request for getAssetCardDetail, with version "-1" and the returnPara and
	 * queryCond taken from detailBeans. It keeps the task in reloadTask so reloadData can start it
	 * again. The task runs without a progress display.
	 */
	private void requestDetail() {
		startTime = System.currentTimeMillis();
		fromId = AppConfig.getPhone(context);
		imsi = AppConfig.getImsi(context);
		imei = AppConfig.getImei(context);
		token = AppConfig.getToken(context);
		toType = 2;
		ecId = AppConfig.getEcId(context);
		detailUrl = XmlUtil.getUrlStr(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), "getAssetCardDetail");
		String signVal = XmlUtil.getSignatureValue(fromId, imsi, imei, token);
		String signToStr = XmlUtil.getToStr(ecId, toType);
		Header header = new Header();
		header.setSignature(signVal);
		header.setMessageId(System.currentTimeMillis() + "");
		requestBody = null;
		requestBody = new Body();
		requestBody.setTo(signToStr);
		requestBody.setPostId(postId);
		requestBody.setLocation(rawLocation);
		requestBody.setVersion("-1");
		requestBody.setReturnPara(returnPara);
		requestBody.setQueryCond(queryCond);
		Request request = new Request(header, requestBody);
		requestStr = XmlUtil.simpleobject2xml(request);
		logId = AppLogger.formatLogInfo(0,
				detailUrl, requestStr);

		reloadTask = new CardDetailTask(this, context);
		reloadTask.setShowProgress(false);
		reloadTask.startTask();
	}

	/**
	 * With no cover image yet, the picker opens directly; otherwise a two-item dialog lets
	 * DialogClickListener act on this media id.
	 */
	private void showPicOptions(String media_id2) {
		if (TextUtils.isEmpty(media_id2)) {
			pickImage();
			return;
		}
		final CharSequence[] items = { "更改封面", "删除图片" };
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("请选择操作：").setItems(items, new DialogClickListener(this, media_id2));
		final AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Must run after onCreateView has set rootView and before readIntentExtras, which attaches
	 * listeners to these views.
	 */
	private void initViews() {
		scrollView = (ScrollView) rootView.findViewById(R.id.scrollview_asset_data);

		reloadProgress = (ProgressBar) this.getActivity().findViewById(R.id.progressBarReLoad);

		detailBeans = null;
		editBeans = null;
		detailBeans = ParamItemLoader.loadItems(
				ResourceIdLookup.getRawResourceId(context, "location_20150209_detail"),
				this.getActivity());
		editBeans = ParamTypeLoader.loadParamTypes(
				ResourceIdLookup.getRawResourceId(context, "location_20150209_edit"),
				this.getActivity());
		// Each pass reads element 0, so the values equal the first entry's; an empty list leaves
		// returnPara and queryCond null.
		for (int i = 0; i < detailBeans.size(); i++) {
			this.returnPara = ((AddressInfo) (detailBeans.get(0))).getTitle();
			this.queryCond = ((AddressInfo) (detailBeans.get(0))).getAddress();

		}
		typeNameLayout = (RelativeLayout) rootView.findViewById(R.id.rl_type_name);
		typeTextLayout = (RelativeLayout) rootView.findViewById(R.id.rl_type_text);
		cardLocationLayout = (RelativeLayout) rootView.findViewById(R.id.rl_card_location);
		fengongsiLayout = (RelativeLayout) rootView.findViewById(R.id.rl_type_fengongsi);
		chengyuanLayout = (RelativeLayout) rootView.findViewById(R.id.rl_chengyuan);
		adminLayout = (RelativeLayout) rootView.findViewById(R.id.rl_admin);
		timeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_type_time);

		// bgImage, reloadProgress, contactAddImage and typeImage are searched in the activity's
		// window, so they belong to the host layout rather than this fragment's.
		bgImage = (ImageView) getActivity().findViewById(R.id.iv_asset_detail_bg);
		typeNameText = (TextView) rootView.findViewById(R.id.type_name);
		typeTextText = (TextView) rootView.findViewById(R.id.tv_type_text);
		cardLocationText = (TextView) rootView.findViewById(R.id.tv_card_location);
		fengongsiText = (TextView) rootView.findViewById(R.id.tv_type_fengongsi);
		typeStatusText = (TextView) rootView.findViewById(R.id.tv_type_status);
		timeText = (TextView) rootView.findViewById(R.id.tv_type_time);
		adminsText = (TextView) rootView.findViewById(R.id.tv_type_admins);
		addTipsText = (TextView) rootView.findViewById(R.id.asset_add_tips);
		permissionText = (TextView) rootView.findViewById(R.id.tv_quanxian);
		adminTipText = (TextView) rootView.findViewById(R.id.tv_tv_admin);
		chengyuanText = (TextView) rootView.findViewById(R.id.tv_chengyuan);
		contactAddImage = (ImageView) getActivity().findViewById(R.id.iv_new_contact);
		typeNameImage = (ImageView) rootView.findViewById(R.id.iv_type_name);
		typeTextImage = (ImageView) rootView.findViewById(R.id.iv_type_text);
		cardLocationImage = (ImageView) rootView.findViewById(R.id.iv_card_location);
		typeImage = (ImageView) getActivity().findViewById(R.id.iv_ype);

		cardAtLayout = (RelativeLayout) rootView.findViewById(R.id.rl_card_at);
		cardAtSlot1Layout = (LinearLayout) rootView.findViewById(R.id.ll_card_at1);
		cardAtSlot2Layout = (LinearLayout) rootView.findViewById(R.id.ll_card_at2);
		cardAtSlot3Layout = (LinearLayout) rootView.findViewById(R.id.ll_card_at3);
		cardAtSlot4Layout = (LinearLayout) rootView.findViewById(R.id.ll_card_at4);
		cardAtIcon1 = (ImageView) rootView.findViewById(R.id.iv_card_at1);
		cardAtIcon2 = (ImageView) rootView.findViewById(R.id.iv_card_at2);
		cardAtIcon3 = (ImageView) rootView.findViewById(R.id.iv_card_at3);
		cardAtIcon4 = (ImageView) rootView.findViewById(R.id.iv_card_at4);
		cardAtName1 = (TextView) rootView.findViewById(R.id.tv_name_at1);
		cardAtName2 = (TextView) rootView.findViewById(R.id.tv_name_at2);
		cardAtName3 = (TextView) rootView.findViewById(R.id.tv_name_at3);
		cardAtName4 = (TextView) rootView.findViewById(R.id.tv_name_at4);
		detailListView = (ListView) rootView.findViewById(R.id.listview_asset_detail);
		returnListView = (ListView) rootView.findViewById(R.id.listview_asset_return);

	}

	private void readIntentExtras() {
		Intent intent = getActivity().getIntent();
		// Appending "" turns a missing extra into the string "null", which later makes
		// Integer.valueOf(postId) in onClick throw.
		postId = intent.getStringExtra("postId") + "";
		rawLocation = intent.getStringExtra("location") + "";
		createName = intent.getStringExtra("createName") + "";
		creatorMobile = intent.getStringExtra("creatMobile") + "";
		if (creatorMobile.equals(AppConfig.getPhone(context))) {
			isAdmin = true;

		}
		// These listeners are attached for every user; updatePermissionViews adds the admin-only
		// ones.
		cardLocationLayout.setOnClickListener(this);
		chengyuanLayout.setOnClickListener(this);
		adminLayout.setOnClickListener(this);
		typeImage.setOnClickListener(this);
		cardAtLayout.setOnClickListener(this);
		updatePermissionViews();

	}

	/**
	 * The else branch only hides views. It does not detach listeners that an earlier admin call
	 * attached.
	 */
	private void updatePermissionViews() {
		if (isAdmin) {
			typeNameLayout.setOnClickListener(this);
			typeTextLayout.setOnClickListener(this);
			fengongsiLayout.setOnClickListener(this);
			timeLayout.setOnClickListener(this);
			contactAddImage.setOnClickListener(this);
			bgImage.setOnClickListener(this);
			permissionText.setVisibility(View.VISIBLE);
			adminLayout.setVisibility(View.VISIBLE);
			chengyuanLayout.setVisibility(View.VISIBLE);
			addTipsText.setVisibility(View.VISIBLE);
			contactAddImage.setVisibility(View.VISIBLE);
			typeNameImage.setVisibility(View.VISIBLE);
			typeTextImage.setVisibility(View.VISIBLE);
		} else {
			permissionText.setVisibility(View.GONE);
			adminLayout.setVisibility(View.GONE);
			chengyuanLayout.setVisibility(View.GONE);
			addTipsText.setVisibility(View.GONE);
			contactAddImage.setVisibility(View.GONE);
			typeNameImage.setVisibility(View.GONE);
			typeTextImage.setVisibility(View.GONE);
		}

	}

	/**
	 * Opens the picker in single-choice, crop mode; the result arrives as request 108 and goes to
	 * uploadPic.
	 */
	final void pickImage() {
		Intent intent = new Intent(getActivity(), ShowImageActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("radio", true);
		bundle.putBoolean("cut_pic", true);
		intent.putExtras(bundle);
		startActivityForResult(intent, 108);
	}

	/**
	 * Proceeds only when current connectivity differs from wasOnline; since wasOnline stays false
	 * here, that means when the device is online. It reuses the task created by requestDetail.
	 */
	private void reloadData() {
		boolean currentOnline = NetworkUtils.isNetworkConnected(context);
		if (wasOnline == currentOnline) {
			Toast.makeText(context, "网络异常，无法获得新数据。", Toast.LENGTH_LONG).show();
			return;
		}
		reloadProgress.setVisibility(View.VISIBLE);
		reloadTask.startTask();
		isReloading = true;

	}

	/**
	 * Must be called after newInstance has stored the arguments; it registers this fragment for
	 * both StickyLayout callbacks.
	 */
	public void bindStickyLayout() {
		stickyLayout = (StickyLayout) getArguments().getParcelable("assetHomeFragment");
		stickyLayout.setOnGiveUpTouchEventListener(this);
		stickyLayout.setReloadCallBack(this);
	}

	@Override
	public boolean giveUpTouchEvent(MotionEvent event) {
		// Returns true only at the very top of the scroll view; anywhere else the scroll view
		// keeps the gesture.
		if (scrollView.getScrollY() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Order matters: the context and cache come first, the views must exist before
	 * readIntentExtras, postId must be known before the cache lookup, and the cached reply is
	 * painted before the network request starts.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		this.context = this.getActivity();
		this.cache = FileCache.getInstance(context);
		fromId = AppConfig.getPhone(context);
		imsi = AppConfig.getImsi(context);
		imei = AppConfig.getImei(context);
		token = AppConfig.getToken(context);
		// Built once with the current signature values, so later token changes are not reflected
		// in image URLs.
		urlPrefix = com.rallevel.vxin.utils.ServerHost.at("http://203.0.113.10:8181") + "/portal/api/downloadCard?signature=fromid:" + fromId + ",imsi:"
				+ imsi + ",imei:" + imei + ",token:" + token + "&type=" + downloadType
				+ "&officeNumber=" + fromId + "&timestamp=1414314499161&mediaId=";

		adjustInputMode();
		bitmapUtils = ImageUtils.getBitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.photo_filter_image_empty);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.photo_filter_image_empty);
		bitmapConfig = new BitmapDisplayConfig();
		// RGB_565 uses 2 bytes per pixel, and the size cap limits decoded covers to the screen
		// size.
		bitmapConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		bitmapConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));
		initViews();
		readIntentExtras();
		String jsonStr = "";
		jsonStr = cache.getString("getAssetCardDetail&" + postId);
		if (!TextUtils.isEmpty(jsonStr))
			parseResponse(jsonStr);
		requestDetail();

	}

	/**
	 * Dispatches on request code: 102 title, 105 intro, 108 picture, 111 address, 113 return
	 * parameters, 114 add row, 115 edit row, 116 writers, 117 admins and 118 reload. Results other
	 * than RESULT_OK are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		adjustInputMode();
		if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				homePage = bundle.getString("home_page");
				title = homePage;
				typeNameText.setText(title);
				activity.setActionBar(title);
				// Rebuilds the whole content JSON with title, text and media, so the save keeps
				// the field that was not edited.
				JSONObject newjo = new JSONObject();
				try {
					newjo.put("title", title);
					newjo.put("text", text);
					newjo.put("media", media);
					content = newjo.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				saveAssetCard(content, "", "", "", "");
			}
		} else if (requestCode == 108 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Bundle bd = data.getExtras();
				uploadPic(bd.getString("pic_path"));

			}
		} else if (requestCode == 117 && resultCode == Activity.RESULT_OK) {
			// Only the local list is replaced; no save request is sent from here.
			adminList = (ArrayList<TypeAndId>) data.getSerializableExtra("typeandid_list");

		} else if (requestCode == 116 && resultCode == Activity.RESULT_OK) {
			writerList = (ArrayList<TypeAndId>) data.getSerializableExtra("typeandid_list");

		} else if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				homePage = bundle.getString("home_page");
				text = homePage;
				typeTextText.setText(text);
				JSONObject newjo = new JSONObject();
				try {
					newjo.put("title", title);
					newjo.put("text", text);
					newjo.put("media", media);
					content = newjo.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				saveAssetCard(content, "", "", "", "");
			}
		} else if (requestCode == 114 && resultCode == Activity.RESULT_OK) {// 新建分类
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				String homePage = bundle.getString("home_page");
				String contentText = bundle.getString("content_text");
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemTitle", homePage);
				map.put("ItemText", contentText);
				map.put("ItemImage", R.drawable.commo_arrow);
				detailData.add(map);
				logDebug("requestCode,new_edit=" + detailData.size());
				// Each row is stored as a JSON text string. Example: 2 rows give an array of 2
				// strings, each holding a para_key/para_value object, which parseResponse can read
				// back.
				JSONArray jary = new JSONArray();
				if (detailData != null && detailData.size() > 0) {
					for (int i = 0; i < detailData.size(); i++) {
						HashMap<String, Object> entry = new HashMap<String, Object>();
						entry = detailData.get(i);
						JSONObject newjo = new JSONObject();
						try {
							newjo.put("para_key", entry.get("ItemTitle"));
							newjo.put("para_value", entry.get("ItemText"));
							jary.put(i, newjo.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				}
				para_fix_str_1 = jary.toString();
				saveAssetCard("", "", para_fix_str_1, "", "");
			}
		} else if (requestCode == 115 && resultCode == Activity.RESULT_OK) {// 编辑分类
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				String homePage = bundle.getString("home_page");
				String contentText = bundle.getString("content_text");
				// Edits the map in place, so the adapter rows change even when the user is not an
				// admin and nothing is saved.
				HashMap<String, Object> map = detailData.get(editPosition);
				map.put("ItemTitle", homePage);
				map.put("ItemText", contentText);
				logDebug("requestCode,new_edit=" + detailData.size());
				JSONArray jary = new JSONArray();
				if (detailData != null && detailData.size() > 0) {
					for (int i = 0; i < detailData.size(); i++) {
						HashMap<String, Object> entry = new HashMap<String, Object>();
						entry = detailData.get(i);
						JSONObject newjo = new JSONObject();
						try {
							newjo.put("para_key", entry.get("ItemTitle"));
							newjo.put("para_value", entry.get("ItemText"));
							jary.put(i, newjo);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				}
				para_fix_str_1 = jary.toString();
				if (isAdmin)// 修改资料
					saveAssetCard("", "", para_fix_str_1, "", "");
			}
		} else if (requestCode == 118 && resultCode == Activity.RESULT_OK) {
			requestDetail();

		} else if (requestCode == 107 && resultCode == Activity.RESULT_OK) {

		} else if (requestCode == 111 && resultCode == Activity.RESULT_OK) {// 地址修改
			Bundle bundle = data.getExtras();
			address = bundle.getString("addrStr");
			String coordinate = bundle.getString("coordinate");
			// Example: coordinate "31.2|121.4" becomes "31.2||121.4", giving location
			// "address||31.2||121.4", the same form parseResponse splits.
			String locationLatlng = coordinate.replace("|", "||");

			location = address + "||" + locationLatlng;

			if (isAdmin) {
				saveAssetCard("", location, "", "", "");
				cardLocationText.setText(address);
			}
		} else if (requestCode == 113 && resultCode == Activity.RESULT_OK) {
			// The extra is read twice: once to check for null and once to replace editBeans.
			// returnData must have a row for each group.
			ArrayList cpsSubList = (ArrayList) data.getSerializableExtra("LocationEditBeanList");
			if (cpsSubList == null) {
				return;
			}
			editBeans = (ArrayList<LocationGroup>) data.getSerializableExtra("LocationEditBeanList");
			for (int i = 0; i < editBeans.size(); i++) {
				currentItem = (LocationGroup) editBeans.get(i);
				currentItemValue = currentItem.getAvatar();
				// An avatar that cannot be parsed falls back to index 0 for display, while
				// paraInt1 or paraInt2 keeps its old value.
				int index = 0;
				try {
					index = Integer.parseInt(currentItemValue);
				} catch (Exception e) {

				}
				if ("radiobutton".equals(currentItem.getDescription())) {
					returnData.get(i).put("ItemText",
							((LocationItem) currentItem.getMembers().get(index)).getTitle());
					// Position 0 and position 1 each send their own save, so changing both groups
					// issues two editAsset requests.
					if (i == 0) {
						try {
							paraInt1 = Integer.parseInt(currentItemValue);
						} catch (Exception e) {
							e.printStackTrace();
						}
						saveAssetCard("", "", "", String.valueOf(paraInt1), "");
					} else if (i == 1) {
						try {
							paraInt2 = Integer.parseInt(currentItemValue);
						} catch (Exception e) {
							e.printStackTrace();
						}
						saveAssetCard("", "", "", "", String.valueOf(paraInt2));
					}

				}
			}
			returnAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The cover image and the add-row icon only have this listener when the user is an admin.
	 * Integer.valueOf(postId) requires a numeric postId.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_type_name:
			newTypeIntent = new Intent(getActivity(), EditHomePageActivity.class);
			newTypeIntent.putExtra("homepage", title);
			newTypeIntent.putExtra("card_tips", "温馨提示：设置标题");
			newTypeIntent.putExtra("length", 15);
			startActivityForResult(newTypeIntent, 102);
			break;// 设置标题
		case R.id.rl_card_location:
			newTypeIntent = new Intent(getActivity(), BaiduMapActivity.class);// 地图编辑
			newTypeIntent.putExtra("isNeedScreen", false);
			newTypeIntent.putExtra("latlng", latlng);
			newTypeIntent.putExtra(AppConfig.baiduMapSubmitKey, isAdmin);
			startActivityForResult(newTypeIntent, 111);
			break;// 设置地址
		case R.id.rl_admin:// 管理员
			newTypeIntent = new Intent(
					context, AddLocationAdminerActivityNew.class);
			newTypeIntent.putExtra("typeandid_list", adminList);
			newTypeIntent.putExtra("creator_mobile", creatorMobile);
			newTypeIntent.putExtra("task_type", Integer.valueOf(postId));
			newTypeIntent.putExtra("admin", isAdmin);
			startActivityForResult(newTypeIntent, 117);
			break;// 修改管理员信息
		case R.id.rl_type_text:
			newTypeIntent = new Intent(getActivity(), EditHomePageActivity.class);
			newTypeIntent.putExtra("homepage", text);
			newTypeIntent.putExtra("card_tips", "温馨提示：设置介绍");
			newTypeIntent.putExtra("length", 120);
			newTypeIntent.putExtra("lines_width", 10);
			startActivityForResult(newTypeIntent, 105);
			break;// 设置介绍
		// This case and the iv_ype case open the same mention screen with the same extras, and
		// both return as request 118, which re-fetches the detail.
		case R.id.rl_card_at:
			newTypeIntent = new Intent(
					context, AddLocationatActivity.class);
			newTypeIntent.putExtra("typeandid_list", atUserList);
			newTypeIntent.putExtra("creator_mobile", creatorMobile);
			newTypeIntent.putExtra("task_type", Integer.valueOf(postId));
			newTypeIntent.putExtra("admin", isAdmin);
			startActivityForResult(newTypeIntent, 118);
			break;
		case R.id.rl_chengyuan:
			newTypeIntent = new Intent(
					context, AddLocationWriterActivityNew.class);
			newTypeIntent.putExtra("typeandid_list", writerList);
			newTypeIntent.putExtra("creator_mobile", creatorMobile);
			newTypeIntent.putExtra("task_type", Integer.valueOf(postId));
			startActivityForResult(newTypeIntent, 116);
			break;// 设置成员
		case R.id.iv_asset_detail_bg:
			showPicOptions(mediaId);
			break;
		case R.id.iv_ype:
			newTypeIntent = new Intent(
					context, AddLocationatActivity.class);
			newTypeIntent.putExtra("typeandid_list", atUserList);
			newTypeIntent.putExtra("creator_mobile", creatorMobile);
			newTypeIntent.putExtra("task_type", Integer.valueOf(postId));
			newTypeIntent.putExtra("admin", isAdmin);
			startActivityForResult(newTypeIntent, 118);
			break;
		case R.id.iv_new_contact:
			// Adding a row is refused once detailData holds 50 rows.
			if (detailData.size() >= 50) {
				Toast.makeText(
						context, "最多只可以调加50个。", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			newTypeIntent = new Intent(getActivity(), EditHomePageActivity.class);
			newTypeIntent.putExtra("homepage", "");
			newTypeIntent.putExtra("content_text", "");
			newTypeIntent.putExtra("card_tips", "温馨提示：新增分类");
			newTypeIntent.putExtra("length", 15);
			newTypeIntent.putExtra("text_len", 120);
			newTypeIntent.putExtra("isNeedText", true);
			startActivityForResult(newTypeIntent, 114);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host must be an AssetCardMainActivity, or the cast throws; the view is inflated
		// without attaching it to the container.
		activity = (AssetCardMainActivity) this.getActivity();
		this.rootView = inflater.inflate(R.layout.asset_data_fragment_new, container, false);
		return rootView;
	}

	@Override
	public void startReload() {
		// Skips the request while a reload is already marked as running.
		if (!isReloading)
			reloadData();

	}

}
