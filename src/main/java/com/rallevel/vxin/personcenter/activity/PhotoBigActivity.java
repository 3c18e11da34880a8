/*
 * Shows a full-screen pager of zoomable pictures. onCreate runs in a fixed order: image loader,
 * intent extras, top bar, pages, bottom bar, pager, then background loading. A later step reads
 * what an earlier one set, such as titleView, bitmapUtils, picList and imageViews. With pic_type
 * 1, pages show local paths copied from the shared Bimp.drr list through xUtils BitmapUtils. With
 * pic_type 0, pages show PicModel entries through HeadImageLoader, cached as "<mediaId>.jpg" under
 * DBConstants.PicPath. The bottom bar type decides the result: type 2 edits the selection and
 * writes it back to Bimp.drr, type 3 returns a send flag with result code 5, and type 4 shows
 * sender and time.
 */
package com.rallevel.vxin.personcenter.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.pic.Bimp;
import com.rallevel.vxin.pic.DensityUtil;
import com.rallevel.vxin.pic.FileConfig;
import com.rallevel.vxin.pic.PicModel;
import com.rallevel.vxin.pic.TouchImageView;
import com.rallevel.vxin.systembar.SystemBarTint;
import com.rallevel.vxin.utils.ImageUtils;
import com.rallevel.vxin.utils.StringUtils3;
import com.rallevel.vxin.utils.HeadImageLoader;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.callarix.message.utils.DBConstants;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoBigActivity extends Activity implements View.OnClickListener{
	//viewPager用与缓存ImageView
	private ViewPager viewPager;
	// 返回键
	private LinearLayout backLayout;
	// 右侧按钮
	private LinearLayout rightMenuLayout;
	// 标题
	TextView titleView;
	/**
	 * Only found and shown for bottom layout type 4; for other types it stays null.
	 */
	public TextView tipsView;
	// 为true表示可以下载到手机
	private boolean canDownload = false;
	// 可以转发
	private boolean canSend = false;
	// 为true表示要根据mediaId下载图片
	boolean downloadFromMediaId = false;
	//['0'为默认值]如果是1则加载已经下载成功的图片
	//'0':表示此图片是收到的名片,没有下载,需要下载;'1':表示此图片是用户添加到本地的或者是已经下载下来的
	int picType = 0;
	
	/**
	 * One TouchImageView per picture, at the same index as selectedPics (pic_type 1) or picList
	 * (pic_type 0); the pager adapter displays this list.
	 */
	ArrayList imageViews = new ArrayList();
	
	/**
	 * Replaced in readIntentExtras by the "piclist" extra, which holds PicModel items.
	 */
	public ArrayList picList = new ArrayList(); //装载PicModel
	
	/**
	 * Used only for pic_type 1: a copy of the paths in Bimp.drr, shortened by the remove button
	 * and returned as "pic_list".
	 */
	public List selectedPics = new ArrayList();
	/*底部的布局类型*/
	int bottomLayoutType;
	/**默认index*/
	int currentIndex;
	PhotoPagerAdapter pagerAdapter;
	/**
	 * Height in dp kept free for the bottom bar; createPageView and bindImageView convert it with
	 * DensityUtil.dip2px and subtract it from the screen height.
	 */
	float bottomBarHeight = 68.0f;

	private static final ColorDrawable placeholderDrawable = new ColorDrawable(
			android.graphics.Color.TRANSPARENT);
	public BitmapUtils bitmapUtils; // xUtils
	/**
	 * When null, createPageView shows no_pic_icon instead of a bitmap.
	 */
	public Bitmap placeholderBitmap;
	/**
	 * picUrls and thumbUrls are filled only on the pic_type 0 path that does not load by mediaId;
	 * thumbUrls is read when the network is unavailable.
	 */
	public List picUrls = new ArrayList();
	public List thumbUrls = new ArrayList();
	public Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		context = this;
		//设置状态栏颜色
		setStatusBarTint(this);
		
		initImageLoader();
		//得到打开PhotoBigActivity的Intent传递过来的Extras
		readIntentExtras();
		//初始化顶部条信息,返回按钮
		initTopBar();
		//创建图片目录
		FileConfig.createInitDir();
		// 初始化每个ImageView的显示内容
		populatePages();
		//根据布局类型设置底部栏
		setupBottomBar();
		//初始化ViewPager,并装载ImageView
		initViewPager();
		//初始化网络加载图片
		loadAllImages();
	}

