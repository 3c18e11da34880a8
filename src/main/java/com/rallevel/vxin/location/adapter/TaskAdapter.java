/*
 * Shows TaskData entries as rows of text fields, a comment count, a like count and a like icon.
 * The list is a private LinkedList copy: addItem prepends to it and addItems appends to it, each
 * followed by a redraw. The like icon's LikeClickListener2 and the row's TaskInfoClickListener
 * receive this adapter and the row position. LikeClickListener2 reads items, context and
 * taskService directly and calls notifyDataSetChanged after a successful toggle. The two
 * constructors differ only in which activity they keep and in sourceType.
 */
package com.rallevel.vxin.location.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.location.activity.LocationTaskList;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.activity.MyTaskActivity;
import com.rallevel.vxin.notice.like.PraiseManager;

import java.util.LinkedList;
import java.util.List;

//图片个人任务adapter
public class TaskAdapter extends BaseAdapter {
	/**
	 * Sends like toggles for LikeClickListener2; it is package-private, like items and context, so
	 * that listener can reach them.
	 */
	PraiseManager taskService;

	LocationTaskList locationActivity;
	MyTaskActivity taskActivity;
	Context context;

	LinkedList items = new LinkedList();
	/**
	 * Stays 0 unless the MyTaskActivity constructor sets it.
	 */
	int sourceType = 0;

	private LayoutInflater inflater;

	public TaskAdapter(Context context, List data,
			LocationTaskList locationActivity) {
		this.context = context;
		// A copy, so addItem and addItems never change the caller's list.
		this.items = new LinkedList(data);
		this.locationActivity = locationActivity;
		this.inflater = LayoutInflater.from(context);
		this.taskService = new PraiseManager();
	}

	public TaskAdapter(Context context, List data,
			MyTaskActivity taskActivity, int sourceType) {
		this.context = context;
		this.items = new LinkedList(data);
		this.taskActivity = taskActivity;
		this.inflater = LayoutInflater.from(context);
		this.sourceType = sourceType;
		this.taskService = new PraiseManager();
	}

	public void addItem(TaskData item) {
		// New items go to the top, and existing rows shift down by one.
		this.items.addFirst(item);
		notifyDataSetChanged();
	}

	public void addItems(List data) {
		this.items.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			holder = new ItemHolder(this);
			convertView = this.inflater.inflate(R.layout.task_location_item,
					null);
			holder.nameText = ((TextView) convertView
					.findViewById(R.id.task_person_name));
			holder.timeText = ((TextView) convertView
					.findViewById(R.id.taks_title));
			holder.contentText = ((TextView) convertView
					.findViewById(R.id.task_content));
			holder.likeText = ((TextView) convertView
					.findViewById(R.id.task_commentNum));
			holder.countText = ((TextView) convertView
					.findViewById(R.id.tasks_time));
			holder.avatarImage = ((ImageView) convertView
					.findViewById(R.id.task_like));
			holder.summaryText = ((TextView) convertView
					.findViewById(R.id.task_likecount));
			holder.container = ((LinearLayout) convertView
					.findViewById(R.id.info_view));
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		// When there is nothing to show, the freshly inflated or recycled row is returned unbound.
		if ((this.items == null) || (this.items.size() == 0)) {
			return convertView;
		}
		String lng = ((TaskData) this.items.get(position)).getName();
		String lat = ((TaskData) this.items.get(position)).getPostTheme();
		String locationName = ((TaskData) this.items.get(position))
				.getPostContent();
		String transferCount = ((TaskData) this.items.get(position))
				.getCreateAt();
		String commentCount = ((TaskData) this.items.get(position))
				.getTotalComment();
		String likeCount = ((TaskData) this.items.get(position)).getTitle();
		boolean top = ((TaskData) this.items.get(position)).isTop();

		holder.nameText.setText(lng);
		holder.timeText.setText(lat);

		holder.contentText.setText(locationName);
		// The createAt value is shown with an "m" suffix appended.
		holder.countText.setText(transferCount + "m");
		holder.likeText.setText(commentCount);
		holder.summaryText.setText(likeCount);
		// isTop() picks the liked or the plain like icon, matching the state that
		// LikeClickListener2 toggles.
		if (top)
			holder.avatarImage.setImageResource(R.drawable.task_liked);
		else {
			holder.avatarImage.setImageResource(R.drawable.btn_like_icon);
		}
		// A fresh listener on each bind keeps the click tied to this row's current position after
		// recycling.
		holder.avatarImage.setOnClickListener(new LikeClickListener2(this,
				position));

		String taskId = ((TaskData) this.items.get(position)).getPostId();// 任务id
		String taskType = ((TaskData) this.items.get(position)).getLocation();// 任务type
		holder.container.setOnClickListener(new TaskInfoClickListener(this,
				holder, taskId, taskType, position));

		return convertView;
	}
}
