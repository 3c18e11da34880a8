/*
 * Lists comments as TaskData rows in dynamic_comment_item views, showing the name, creation time,
 * post content and an avatar that PersonalCardLoader loads by phone number. The constructor copies
 * the incoming list, while setComments keeps the given list itself and refreshes the views.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.utils.PersonalCardLoader;
import com.rallevel.vxin.utils.StringUtils3;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

	/**
	 * The constructor always replaces this initial list.
	 */
	private List comments = new ArrayList();
	private Context context;
	private LayoutInflater inflater;

	public CommentAdapter(Context c, List comments) {
		context = c;
		// Copies the caller's list, so changes the caller makes to it later do not appear until
		// setComments is called.
		this.comments = new ArrayList<TaskData>(comments);
		inflater = LayoutInflater.from(c);
	}

	public void setComments(List comments) {
		// Stores the reference without copying; getCount calls size on it, so the list must not be
		// null.
		this.comments = comments;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder = null;
		// holder is always null here, so every row is inflated anew
		if (holder == null) {
			holder = new CommentViewHolder(this);
			convertView = inflater.inflate(R.layout.dynamic_comment_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.task_person_name);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.task_person_time);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.task_content);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.iv_head);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		if(comments == null || comments.size() == 0){
			
		}else{
			String namestr = ((TaskData) comments.get(position)).getName();
			String timestr = ((TaskData) comments.get(position)).getCreateAt();
			String contentstr = ((TaskData) comments.get(position))
					.getPostContent();
			String headNumber = ((TaskData) comments.get(position)).getMobile();
			holder.nameView.setText(namestr);
			holder.timeView.setText(timestr);
			holder.contentView.setText(contentstr);
			// The phone number goes into the avatar's tag and is the loader's key; no load starts
			// when StringUtils3 reports it empty.
			holder.avatarView.setTag(headNumber);
			if (!StringUtils3.isEmpty(headNumber)) {
				PersonalCardLoader loader = new PersonalCardLoader(context,
						holder.avatarView, null, headNumber);
				loader.loadCard();
			}
		}
		return convertView;
	}

}
