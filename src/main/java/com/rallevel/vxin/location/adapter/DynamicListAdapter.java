/*
 * Feeds a ListView of posts: each row shows a TaskData's author, time, like and comment counts,
 * text, and a one-line grid of attachments parsed from a JSON string. The constructor copies the
 * given list into items, and addItems appends to it and refreshes. getView inflates a new row on
 * every call, fills it, then attaches LikeClickListener3 to the like icon and
 * AttachmentClickListener2 to the info area. Both listeners read context, items and noticeService
 * directly. Several TaskData getters carry other meanings here: isTop is the liked flag and
 * getTitle is the like count.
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
import com.rallevel.vxin.location.util2.ServerConfig;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.notice.adapter.AttachAdapter;
import com.rallevel.vxin.notice.like.PraiseManager;
import com.rallevel.vxin.notice.view.MyGridView;
import com.rallevel.vxin.utils.AppConfig;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *Function 动态适配器。
 */

public class DynamicListAdapter extends BaseAdapter{
	/**
	 * The context in which we are operating.
	 */
	Context context;

	/**
	 * A collection of all items in this list
	 */
	LinkedList items = new LinkedList();
	private LayoutInflater inflater;

	/**
	 * Reassigned for each row that has attachments, so it ends up holding the adapter of the last
	 * such row bound.
	 */
	private AttachAdapter photoAdapter;//媒体适配器
	PraiseManager noticeService;//数据服务类
	private ServerConfig locationService;
	/**
	 * Available width in pixels; getView subtracts a 16dp margin and divides the rest into three
	 * image widths.
	 */
	private int gridWidth;// 动态图片宽度
	/**
	 * Constructor.
	 * 
	 * @param context
	 */
	public DynamicListAdapter(Context context, List list, int gridWidth) {
		this.context = context;
		/**
		 * Create a copy of the update collection.
		 */
		this.items = new LinkedList(list);
		
		this.gridWidth = gridWidth;
		inflater = LayoutInflater.from(context);// 创建LayoutInflater对象
		this.noticeService = new PraiseManager();
		this.locationService = new ServerConfig();

	}
	
