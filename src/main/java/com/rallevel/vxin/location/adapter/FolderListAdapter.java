/*
 * Lists folders, each a TaskData shown with its theme, creation time and attachment count. The
 * count comes from parsing the folder's post media JSON on every getView call, with each entry
 * turned into a TaskDataMedia. Its download URL is built through the activity when one was given,
 * and otherwise through ResponseParser with the context. addItems appends folders and refreshes
 * the view.
 */
package com.rallevel.vxin.location.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.location.activity.AssetWenjianActivity;
import com.rallevel.vxin.location.util2.RequestBuilder;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.notice.like.PraiseManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FolderListAdapter extends BaseAdapter {

	private Context context;
	private AssetWenjianActivity activity;
	private LinkedList<TaskData> items = new LinkedList<TaskData>();
	private PraiseManager noticeHelper;
	private RequestBuilder locationHelper;
	private String parentId;
	private String parentName;
	private LayoutInflater inflater;
	private int level;

	public FolderListAdapter(Context context,String parentName,AssetWenjianActivity activity,
			List<TaskData> itemList, int level, String parentId) {
		this.context = context;
		this.parentId = parentId;
		this.activity = activity;
		this.parentName = parentName;
		this.items = new LinkedList<TaskData>(itemList);
		this.level = level;
		inflater = LayoutInflater.from(context);
		noticeHelper = new PraiseManager();
		locationHelper = new RequestBuilder();
	}

	/**
	 * 对post中的附件进行解析
	 */
	private ArrayList<com.rallevel.vxin.notice.TaskDataMedia> parseMediaList(
			final String jsonArrayfile) {
		ArrayList<com.rallevel.vxin.notice.TaskDataMedia> attach = new ArrayList<com.rallevel.vxin.notice.TaskDataMedia>();
		// Null or empty input yields an empty list; malformed JSON returns the entries parsed
		// before the exception.
		boolean b = TextUtils.isEmpty(jsonArrayfile);
		try {
			if (!b) {
				JSONArray array;
				array = new JSONArray(jsonArrayfile);
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = (JSONObject) array.opt(i);

					com.rallevel.vxin.notice.TaskDataMedia media = new com.rallevel.vxin.notice.TaskDataMedia();
					String mediaDetail = json.optString("mediaDetail");
					if (!TextUtils.isEmpty(mediaDetail)) {
						// mediaDetail is expected as "type,name,size": "100,report.doc,12KB" sets
						// type 100, name report.doc and detail 12KB. Any other number of
						// comma-separated parts leaves all three unset.
						String[] split = mediaDetail.split(",");
						if (split.length == 3) {
							media.setMediaType(split[0]);
							media.setMediaName(split[1]);
							media.setMediaDetail(split[2]);
						}
					}

					String mId = json.optString("mId");
					// An mId of "-1" is kept as the media id. Otherwise a URL is built only when a
					// type was parsed, and without a type the id is empty.
					if (mId.equals("-1"))
						media.setMediaId("-1");
					else {
						if (!TextUtils.isEmpty(media.getMediaType())) {
							// The URL uses the entry's mediaId, not mId, with "1" as the first
							// argument; the activity is used when it is not null.
							media.setMediaId(activity != null ? activity.getDownloadUrl("1",json.optString("mediaId"))
								: com.rallevel.vxin.homepage.ResponseParser.getDownloadUrl("1", json.optString("mediaId"), context));
						} else {
							media.setMediaId("");
						}
					}
					attach.add(media);
				}
				return attach;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return attach;
	}

	public void addItems(List<TaskData> taskDatas) {
		items.addAll(taskDatas);
		// Appends to this adapter's own list and redraws.
		notifyDataSetChanged();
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
	public View getView(int i, View view, ViewGroup viewGroup) {
		FolderViewHolder holder = null;
		if (view == null) {
			holder = new FolderViewHolder();
			view = inflater.inflate(R.layout.folder_item, null);
			holder.nameText = (TextView) view
					.findViewById(R.id.tv_file_folder);
			holder.timeText = (TextView) view
					.findViewById(R.id.tv_create_time);
			holder.countText = (TextView) view
					.findViewById(R.id.tv_file_count);
			view.setTag(holder);
		} else {
			holder = (FolderViewHolder) view.getTag();

		}

		if (items == null || items.size() == 0) {

		} else {

			final TaskData data = items.get(i);
            String postTheme = data.getPostTheme();
            holder.nameText.setText(postTheme);
			holder.timeText.setText(data.getCreateAt());
			ArrayList<TaskDataMedia> parseMediaList = parseMediaList(data
					.getPostMedia());
			// Shows the parsed count followed by 个, for example "3个"; the JSON is parsed again
			// each time the row is bound.
			holder.countText.setText(parseMediaList.size()+"个");
		}

		return view;
	}
}
