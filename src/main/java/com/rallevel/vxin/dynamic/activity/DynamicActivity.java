/*
 * Shows a pull-to-refresh list of group or colleague-circle posts, titled by the dy_type extra.
 * The list is filled first from the local DynamicDao cache and then from the network by background
 * loaders, whose results reach the UI as handler messages. initData must keep its order: context
 * and intent extras first, then the list (which needs the title and right menu view), then the
 * rotate animations and the add-post popup used by onClickEvent. The popup opens phrase or photo
 * release screens or video capture. A successful return from release (request 2) or comment detail
 * (request 5) resets pageIndex and reloads.
 */
package com.rallevel.vxin.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.dynamic.adapter.DynamicAdapter;
import com.rallevel.vxin.dynamic.db.DynamicDao;
import com.rallevel.vxin.location.activity.DynamicReleasePhoto;
import com.rallevel.vxin.location.activity.DynamicReleasePhrase;
import com.rallevel.vxin.message.ui.VideoActivity;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.pic.PhotoActivity;
import com.rallevel.vxin.pic.PicModel;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.FileCache;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.notice.utils.XListView;
import com.rallevel.vxin.notice.utils.XListViewListener;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;
import com.zentarel.group.app.groups.db.ContactDataSource;
import com.evranor.group.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 动态界面
 *
 */
public class DynamicActivity extends BaseActivity implements android.widget.AdapterView.OnItemClickListener, XListViewListener {

	String title;
	Context context;
	final DynamicActivity activity = this;
	Context appContext;
	View titleBar, rightMenuView;
	private String TAG=DynamicActivity.class.getCanonicalName();
	
	
	
	private PopupWindow popupWindow;
	private Animation showAnimation;
	Animation hideAnimation;
	
	/**
	 * Host handed to PersonPostsHandle.getDownUrlIp in getDownloadUrl when building media download
	 * URLs.
	 */
	private String serverHost = com.rallevel.vxin.utils.ServerHost.at("203.0.113.68:8181");// 图片地址需要的IP地址
	private String phone;
	private String imsi;
	private String imei;
	private String token;
	
	XListView listView;
	DynamicAdapter adapter;
	
	private String groupId;// 群组id
	String groupName;// 群组名称
	
	
	/**
	 * Replaced by a new LinkedList in initListView, so the ArrayList here is only the value before
	 * initData runs.
	 */
	List dataList=new ArrayList<>();
	@Override
	public int getLayoutId() {
		return R.layout.n_activity_group_dynamic;
	}

	String postId;
	/**
	 * contentType, toType and sort are only forwarded as extras to the release screens;
	 * readIntentExtras fixes contentType at -1 and toType at 6, while sort stays 1.
	 */
	int contentType=-1;
	int toType;
	int sort=1;

	/**
	 * Reads postId and groupId from the launching intent; a dy_type of "2" gives the
	 * colleague-circle title, and any other value, including a missing one, gives the group title.
	 */
	public void readIntentExtras() {
		toType=6;
		postId=getIntent().getStringExtra("postId");
		contentType=-1;
		groupId = getIntent().getStringExtra("groupId");
		String dy_type=getIntent().getStringExtra("dy_type");
		if("2".equals(dy_type)){
			title="同事圈";
		}else{
			title="群动态";
		}
		
		// 根据群组id获取群组名称
		if (groupId == null) {
			groupName = null;
		} else {
			// Uses context, so this must run after initData has assigned context = this, which
			// initData does before calling this method.
			groupName = ContactDataSource.getInstance(context).getGroupName(groupId);
		}
	}
	FileCache dataCache = null;

