package com.rallevel.vxin.contacts.list;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.personcenter.appcenter.AppInfo;
import com.rallevel.vxin.utils.StringUtils2;
import com.lidroid.xutils.BitmapUtils;

class AppGridAdapter extends BaseAdapter {
	
     public BitmapUtils imageLoader ;


     final MoreFragment owner;

     private LayoutInflater inflater = null;
     
     public AppGridAdapter(MoreFragment fragment){
          owner = fragment;
       		 inflater = LayoutInflater.from(fragment.context);
       		 configureImageLoader();
           }
     
     
     private void configureImageLoader() {
    	 imageLoader = new BitmapUtils(owner.context);
         this.imageLoader.configDefaultLoadingImage( R.drawable.group_item_icon);
         imageLoader
                 .configDefaultLoadFailedImage( R.drawable.group_item_icon);
         imageLoader
                 .configDefaultBitmapConfig(Bitmap.Config.RGB_565);
     }





     public AppInfo getAppAt(int position) {
         if(owner.appList!=null){
             return owner.appList.get(position);

         }
         return null;
     }

     @Override
     public int getCount() {
         if(owner.appList!=null){
              return owner.appList.size();
         }
         return 0;

     }

     @Override
     public Object getItem(int position) {
         return getAppAt(position);

     }

     @Override
     public long getItemId(int position) {
         return 0L;

     }

     @Override
     public View getView(int position, View convertView, ViewGroup parent) {
         ContactViewHolder holder = null;
         if(convertView == null){
        	 convertView = inflater.inflate(R.layout.app_item, null);
        	 holder = new ContactViewHolder(this);
             holder.photo = (ImageView) convertView
                     .findViewById(R.id.iv_app_icon);
             holder.nameText = (TextView) convertView.findViewById(R.id.tv_app_name);

             holder.icon = (ImageView) convertView.findViewById(R.id.iv_do_icon);

             convertView.setTag(holder);
         }else{
             holder = (ContactViewHolder) convertView.getTag();
         }
         AppInfo info = getAppAt(position);

         holder.nameText.setText(info.getTitle());
         if (!StringUtils2.isEmpty(info
                 .getIconUrl())) {
             imageLoader.display(
                     holder.photo,
                     info.getIconUrl(),
                     new RoundBitmapLoadCallback(this));
         } else {
             holder.photo
                     .setImageResource(R.drawable.app_add_icon);
         }
         
         holder.icon.setVisibility(View.GONE);

             holder.photo.setOnClickListener(new AppClickListener(this,info));
         return convertView;
     }

}
