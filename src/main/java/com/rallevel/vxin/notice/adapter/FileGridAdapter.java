/*
 * Shows MediaItem attachments in a grid. Images load asynchronously through xUtils BitmapUtils,
 * and FileImageLoadCallback fades each one in through showTransition; document types get a fixed
 * icon and the file name instead. Each bind gives the delete and image views listeners that post
 * message 0 (delete) or 1 (open) with the position to the shared handler, so removing or opening
 * is left to the handler's owner. setItems swaps the list and triggers a redraw.
 */
package com.rallevel.vxin.notice.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.message.utils.AudioPlayer;
import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.utils.ImageUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class FileGridAdapter extends BaseAdapter {
    final String simpleName = this.getClass().getSimpleName();
    private List items = new ArrayList<MediaItem>();
    /**
     * Gains one ImageView for each newly inflated cell; nothing here removes entries.
     */
    public List imageViews = new ArrayList<ImageView>();
    private Context context;

    private Activity activity;
    private AudioPlayer messageHelper;
    public BitmapUtils bitmapUtils;
    /**
     * One shared transparent start layer for every fade-in.
     */
    private static final ColorDrawable transparentDrawable = new ColorDrawable(
            android.graphics.Color.TRANSPARENT);
    /**
     * Package-private so the delete and open listeners can post to it.
     */
    Handler handler;

    public FileGridAdapter(Activity a, List values, Handler handler) {
        super();
        this.activity = a;
        this.context = a;
        this.items = values;
        messageHelper = new AudioPlayer();
        bitmapUtils = ImageUtils.getBitmapUtils(a);
        // The same placeholder shows while loading and after a failed load.
        bitmapUtils.configDefaultLoadingImage(R.drawable.sends_pictures_no);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.sends_pictures_no);
        this.handler = handler;
        imageViews = new ArrayList<ImageView>();
    }

    /**
     * Fades view from transparent to bm over 500 ms with a two-layer TransitionDrawable.
     * FileImageLoadCallback calls it once a bitmap has been processed.
     */
    final void showTransition(ImageView view, Bitmap bm) {
        // Now we have to create a transition from the transparent color to the
        // bitmap
        Drawable[] layers = new Drawable[2];
        layers[0] = transparentDrawable;
        layers[1] = new BitmapDrawable(view.getResources(), bm);
        TransitionDrawable drawable = new TransitionDrawable(layers);
        view.setImageDrawable(drawable);
        drawable.startTransition(500);
    }

    public void setItems(List new_items) {
        // A null list is ignored and the current items stay.
        if (new_items != null) {
            items = new_items;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return (items != null) ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileViewHolder holder;
        // Item and path are read before view setup; path must be non-null because lastIndexOf is
        // called on it.
        MediaItem item = (MediaItem) items.get(position);
        String path = item.getPath();
        int type = item.getType();
        if (convertView == null) {
            holder = new FileViewHolder();
            convertView = View.inflate(activity, R.layout.file_pic_item, null);
            holder.imageView = ((ImageView) convertView
                    .findViewById(R.id.ItemImage));
            holder.deleteView = ((ImageView) convertView
                    .findViewById(R.id.ItemDel));

            holder.nameView = ((TextView) convertView.findViewById(R.id.ItemName));
            convertView.setTag(holder);
            imageViews.add(holder.imageView);
        } else {
            holder = (FileViewHolder) convertView.getTag();
        }

        // Example: "/sdcard/docs/report.doc" gives the last slash's index, so shortPath is
        // "report.doc"; a path with no slash gives -1 and keeps the whole path.
        int i = path.lastIndexOf("/");
        String shortPath = path.substring(i + 1);
        holder.nameView.setText(shortPath);
        // Type 1 is an image loaded by path; 100, 101, 102 and 105 get the fixed icons named in
        // the comments below. Any other type changes neither the image nor the name visibility, so
        // the cell keeps whatever the recycled view last showed.
        switch (type) {
            case 1:
                //图片
                final String url = path;
                // The callback receives this holder, but it draws into the view that the loader
                // passes back.
                bitmapUtils.display(holder.imageView, url,
                        new FileImageLoadCallback(this, holder));
                holder.nameView.setVisibility(View.GONE);
                break;
            case 100:
                //doc
                holder.imageView.setImageResource(R.drawable.word_icon);
                holder.nameView.setVisibility(View.VISIBLE);
                break;
            case 101:
                //ppt
                holder.imageView.setImageResource(R.drawable.ppt_icon);
                holder.nameView.setVisibility(View.VISIBLE);
                break;
            case 102:
                //exc
                holder.imageView.setImageResource(R.drawable.excel_icon);
                holder.nameView.setVisibility(View.VISIBLE);
                break;
            case 105:
                //txt
                holder.imageView.setImageResource(R.drawable.fileselector_txt_big);
                break;

        }

        // New listeners are made on every bind, so a recycled view reports its current position
        // rather than the one it was inflated for.
        holder.deleteView.setOnClickListener(new FileDeleteClickListener(this, position));

        holder.imageView.setOnClickListener(new FileOpenClickListener(this, position));
        return convertView;
    }

}
