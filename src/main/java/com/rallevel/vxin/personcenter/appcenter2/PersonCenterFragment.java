/*
 * Builds the person-center screen. initView reads the phone, IMSI, IMEI and token from AppConfig
 * and builds a signed card-download URL prefix. initPageViews then binds the rows, a three-page
 * NoteFragment tab pager and the image loader. A cached card Body is applied at once, and
 * CardLoader then asks for a fresh one. applyCard turns the card JSON into five cover slots, the
 * homepage and the head portrait. The edit pages open through the host's PageLauncher.
 */
package com.rallevel.vxin.personcenter.appcenter2;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.app.pager.FragmentListAdapter;
import com.rallevel.vxin.base.BaseFragment;
import com.rallevel.vxin.contacts.activity.CoverActivity;
import com.rallevel.vxin.contacts.activity.EditHomePageActivity;
import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;
import com.rallevel.vxin.moremoulde.view.SettingActivity;
import com.rallevel.vxin.personcenter.activity.EditMyCardActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.FileCache;
import com.rallevel.vxin.utils.ImageUtils;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.pelravio.utils.bean.Body;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views, receivers and loaders are transient, so Java serialization of the fragment skips them.
 */
public class PersonCenterFragment extends AppBaseFragment implements Serializable {
	private transient RelativeLayout pcSettingRow,  myDataRow,
			coverRow, homepageRow;
	private String imsi, token;
	private transient TextView nameText, phoneText;
	private String  imei;
	/**
	 * The upload URL and the card and head-portrait download URLs all start from serverUrl, which
	 * comes from ServerHost.at.
	 */
	private String serverUrl = com.rallevel.vxin.utils.ServerHost.at("http://203.0.113.10:8181/"),
			uploadUrl = serverUrl + "portal/api/uploadHeadPortrait",
			timestamp = "1414314499161", userPhone,
			userName, headPortrait, headPortraitUrl, cardUrlPrefix, homepage,
			mediaJson, sequence, mediaId = "";
	/**
	 * Holds the request JSON from requestCardInfo until applyCard replaces it with the received
	 * card JSON.
	 */
	String cardJson;
	private transient ImageView headPortraitView;
	private transient ArrayList pics = new ArrayList<>();
	/**
	 * Set to this in initView and passed as the click listener for every row.
	 */
	PersonCenterFragment self;
	private transient RefreshReceiver appCenterReceiver;
	private transient PackageChangeReceiver packageReceiver;
	transient ImageView tabIcon1, tabIcon2, tabIcon3;
	
	/**
	 * Opens cls only when the host activity implements PageLauncher, passing the code and bundle
	 * through; with any other host the call does nothing.
	 */
	public void startPage(Class cls,int resultCode,Bundle b) {
		if (getActivity() instanceof PageLauncher) {
			((PageLauncher) getActivity()).launchPage(cls, resultCode, b);
		}
	}
	
	public void setPics(ArrayList pics) {
		Log.v("logcat", "setListPicOb");
		this.pics = pics;
	}

	public void setHomepage(String homepage) {
		this.homepage = homepage;

	}

	@Override
	protected void initView() {
		// Set first because initPageViews reads the cached card from fileCache and requestCardInfo
		// hands context to CardLoader.
		context = getActivity();
		fileCache = FileCache.getInstance(getActivity());
		self = this;
		imei = AppConfig.getImei(context);
		token = AppConfig.getToken(context);
		imsi = AppConfig.getImsi(context);
		userPhone = AppConfig.getPhone(context);
		userName = AppConfig.getUserName(context);
		if (TextUtils.isEmpty(userName)) {
			userName = userPhone;
		}
		// Ends with "&mediaId=" so applyCard builds each cover URL by appending a media id. It
		// must exist before initPageViews, which may apply the cached card.
		cardUrlPrefix = serverUrl
				+ "portal/api/downloadCard?signature=fromid:" + userPhone
				+ ",imsi:" + imsi + ",imei:" + imei + ",token:" + token
				+ "&type=1&officeNumber=" + userPhone
				+ "&timestamp=1414314499161&mediaId=";
		initPageViews();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.personcenter_fragment;
	}

	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	protected void registerReceivers() {
		// Each receiver is registered only while its field is null, so repeated calls never
		// register it twice. unregisterReceivers clears the fields so that a later call registers
		// again.
		if (null == packageReceiver) {
			packageReceiver = new PackageChangeReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.appcenter.package.added");
			filter.addAction("com.appcenter.package.removed");
			filter.addAction("com.appcenter.package.replaced");
			context.registerReceiver(packageReceiver, filter);
		}
		if (appCenterReceiver == null) {
			appCenterReceiver = new RefreshReceiver(this);
			IntentFilter refreshFilter = new IntentFilter(
					"com.callarix.personcenter.appcenter");
			getActivity().registerReceiver(appCenterReceiver, refreshFilter);
		}
	}

