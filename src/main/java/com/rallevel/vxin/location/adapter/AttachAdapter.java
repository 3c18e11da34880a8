/*
 * Backs a list of attachment thumbnails, each loaded by media id through the xUtils BitmapUtils
 * loader, with a placeholder drawable while loading and on failure. getView hides the row title
 * and passes the adapter and row to BitmapLoadCallback and ItemClickListener. fadeInBitmap
 * crossfades a bitmap in over a transparent layer.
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
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.location.util2.PhotoViewLauncher;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.utils.ImageUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.LinkedList;
import java.util.List;

public class AttachAdapter extends BaseAdapter {

	/**
	 * Loader from ImageUtils; getView resets its default loading and failure images on every call.
	 */
	public BitmapUtils imageLoader;
	/**
	 * One static transparent drawable is the first layer of every fade, shared by all adapter
	 * instances.
	 */
	private static final ColorDrawable placeholder = new ColorDrawable(
			android.graphics.Color.TRANSPARENT);
	Context context;
	LinkedList<TaskDataMedia> items = new LinkedList<TaskDataMedia>();
	private LayoutInflater inflater;
	PhotoViewLauncher helper;

	public AttachAdapter(Context context, List<TaskDataMedia> data) {
		this.context = context;
		// Copies the list, so later changes to the caller's list do not show here.
		this.items = new LinkedList<TaskDataMedia>(data);
		inflater = LayoutInflater.from(context);
		imageLoader = ImageUtils
				.getBitmapUtils(context);
		helper = new PhotoViewLauncher();
	}


	/**
	 * Crossfades over 500 ms from transparent to the bitmap through a two-layer
	 * TransitionDrawable.
	 */
	final void fadeInBitmap(ImageView imageView, final Bitmap bitmap) {
		final TransitionDrawable td = new TransitionDrawable(new Drawable[] {
				placeholder,
				new BitmapDrawable(imageView.getResources(), bitmap) });
		imageView.setImageDrawable(td);
		td.startTransition(500);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		CardViewHolder holder = null;
		// Inflates only when no recycled view is given; a recycled view supplies its holder
		// through its tag.
		if (view == null) {
			holder = new CardViewHolder(this);
			view = inflater.inflate(R.layout.attach_item, null);
			holder.cover = (ImageView) view.findViewById(R.id.ItemImage);
			holder.title = (TextView) view.findViewById(R.id.ItemName);
			holder.container = (RelativeLayout) view
					.findViewById(R.id.rl_attach);
			view.setTag(holder);
		} else {
			holder = (CardViewHolder) view.getTag();

		}

		if (items == null || items.size() == 0) {
		} else {
			holder.title.setVisibility(View.GONE);

			// Resetting the cover first keeps a recycled row from showing the previous row's image
			// until the new one arrives.
			holder.cover.setImageResource(R.drawable.task_image_ll);
			String mediaId = items.get(i).getMediaId();

			imageLoader
					.configDefaultLoadingImage(R.drawable.task_image_ll);
			imageLoader
					.configDefaultLoadFailedImage(R.drawable.task_image_ll);
			imageLoader
					.display(holder.cover, (mediaId), new BitmapLoadCallback(this, holder));
		}

		// Set on every call so a recycled row's listener carries the current position.
		holder.container.setOnClickListener(new ItemClickListener(this, i));

		return view;
	}
}