/**
 * 得到打开PhotoBigActivity的Intent传递过来的Extras,初始化一些变量
 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		// Defaults: bottom_layout 1 matches none of types 2, 3 or 4, so no bottom bar is shown;
		// CurrentItem 0 opens the first page.
		bottomLayoutType=intent.getIntExtra("bottom_layout", 1);
		currentIndex=intent.getIntExtra("CurrentItem", 0);
		downloadFromMediaId=intent.getBooleanExtra("download_from_media_id", false);
		canDownload=intent.getBooleanExtra("can_download", false);
		canSend=intent.getBooleanExtra("can_send", false);
		picType=intent.getIntExtra("pic_type", 0);
		//取出picList.
		picList=(ArrayList) intent.getSerializableExtra("piclist");
	}

	/**根据布局类型设置底部栏*/
	private void setupBottomBar() {
		if (bottomLayoutType==3) {
			TextView photoBtEnter=(TextView) findViewById(R.id.photo_bt_enter);
			photoBtEnter.setVisibility(View.VISIBLE);
			// The count is taken once at setup, e.g. "完成(3)" for three selected pictures.
			photoBtEnter.setText("完成("+selectedPics.size()+")");
			photoBtEnter.setOnClickListener(this);
		}else if (bottomLayoutType==2) {			
			RelativeLayout relativeLayout=(RelativeLayout) findViewById(R.id.photo_relativeLayout);
			relativeLayout.setVisibility(View.VISIBLE);
			Button btnEnter=(Button) findViewById(R.id.btn_photo_enter);
			btnEnter.setOnClickListener(this);
			Button btnExit=(Button) findViewById(R.id.photo_bt_exit);
			btnExit.setOnClickListener(this);
		}else if (bottomLayoutType==4) {
			tipsView=(TextView) findViewById(R.id.photo_tips);
			tipsView.setVisibility(View.VISIBLE);
			// The tip shows the sender and time of the opening picture only; it needs picList, so
			// readIntentExtras must run first.
			PicModel picModel = (PicModel) picList.get(currentIndex);
			String text = picModel.getMsg_who() + "\n"+ picModel.getMsg_time();
			tipsView.setText(text);
		}
	}

	/**初始化ViewPager,根据传递过来的currentIndex设置显示当前ViewPager*/
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(pageChangeListener);
		pagerAdapter = new PhotoPagerAdapter(this,imageViews);
		viewPager.setAdapter(pagerAdapter);
		// The adapter must be set before setCurrentItem, or the pager has no pages to move to.
		viewPager.setCurrentItem(currentIndex);
	}
	/**初始化网络加载图片*/
	private void loadAllImages() {
		if (picType==1) {
			// Every page except currentIndex is loaded here, because populatePages already loaded
			// that one.
			for (int i = 0; i < selectedPics.size(); i++) {
				if (currentIndex!=i) {
					bitmapUtils.display((TouchImageView)imageViews.get(i), (String)selectedPics.get(i),
							new PhotoLoadCallback(this));
				}
			}
		}else if (picType==0) {
			if (downloadFromMediaId) {
				// Loads at most five pages on each side, nearest first; loadPicAt ignores indexes
				// out of range. For example, with currentIndex 0 and three pictures, only pages 1
				// and 2 load, and pages more than five away keep their placeholder.
				loadPicAt(currentIndex+1);
				loadPicAt(currentIndex-1);
				loadPicAt(currentIndex+2);
				loadPicAt(currentIndex-2);
				loadPicAt(currentIndex+3);
				loadPicAt(currentIndex-3);
				loadPicAt(currentIndex+4);
				loadPicAt(currentIndex-4);
				loadPicAt(currentIndex+5);
				loadPicAt(currentIndex-5);
			} else {
				// Without a network, thumbnail URLs are loaded for every page. The cache file name
				// is the URL's mediaId plus ".jpg", e.g. mediaId=abc gives "abc.jpg".
				if (!NetworkUtils.isNetworkAvailable(this)) {
					Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
					for (int i = 0; i < thumbUrls.size(); i++) {
						Object thumbUrl = thumbUrls.get(i);
						String picName = StringUtils3.getUrlParam(
								(String) thumbUrl, "mediaId");
						picName = picName + ".jpg";
						HeadImageLoader.displayImage(context, (String) thumbUrl, DBConstants.PicPath+picName, (TouchImageView)imageViews.get(i), null, R.drawable.no_pic_icon, R.drawable.no_pic_icon, new PhotoLoadCallback(this));
					}
				}else{
					// With a network, every page, including the current one, is loaded from its
					// big picture URL.
					for (int i = 0; i < picList.size(); i++) {
						PicModel picModel = (PicModel) picList.get(i);
						String origPicUrl = picModel.getPic_url_B();
						String picName = StringUtils3.getUrlParam(origPicUrl, "mediaId");
						picName = picName+".jpg";			
						HeadImageLoader.displayImage(context, origPicUrl, DBConstants.PicPath+picName, (TouchImageView)imageViews.get(i), null, R.drawable.no_pic_icon, R.drawable.no_pic_icon, new PhotoLoadCallback(this));
					}
				}
			}
		}
	}
		
	/**
	 * 初始化每个ImageView的显示内容
	 */
	private void populatePages() {		
		if(picType==1){
			// Copies the shared path list so that removing pages does not change Bimp.drr until
			// finishWithSelection writes it back.
			selectedPics.addAll(Bimp.drr);
			for (int j = 0; j < selectedPics.size(); j++) {
				imageViews.add(createPageView(placeholderBitmap));
				if (currentIndex == j) {
					bitmapUtils.display((TouchImageView)imageViews.get(j), (String) selectedPics.get(j), new PhotoLoadCallback(this));
				}
			}
			//设置标题信息
			titleView.setText(String.valueOf(currentIndex+1)+"/"+selectedPics.size());
		}else if(picType==0){
			if (downloadFromMediaId) {
				for (int j = 0; j < picList.size(); j++) {
					imageViews.add(createPageView(placeholderBitmap));
					if (currentIndex == j) {
						// In mediaId mode only the opening page starts loading here; loadAllImages
						// handles its neighbours.
						loadPicAt(j);
					}
				}
			}else {
				picUrls = new ArrayList();
				for (int j = 0; j < picList.size(); j++) {
					PicModel picModel = (PicModel) picList.get(j);
					picUrls.add(picModel.getPic_url_B());
					thumbUrls.add(picModel.getPic_url_S());
					imageViews.add(createPageView(placeholderBitmap));
					if (currentIndex == j) {	
						String origPicUrl = picModel.getPic_url_B();
						String picName = StringUtils3.getUrlParam(origPicUrl, "mediaId");
						picName = picName+".jpg";							
						HeadImageLoader.displayImage(context, origPicUrl, DBConstants.PicPath+picName, (TouchImageView)imageViews.get(j), null, R.drawable.no_pic_icon, R.drawable.no_pic_icon, new PhotoLoadCallback(this));
					}
				}
			}
			//设置标题信息
			titleView.setText(String.valueOf(currentIndex+1)+"/"+picList.size());
		}
	}
	/**
	 * 加载bitmap信息
	 * @param index 图片位置,超出范围时不加载
	 */
	public void loadPicAt(final int index) {
		// Returns for indexes below 0 or at or beyond picList size, so callers can pass
		// currentIndex±n without checking.
		if (index < 0 || index >= picList.size()) {
			return;
		}
		PicModel picModel = (PicModel) picList.get(index);
		// This path reads getpic_path_B, while the other pic_type 0 paths read getPic_url_B; the
		// file name is the mediaId parameter plus ".jpg".
		String origPicUrl = picModel.getpic_path_B();
			String picName = StringUtils3.getUrlParam(origPicUrl, "mediaId");
			picName = picName+".jpg";			
			HeadImageLoader.displayImage(context, origPicUrl, DBConstants.PicPath+picName, (TouchImageView)imageViews.get(index), null, R.drawable.no_pic_icon, R.drawable.no_pic_icon, new PhotoLoadCallback(this));
	}
	
	/**
	 * 创建ViewPager的子ImageView
	 * @param bitmap
	 * @return
	 */
	private View createPageView(Bitmap bitmap){		
		TouchImageView imageView = new TouchImageView(this);
		if(bitmap!=null){
			imageView.setImageBitmap(bitmap);
		}else{
			imageView.setImageResource(R.drawable.no_pic_icon);
		}
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// Sizes the view to the full screen width and the screen height minus the bottom bar in
		// pixels.
		imageView.initImageView(DensityUtil.getwidth(this), DensityUtil.getheight(this)- DensityUtil.dip2px((int)bottomBarHeight, this));
		return imageView;		
	}
	/**
	 * 把图片装载在ImageView上
	 * @param imageView
	 * @param bitmap
	 * @return
	 */
	View bindImageView(TouchImageView imageView,Bitmap bitmap){
		// Binds a given bitmap with the same layout and size as createPageView, so replaced images
		// keep the page dimensions.
		imageView.setImageBitmap(bitmap);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		imageView.initImageView(DensityUtil.getwidth(this), DensityUtil.getheight(this)- DensityUtil.dip2px((int)bottomBarHeight, this));
		return imageView;		
	}
	
	/**ViewPager翻页监听*/
	private ViewPager.OnPageChangeListener pageChangeListener = new PhotoPageChangeListener(this);

	/**清除picList的数据*/
	private void clearPicList() {
		// getSerializableExtra gives null when "piclist" was not passed, which is why null is
		// checked here.
		if(picList!=null){
			picList.clear();
		}
	}
	
	/**
	 * 初始化Actionbar顶部条
	 */
	private void initTopBar() {
		//设置显示返回按钮	
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		rightMenuLayout=(LinearLayout) findViewById(R.id.ll_right_image_menu);
		// INVISIBLE keeps the menu's space in the title bar while hiding it.
		rightMenuLayout.setVisibility(View.INVISIBLE);
		titleView=(TextView) findViewById(R.id.tv_title);
		backLayout.setOnClickListener(new PhotoCloseListener(this));
	}
	
	/**
	 * 通过SystemBarTint实现将整个Activity的通知栏颜色改变。
	 * @param activity
	 */
	public void setStatusBarTint(Activity activity) {
		final int version = Build.VERSION.SDK_INT;
		// enable status bar tint
		if (version >= 19) {
			setTranslucentFlag(activity, true);
		}

		SystemBarTint tintManager = new SystemBarTint(activity);
		tintManager.setTintVisible(true);
		tintManager.setTintResource(R.color.titlebar_bg);
	}

	/**
	 * 在KITKAT及以上版本设置状态栏透明
	 */
	@TargetApi(19)
	private void setTranslucentFlag(Activity activity, boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Sets or clears only the translucent status bit and leaves the other window flags as
			// they are.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**监听完成按钮，发送图片
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.photo_bt_enter) {
			// Bottom type 3: returns result code 5 with "send" true instead of a picture list.
			clearPicList();
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putBoolean("send", true);
			intent.putExtras(b);
			setResult(5, intent);
			finish();
		} else if (id == R.id.btn_photo_enter) {
			finishWithSelection();
		} else if (id == R.id.photo_bt_exit) {
			// The current picture is removed from the selection. If none remain, the empty
			// selection is returned. Otherwise its page is dropped, and the pager's views are
			// cleared before the adapter takes the shortened list and is notified.
			selectedPics.remove(currentIndex);
			int picCount=selectedPics.size();
			if (picCount==0) {
				finishWithSelection();
			}else{
				imageViews.remove(currentIndex);
				viewPager.removeAllViews();
				pagerAdapter.setItems(imageViews); 
				titleView.setText(String.valueOf(currentIndex+1)+"/"+selectedPics.size());
				pagerAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**初始化ImageLoader*/
	private void initImageLoader() {	
		bitmapUtils = ImageUtils.getBitmapUtils(this);
		// Pictures loaded through bitmapUtils show no_pic_icon while loading and when loading
		// fails.
		bitmapUtils.configDefaultLoadingImage(R.drawable.no_pic_icon);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.no_pic_icon);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The overflow menu is added only when forwarding or saving is allowed; item 1 is forward
		// and item 2 is save, each added only when its flag is set.
		if (canDownload||canSend) {			
			SubMenu reportMsg = menu.addSubMenu("");
			if (canSend) {
				reportMsg.add(1, 1, 0, "转发");
			}
			if (canDownload) {
				reportMsg.add(2, 2, 1, "保存到手机");
			}
			MenuItem subMenuItem = reportMsg.getItem();
			subMenuItem.setIcon(R.drawable.actionbar_more_icon);
			subMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			
			MenuItem.OnMenuItemClickListener menuListener = new PhotoMenuListener(
					this);
			subMenuItem.setOnMenuItemClickListener(menuListener);			
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home clears the list and finishes without setting a result; items 1 and 2 only show a
		// toast with their title.
		switch (item.getItemId()) {
		case android.R.id.home:
			clearPicList();
			finish();
			break;
		case 1:
			// 转发
			Toast.makeText(this, "Got click:1 " + item.getTitle(),
					Toast.LENGTH_SHORT).show();
			break;
		case 2:
			// 保存到手机
			Toast.makeText(this, "Got click:2 " + item.getTitle(),
					Toast.LENGTH_SHORT).show();
			break;

		}
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=true;
		// Back is consumed here: the list is cleared and the activity finishes without a result;
		// other keys go to the superclass.
		if ((keyCode==KeyEvent.KEYCODE_BACK)) {// 返回键按下
			clearPicList();
			finish();
		}else{
			result=super.onKeyDown(keyCode, event); // 继续执行父类其他点击事件
		}
		return result;
	}

	private void finishWithSelection() {
		clearPicList();			
		Intent intent = new Intent();
		Bundle b = new Bundle();
		//用当前选中的图片刷新Bimp.drr
		Bimp.drr.clear();
		Bimp.drr.addAll(selectedPics);
		b.putStringArrayList("pic_list", (ArrayList<String>) selectedPics);
		intent.putExtras(b);
		setResult(RESULT_OK, intent);
		finish();
	}
}
