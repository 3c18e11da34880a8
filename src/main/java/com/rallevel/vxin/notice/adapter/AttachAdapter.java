/*
 * Turns a list of TaskDataMedia attachments into attach_item rows that show a file-type icon or an
 * image thumbnail plus a name. Every constructor copies the list into dataList and builds a
 * parallel items list of MediaItem from each entry's detail path and parsed media type, so both
 * lists share positions. getView reads both lists by position. Entries whose media id is "-1" load
 * their thumbnail through BitmapCache and AttachImageCallback; other image entries load from the
 * media id through BitmapUtils. Clicks go to AttachClickListener, which picks its target host from
 * the type field, so the constructor used has to set the host that this type expects.
 */
package com.rallevel.vxin.notice.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.location.activity.AssetDongtaiActivity;
import com.rallevel.vxin.location.activity.LocationTaskDetail;
import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.notice.activity.MyTaskActivity;
import com.rallevel.vxin.notice.activity.TaskDetail;
import com.rallevel.vxin.notice.activity.TypeHotActivity;
import com.rallevel.vxin.pic.BitmapCache;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class AttachAdapter extends BaseAdapter {

	Context context;
	/**
	 * Host references: each constructor sets at most one of these, and AttachClickListener
	 * dereferences the one that matches type.
	 */
	AssetDongtaiActivity assetActivity;
	MyTaskActivity myTaskActivity;
	TaskDetail taskDetail;
	LocationTaskDetail locationTaskDetail;
	TypeHotActivity typeHotActivity;
	/**
	 * Created by AttachClickListener on the first type 6 click and reused for later clicks.
	 */
	com.rallevel.vxin.location.util2.PhotoViewLauncher locationHelper;
	
	com.rallevel.vxin.notice.view.AttachmentPlayer noticeView;

	private LayoutInflater inflater;
	/**
	 * Maps a local path to the bitmap that AttachImageCallback delivered for it, so a rebind can
	 * show it without asking BitmapCache again.
	 */
	HashMap loadedBitmaps = new HashMap();
	private BitmapCache bitmapCache;
	private AttachCallback listener = null;
	private static final ColorDrawable transparentDrawable = new ColorDrawable(
			android.graphics.Color.TRANSPARENT);

	/**
	 * Tag that AttachImageCallback uses for its log messages.
	 */
	final String TAG = getClass().getSimpleName();

	private com.rallevel.vxin.message.utils.AudioPlayer audioPlayer;
	/**
	 * One MediaItem per dataList entry, in the same order; getView and AttachClickListener index
	 * both lists with the same position.
	 */
	List<MediaItem> items = new ArrayList<MediaItem>();
	public BitmapUtils bitmapUtils;
	/**
	 * Receives the image view of each newly inflated row; recycled rows are not added again.
	 */
	public List imageViews = new ArrayList();
	/**
	 * Overwritten with the media id of each image row that is bound, so it only reflects the
	 * latest bind.
	 */
	private String currentUrl;
	LinkedList<TaskDataMedia> dataList = new LinkedList<>();
	/**
	 * Shared by every remote image load; its max size is reset on each such bind in getView.
	 */
	private BitmapDisplayConfig displayConfig = null;
	/**
	 * Selects the click target in AttachClickListener: 0 notice view, 1 type-hot host, 2 task
	 * detail, 3 my-task host, 4 location task detail, 5 asset host, 6 photo launcher.
	 */
	int type = 0;

	/**
	 * This is the only constructor that also copies each entry's media name into its MediaItem.
	 * getMediaType must parse as an int, or Integer.parseInt throws NumberFormatException while
	 * the adapter is being built.
	 */
	public AttachAdapter(Context context, AssetDongtaiActivity assetActivity, List list, int type) {
		this.context = context;
		this.assetActivity = assetActivity;
		this.type = type;
		dataList = new LinkedList<TaskDataMedia>(list);

		audioPlayer = new com.rallevel.vxin.message.utils.AudioPlayer();

		bitmapCache = BitmapCache.getHelper(context);
		imageViews = new ArrayList();
		inflater = LayoutInflater.from(context);
		bitmapUtils = com.rallevel.vxin.utils.ImageUtils.getBitmapUtils(context);
		displayConfig = new BitmapDisplayConfig();
		displayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		displayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));
		for (int i = 0; i < list.size(); i++) {
			// A media type of "1" parses to 1, which getView treats as an image; "100", "101" and
			// "102" become document icons.
			MediaItem item = new MediaItem(((TaskDataMedia) list.get(i)).getMediaDetail(), Integer.parseInt(((TaskDataMedia) list.get(i)).getMediaType()));
			item.setName(((TaskDataMedia)list.get(i)).getMediaName());
			items.add(item);
		}
	}

	/**
	 * The bitmap cache helper is obtained from the host activity rather than from context.
	 */
	public AttachAdapter(Context context, LocationTaskDetail locationTaskDetail, List list, int type) {
		this.context = context;
		this.locationTaskDetail = locationTaskDetail;
		this.type = type;
		dataList = new LinkedList<TaskDataMedia>(list);

		audioPlayer = new com.rallevel.vxin.message.utils.AudioPlayer();

		bitmapCache = BitmapCache.getHelper(locationTaskDetail);
		imageViews = new ArrayList();
		inflater = LayoutInflater.from(context);
		bitmapUtils = com.rallevel.vxin.utils.ImageUtils.getBitmapUtils(context);
		displayConfig = new BitmapDisplayConfig();
		displayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		displayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));
		for (int i = 0; i < list.size(); i++) {
			MediaItem item = new MediaItem(((TaskDataMedia) list.get(i)).getMediaDetail(), Integer.parseInt(((TaskDataMedia) list.get(i)).getMediaType()));
			items.add(item);
		}
	}

	public AttachAdapter(Context context, MyTaskActivity myTaskActivity, List list, int type) {
		this.context = context;
		this.myTaskActivity = myTaskActivity;
		this.type = type;
		dataList = new LinkedList<TaskDataMedia>(list);

		audioPlayer = new com.rallevel.vxin.message.utils.AudioPlayer();

		bitmapCache = BitmapCache.getHelper(myTaskActivity);
		imageViews = new ArrayList();
		inflater = LayoutInflater.from(context);
		bitmapUtils = com.rallevel.vxin.utils.ImageUtils.getBitmapUtils(context);
		displayConfig = new BitmapDisplayConfig();
		displayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		displayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));
		for (int i = 0; i < list.size(); i++) {
			MediaItem item = new MediaItem(((TaskDataMedia) list.get(i)).getMediaDetail(), Integer.parseInt(((TaskDataMedia) list.get(i)).getMediaType()));
			items.add(item);
		}
	}

	public AttachAdapter(Context context, TaskDetail taskDetail, List list, int type) {
		this.context = context;
		this.taskDetail = taskDetail;
		this.type = type;
		dataList = new LinkedList<TaskDataMedia>(list);

		audioPlayer = new com.rallevel.vxin.message.utils.AudioPlayer();

		bitmapCache = BitmapCache.getHelper(taskDetail);
		imageViews = new ArrayList();
		inflater = LayoutInflater.from(context);
		bitmapUtils = com.rallevel.vxin.utils.ImageUtils.getBitmapUtils(context);
		displayConfig = new BitmapDisplayConfig();
		displayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		displayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));
		for (int i = 0; i < list.size(); i++) {
			MediaItem item = new MediaItem(((TaskDataMedia) list.get(i)).getMediaDetail(), Integer.parseInt(((TaskDataMedia) list.get(i)).getMediaType()));
			items.add(item);
		}
	}

	public AttachAdapter(Context context, TypeHotActivity typeHotActivity, List list, int type) {
		this.context = context;
		this.typeHotActivity = typeHotActivity;
		this.type = type;
		dataList = new LinkedList<TaskDataMedia>(list);

		audioPlayer = new com.rallevel.vxin.message.utils.AudioPlayer();

		bitmapCache = BitmapCache.getHelper(typeHotActivity);
		imageViews = new ArrayList();
		inflater = LayoutInflater.from(context);
		bitmapUtils = com.rallevel.vxin.utils.ImageUtils.getBitmapUtils(context);
		displayConfig = new BitmapDisplayConfig();
		displayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		displayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));
		for (int i = 0; i < list.size(); i++) {
			MediaItem item = new MediaItem(((TaskDataMedia) list.get(i)).getMediaDetail(), Integer.parseInt(((TaskDataMedia) list.get(i)).getMediaType()));
			items.add(item);
		}
	}

	/**
	 * This constructor takes no type, so type keeps its default of 0, which routes clicks to
	 * noticeView.
	 */
	public AttachAdapter(Context context, com.rallevel.vxin.notice.view.AttachmentPlayer noticeView, List list) {
		this.context = context;
		this.noticeView = noticeView;
		dataList = new LinkedList<TaskDataMedia>(list);

		audioPlayer = new com.rallevel.vxin.message.utils.AudioPlayer();

		bitmapCache = BitmapCache.getHelper(context);
		imageViews = new ArrayList();
		inflater = LayoutInflater.from(context);
		bitmapUtils = com.rallevel.vxin.utils.ImageUtils.getBitmapUtils(context);
		displayConfig = new BitmapDisplayConfig();
		displayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		displayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));
		for (int i = 0; i < list.size(); i++) {
			MediaItem item = new MediaItem(((TaskDataMedia) list.get(i)).getMediaDetail(), Integer.parseInt(((TaskDataMedia) list.get(i)).getMediaType()));
			items.add(item);
		}
	}

	/**
	 * No host is stored, so of the click branches only type 6 reads no host field; it needs only
	 * context and dataList.
	 */
	public AttachAdapter(Context context, List list, int type) {
		this.context = context;
		this.type = type;
		dataList = new LinkedList<TaskDataMedia>(list);

		audioPlayer = new com.rallevel.vxin.message.utils.AudioPlayer();

		bitmapCache = BitmapCache.getHelper(context);
		imageViews = new ArrayList();
		inflater = LayoutInflater.from(context);
		bitmapUtils = com.rallevel.vxin.utils.ImageUtils.getBitmapUtils(context);
		displayConfig = new BitmapDisplayConfig();
		displayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		displayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));
		for (int i = 0; i < list.size(); i++) {
			MediaItem item = new MediaItem(((TaskDataMedia) list.get(i)).getMediaDetail(), Integer.parseInt(((TaskDataMedia) list.get(i)).getMediaType()));
			items.add(item);
		}
	}

	@Override
	public int getCount() {
		return (items != null) ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so row data is read from items and dataList instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		String url = items.get(position).getPath();
		// This local type is the media type of the row and shadows the type field that picks the
		// click target.
		int type = items.get(position).getType();
		String name = items.get(position).getName();
		AttachHolder holder = null;
		// New rows are inflated once and their views cached in an AttachHolder tag; recycled rows
		// reuse that holder.
		if (convertView == null) {
			holder = new AttachHolder();
			convertView = inflater.inflate(R.layout.attach_item, null);
			holder.image = ((ImageView) convertView.findViewById(R.id.ItemImage));
			holder.name = ((TextView) convertView.findViewById(R.id.ItemName));
			holder.container = ((RelativeLayout) convertView.findViewById(R.id.rl_attach));
			convertView.setTag(holder);

			imageViews.add(holder.image);
		} else {
			holder = (AttachHolder) convertView.getTag();
		}
		// start points just past the last slash, or at 0 when there is none. For example,
		// "/sdcard/a/report.doc" gives start 10 and the name "report.doc".
		int start = url.lastIndexOf("/");
		start += 1;
		// Entries with media id "-1" show the file-name part of their path; other entries show
		// their stored media name. Image entries (media type "1") show an empty name in both
		// cases.
		if (dataList.get(position).getMediaId().equals("-1")) {
			if (!dataList.get(position).getMediaType().equals("1")) {
				String temp = url.substring(start);
				holder.name.setText(temp);
			} else {
				holder.name.setText("");
			}

		} else {
			if (!dataList.get(position).getMediaType().equals("1")) {
				holder.name.setText(dataList.get(position).getMediaName());
			} else {
				holder.name.setText("");
			}

		}
		// Clearing the tag means that a late AttachImageCallback for this recycled view matches
		// only if this bind sets the tag to the same path again.
		holder.image.setTag(null);
		// Only the three document types and images set an image here; any other type leaves the
		// image view as it is.
		switch (type) {
		case 102:
			holder.image.setImageResource(R.drawable.excel_icon);
			break;
		case 100:
			holder.image.setImageResource(R.drawable.word_icon);
			break;
		case 101:
			holder.image.setImageResource(R.drawable.ppt_icon);
			break;
		case 1:
			currentUrl = dataList.get(position).getMediaId();
			if (currentUrl.equals("-1")) {
				// A bitmap already delivered for this path is shown directly. The tag is still set
				// so that a pending callback for the same path also matches.
				if (loadedBitmaps.containsKey(url)) {
					Bitmap bmp = (Bitmap) loadedBitmaps.get(url);
					holder.image.setImageBitmap(bmp);
					holder.image.setTag(url);
				} else {
					// The tag must be set before displayBmp, because AttachImageCallback compares
					// it with the path of the finished load.
					holder.image.setTag(url);
					bitmapCache.displayBmp(holder.image, url, imageCallback);
				}

			} else {
				// Remote images show the placeholder background and load the media id through
				// BitmapUtils, with the decode size bounded using the view and the 100 by 100
				// limits.
				holder.image.setBackgroundResource(R.drawable.task_image_ll);
				displayConfig.setBitmapMaxSize(BitmapCommonUtils.optimizeMaxSizeByView(holder.image, 100, 100));
				bitmapUtils.display(holder.image, currentUrl, displayConfig);
			}

			break;

		}
		// A new listener is attached on every bind, so a recycled row always clicks through with
		// its current position.
		holder.container.setOnClickListener(new AttachClickListener(this, position));
		return convertView;
	}

	/**
	 * A single callback instance serves the whole adapter. After it stores a bitmap it calls
	 * notifyDataSetChanged, and the rebind then takes the loadedBitmaps branch.
	 */
	BitmapCache.ImageCallback imageCallback = new AttachImageCallback(this);

}
