/*
 * Backs a list of image attachments held as TaskDataMedia. getView loads each item's media id
 * through the xUtils BitmapUtils, and ImageLoadCallback hands the finished bitmap back to
 * setImageWithFade for a cross-fade. A shared selectionMode flag switches rows between showing a
 * checkbox, marked from isDownloaded, and opening the photo viewer through
 * AttachmentClickListener. removeItem, setSelectionMode and uncheckAll change state without
 * notifying, so callers must call notifyDataSetChanged afterwards for rows to redraw.
 */
package com.rallevel.vxin.location.adapter;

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
import android.widget.RelativeLayout;

import com.clock.scf.xin.R;
import com.rallevel.vxin.location.util2.PhotoViewLauncher;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.utils.ImageUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

//图片附件列表
public class AttachmentAdapter extends BaseAdapter {
	Context context;
	/**
	 * Package-private so AttachmentClickListener can pass the list to the viewer; the constructor
	 * replaces it with its own copy.
	 */
	LinkedList items = new LinkedList();
	private LayoutInflater inflater;
	PhotoViewLauncher operator;
	public BitmapUtils bitmapUtils;
	private boolean selectionMode = false;

	public AttachmentAdapter(Context context, List data) {
		this.context = context;
		// Copying means later removals touch only this adapter's list, not the caller's.
		this.items = new LinkedList(data);
		this.inflater = LayoutInflater.from(context);
		this.bitmapUtils = ImageUtils.getBitmapUtils(context);
		this.operator = new PhotoViewLauncher();
	}

	/**
	 * Fades from a fully transparent layer to the bitmap over 500 ms, so an image replacing the
	 * placeholder appears gradually instead of popping in.
	 */
	final void setImageWithFade(ImageView image, Bitmap photo) {
		final TransitionDrawable transition = new TransitionDrawable(
				new Drawable[] {
						transparentDrawable,
						new BitmapDrawable(image.getResources(),
								photo) });
		image.setImageDrawable(transition);
		transition.startTransition(500);
	}

	/**
	 * Static, so every adapter and every transition share this one first layer.
	 */
	private static final ColorDrawable transparentDrawable = new ColorDrawable(
			android.graphics.Color.TRANSPARENT);

	public void removeItem(TaskDataMedia item) {
		items.remove(item);
	}

	public void setSelectionMode(boolean mode) {
		selectionMode = mode;
	}

	public boolean isSelectionMode() {
		return selectionMode;
	}

	/**
	 * Clears the downloaded flag on every item, which getView reads to draw each checkbox
	 * unchecked.
	 */
	public void uncheckAll() {
		Iterator i = items.iterator();
		while (i.hasNext())
			((TaskDataMedia) i.next()).setDownloaded(false);
	}

	  public int getCount()
	  {
		return this.items.size();
	  }

	  public Object getItem(int position)
	  {
		return this.items.get(position);
	  }

	  public long getItemId(int position)
	  {
		return 0L;
	  }

	  public View getView(int position, View convertView, ViewGroup parent)
	  {
		AttachmentHolder holder;
		if (convertView == null) {
			holder = new AttachmentHolder(this);
			convertView = this.inflater.inflate(R.layout.attach_item_more, null);
			holder.image = ((ImageView)convertView.findViewById(R.id.ItemImage));
			holder.attachLayout = ((RelativeLayout)convertView.findViewById(R.id.rl_attach));
			holder.selector = ((ImageView)convertView.findViewById(R.id.file_selector));
			convertView.setTag(holder);
		} else {
			holder = (AttachmentHolder)convertView.getTag();
		}
		if ((this.items.size() != 0) && (this.items != null))
		{
			TaskDataMedia attachment = (TaskDataMedia)this.items.get(position);
			if (this.selectionMode)
				holder.selector.setVisibility(View.VISIBLE);
			else {
				holder.selector.setVisibility(View.GONE);
			}
			String mediaId = attachment.getMediaId();
			// The placeholder and the failure image are set on the BitmapUtils before every
			// display call, so the same drawable shows while loading and when a load fails.
			this.bitmapUtils.configDefaultLoadingImage(R.drawable.task_image_ll);
			this.bitmapUtils.configDefaultLoadFailedImage(R.drawable.task_image_ll);
			this.bitmapUtils.display(holder.image, mediaId, new ImageLoadCallback(this, holder));
			if (attachment.isDownloaded()) {
				holder.selector.setBackgroundResource(R.drawable.n_checkbox_checked);
			} else
				holder.selector.setBackgroundResource(R.drawable.n_checkbox);
		}
		// In normal mode a tap opens the viewer at this position; setOnClickListener also makes
		// the layout clickable again, undoing a setClickable(false) left on a recycled row from
		// selection mode.
		if (!this.selectionMode)
			holder.attachLayout.setOnClickListener(new AttachmentClickListener(this, position));
		else {
			holder.attachLayout.setClickable(false);
		}
		return convertView;
	  }
}
