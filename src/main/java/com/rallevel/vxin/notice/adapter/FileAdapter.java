/*
 * Shows attached media items as rows, each with a square icon a quarter of the screen wide, a file
 * name and a delete button. The last row is the add slot. Image items load through an xUtils
 * BitmapUtils, and FileImageLoadCallBack fades them in through showTransition. Document and voice
 * types get fixed icons. Taps become Handler messages sent by OpenClickListener (what 1) and
 * DeleteClickListener (what 0). Voice playback starts in play, and its PlaybackCallback later
 * calls startAnimation and stopAnimation on the view that play recorded.
 */
package com.rallevel.vxin.notice.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.evranor.group.util.DensityUtil2;
import com.rallevel.vxin.message.utils.AudioPlayer;
import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.pic.DensityUtil;
import com.rallevel.vxin.utils.ImageUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class FileAdapter extends BaseAdapter {

	/**
	 * Icon view of the voice item last passed to play; startAnimation and stopAnimation both work
	 * on it, so play must run before either.
	 */
	private ImageView playingView;
	private AudioPlayer player;
	private Context context;
	private Activity activity;
	private AnimationDrawable voiceAnimation;
	final String tag = getClass().getSimpleName();
	private List items = new ArrayList();
	public BitmapUtils imageLoader;
	/**
	 * Receives one icon view for each row view that getView inflates; recycled rows add nothing.
	 */
	public List<ImageView> imageViews = new ArrayList<ImageView>();
	private static final ColorDrawable transparentDrawable = new ColorDrawable(
			android.graphics.Color.TRANSPARENT);
	Handler handler;
	public FileAdapter(Activity activity, List items, Handler handler) {
		this.activity = activity;
		context = activity;
		this.items = items;
		player = new AudioPlayer();
		imageLoader = ImageUtils.getBitmapUtils(activity);
		// The same placeholder is shown while loading and when loading fails.
		imageLoader.configDefaultLoadingImage(R.drawable.sends_pictures_no);
		imageLoader.configDefaultLoadFailedImage(R.drawable.sends_pictures_no);
  
		this.handler=handler;
		
		imageViews = new ArrayList<ImageView>();
	}

	final void stopAnimation() {
		playingView.setImageResource(R.drawable.voice_icon_new);
		if (voiceAnimation != null) {
			voiceAnimation.stop();
		}
	}

	void showTransition(ImageView view, Bitmap bm) {
		TransitionDrawable drawables = new TransitionDrawable(new Drawable[] {
				transparentDrawable, new BitmapDrawable(view.getResources(), bm) });
		view.setImageDrawable(drawables);
		// Fades from transparent to the bitmap over 500 ms.
		drawables.startTransition(500);
	}
	
	void startAnimation(String path) {
		playingView.setImageResource(R.anim.anim_chat_voice_left_new);
		// Casts the drawable just set from the animation resource, so that resource has to yield
		// an AnimationDrawable.
		voiceAnimation = (AnimationDrawable) playingView
				.getDrawable();
		voiceAnimation.start();
	}

	public void play(String filePath, ImageView view) {
		Log.i("Vinice", "play");
		playingView = view;
		player.setDataSource(filePath);
		player.playWithCallback(new PlaybackCallback(this, filePath), context);
	}

	public void setItems(List items) {
		if (items != null) {
			this.items = items;
			notifyDataSetChanged();
		}
	}

	public int getCount() {

		// A null list counts as empty.
		return items != null ? items.size() : 0;
	}

	public Object getItem(int position) {

		return null;
	}

	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MediaItem item = (MediaItem) items.get(position);
		String path = item.getPath();
		int type = item.getType();

		FileViewHolder2 holder = null;
		if (convertView == null) {
			holder = new FileViewHolder2(this);
			convertView = View.inflate(activity, R.layout.file_item, null);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.ItemImage);
			holder.deleteView = (ImageView) convertView
					.findViewById(R.id.ItemDel);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.ItemName);
			convertView.setTag(holder);
			
			imageViews.add(holder.iconView);
		} else {
			holder = (FileViewHolder2) convertView.getTag();
		}

		// With no '/', lastIndexOf gives -1 and start becomes 0, so the whole path is shown;
		// "/sd/a.doc" gives start 4 and the name "a.doc".
		int start = path.lastIndexOf("/") + 1;
		holder.nameView.setText(path.substring(start));

		ViewGroup.LayoutParams params = holder.iconView.getLayoutParams();
		// 圖片的寬度等於：（螢幕寬度 - 圖片之間的間隔與左 / 右兩邊的邊距）/ 4

		params.width = (DensityUtil.getwidth(context) - DensityUtil2
				.dipToPx(25)) / 4;

		params.height = params.width;

		holder.iconView.setLayoutParams(params);
		
		// The last row is the add slot and never shows a delete button.
		if (position == getCount() - 1) {
			holder.deleteView.setVisibility(View.GONE);
		} else {
			holder.deleteView.setVisibility(View.VISIBLE);
		}

		switch (type) {
		case 1: // image
			// An image item with an empty path in the last row shows the add icon instead of
			// starting a load.
			if (TextUtils.isEmpty(path)&&position == getCount() - 1) {
				holder.iconView.setImageResource(R.drawable.n_dynamic_media_add);
            }else{
    			imageLoader.display(holder.iconView, path,new FileImageLoadCallBack(this,holder));
            }
			holder.nameView.setVisibility(View.GONE);
			break;
		case 3: // voice
			holder.iconView.setImageResource(R.drawable.voice_icon_new);
			break;
		case 100: // word document
			holder.iconView.setImageResource(R.drawable.word_icon);
			holder.nameView.setVisibility(View.VISIBLE);
			break;
		case 101: // ppt document
			holder.iconView.setImageResource(R.drawable.ppt_icon);
			holder.nameView.setVisibility(View.VISIBLE);
			break;
		case 102: // excel document
			holder.iconView.setImageResource(R.drawable.excel_icon);
			holder.nameView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
        // Fresh listeners on every bind, so a recycled view reports the position it now shows.
        holder.deleteView.setOnClickListener(new DeleteClickListener(this,position));
        holder.iconView.setOnClickListener(new OpenClickListener(this,position));
		return convertView;
	}

}
