/*
 * Supplies a row view for each MediaItem attachment, with a thumbnail, a delete button and a file
 * name chosen by item type: 1 loads a bitmap, 3 is a voice clip, and 100 to 102 show word, ppt and
 * excel icons. Bitmaps load through BitmapCache with AttachmentImageCallback, which stores them in
 * imageCache so later getView calls use them directly. Thumbnail and delete taps become Handler
 * messages (what 1 and 0, position under "ID"), except voice taps, which call playVoice;
 * PlaybackCallback then starts and stops the voice animation on playingIcon.
 */
package com.rallevel.vxin.persondynamic.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.message.utils.AudioPlayer;
import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.pic.BitmapCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AttachmentAdapter extends BaseAdapter {
   /**
    * One player serves every row, so starting a clip stops the previous one, and the delete
    * listener can stop it too.
    */
   AudioPlayer messagePlayer;
   public List voiceIcons;
   private AnimationDrawable voiceAnimation;
   private Activity activity;
   private List attachments;
   private BitmapCache bitmapCache;
   /**
    * Keyed by file path; holds bitmaps delivered by AttachmentImageCallback, so a row shown again
    * is filled without a new load.
    */
   HashMap imageCache;
   BitmapCache.ImageCallback imageCallback;
   private AttachmentMarker holderMarker;
   private ImageView lastPlayingIcon;
   ImageView playingIcon;
   final String tag;
   Handler handler;

   public AttachmentAdapter(Activity activity, List attachments, Handler handler) {
      this.imageCache = new HashMap();
      this.holderMarker = null;
      this.tag = this.getClass().getSimpleName();
      this.attachments = new ArrayList();
      this.voiceIcons = new ArrayList();
      this.imageCallback = new AttachmentImageCallback(this);
      this.activity = activity;
      this.attachments = attachments;
      this.messagePlayer = new AudioPlayer();
      this.bitmapCache = BitmapCache.getHelper(activity);
      this.handler = handler;
      this.voiceIcons = new ArrayList();
   }

   void resetVoiceIcon(ImageView icon) {
      icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
      icon.setImageResource(R.drawable.voice_icon);
      if(this.voiceAnimation != null) {
         this.voiceAnimation.stop();
      }

   }

   /**
    * Runs the frame animation on playingIcon, so playVoice must have set that view first; the
    * drawable is kept so resetVoiceIcon can stop it later.
    */
   void startVoiceAnimation(String path) {
      this.playingIcon.setScaleType(ImageView.ScaleType.CENTER);
      this.playingIcon.setImageResource(R.anim.anim_chat_voice_left);
      this.voiceAnimation = (AnimationDrawable)this.playingIcon.getDrawable();
      this.voiceAnimation.start();
   }

   public void playVoice(String path, ImageView icon) {
      Log.i("Corwen", "play");
      // The previous icon is reset and the player stopped before switching, so only one clip and
      // one animation run at a time.
      if(this.lastPlayingIcon != null) {
         this.resetVoiceIcon(this.lastPlayingIcon);
         this.messagePlayer.stop();
      }

      this.playingIcon = icon;
      this.lastPlayingIcon = this.playingIcon;
      this.messagePlayer.setDataSource(path);
      this.messagePlayer.playWithCallback(new PlaybackCallback(this, path), this.activity);
   }

   public void setAttachments(List attachments) {
      if(attachments != null) {
         this.attachments = attachments;
         this.notifyDataSetChanged();
      }

   }

   @Override
   public int getCount() {
      int count;
      if(this.attachments != null) {
         count = this.attachments.size();
      } else {
         count = 0;
      }

      return count;
   }

   @Override
   public Object getItem(int position) {
      return null;
   }

   @Override
   public long getItemId(int position) {
      return (long)position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      MediaItem item = (MediaItem)this.attachments.get(position);
      String path = item.getPath();
      int type = item.getType();
      ViewHolder holder;
      // New rows are inflated and their holder stored in the view tag; recycled rows reuse the
      // holder, so a type-3 thumbnail joins voiceIcons only when its row is first created.
      if(convertView == null) {
         holder = new ViewHolder(this);
         convertView = View.inflate(this.activity, R.layout.attchment_file_item, (ViewGroup)null);
         holder.thumbnail = (ImageView)convertView.findViewById(R.id.ItemImage);
         holder.deleteView = (ImageView)convertView.findViewById(R.id.ItemDel);
         holder.nameView = (TextView)convertView.findViewById(R.id.ItemName);
         convertView.setTag(holder);
         if(3 == type) {
            this.voiceIcons.add(holder.thumbnail);
         }
      } else {
         holder = (ViewHolder)convertView.getTag();
      }

      // The name is the text after the last slash, for example "/x/report.doc" gives "report.doc";
      // with no slash, lastIndexOf returns -1 and the whole path is shown.
      int nameStart = path.lastIndexOf("/");
      holder.nameView.setText(path.substring(nameStart + 1));
      // Clearing the tag means a recycled view now showing a non-image item matches no pending
      // load, so AttachmentImageCallback leaves it alone.
      holder.thumbnail.setTag(null);
      switch(type) {
      case 1:
         if(this.imageCache.containsKey(path)) {
            holder.thumbnail.setImageBitmap((Bitmap)this.imageCache.get(path));
            holder.thumbnail.setTag(path);
         } else {
            holder.thumbnail.setTag(path);
            this.bitmapCache.displayBmp(holder.thumbnail, path, this.imageCallback);
         }

         holder.nameView.setVisibility(View.GONE);
         break;
      case 3:
         holder.thumbnail.setImageResource(R.drawable.voice_icon);
         holder.nameView.setVisibility(View.GONE);
         break;
      case 100:
         holder.thumbnail.setImageResource(R.drawable.word_icon);
         holder.nameView.setVisibility(View.VISIBLE);
         break;
      case 101:
         holder.thumbnail.setImageResource(R.drawable.ppt_icon);
         holder.nameView.setVisibility(View.VISIBLE);
         break;
      case 102:
         holder.thumbnail.setImageResource(R.drawable.excel_icon);
         holder.nameView.setVisibility(View.VISIBLE);
         break;
      default:
         holder.nameView.setVisibility(View.GONE);
      }

      // Listeners are rebuilt on each getView so a recycled row reports its current position, type
      // and item.
      holder.deleteView.setOnClickListener(new DeleteClickListener(this, position, type));
      holder.thumbnail.setOnClickListener(new AttachmentClickListener(this, type, item, holder, position));
      return convertView;
   }
}
