/*
 * Shows comments, binding each TaskData's name, creation time and post content to a row. When a
 * mobile number is present, it loads that person's card into the head image through
 * PersonalCardLoader. The list is copied at construction.
 */
package com.rallevel.vxin.location.adapter;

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

import java.util.LinkedList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private Context context;
	private LinkedList<TaskData> items = new LinkedList<TaskData>();
	private LayoutInflater inflater;

	public CommentAdapter(Context context, List<TaskData> items) {
		this.context = context;
		// A copy, so later changes to the caller's list do not appear.
		this.items = new LinkedList<TaskData>(items);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		CommentViewHolder holder = null;
		if (holder == null) {
			holder = new CommentViewHolder(this);
			view = inflater.inflate(R.layout.dynamic_comment_item, null);
			holder.nameText = (TextView) view.findViewById(R.id.task_person_name);
			holder.timeText = (TextView) view.findViewById(R.id.task_person_time);
			holder.contentText = (TextView) view.findViewById(R.id.task_content);
			holder.headImage = (ImageView) view.findViewById(R.id.iv_head);
			view.setTag(holder);
		} else {
			holder = (CommentViewHolder) view.getTag();

		}

		if (items == null || items.size() == 0) {

		} else {
			String postTheme = items.get(i).getName();
			String createat = items.get(i).getCreateAt();
			String postContent = items.get(i).getPostContent();
			String mobile = items.get(i).getMobile();
			holder.nameText.setText(postTheme);
			holder.timeText.setText(createat);
			holder.contentText.setText(postContent);
			// The tag is set even when mobile is empty, while the card load below runs only for a
			// non-empty number.
			holder.headImage.setTag(mobile);
			if (!StringUtils3.isEmpty(mobile)) {
				new PersonalCardLoader(context, holder.headImage, null, mobile).loadCard();
			}
		}

		return view;
	}
}