	// ================================================================================
	// 返回界面变化相关处理
	// ================================================================================

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed returns are ignored; both request codes start a fresh reload from
		// page 0 with the loading dialog.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2:
				// 发布后流程，刷新列表数据
				pageIndex = 0;
				loadData(true);
				break;
			case 5:
				pageIndex = 0;
				loadData(true);
				break;
			}
		}
	}

	@Override
	public void initData() {
		// context, titleBar and rightMenuView must be set before readIntentExtras and
		// initListView, which read them.
		context = this;
		appContext = getApplicationContext();
		titleBar = (View) titleView.getParent();
		rightMenuView = rightImageView;
		readIntentExtras();
		dataCache = FileCache.getInstance(activity);

		// TelephonyManager提供设备上获取通信服务信息的入口
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		token = AppConfig.getToken(context);
		phone = AppConfig.getPhone(context);
		imsi = AppConfig.getImsi(context);
		imei = AppConfig.getImei(context);


		// 唯一标识
		if (TextUtils.isEmpty(imsi)) {
			imsi = telephonyManager.getSubscriberId();
		}
		
		// initListView sets the title and starts loading, so it needs title from readIntentExtras;
		// the popup is created after it, before any click can reach onClickEvent.
		initListView();
		
		initAnimations();
		setupPopup();
	}

	public void setupPopup() {
		popupWindow = createPopupWindow();
	}

	/**
	 * 创建添加动态的popupWindow
	 */
	public PopupWindow createPopupWindow() {
		
		// The four entries of the inflated layout all report clicks to this activity, and
		// onClickEvent branches on their ids.
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popView = inflater.inflate(R.layout.n_add_dynamic_layout, null);
		
		LinearLayout ll_xie_duan_yu, ll_shai_zhao_pian, ll_chuan_shi_pin;
		LinearLayout ll_nothing_view;
		// 设置监听
		ll_xie_duan_yu = (LinearLayout) popView
				.findViewById(R.id.ll_xie_duan_yu);
		ll_shai_zhao_pian = (LinearLayout) popView
				.findViewById(R.id.ll_shai_zhao_pian);
		ll_chuan_shi_pin = (LinearLayout) popView
				.findViewById(R.id.ll_chuan_shi_pin);
		ll_nothing_view = (LinearLayout) popView
				.findViewById(R.id.ll_nothing_view);
		ll_xie_duan_yu.setOnClickListener(this);
		ll_shai_zhao_pian.setOnClickListener(this);
		ll_chuan_shi_pin.setOnClickListener(this);
		ll_nothing_view.setOnClickListener(this);

		// Full-screen and focusable, so the blank ll_nothing_view area covers the rest of the
		// screen and a tap there dismisses the popup.
		final PopupWindow dynamicPopW = new PopupWindow(popView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// An empty background drawable is set because PopupWindow only dismisses on outside
		// touches and back presses when it has a background.
		dynamicPopW.setBackgroundDrawable(new BitmapDrawable());
		dynamicPopW.setContentView(popView);
		dynamicPopW.setAnimationStyle(R.style.dynamicWindowAnimation);
		dynamicPopW.setFocusable(true);
		dynamicPopW.setOutsideTouchable(true);
		dynamicPopW.setOnDismissListener(new PopupDismissListener(this));

		return dynamicPopW;
	}

	/**
	 * 加载顶部动画
	 */
	private void initAnimations() {

		// Both rotations pivot on the view's centre for 300 ms; fillAfter keeps the icon at 135
		// degrees while the menu is open and returns it to 0 when it closes.
		showAnimation = new RotateAnimation(0, 135, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		showAnimation.setDuration(300);
		showAnimation.setFillAfter(true);

		hideAnimation = new RotateAnimation(135, 0, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		hideAnimation.setDuration(300);
		hideAnimation.setFillAfter(true);

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.ll_right_image_menu:// 标题右边图标监听
			// 设置弹出菜单是否显示的监听
			if (popupWindow.isShowing()) {
				// Acts as a toggle: a second tap on the title icon closes the open menu and
				// rotates the icon back, instead of reopening it.
				popupWindow.dismiss();
				rightMenuView.clearAnimation();
				rightMenuView.startAnimation(hideAnimation);
				return;
			} else {
				// The popup is anchored directly under the title bar, with no offset.
				popupWindow.showAsDropDown(titleBar, 0, 0);
				rightMenuView.clearAnimation();
				rightMenuView.startAnimation(showAnimation);
			}
			break;
		case R.id.ll_nothing_view:
			popupWindow.dismiss();
			rightMenuView.clearAnimation();
			rightMenuView.startAnimation(hideAnimation);
			break;
		case R.id.ll_xie_duan_yu:// 写短语
			popupWindow.dismiss();
			rightMenuView.clearAnimation();
			rightMenuView.startAnimation(hideAnimation);
			// Request code 2 is handled in onActivityResult, which reloads the list after a
			// successful post.
			Intent releaseDy = new Intent(context, DynamicReleasePhrase.class);
			releaseDy.putExtra("postId", postId);
			releaseDy.putExtra("contentType", contentType);
			releaseDy.putExtra("toType", toType);
			releaseDy.putExtra("sort", sort);
			releaseDy.putExtra("back_title", title);
			startActivityForResult(releaseDy, 2);
			break;

		case R.id.ll_shai_zhao_pian:// 晒照片
			
			popupWindow.dismiss();
			rightMenuView.clearAnimation();
			rightMenuView.startAnimation(hideAnimation);
			Intent releasePhoto = new Intent(context, DynamicReleasePhoto.class);
			releasePhoto.putExtra("postId", postId);
			releasePhoto.putExtra("contentType", contentType);
			releasePhoto.putExtra("toType", toType);
			releasePhoto.putExtra("sort", sort);
			releasePhoto.putExtra("back_title", title);
			startActivityForResult(releasePhoto, 2);
			break;

		case R.id.ll_chuan_shi_pin:
			popupWindow.dismiss();
			rightMenuView.clearAnimation();
			rightMenuView.startAnimation(hideAnimation);
			// Video capture receives this activity's handler, so its result, if any, comes back as
			// a message rather than through onActivityResult.
			VideoActivity.start2(context, handler, null);
			break;
		}
	}

	@Override
	public void handleMessage(Message msg) {
	
	}


	/**
	 * Set to 0 before every full reload in onActivityResult.
	 */
	private int pageIndex = 0;
	private boolean loading = false;
	boolean canLoadMore = true;
	boolean firstLoad = false;
	private boolean needRefresh = true;
	private String dynamicType = "dongtai";

	/**
	 * Cached posts are shown first through loadFirstPage, then loadData(true) fetches fresh data
	 * with a dialog.
	 */
	private void initListView() {
		listView = (XListView) findViewById(R.id.comment_list);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setOnItemClickListener(this);
		this.dataList = new LinkedList<>();
		
		setTitleText(title);
		rightMenuView.setBackgroundResource(R.drawable.n_titlebar_add);
		loadFirstPage();
		loadData(true);
		
	}

	@Override
	public void onRefresh() {
		onRefreshData();
	}

	@Override
	public void onLoadMore() {
		if (loading == NetworkUtils.isNetworkConnected(context)) {
			listView.stopLoadMore();
			Toast.makeText(context, "网络异常，无法加载更多数据。",
					Toast.LENGTH_LONG).show();
			return;
		}
		loadMoreData();
	}

	/**
	 * 刷新或加载数据
	 */
	private void loadData(final boolean showDialog) {
		// When offline, the pull-to-refresh header is stopped so it does not stay spinning, and no
		// loader is started.
		if (!NetworkUtils.isNetworkConnected(activity)) {
			com.rallevel.vxin.utils.ToastUtils.show(activity, "网络异常，无法获得新数据");
			listView.stopRefresh();
		} else {
			
			BackgroundTask loader = new DynamicListLoader(this, context);
			loader.setShowDialog(showDialog);
			loader.execute();
		}
	}

	public void loadMoreData() {

		if (!NetworkUtils.isNetworkConnected(activity)) {
			com.rallevel.vxin.utils.ToastUtils.show(activity, "网络异常，无法获得新数据");
			listView.stopLoadMore();
		} else {
			new LoadMoreTask(this).execute();
		}
	}

	private void loadFirstPage() {
		// Reads at most 20 cached posts for postId and posts them as message 0, so the list has
		// content before the network answer arrives.
		List data = DynamicDao.getInstance(activity).queryDynamics(postId, 20);
		
		sendMessage(0, data);
	}

	/**
	 * 发送数据给ＵＩ线程
	 * 
	 * @param whatType
	 *            消息类型，0 或 1
	 * @param list
	 *            更新的列表数据
	 */
	void sendMessage(int whatType, List list) {
		// Only whatType 0 or 1 sets what and obj; any other value still sends a message, but with
		// the default what of 0 and a null obj.
		Message msg = new Message();
		new Bundle();
		if (whatType == 0) {
			msg.what = 0;
			msg.obj = list;
		} else if (whatType == 1) {
			msg.what = 1;
			msg.obj = list;
		}
		handler.sendMessage(msg);
	}

	private final int pageSize = 20;

	private final String typeNotice = "1";
	private final String typeCircle = "2";

	Handler handler = new DynamicActivityHandler(this);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	public void openPhotoPreview(List allData, List data, int position,
			int type) {
		// Nothing is opened unless the tapped item is a photo; the type parameter is not read.
		final int TYPEPHOTO = 1;

		ArrayList pics = new ArrayList();
		switch (((MediaItem) data.get(position)).getType()) {
		case TYPEPHOTO:
			int currentPhotoId = 0;
			for (int i = 0; i < data.size(); i++) {
				

				PicModel pic = new PicModel();
				if (((MediaItem) data.get(i)).getType() == TYPEPHOTO) {
					// allData is indexed in step with data, so it must hold at least data.size()
					// entries. A media id of "-1" means the item's own URL is used for both sizes;
					// otherwise the media id becomes the large URL.
					if (((TaskDataMedia) allData.get(i)).getMediaId()
							.equals("-1")) {
						pic.setPic_url_B(((MediaItem) data.get(i)).getUrl());
						pic.setPic_url_S(((MediaItem) data.get(i)).getUrl());
					} else {
						pic.setPic_url_B(((TaskDataMedia) allData.get(i))
								.getMediaId());
					}
					pics.add(pic);

				}
				// Converts the tapped position into an index among photos only. For types [photo,
				// video, photo] with position 2, pics gets items 0 and 2, so currentPhotoId
				// becomes 1.
				if (position == i) {
					currentPhotoId = pics.size() - 1;
				}
			}

			Intent photo = new Intent(context, PhotoActivity.class);
			photo.putExtra("piclist", pics);
			photo.putExtra("can_download", false);
			photo.putExtra("bottom_layout", 1);
			photo.putExtra("CurrentItem", currentPhotoId);
			startActivity(photo);
			break;
		default:
			break;

		}

	}

	public void openCommentDetail(String postId){
		// The tapped post's id goes as postId and this screen's postId as assetId; request 5
		// triggers a reload on a successful return.
		Intent intent= new Intent(context,DynamicDetailCommentActivity.class);
		intent.putExtra("postId", postId);
		intent.putExtra("assetId", this.postId);
		startActivityForResult(intent, 5);
	}

	public String getDownloadUrl(String type,String mediaId){
		// type must be a decimal integer string, or parseInt throws NumberFormatException; the
		// remaining arguments, including the fixed literal, go to getDownUrlIp as they are.
		int mediaType=Integer.parseInt(type);
		String downUrl = PersonPostsHandle.getDownUrlIp(serverHost , phone,
				imsi, imei, token, mediaType,"1417143704255",mediaId);
		return downUrl;
	}
	
	private String contentTypePath = AppConfig.storageRoot + "/AssetOrContentType";

	
	/**
	 * Returns two comma-joined key lists: [0] holds old keys whose value changed, failed
	 * StringUtil.isValid, or vanished from newMap, and [1] holds keys found only in newMap. Values
	 * are cast to String. For old {a:"1", c:"3"} and new {a:"2", d:"4"}, the result holds a and c
	 * as updated and d as inserted, in key-set iteration order.
	 */
	public String[] diffKeys(Map oldMap, Map newMap){
		StringBuffer updatedKeys = new StringBuffer();
		StringBuffer insertKeys = new StringBuffer();
		String oldKey="";
		String newKey="";
		//索引拆线型表更新字段
		for(String key:(Set<String>) oldMap.keySet()){
			if(newMap.containsKey(key)){
				oldKey=(String) oldMap.get(key);
				newKey=(String) newMap.get(key);
				// A missing new value also counts as changed, because equals(null) is false.
				if(!StringUtil.isValid(oldKey)){
					//若sql字段中原值为空，则直接更新
					updatedKeys.append(key).append(",");
				}else if(!oldKey.equals(newKey)){
					//否则需要判断新旧值是否一致
					updatedKeys.append(key).append(",");
				}
			}else{
				// Keys removed from newMap are reported as updates, not as a separate list.
				updatedKeys.append(key).append(",");
			}
		}
		//判断新数据中拆线性表是否有新增内容
		for(String key:(Set<String>) newMap.keySet()){
			if(!oldMap.containsKey(key)){
				insertKeys.append(key).append(",");
			}
		}
		// The trailing comma is cut off, and null stands for an empty list.
		return new String[]{updatedKeys.length()>0?updatedKeys.substring(0,updatedKeys.length()-1):null,insertKeys.length()>0?insertKeys.substring(0,insertKeys.length()-1):null};
	}
	
	public void onPullStart() {
	}

	public void onPullEnd() {
	}

	public void onScrollEnd() {
	}

	public void onRefreshData() {
		// Pull-to-refresh reloads without the loading dialog, unlike the reloads after returning
		// from another screen.
		loadData(false);
	}
	
}
