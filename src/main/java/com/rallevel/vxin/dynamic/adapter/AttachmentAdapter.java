/*
 * Builds the attachment rows for several host screens from TaskDataMedia records. The constructor
 * keeps the raw records in rawItems and converts each one into a MediaItem in items at the same
 * index, so getView and the click listener can pair both lists by position. getView inflates or
 * reuses an attach_item row, sets its label, picks a thumbnail by media type, and attaches an
 * AttachmentClickListener that routes taps by the adapter's type field. Local images load through
 * BitmapCache, and ImageLoadCallback stores the results in bitmapMemory; images with a media id
 * load through xUtils BitmapUtils.
 */
package com.rallevel.vxin.dynamic.adapter;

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
import com.rallevel.vxin.dynamic.activity.DynamicActivity;
import com.rallevel.vxin.location.activity.LocationTaskDetail;
import com.rallevel.vxin.location.util2.PhotoViewLauncher;
import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.message.utils.AudioPlayer;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.notice.activity.MyTaskActivity;
import com.rallevel.vxin.notice.activity.TaskDetail;
import com.rallevel.vxin.notice.activity.TypeHotActivity;
import com.rallevel.vxin.notice.view.AttachmentPlayer;
import com.rallevel.vxin.pic.BitmapCache;
import com.rallevel.vxin.utils.ImageUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class AttachmentAdapter extends BaseAdapter {
	/**
	 * Maps a local path to its decoded Bitmap; ImageLoadCallback fills it, and getView reads it so
	 * a path already loaded is shown without another decode.
	 */
	HashMap bitmapMemory = new HashMap();
	private ItemListener itemListener = null;
	final String tag;
	List items;
	/**
	 * Gets every thumbnail ImageView that getView inflates; reused rows are not added again, so it
	 * holds one entry per inflated row.
	 */
	public List attachments;
	/**
	 * Copy of the constructor's records; index i here matches index i in items, and both the
	 * labels and the click handlers depend on that pairing.
	 */
	LinkedList rawItems;
	private static final ColorDrawable placeholderDrawable;
	private BitmapDisplayConfig displayConfig;
	/**
	 * Chooses the click target in AttachmentClickListener, from 0 to 6; the constructor stores its
	 * types argument here.
	 */
	int type;
	private AudioPlayer audioPlayer;
	AttachmentPlayer picker;
	Context context;
	/**
	 * Click targets for the type values; in the shown code the constructor sets only dynamicHost.
	 */
	DynamicActivity dynamicHost;
	TypeHotActivity typeHotHost;
	TaskDetail taskDetailHost;
	MyTaskActivity myTaskHost;
	private LayoutInflater inflater;
	BitmapCache.ImageCallback imageCallback;
	public BitmapUtils bitmapUtils;
	private BitmapCache bitmapCache;
	/**
	 * Holds the media id of the last image row drawn: "-1" takes the BitmapCache path branch, and
	 * any other id is passed to BitmapUtils as the image source.
	 */
	private String currentType;
	PhotoViewLauncher locationHelper;
	LocationTaskDetail locationTaskHost;

	static {
		// One transparent drawable is shared by all instances and shown for any media type without
		// its own icon.
		placeholderDrawable = new ColorDrawable(
				android.graphics.Color.TRANSPARENT);
	}

	public AttachmentAdapter(Context context, DynamicActivity dynamicActivity,
			List items, int types) {
		tag = getClass().getSimpleName();
		displayConfig = null;
		type = 0;
		imageCallback = new ImageLoadCallback(this);
		this.context = context;
		dynamicHost = dynamicActivity;
		this.type = types;
		rawItems = new LinkedList(items);
		audioPlayer = new AudioPlayer();
		bitmapCache = BitmapCache.getHelper(context);
		this.items = new ArrayList();
		attachments = new ArrayList();
		inflater = LayoutInflater.from(context);
		bitmapUtils = ImageUtils.getBitmapUtils(context);
		displayConfig = new BitmapDisplayConfig();
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves the memory each
		// thumbnail takes.
		displayConfig.setBitmapConfig(android.graphics.Bitmap.Config.RGB_565);
		displayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));
		// Integer.parseInt throws NumberFormatException if a record has a non-numeric media type;
		// for example "1" marks an image and "100" a word file.
		for (int i = 0; i < items.size(); i++) {
			MediaItem mediaitem = new MediaItem(
					((TaskDataMedia) items.get(i)).getMediaDetail(),
					Integer.parseInt(((TaskDataMedia) items.get(i))
							.getMediaType()));
			mediaitem.setName(((TaskDataMedia) items.get(i)).getMediaName());
			this.items.add(mediaitem);
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		MediaItem mediaitem = (MediaItem) items.get(position);
		String path = mediaitem.getPath();
		int type = mediaitem.getType();
		// Runs on every bind, including rows that were already shown.
		mediaitem.prepare();
		AttachmentViewHolder holder;
		// The holder is stored as the row's tag, so reused rows skip findViewById.
		if (convertView == null) {
			holder = new AttachmentViewHolder();
			convertView = inflater.inflate(R.layout.attach_item, null);
			holder.thumbView = (ImageView) convertView
					.findViewById(R.id.ItemImage);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.ItemName);
			holder.attachLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_attach);
			convertView.setTag(holder);
			attachments.add(holder.thumbView);
		} else {
			holder = (AttachmentViewHolder) convertView.getTag();
		}
		// If there is no slash, index is -1 and substring(0) gives the whole path;
		// "/sdcard/a/b.doc" gives "b.doc".
		int index = path.lastIndexOf("/");
		// A media id of "-1" takes the label from the file path, and other ids use the stored
		// media name; image records (media type "1") always get an empty label.
		if (((TaskDataMedia) rawItems.get(position)).getMediaId().equals("-1")) {
			if (!((TaskDataMedia) rawItems.get(position)).getMediaType()
					.equals("1")) {
				holder.nameView.setText(path.substring(index + 1));
			} else {
				holder.nameView.setText("");
			}
		} else if (!((TaskDataMedia) rawItems.get(position)).getMediaType()
				.equals("1")) {
			holder.nameView.setText(((TaskDataMedia) rawItems.get(position))
					.getMediaName());
		} else {
			holder.nameView.setText("");
		}
		// Types 100, 101 and 102 get the word, ppt and excel icons, and type 1 is an image. Any
		// other type shows the transparent placeholder. The reused row's path tag is cleared first.
		holder.thumbView.setTag(null);
		switch (type) {
		default:
			holder.thumbView.setImageDrawable(placeholderDrawable);
			break;

		case 100:
			holder.thumbView.setImageResource(R.drawable.word_icon);
			break;

		case 102:
			holder.thumbView.setImageResource(R.drawable.excel_icon);
			break;

		case 101:
			holder.thumbView.setImageResource(R.drawable.ppt_icon);
			break;

		case 1:
			currentType = ((TaskDataMedia) rawItems.get(position)).getMediaId();
			if (currentType.equals("-1")) {
				// The tag is set on a cache hit as well, so a later callback for this same path
				// still matches the view.
				if (bitmapMemory.containsKey(path)) {
					holder.thumbView.setImageBitmap((Bitmap) bitmapMemory
							.get(path));
					holder.thumbView.setTag(path);
				} else {
					// The tag must be set before displayBmp: ImageLoadCallback compares it with
					// the loaded path, so a row reused for another path rejects the old bitmap.
					holder.thumbView.setTag(path);
					bitmapCache.displayBmp(holder.thumbView, path,
							imageCallback);
				}
			} else {
				holder.thumbView.setBackgroundResource(R.drawable.task_image_ll);
				// Limits the decode size using the thumbnail view and the 100 by 100 arguments;
				// displayConfig is shared, so this replaces the screen-size limit set in the
				// constructor for every later load.
				displayConfig.setBitmapMaxSize(BitmapCommonUtils
						.optimizeMaxSizeByView(holder.thumbView, 100, 100));
				bitmapUtils.display(holder.thumbView, currentType,
						displayConfig);
			}
			break;
		}
		// A new listener is made on each bind so the captured position matches what the reused row
		// now shows.
		holder.attachLayout.setOnClickListener(new AttachmentClickListener(
				this, position));
		return convertView;
	}
}