	/**
	 * 组装单个下载文件URL
	 * 
	 * @param context
	 * @param fileType
	 * @param fileName
	 * @return 下载文件URL
	 */
	public String buildFileUrl(Context context, String fileType,String fileName) {
		// Each call rereads the token, phone, IMSI and IMEI from AppConfig, so the URL reflects
		// whatever is stored at bind time. fileType must parse as an int, or parseInt throws.
		String token = AppConfig.getToken(context);
		return PersonPostsHandle.getDownUrlIp(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), AppConfig
				.getPhone(context), AppConfig.getImsi(context), AppConfig
				.getImei(context), token, Integer.parseInt(fileType),"1417143704255", fileName);
	}
	

	/**
	 * Add all specified items to the adapter.
	 * 
	 * @param items to add
	 */
	public void addItems(List items) {
		// Appends at the end, so positions already captured by existing click listeners still
		// point at the same items.
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * @see android.widget.ListAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return this.items.size();
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so the list cannot use ids to tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DynamicViewHolder dyHolder = null;
		// 每次都重新创建视图，不复用 convertView
		if (true) {
			// The row is inflated with no parent, so layout params on the XML root are not
			// applied.
			dyHolder = new DynamicViewHolder(this);// 实例化视图控件
			convertView = inflater.inflate(R.layout.dynamiclist_item, null);
			dyHolder.name = (TextView) convertView
					.findViewById(R.id.task_person_name);// 查找姓名
			dyHolder.time = (TextView) convertView
					.findViewById(R.id.task_person_time);// 时间日期

			dyHolder.attachmentLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_attchment);// 附件l
			dyHolder.attachmentCount = (TextView) convertView
					.findViewById(R.id.task_attachmentNum);// 附件数
			dyHolder.contentLayout = (LinearLayout) convertView
					.findViewById(R.id.rl_content);// 滚动主内容体l
			dyHolder.content = (TextView) convertView
					.findViewById(R.id.task_content);// 内容

			dyHolder.likeCount = (TextView) convertView
					.findViewById(R.id.task_likecount);//点赞数
			dyHolder.likeIcon = (ImageView) convertView
					.findViewById(R.id.task_like);//点赞图标
			dyHolder.commentCount = (TextView) convertView
					.findViewById(R.id.task_commentNum);// 评论数

			dyHolder.photoGrid = (MyGridView) convertView
					.findViewById(R.id.task_gv_share_photo_head);
			dyHolder.infoView = (LinearLayout) convertView
					.findViewById(R.id.info_view);
			dyHolder.title = (TextView) convertView.findViewById(R.id.task_title_name);
			convertView.setTag(dyHolder);

		} else {
			dyHolder = (DynamicViewHolder) convertView.getTag();
		}
		if (this.items != null && this.items.size() != 0) {
			String name = ((TaskData) this.items.get(position)).getName();
			String createdAt = ((TaskData) this.items.get(position))
					.getCreateAt();

			String description = ((TaskData) this.items.get(position))
					.getPostContent();
			String comment = ((TaskData) this.items.get(position))
					.getTotalComment();
			boolean isLiked = ((TaskData) this.items.get(position)).isTop();// 是 top 替

			// The like count travels in the title field as a string and is shown as is.
			// LikeClickListener3 parses and rewrites it after a like or an unlike.
			String likeNum = ((TaskData) this.items.get(position)).getTitle();// title
																				// 替
																				// like
			String attachMentList = ((TaskData) this.items.get(position))
					.getPostMedia();

			dyHolder.name.setText(name);
			dyHolder.time.setText(createdAt);

			dyHolder.likeCount.setText(likeNum);
			dyHolder.commentCount.setText(comment);
			// The title row shows what the post belongs to (its beTitle), the same value the click
			// listener receives as noticeid.
			dyHolder.title.setText(((TaskData) this.items.get(position)).getVideoUrl());
			// 判断附件，是否显示主体内容
			if (TextUtils.isEmpty(description)) {
				dyHolder.contentLayout.setVisibility(View.GONE);
			} else {
				dyHolder.contentLayout.setVisibility(View.VISIBLE);
				dyHolder.content.setText(description);

			}
			if (isLiked) {
				dyHolder.likeIcon.setImageResource(R.drawable.task_liked_blue);//点赞蓝色图标
			} else {
				dyHolder.likeIcon.setImageResource(R.drawable.task_liked);//点赞灰图标
			}
			// 判断附件是否为空
			List<TaskDataMedia> mediaList = new LinkedList<TaskDataMedia>();

			// A string that is not a JSON array throws JSONException, which is only logged.
			// mediaList then stays empty and the attachment area is hidden.
			if (!TextUtils.isEmpty(attachMentList)) {
				int m = 0;
				try {
					JSONArray jsonArray = new JSONArray(attachMentList);
					while (m < jsonArray.length()) {
						JSONObject object = (JSONObject) jsonArray.opt(m);
						TaskDataMedia taskMedia = new TaskDataMedia();
						String mNmae = object.optString("mName");
						String mDetail = object.optString("mDetail");
						String mType = object.optString("mType");
						String mId = object.optString("mId");

						taskMedia.setName(mNmae);
						taskMedia.setDetail(mDetail);
						taskMedia.setType(mType);

						// mUrl
						if (mId.equals("-1")) {
							taskMedia.setUrl(mId);
						} else {

							taskMedia.setUrl(buildFileUrl(context,
									object.optString("mType"),
									object.optString("mId")));
						}

						mediaList.add(taskMedia);
						m++;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// With N parsed items, the attachment area shows "共N张" and the grid gets one column
			// per item.
			if (mediaList != null && mediaList.size() != 0) {
				// 显示附件l
				dyHolder.attachmentLayout.setVisibility(View.VISIBLE);
				// 显示数量
				dyHolder.attachmentCount.setText("共" + mediaList.size() + "张");

				// 设置去掉GridView默认背景
				dyHolder.photoGrid.setSelector(new ColorDrawable(0));

				// 设置图片适配器
				photoAdapter = new AttachAdapter(context, mediaList,
						6);
				dyHolder.photoGrid.setAdapter(photoAdapter);
				ViewGroup.LayoutParams params = dyHolder.photoGrid.getLayoutParams();
				// 图片grid 总宽度 = 每张的宽度 * 图片数量
				int margin = noticeService.dpToPx(context,
						16.0F);
				// Each image gets a third of the width left after the margin, and the grid is
				// widened to hold all images on one line. For example, with gridWidth 1080 and a
				// 48px margin, (1080-48)/3 = 344, so 4 images give 1376px.
				params.width = (gridWidth - margin) / 3 * mediaList.size();
				dyHolder.photoGrid.setLayoutParams(params);
				dyHolder.photoGrid.setNumColumns(mediaList.size());
			} else {
				dyHolder.attachmentLayout.setVisibility(View.GONE);
			}

		}
		// A new listener is set on every bind and carries this row's position, so the click acts
		// on the same item.
		dyHolder.likeIcon
				.setOnClickListener(new LikeClickListener3(this, position));

		// The listener branches on what the post belongs to (its beType, read as getPraiseCount).
		dyHolder.infoView.setOnClickListener(new AttachmentClickListener2(this,
				dyHolder, ((TaskData) this.items.get(position)).getPostId(),
				position, ((TaskData) this.items.get(position)).getPraiseCount(),
				((TaskData) this.items.get(position)).getShareUrl(),
				((TaskData) this.items.get(position)).getVideoUrl()));

		return convertView;
	}

}
