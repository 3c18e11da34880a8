/*
 * Album list adapter in which each row is a TaskData post: its attachment JSON is parsed to pick a
 * cover image, and its theme, creation time and comment total are shown as name, date and photo
 * count. parseAttachments turns the JSON array into TaskDataMedia entries whose media id holds a
 * download URL, built by the AssetXiangceActivity when one was given and by ResponseParser
 * otherwise. Covers load through xUtils BitmapUtils with one shared RGB_565 display config whose
 * maximum size is reset for each row.
 */
package com.rallevel.vxin.location.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.location.activity.AssetXiangceActivity;
import com.rallevel.vxin.location.util2.RequestBuilder;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.utils.DimenUtils;
import com.rallevel.vxin.utils.ImageUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 相册相关Adapter
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class PhotoFolderAdapter extends BaseAdapter {

	private String               ownerId;
	private LinkedList           items         = new LinkedList();
	private Context              context;
	private AssetXiangceActivity activity;
	private LayoutInflater       inflater;
	public BitmapUtils           imageLoader;
	private RequestBuilder       helper;
	private boolean              hasMore       = true;
	private int                  type;
	private String               keyword;
	private int                  limit;
	/**
	 * One config shared by all rows; RGB_565 uses two bytes per pixel instead of the four of
	 * ARGB_8888, and getView overwrites its max size before each load.
	 */
	private BitmapDisplayConfig displayConfig = null;
	@SuppressWarnings("deprecation")
	public PhotoFolderAdapter(Context context, String ownerId,
			AssetXiangceActivity activity, List items, int type,
			boolean hasMore, String keyword, int limit) {
		this.hasMore = hasMore;
		this.ownerId = ownerId;
		this.context = context;
		this.activity = activity;
		// The caller's list is copied into a new LinkedList, so addItems does not change it.
		this.items = new LinkedList(items);
		this.type = type;
		this.keyword = keyword;
		this.limit = limit;
		inflater = LayoutInflater.from(context);
		helper = new RequestBuilder();

		imageLoader = ImageUtils.getBitmapUtils(context);
		displayConfig = new BitmapDisplayConfig();
		displayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		displayConfig
				.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));
	}

	/**
	 * A null or empty string, or text that is not a JSON array, gives an empty list; only the
	 * JSONArray constructor can throw here, and its error is just printed.
	 */
	private ArrayList parseAttachments(String attachsStr) {
		ArrayList attachs = new ArrayList();
		boolean eNull = TextUtils.isEmpty(attachsStr);
		try {
			if (!eNull) {
				JSONArray array = new JSONArray(attachsStr);
				int len = array.length();
				for (int i = 0; i < len; i++) {
					JSONObject attachJson = (JSONObject) array.opt(i);
					TaskDataMedia attach = new TaskDataMedia();
					// Name and detail both come from mediaDetail, and every entry gets type "1".
					attach.setName(attachJson.optString("mediaDetail"));
					attach.setDetail(attachJson.optString("mediaDetail"));
					attach.setType("1");
					String url = "";
					// An mId of "-1" stores the literal "-1" in place of a URL; otherwise the URL
					// is built from the separate mediaId key.
					if (attachJson.optString("mId").equals("-1")) {
						url = "-1";
					} else {
						url = activity != null ? activity.getDownloadUrl("1",
								attachJson.optString("mediaId"))
								: com.rallevel.vxin.homepage.ResponseParser.getDownloadUrl("1", attachJson.optString("mediaId"), context);
					}
					attach.setMediaId(url);
					attachs.add(attach);
				}
			} else {
				return attachs;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return attachs;
	}
	
	public void addItems(List items) {
		this.items.addAll(items);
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
		PhotoFolderViewHolder holder;
		if (convertView == null) {
			holder = new PhotoFolderViewHolder();
			convertView = inflater.inflate(
					R.layout.photo_folder_item, null);
			holder.cover = (ImageView) convertView
					.findViewById(R.id.iv_ablum_cover);
			holder.name = (TextView) convertView.findViewById(R.id.tv_photo_folder);
			holder.createTime = (TextView) convertView.findViewById(R.id.tv_create_time);
			holder.count = (TextView) convertView.findViewById(R.id.tv_photo_count);
			convertView.setTag(holder);
		} else {
			holder = (PhotoFolderViewHolder) convertView.getTag();
		}
		
		if(items.size()==0||items==null){
			return convertView;
		}
		
		TaskData task = (TaskData) items.get(position);
		List atts = parseAttachments(task.getPostMedia());
		if(!atts.isEmpty()){
			//有的帖子有附件，显示附件中的一副图片作为相册的封面
			holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
			android.view.ViewGroup.LayoutParams params = holder.cover.getLayoutParams();
			// Each branch sets both width and height of the cover, because a reused row would
			// otherwise keep the size the other branch gave it.
			params.width = DimenUtils.dpToPx(68);
			params.height = DimenUtils.dpToPx(68);
			holder.cover.setLayoutParams(params);
			// Only the first attachment becomes the cover, and a "-1" media id is passed to the
			// loader as is.
			String mediaId = ((TaskDataMedia)atts.get(0)).getMediaId();
			displayConfig.setBitmapMaxSize(BitmapCommonUtils.optimizeMaxSizeByView(holder.cover,DimenUtils.dpToPx(78),DimenUtils.dpToPx(78)));
			imageLoader.display(holder.cover, mediaId, displayConfig);
		}else{
			//没有附件，显示默认的图片作为相册的封面
			holder.cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
			Bitmap bm = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.n_dynamic_album_default)).getBitmap();
			android.view.ViewGroup.LayoutParams params = holder.cover.getLayoutParams();
			params.width = bm.getWidth();
			params.height = bm.getHeight();
			holder.cover.setLayoutParams(params);
			holder.cover.setImageBitmap(bm);
		}
		
		holder.name.setText(task.getPostTheme());
		holder.createTime.setText(task.getCreateAt());
		// The photo count label is taken from the post's comment total field.
		holder.count.setText(task.getTotalComment() + "张");
		return convertView;
	}

}