	@Override
	protected void unregisterReceivers() {
		if (packageReceiver != null) {
			context.unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}
		if (appCenterReceiver != null) {
			getActivity().unregisterReceiver(appCenterReceiver);
			appCenterReceiver = null;
		}
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	/**
	 * An empty or null id leaves the view unchanged. This relies on imageLoader and displayConfig,
	 * which initPageViews creates.
	 */
	public void loadHeadPortrait(String headPortrait) {
		if (!TextUtils.isEmpty(headPortrait)) {
			headPortraitUrl = serverUrl
					+ "/portal/api/downloadHeadPortrait?signature=fromid:"
					+ userPhone + ",imsi:" + imsi + ",imei:" + imei
					+ ",token:" + token + "&timestamp=" + timestamp
					+ "&mediaId=" + headPortrait;
			imageLoader.display(headPortraitView, headPortraitUrl, displayConfig);
		}

	}

	private transient RelativeLayout settingsRow, noticeRow, inviteRow, cloudRow,
			firewallRow, notificationRow;


	/**
	 * The tab pages must exist before distributePics. imageLoader and displayConfig must be set
	 * before a cached card reaches loadHeadPortrait.
	 */
	void initPageViews() {
		firstPage = new NoteFragment();
		secondPage = new NoteFragment();
		thirdPage = new NoteFragment();
		pages.add(firstPage);
		pages.add(secondPage);
		pages.add(thirdPage);
		tabPager = (ViewPager) getView().findViewById(R.id.tab3_pager);
		this.tabAdapter = new FragmentListAdapter(
				this.getFragmentManager(), pages);
		tabPager.setAdapter(this.tabAdapter);
		tabPager.setOnPageChangeListener(new PageIndicatorListener(this));
		
		tabIcon1=(ImageView) this.getView().findViewById(R.id.iv_tab1);
		tabIcon2=(ImageView) this.getView().findViewById(R.id.iv_tab2);
		tabIcon3=(ImageView) this.getView().findViewById(R.id.iv_tab3);
		// All three indicators start in the normal state, and the first is then switched to focus,
		// marking page one as current.
		tabIcon1.setImageResource(R.drawable.theme1_page_state);
		tabIcon2.setImageResource(R.drawable.theme1_page_state);
		tabIcon3.setImageResource(R.drawable.theme1_page_state);
		tabIcon1.setImageResource(R.drawable.theme1_page_state_focus);
		
		
		notificationRow = (RelativeLayout) getView().findViewById(
				R.id.rl_notification);
		settingsRow = (RelativeLayout) getView().findViewById(R.id.rl_setting);
		noticeRow = (RelativeLayout) getView().findViewById(R.id.rl_pc_notice);
		inviteRow = (RelativeLayout) getView().findViewById(R.id.rl_pc_invite);
		pcSettingRow = (RelativeLayout) getView().findViewById(
				R.id.rl_pc_setting);
		myDataRow = (RelativeLayout) getView().findViewById(R.id.rl_pc_mydata);
		coverRow = (RelativeLayout) getView().findViewById(R.id.rl_pc_cover);
		homepageRow = (RelativeLayout) getView().findViewById(
				R.id.rl_pc_homepage);
		firewallRow = (RelativeLayout) getView().findViewById(
				R.id.rl_pc_firewall);
		cloudRow = (RelativeLayout) getView().findViewById(R.id.rl_pc_cloud);
		nameText = (TextView) getView().findViewById(R.id.tv_pc_myname);
		nameText.setText(userName);
		phoneText = (TextView) getView().findViewById(R.id.tv_pc_myphone);
		phoneText.setText(userPhone);
		headPortraitView = (ImageView) getView()
				.findViewById(R.id.iv_pc_mydata);

		notificationRow.setOnClickListener(self);
		settingsRow.setOnClickListener(self);
		noticeRow.setOnClickListener(self);
		inviteRow.setOnClickListener(self);
		pcSettingRow.setOnClickListener(self);
		myDataRow.setOnClickListener(self);
		coverRow.setOnClickListener(self);
		homepageRow.setOnClickListener(self);
		firewallRow.setOnClickListener(self);
		cloudRow.setOnClickListener(self);
		// The same empty-photo drawable shows while loading and after a failure; RGB_565 stores
		// decoded bitmaps at two bytes per pixel.
		imageLoader = ImageUtils.getBitmapUtils(getActivity());
		imageLoader
				.configDefaultLoadingImage(R.drawable.photo_filter_image_empty);
		imageLoader
				.configDefaultLoadFailedImage(R.drawable.photo_filter_image_empty);
		displayConfig = new BitmapDisplayConfig();
		displayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		Body cardInfo = (Body) fileCache
				.getObject("myPersonalCard&CacheKey");
		if (null != cardInfo) {
			applyCard(cardInfo);
		}
		requestCardInfo();
		new InstalledAppsTask(this).execute();

		// The grid starts with one placeholder PackageInfo named "添加". With one entry,
		// distributePics puts it on the first page and gives the other two null data.
		List list = new ArrayList<>();
		PackageInfo p = new PackageInfo();
		p.packageName = "添加";
		list.add(p);
		distributePics(list);
	}

	private transient FileCache fileCache;

	/**
	 * Builds a one-element array {"moblie": phone, "version": "0"} into cardJson and starts
	 * CardLoader with no progress indicator.
	 */
	public void requestCardInfo() {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			jsonObject.put("moblie", userPhone);
			jsonObject.put("version", "0");

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		jsonArray.put(jsonObject);

		cardJson = jsonArray.toString();
		BackgroundTask task = new CardLoader(this, context);
		task.setShowProgress(false);
		task.start();
	}

	/**
	 * Resets pics to five placeholder slots (order 0, empty path and URL, name "n") before
	 * parsing. setPics and the head-portrait load run even after a JSONException, so any slots
	 * left unfilled stay placeholders.
	 */
	void applyCard(Body body) {
		cardJson = body.getTarget();
		pics.clear();
		for (int i = 0; i < 5; i++) {
			BusinessCardBgPic businessCardBgPic = new BusinessCardBgPic();
			businessCardBgPic.setOrder(0);
			businessCardBgPic.setPath("");
			businessCardBgPic.setUrl("");
			businessCardBgPic.setName("n");
			pics.add(businessCardBgPic);
		}
		try {
			// Only the first card object is read; an empty array keeps the placeholders and the
			// current head portrait.
			JSONArray jsonArr = new JSONArray(cardJson);
			if (jsonArr.length() > 0) {
				JSONObject jsonObject = jsonArr.getJSONObject(0);
				// A missing headPortrait throws and skips the rest of the parse, keeping the
				// previous id. homepage is optional and media defaults to an empty array.
				headPortrait = jsonObject.getString("headPortrait");
				homepage = jsonObject.optString("homepage");
				setHomepage(homepage);
				mediaJson = jsonObject.optString("media", "[]");
				JSONArray bodyjsonArr = new JSONArray(mediaJson);
				AppLogger.logDebugTagged("logcat", "\n joaMedia.length()="
						+ bodyjsonArr.length());
				for (int k = 0; k < bodyjsonArr.length(); k++) {
					JSONObject temp = bodyjsonArr.getJSONObject(k);

					// getString returns a nested object as its JSON text, so an empty "{}" (length
					// 2) is skipped.
					if (temp.getString("mediaDetail").length() >= 3) {
						JSONObject tempDetail = temp
								.getJSONObject("mediaDetail");
						sequence = tempDetail.getString("sequence");
						// sequence selects the slot: "2" with media_id "m7" fills pics[2] with
						// path "m7", URL cardUrlPrefix + "m7", the cover name and order 1. Values
						// of 5 or more are skipped.
						int pos = Integer.parseInt(sequence);
						AppLogger.logDebugTagged("logcat", "\n sequence=" + sequence);
						mediaId = temp.getString("media_id");
						if (pos < 5) {
							AppLogger.logDebugTagged("logcat", "media_id=" + mediaId);
							BusinessCardBgPic businessCardBgPic = (BusinessCardBgPic) pics.get(pos);
							businessCardBgPic.setPath(mediaId);
							businessCardBgPic.setUrl(cardUrlPrefix + mediaId);
							businessCardBgPic.setName(temp.getString("cover"));
							businessCardBgPic.setOrder(1);
						}
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		setPics(pics);
		setHeadPortrait(headPortrait);
		loadHeadPortrait(headPortrait);
	}

	private transient ViewPager tabPager;
	private transient PagerAdapter tabAdapter;
	private transient NoteFragment firstPage, secondPage, thirdPage;
	private transient ArrayList pages = new ArrayList<>();
	
	/**
	 * Pages hold up to 9 items in the first two. Fewer than 9 go entirely to the first page, 9 to
	 * 16 are split 9 and the rest, and 17 to 24 are split 9, 8 and the rest. Pages given items get
	 * 3 as the first argument. A null or empty list changes no page.
	 */
	void distributePics(List midPics) {
		if (null == midPics || midPics.size() == 0) {
			return;
		}

		if (midPics.size() < 9) {
			firstPage.setNoteData(3, midPics);
			secondPage.setNoteData(2, null);
			thirdPage.setNoteData(1, null);
		}

		else if (midPics.size() >= 9 && midPics.size() < 17) {
			firstPage.setNoteData(3, midPics.subList(0, 9));
			secondPage.setNoteData(3, midPics.subList(9, midPics.size()));
			thirdPage.setNoteData(1, null);
		}

		else if (midPics.size() >= 17 && midPics.size() < 25) {
			// e.g. 20 items put indices 0–8, 9–16 and 17–19 on the three pages, as sublist views
			// backed by midPics.
			firstPage.setNoteData(3, midPics.subList(0, 9));
			secondPage.setNoteData(3, midPics.subList(9, 17));
			thirdPage.setNoteData(3, midPics.subList(17, midPics.size()));
		}
	}

	@Override
	public void onClickEvent(View v) {
		if (v.getId() == R.id.rl_pc_setting) {
		} else if (v.getId() == R.id.rl_pc_notice) {
			showToast("建设中……");
		} else if (v.getId() == R.id.rl_pc_invite) {
			showToast("建设中……");
		} else if (v.getId() == R.id.rl_pc_firewall) {
			showToast("建设中……");
		} else if (v.getId() == R.id.rl_pc_cloud) {
			showToast("建设中……");
		} else if (v.getId() == R.id.rl_notification) {
			showToast("建设中……");
		} else if (v.getId() == R.id.rl_setting) {
			// Started directly rather than through startPage, so the settings row works with any
			// host activity.
			Intent intent = new Intent();
			intent.setClass(getActivity(), SettingActivity.class);
			startActivity(intent);
		} else if (R.id.rl_pc_mydata == v.getId()) {
			// The edit pages go through startPage with the codes 103, 1023 and 102, so they open
			// only on a PageLauncher host.
			startPage(EditMyCardActivity.class,103,new Bundle());
		} else if (R.id.rl_pc_homepage == v.getId()) {
			Bundle bundle = new Bundle();
			bundle.putString("homepage", getHomepage());
			bundle.putString("card_tips", "温馨提示：您可以自由设置喜欢的网站链接.\n 如：www.site.example");
			startPage(EditHomePageActivity.class,1023,bundle);
		} else if (R.id.rl_pc_cover == v.getId()) {
			// A null pics becomes an empty list so the bundle always carries a list under
			// "listPic".
			if (null != pics) {
			} else {
				pics = new ArrayList<>();
			}
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("listPic", getPics());
			startPage(CoverActivity.class,102,bundle);
		}
	}

	public String getHomepage() {
		return homepage;
	}

	public ArrayList getPics() {
		return pics;
	}

	public void showToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private transient BitmapUtils imageLoader;
	private transient BitmapDisplayConfig displayConfig;

	@Override
	public void onResume() {
		super.onResume();
		// Re-read on each resume; an empty name keeps the current text instead of falling back to
		// the phone as initView does. nameText must already be bound by initPageViews.
		userName = AppConfig.getUserName(context);
		if (!TextUtils.isEmpty(userName))
			nameText.setText(userName);
	}

}
