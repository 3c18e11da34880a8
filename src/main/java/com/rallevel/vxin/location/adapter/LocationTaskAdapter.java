/*
 * List adapter that shows TaskData entries as location rows. getView inflates or reuses a row,
 * fills in the title, location-info title, trimmed asset location, creation time and a card image,
 * and attaches a TaskItemClickListener. Card images are loaded by the xUtils BitmapUtils loader
 * from a URL that buildDownloadUrl builds from the device's stored token, phone, IMSI and IMEI.
 * The click listeners read items by position and use mode, positionTypeId and activity on this
 * adapter.
 */
package com.rallevel.vxin.location.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.location.model.LocationItem;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.activity.MyTaskActivity;
import com.rallevel.vxin.notice.like.PraiseManager;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ImageUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationTaskAdapter extends BaseAdapter{

	private final static ColorDrawable tran = new ColorDrawable(
			android.graphics.Color.TRANSPARENT);
	/**
	 * The constructor replaces this with the caller's list object itself, so addItemFirst and
	 * addItems also change the caller's list.
	 */
	ArrayList items = new ArrayList();
    Context context;
    private LayoutInflater inflater;
    private PraiseManager helper;
    public  BitmapUtils imageLoader;
    /**
     * Mode 0 makes a row click open the asset card screen; any other value sends the click to
     * activity.openLocationDetail.
     */
    int mode = 0;
    int positionTypeId = -1;
    MyTaskActivity activity;
    public LocationTaskAdapter(final Context context,final  ArrayList items) {
		super();
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		helper = new PraiseManager();
		imageLoader = ImageUtils.getBitmapUtils(context);
		// The same placeholder is used while loading and on failure, and getView also sets it
		// directly for rows without a home media id.
		imageLoader.configDefaultLoadingImage(R.drawable.business_card_pic_bg_s);
		imageLoader.configDefaultLoadFailedImage(R.drawable.business_card_pic_bg_s);
	}

	/**
	 * Builds the card image URL as a query string: the signature packs phone, IMSI, IMEI and
	 * token, the type sent is fixed, officeNumber repeats the phone and the mediaId is appended as
	 * given. The type argument must be a decimal string because it goes through Integer.parseInt.
	 */
	public String buildDownloadUrl(Context context, String type, String mediaId){
		String token = AppConfig.getToken(context);
		String phone = AppConfig.getPhone(context);
		String imsi = AppConfig.getImsi(context);
		String imei = AppConfig.getImei(context);
		int lightType = Integer.parseInt(type);
		StringBuilder sb = new StringBuilder();
		sb.append(com.rallevel.vxin.utils.ServerHost.at("http://203.0.113.10:8181"));
		sb.append("/portal/api/downloadCard");
		sb.append("?signature=fromid:");
		sb.append(phone);
		sb.append(",imsi:");
		sb.append(imsi);
		sb.append(",imei:");
		sb.append(imei);
		sb.append(",token:");
		sb.append(token);
		sb.append("&type=");
		sb.append("5");// 5代表下载名片图片
		sb.append("&officeNumber=");
		sb.append(phone);
		sb.append("&timestamp=");
		sb.append("1414314499161");
		sb.append("&mediaId=");
		sb.append(mediaId);
		String url = sb.toString();
		return url;
	}
	public void addItemFirst(TaskData data){
		items.add(0,data);
		this.notifyDataSetChanged();
	}
	public void addItems(List list){
		items.addAll(list);
		this.notifyDataSetChanged();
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocationItemViewHolder holder;
		if (convertView == null) {
			holder = new LocationItemViewHolder(this);
			convertView = inflater.inflate(R.layout.location_item,
					null);
			holder.container = (LinearLayout) convertView.findViewById(R.id.ll_task_view);
			holder.title = (TextView) convertView.findViewById(R.id.task_name);
			holder.state= (TextView) convertView
					.findViewById(R.id.task_state);
			holder.location = (TextView) convertView
					.findViewById(R.id.task_location);
			holder.distance = (TextView) convertView
					.findViewById(R.id.task_km);
			holder.image = (ImageView) convertView
					.findViewById(R.id.task_image);
			convertView.setTag(holder);
		} else {
			holder = (LocationItemViewHolder) convertView.getTag();
		}
		
		if(items==null||items.size()==0){
			return convertView;
		}
		
		String name = ((TaskData) items.get(position)).getTitle();
		String createAt = ((TaskData) items.get(position)).getCreateAt();
		String locationStr = ((TaskData) items.get(position)).getAssetLoc();
		LocationItem locItem=((TaskData) items.get(position)).getLocationInfo();
		
		holder.title.setText(name);

		if(locItem!=null)
		    holder.state.setText(locItem.getTitle());
		else
		    holder.state.setText("");
		// Shows only the text before the first '|', so "Building A|12.3,45.6" shows "Building A",
		// while a string without '|' is shown whole.
		holder.location
				.setText(locationStr.indexOf("|") < 0 ? locationStr : locationStr.substring(0, locationStr.indexOf("|")));
		holder.distance.setText(createAt);

		// Setting the placeholder directly in the else branch also clears any image left on a
		// reused row.
		if (!TextUtils.isEmpty(((TaskData) items.get(position)).getHomeMedia())) {
			imageLoader
					.display(
							holder.image,
							buildDownloadUrl(
									context,
									"1",
									((TaskData) items.get(position)).getHomeMedia()));
		} else {
			holder.image.setImageResource(R.drawable.business_card_pic_bg_s);
		}
		
		TaskData item = (TaskData) items.get(position);
		
		// The full location string, not the trimmed one, becomes the listener's title, and the new
		// listener replaces any left on a reused row.
		holder.container.setOnClickListener(new TaskItemClickListener(this,holder,item.getPostId(),locationStr,position));
		return convertView;
	}

}
