/*
 * Shows TaskDataMedia attachments in attach_item rows, with an icon per media type or a remotely
 * loaded thumbnail. The constructors copy the list into items and also collect copies of the image
 * entries (media type "1") into selectedItems, keeping their order, so a click can open a photo
 * viewer at the matching index. Thumbnails load through BitmapUtils with a TaskImageLoadCallback
 * that fades them in with fadeInBitmap. Clicks go to TaskAttachClickListener with clickType 0 for
 * images and 1 otherwise, and type picks the host: 0 for taskDetail, 1 for locationTaskDetail.
 */
package com.rallevel.vxin.notice.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.location.activity.LocationTaskDetail;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.notice.activity.TaskDetail;
import com.lidroid.xutils.BitmapUtils;

import java.util.LinkedList;
import java.util.List;

public class TaskAttachAdapter extends BaseAdapter {

	private Context context;
    TaskDetail taskDetail;
    LocationTaskDetail locationTaskDetail;
	/**
	 * All entries in the order given; getView and the click listener index this list by row
	 * position.
	 */
	LinkedList items = new LinkedList();

	private LayoutInflater inflater;
	private static final ColorDrawable transparentDrawable = new ColorDrawable(android.graphics.Color.TRANSPARENT);
	public BitmapUtils bitmapUtils;
	/**
	 * Selects the host in TaskAttachClickListener. The TaskDetail constructor leaves it at 0.
	 */
	int type = 0;
	/**
	 * New TaskDataMedia objects copied from the image entries only, so the viewer gets a list that
	 * contains images alone. For example, [doc, imgA, imgB] yields [imgA, imgB].
	 */
	LinkedList selectedItems = new LinkedList();


	public TaskAttachAdapter(Context context, List list, TaskDetail taskDetail) {
		this.context = context;
		items = new LinkedList(list);
		this.taskDetail = taskDetail;
		inflater = LayoutInflater.from(context);
		bitmapUtils = com.rallevel.vxin.utils.ImageUtils.getBitmapUtils(context);
		for (int i = 0; i<list.size(); i++){
			if (((TaskDataMedia)list.get(i)).getMediaType().equals("1")){
				TaskDataMedia item = new TaskDataMedia();
				item.setMediaId(((TaskDataMedia)list.get(i)).getMediaId());
				item.setMediaDetail(((TaskDataMedia)list.get(i)).getMediaDetail());
				item.setMediaName(((TaskDataMedia)list.get(i)).getMediaName());
				item.setMediaType(((TaskDataMedia)list.get(i)).getMediaType());
				selectedItems.add(item);
			}
			
		}
	}
	
	
	/**
	 * Here type comes from the caller; TaskAttachClickListener reaches locationTaskDetail only
	 * when it is 1.
	 */
	public TaskAttachAdapter(Context context, List list, LocationTaskDetail locationTaskDetail, int type) {
		this.context = context;
		items = new LinkedList(list);
		this.locationTaskDetail = locationTaskDetail;
		this.type = type;
		inflater = LayoutInflater.from(context);
		bitmapUtils = com.rallevel.vxin.utils.ImageUtils.getBitmapUtils(context);
		for (int i = 0; i<list.size(); i++){
			if (((TaskDataMedia)list.get(i)).getMediaType().equals("1")){
				TaskDataMedia item = new TaskDataMedia();
				item.setMediaId(((TaskDataMedia)list.get(i)).getMediaId());
				item.setMediaDetail(((TaskDataMedia)list.get(i)).getMediaDetail());
				item.setMediaName(((TaskDataMedia)list.get(i)).getMediaName());
				item.setMediaType(((TaskDataMedia)list.get(i)).getMediaType());
				selectedItems.add(item);
			}
			
		}
	}

	/**
	 * Cross-fades from a transparent layer to the bitmap over 500 ms instead of swapping the image
	 * instantly.
	 */
	final void fadeInBitmap(ImageView imageView, Bitmap bitmap) {
		final TransitionDrawable td = new TransitionDrawable(new Drawable[] {
				transparentDrawable,
				new BitmapDrawable(imageView.getResources(), bitmap) });
		imageView.setImageDrawable(td);
		td.startTransition(500);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TaskAttachHolder holder = null;
		if (convertView == null) {
			holder = new TaskAttachHolder(this);
			convertView = inflater.inflate(R.layout.attach_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.ItemImage);
			holder.name = (TextView) convertView.findViewById(R.id.ItemName);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_attach);
			holder.linearContainer = (LinearLayout) convertView.findViewById(R.id.ll_attach);
			convertView.setTag(holder);
		} else {
			holder = (TaskAttachHolder) convertView.getTag();
		}
		// Parsed before the size check, so a non-numeric media type throws NumberFormatException
		// here.
		int mediaType = Integer.parseInt(((TaskDataMedia) items.get(position)).getMediaType());

		if (items.size() > 0) {
			
			// Images get an empty label; every other type shows its media name.
			if (!((TaskDataMedia) items.get(position)).getMediaType().equals("1")){
				holder.name.setText(((TaskDataMedia)items.get(position)).getMediaName());
			}else{
				holder.name.setText("");
			}
			
			switch (mediaType) {
			case 1:
				// The placeholder is set first, so a recycled row does not keep its previous
				// picture while the new one loads.
				holder.image.setImageResource(R.drawable.task_image_ll);
				String url = ((TaskDataMedia) items.get(position)).getMediaId();
				// The loading and failure images are set on the adapter's BitmapUtils before every
				// display call, so they apply to all loads it starts.
				bitmapUtils.configDefaultLoadingImage(R.drawable.task_image_ll);
				bitmapUtils.configDefaultLoadFailedImage(R.drawable.task_image_ll);
				// The media id is used as the image URI, and each bind gets its own callback tied
				// to this holder.
				bitmapUtils.display(holder.image, url, new TaskImageLoadCallback(this, holder));

				break;
			case 100:
				holder.image.setImageResource(R.drawable.word_icon);
				break;
			case 101:
				holder.image.setImageResource(R.drawable.ppt_icon);
				break;
			case 102:
				holder.image.setImageResource(R.drawable.excel_icon);
				break;
			case 3:
				holder.image.setImageResource(R.drawable.voice_icon);
				break;
			}
			// Image rows open the photo viewer (clickType 0); all other rows use the
			// download/comment path (clickType 1).
			if (mediaType == 1) {
				holder.container.setOnClickListener(new TaskAttachClickListener(this, position, 0));
			} else {
				holder.container.setOnClickListener(new TaskAttachClickListener(this, position, 1));
			}
		}
		return convertView;
	}
}
