/*
 * Shows business-card background pictures as a paged slideshow with one dot per picture and a
 * timer that drives page changes. setCards must run first: it creates fresh image and dot lists,
 * turns each card whose path is not the empty string into a PicModel in pics, and hands the cards
 * to a BgPicLoadTask. initView then restarts the timer, inflates the slideshow layout into this
 * view, fills imageViews and dotViews from imageUrls, and gives the pager an adapter and a page
 * listener built on this view. Detaching from the window stops the timer and attaching again
 * restarts it.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.clock.scf.xin.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;
import com.rallevel.vxin.pic.PicModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 名片背景图轮播控件 <br/>
 * 功能： 1.自动轮播 <br/>
 * 2.每张图片对应一个小圆点<br/>
 */
public class CardSlideShowView extends FrameLayout {

	Context context;
	
	private ImageLoader imageLoader = ImageLoader.getInstance();

	int currentIndex = 0;

	ViewPager viewPager;

	// 手机屏幕图片集合
	List<ImageView> imageViews;
	// 原点的图片集合
	List<ImageView> dotViews;
	// 图片地址集合
	String[] imageUrls;

	/** 轮播图片集合 */
	ArrayList<BusinessCardBgPic> cards = null;
	/**
	 * Cleared at the start of each setCards, so it holds only the pictures of the latest card
	 * list.
	 */
	ArrayList<PicModel> pics = new ArrayList<PicModel>();

	Handler handler = new SlideShowHandler(this);

	private ScheduledExecutorService scheduledExecutorService;

	public CardSlideShowView(Context context) {
		this(context, null);
	}

	public CardSlideShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CardSlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initImageLoader(context);
	}

	/**
	 * 利用线程池定时执行动画轮播
	 */
	private void startAutoScroll() {
		// Each call shuts down the previous executor and creates a new single-thread one. The first
		// run comes after 2 s and later runs every 8 s. With scheduleAtFixedRate, a run that throws
		// stops all later runs. Detaching from the window stops it; attaching again restarts it.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdownNow();
		}
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 延迟2秒开始，每间隔8秒
		scheduledExecutorService.scheduleAtFixedRate(new SlideAutoPlayRunnable(this), 2, 8, TimeUnit.SECONDS);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts only when a timer was created earlier and has since been shut down, so a view
		// attached before its first initView does not start scrolling on its own.
		if (scheduledExecutorService != null && scheduledExecutorService.isShutdown()) {
			startAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the timer when the view leaves the window; shutdownNow also tries to interrupt a
		// run in progress.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdownNow();
		}
		super.onDetachedFromWindow();
	}

	/**
	 * 初始化图片加载器配置
	 */
	public static void initImageLoader(Context context) {
		// Thread priority 3, one cached size per image in memory, MD5-named disk files,
		// last-in-first-out task order and debug logs, installed on the process-wide singleton;
		// every constructor calls this again.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 根据背景图的数量设置轮播白点和图片
	 */
	final void initView(Context context) {
		// Precondition: setCards has run, because imageViews and dotViews are created there and
		// this method only appends to them.
		startAutoScroll();
		// attachToRoot is true, so the layout is added into this view and the findViewById calls
		// below find its children; the layout of an earlier call is taken out first.
		removeAllViews();
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		dotLayout.removeAllViews();

		// With no URLs the pager gets one blank, untagged page and no dot is added.
		if (imageUrls == null || imageUrls.length == 0) {
			ImageView view = new ImageView(context);
			view.setScaleType(ImageView.ScaleType.FIT_XY);

			imageViews.add(view);
		}
		// 每张图片对应一个小圆点
		else {
			for (int i = 0; i < imageUrls.length; i++) {
				ImageView view = new ImageView(context);
				view.setTag(imageUrls[i]);
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				imageViews.add(view);

				ImageView dotView = new ImageView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Margins are raw pixels, 4 on each side, so neighbouring dots sit 8 px apart.
				params.leftMargin = 4;
				params.rightMargin = 4;
				dotLayout.addView(dotView, params);
				dotViews.add(dotView);
			}
		}

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setFocusable(true);

		viewPager.setAdapter(new CardSlidePagerAdapter(this));
		viewPager.setOnPageChangeListener(new SlidePageChangeListener(this));
	}

	public void setCards(ArrayList<BusinessCardBgPic> cards) {
		pics.clear();
		imageViews = new ArrayList<ImageView>();
		dotViews = new ArrayList<ImageView>();
		this.cards = cards;
		// cards must be non-null; an empty list leaves pics empty but still starts the load task.
		for (int i = 0; i < cards.size(); i++) {
			// A null path passes this test, since "".equals(null) is false. The URL, not the path,
			// fills both the large and the small picture field.
			if (!"".equals(cards.get(i).getPath())) {
				PicModel pic = new PicModel();
				String url = cards.get(i).getUrl();
				pic.setPic_url_B(url);
				pic.setPic_url_S(url);
				pics.add(pic);

			}
		}
		new BgPicLoadTask(this, cards).execute("");
	}
}
