package com.rallevel.vxin.location.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.contacts.ApiUrls;
import com.rallevel.vxin.location.activity.AssetCardMainActivity;
import com.rallevel.vxin.location.activity.GroupAdvListActivity;
import com.rallevel.vxin.location.model.LocationDetail;
import com.rallevel.vxin.location.view.StickyLayout;
import com.rallevel.vxin.location.view.StickyLayout.OnGiveUpTouchEventListener;
import com.rallevel.vxin.location.view.StickyLayout.OnReloadListView;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.FileCache;
import com.rallevel.vxin.utils.ImageUtils;
import com.rallevel.vxin.utils.StringUtils2;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.pelravio.utils.bean.Body;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetCardFragment extends Fragment implements OnClickListener, OnGiveUpTouchEventListener, OnReloadListView {
	private static final ColorDrawable placeholderDrawable = new ColorDrawable(Color.TRANSPARENT);
	private int classify;
	private String groupId;
	private String groupIconUrl;
	private String groupRemark;
	private String groupCreateTime;
	private String creatorName;
	private String creatorMobile;
	private String createTime;
	private String groupName;
	String location; // 地址||经度||纬度
	private String downloadUrl;

	private ArrayList assetList = new ArrayList();
	private ArrayList contentList = new ArrayList();
	private ArrayList pendingList = new ArrayList();
	private ArrayList recordList = new ArrayList();
	private ArrayList historyList = new ArrayList();

	String postId;
	public String fromId;
	public String imsi;
	public String imei;
	public String token;
	public String localId;
	Body assetBody;
	public String requestPostId;
	int loadType;
	private View rootView;
	private LocationDetail taskModel;
	Context context;
	private BitmapUtils bitmapUtils;
	private BitmapDisplayConfig displayConfig;
	private boolean isCompleted;
	private boolean allowEdit;
	private boolean isDeletable;
	private boolean loading = false;
	private String uploadUrl = com.rallevel.vxin.utils.ServerHost.at("http://203.0.113.10:8181/portal/api/uploadHeadPortrait");
	private String pendingText = "";

	private boolean pendingLoad = false;
	private boolean hasLoadedMore = false;

	private String offsetFirst = "0";
	private String offsetSecond = "0";

	private AssetCardMainActivity activity;
	private FileCache cache;
	private String cardType = "4";

	private ScrollView contentScroll;

	private StickyLayout stickyLayout;

	private ImageView newContactView;
	private ImageView assetBackground;
	private ProgressBar reloadProgress;

	private ImageView typeIcon;
	private ImageView typeNameIcon;
	private TextView typeName;

	private RelativeLayout typeDescLayout;
	private TextView typeDescView;

	private RelativeLayout typeTextLayout;
	TextView typeText;

	private TextView typeTimeView;
	private TextView creatorDesc;
	private boolean reloading = false;
	private boolean lastNetworkState = false;
	private ArrayList selectedList = new ArrayList();

	public static AssetCardFragment newInstance(StickyLayout stickyLayout) {
		AssetCardFragment fragment = new AssetCardFragment();
		Bundle arguments = new Bundle();
		arguments.putParcelable("fragment", stickyLayout);
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * 显示图片
	 * 
	 * @param imageView
	 *            显示图片的控件
	 * @param bitmap
	 *            加载的图像
	 */
	final void showBitmapWithFade(ImageView imageView, Bitmap bitmap) {
		final TransitionDrawable td = new TransitionDrawable(new Drawable[] { placeholderDrawable, new BitmapDrawable(imageView.getResources(), bitmap) });
		imageView.setImageDrawable(td);
		td.startTransition(500);
	}

	void showCreateTime(Body assetBody) {
		String postList = assetBody.getPost();
		if (!TextUtils.isEmpty(postList)) {
			try {
				JSONArray posts = new JSONArray(postList);
				JSONObject post = posts.getJSONObject(0);
				createTime = post.getString("createAt");
				if (!TextUtils.isEmpty(createTime)) {
					typeTimeView.setText(createTime);
				}
			} catch (Exception e) {
			}
		}
	}

	private void bindViews() {
		contentScroll = (ScrollView) rootView.findViewById(R.id.scrollview_content_type);
		newContactView = (ImageView) getActivity().findViewById(R.id.iv_new_contact);
		assetBackground = (ImageView) getActivity().findViewById(R.id.iv_asset_detail_bg);
		reloadProgress = (ProgressBar) getActivity().findViewById(R.id.progressBarReLoad);

		typeIcon = (ImageView) rootView.findViewById(R.id.type_icon);
		typeNameIcon = (ImageView) rootView.findViewById(R.id.iv_type_name);
		typeName = (TextView) rootView.findViewById(R.id.type_name);

		typeDescLayout = (RelativeLayout) rootView.findViewById(R.id.rl_type_desc);
		typeDescView = (TextView) rootView.findViewById(R.id.tv_type_desc);

		typeTextLayout = (RelativeLayout) rootView.findViewById(R.id.rl_type_text);
		typeText = (TextView) rootView.findViewById(R.id.tv_type_text);
		typeTextLayout.setOnClickListener(this);

		creatorDesc = (TextView) rootView.findViewById(R.id.tv_group_creator_des);

		typeTimeView = (TextView) rootView.findViewById(R.id.tv_type_time);

		assetBackground.setOnClickListener(this);
		stickyLayout.setOnGiveUpTouchEventListener(this);
	}

	private void readIntentExtras() {
		loadType = 1;
		Intent intent = getActivity().getIntent();
		classify = intent.getIntExtra("classify", 0);
		requestPostId = intent.getStringExtra("postId");
		groupId = intent.getStringExtra("groupId");
		groupIconUrl = intent.getStringExtra("groupIconUrl");
		groupRemark = intent.getStringExtra("groupremark");
		if (groupRemark == null || groupRemark.equals("")) {
			groupRemark = "暂无介绍";
		}
		groupCreateTime = intent.getStringExtra("gcreatetime");
		creatorName = intent.getStringExtra("creator");
		creatorMobile = intent.getStringExtra("creatormobile");

		taskModel = (LocationDetail) intent.getSerializableExtra("Tasktype_Model");
		if (taskModel == null) {
			postId = intent.getStringExtra("groupId");
			groupName = intent.getStringExtra("groupName");
			activity.setActionBar(groupName);
			location = intent.getStringExtra("location");
		} else {
			isCompleted = taskModel.isOpen();
			allowEdit = taskModel.isVisible();
			isDeletable = taskModel.isPinned();
			postId = taskModel.getAvatar();
			AppLogger.logVerbose("logcat", "postId=" + postId);
			groupName = taskModel.getName();
			activity.setActionBar(groupName);
		}
		typeName.setText(groupName);

		if (!StringUtils2.isEmpty(groupIconUrl)) {
			bitmapUtils.display(typeIcon, ApiUrls.portalUrl + groupIconUrl, new RoundedBitmapLoadCallBack(this, typeIcon));
		}

		typeTimeView.setText(groupCreateTime);

		typeDescView.setText(groupRemark);

		loadCardText();

		creatorDesc.setText(creatorName);
	}

	private void loadInitialData() {
		if (location == null) {
			location = "示例省示例市示例区示例路1号||113.000000||23.000000";
		}
		loadType = 1;
		requestPostId = postId;
		fromId = AppConfig.getPhone(context);
		imsi = AppConfig.getImsi(context);
		imei = AppConfig.getImei(context);
		token = AppConfig.getToken(context);
		AppLogger.logVerbose("logcat", "key.get=getAssetList&" + requestPostId + "&" + loadType);
		Body data = (Body) cache.getObject("getAssetList&" + requestPostId + "&" + loadType);
		if (data != null) {
			showCreateTime(data);
		}
		BackgroundTask task = new LoadAssetListTask(this, context);
		task.setShowProgress(false);
		task.start();
	}

	private void configureSoftInput() {
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		localId = AppConfig.getPhone(context);
		imsi = AppConfig.getImsi(context);
		imei = AppConfig.getImei(context);
		token = AppConfig.getToken(context);
		fromId = localId;
		cache = FileCache.getInstance(context);
		downloadUrl = com.rallevel.vxin.utils.ServerHost.at("http://203.0.113.10:8181") + "/portal/api/downloadCard?signature=fromid:" + fromId + ",imsi:" + imsi + ",imei:" + imei + ",token:" + token + "&type=" + cardType + "&officeNumber=" + fromId + "&timestamp=1414314499161&mediaId=";

		bitmapUtils = new BitmapUtils(context);
		configureSoftInput();
		initBitmapUtils();

		bindViews();

		readIntentExtras();

		loadInitialData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLogger.logVerbose("logcat", "Edit_Info_TOServer.setText");
		configureSoftInput();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.rl_type_text:
			intent = new Intent(context, GroupAdvListActivity.class);
			intent.putExtra("groupId", groupId);
			intent.putExtra("creatormobile", creatorMobile);
			startActivityForResult(intent, 105);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (AssetCardMainActivity) getActivity();
		rootView = inflater.inflate(R.layout.activity_group_fragment, container, false);
		return rootView;
	}

	private void initBitmapUtils() {
		// 加载网络图片时使用的bitmapUtils
		bitmapUtils = ImageUtils.getBitmapUtils(getActivity());
		bitmapUtils.configDefaultLoadingImage(R.drawable.photo_filter_image_empty);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.photo_filter_image_empty);
		displayConfig = new BitmapDisplayConfig();
		displayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		displayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(getActivity()));
	}

	private void reloadData() {
		boolean currentState = NetworkUtils.isNetworkConnected(context);
		if (lastNetworkState == currentState) {
			Toast.makeText(context, "网络异常，无法获得新数据。", Toast.LENGTH_LONG).show();
		} else {
			reloadProgress.setVisibility(ProgressBar.VISIBLE);
			reloading = true;
			loadCardText();
		}
	}

	private void loadCardText() {
		BackgroundTask task = new LoadCardTextTask(this, context);
		task.setShowProgress(true);
		task.start();
	}

	public void attachStickyLayout() {
		Bundle arguments = getArguments();
		stickyLayout = (StickyLayout) arguments.getParcelable("fragment");
		stickyLayout.setOnGiveUpTouchEventListener(this);
		stickyLayout.setReloadCallBack(this);
	}

	@Override
	public boolean giveUpTouchEvent(MotionEvent event) {
		if (contentScroll.getScrollY() == 0) {
			return true;
		}
		return false;
	}

	@Override
	public void startReload() {
		if (!reloading) {
			reloadData();
		}
	}
}
