/*
 * Binds a list of CallRecord entries into rows built from the adminer_item layout, reusing each
 * row's child views through a NoticeViewHolder kept as the view tag. Each row shows a fixed user
 * icon, the record's location as its title, and a creator badge when the record's remark equals
 * the userId given to the constructor. When showHeader is set, the first two rows show a header
 * strip: row 0 uses the header text from the layout itself, and row 1 uses a fixed label.
 */
package com.rallevel.vxin.notice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.a.a.a.contact.CallRecord;

import java.util.ArrayList;

public class AdminerAdapter extends BaseAdapter {
	private ArrayList<CallRecord> items = new ArrayList<CallRecord>();
	private Context context;
	private String userId;
	private boolean showHeader;
	/**
	 * Header text for row 0, read once from the first freshly inflated row before any setText call
	 * has changed it.
	 */
	private CharSequence firstHeaderText;

	public AdminerAdapter(Context context, ArrayList<CallRecord> items,
			String userId, boolean showHeader) {
		this.context = context;
		// The caller's list is kept by reference, so its changes show up after
		// notifyDataSetChanged.
		this.items = items;
		this.userId = userId;
		this.showHeader = showHeader;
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeViewHolder holder = null;
		if (convertView == null) {
			holder = new NoticeViewHolder();
			convertView = View.inflate(context, R.layout.adminer_item, null);

			holder.titleView = (TextView) convertView
					.findViewById(R.id.item_name);

			holder.imageView = (ImageView) convertView
					.findViewById(R.id.item_image);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.item_image_creater);

			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_tips);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.ll_tips);
			// The text is read only from a newly inflated view, so it is the layout's own text. A
			// recycled view that served as row 1 would already hold "其他".
			if (firstHeaderText == null) {
				firstHeaderText = holder.contentView.getText();
			}

			convertView.setTag(holder);
		} else {
			holder = (NoticeViewHolder) convertView.getTag();
		}
		CallRecord it = items.get(position);
		// The icon is set on every bind because a recycled view may come from any other row.
		holder.imageView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.user_icon));
		// 前两项显示分组提示
		if ((position == 0 || position == 1) && showHeader) {
			holder.layout.setVisibility(View.VISIBLE);
			// Row 1 gets its header text set here. Row 0 gets the header text the layout was
			// inflated with.
			if (position == 1) {
				holder.contentView.setText("其他");
			} else {
				holder.contentView.setText(firstHeaderText);
			}
		} else {
			holder.layout.setVisibility(View.GONE);
		}
		// The title is only written when the location is non-empty. Otherwise the view keeps
		// whatever text it already holds.
		if (null != it && !TextUtils.isEmpty(it.getLocation())) {
			holder.titleView.setText(it.getLocation());
		}
		// 与当前用户一致时显示创建者标识
		if (null != it && null != it.getRemark() && it.getRemark().equals(userId)) {
			holder.iconView.setVisibility(View.VISIBLE);
		} else {
			holder.iconView.setVisibility(View.GONE);
		}
		return convertView;
	}

}
