/*
 * Lists picture messages grouped under date headers; each row is a foldable header over a grid
 * backed by a PicGridAdapter. Each bind sizes the grid from the group's message count and restores
 * the fold state from the group's visible flag. It then hands the group's messages to a new child
 * adapter. A PicGroupClickListener flips that flag when the header is tapped.
 */
package com.rallevel.vxin.message.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.message.group.MessageList;
import com.rallevel.vxin.utils.DisplayUtils;

import java.util.List;

public class PicGroupAdapter extends BaseAdapter {

	final String TAG = getClass().getSimpleName();

	public Activity activity;

	public int itemSize;

	public List items;
	private Handler handler;
	private String officeNumber;
	private int type;
	/**
	 * The grid height as inflated from the layout, held once for the whole adapter and overwritten
	 * each time a new row is inflated.
	 */
	private int gridHeight;

	public PicGroupAdapter(Activity _context, List _list, Handler _handler, String number, int type) {
		activity = _context;
		items = _list;
		handler = _handler;
		officeNumber = number;
		itemSize = DisplayUtils.getScreenWidth(_context) / 3;
		this.type = type;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final MessageList messages = (MessageList) items.get(position);
		final List msgList = messages.getMessages();
		PicGroupHolder holder = null;
		if (convertView == null) {
			holder = new PicGroupHolder();
			convertView = View.inflate(activity, R.layout.message_pic_item, null);
			holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.ll_date);
			holder.bottomLine = (ImageView) convertView.findViewById(R.id._botomline);
			holder.arrow = (ImageView) convertView.findViewById(R.id.spinner_icon);
			holder.dateText = (TextView) convertView.findViewById(R.id.tv_date_text);
			holder.childGrid = (GridView) convertView.findViewById(R.id.child_grid);
			gridHeight = holder.childGrid.getLayoutParams().height;
			convertView.setTag(holder);
		} else {
			holder = (PicGroupHolder) convertView.getTag();
		}
		ViewGroup.LayoutParams params = holder.childGrid.getLayoutParams();
		// Reset first so a recycled row that was sized for a large group shrinks back for a small
		// one.
		params.height = gridHeight;
		// Groups of up to three keep the inflated height. Larger ones get one row of cells per
		// three messages, rounded up, plus 70dp. For example, 7 messages give 7/3 = 2 with
		// remainder 1, so 3 rows: 3 × itemSize + 70dp.
		if (msgList.size() > 3) {
			int height = msgList.size() / 3;
			if (msgList.size() % 3 != 0) {
				height += 1;
			}
			params.height =   (itemSize * height + DisplayUtils.dp2px(activity, 70.0F));
		}
		holder.childGrid.setLayoutParams(params);
		holder.dateText.setText(messages.getName());
		// The fold follows the group's flag, so a recycled row shows this group's state.
		holder.childGrid.setVisibility(messages.isVisible() ? View.VISIBLE : View.GONE);
		holder.bottomLine.setVisibility(messages.isVisible() ? View.VISIBLE : View.GONE);
		holder.arrow.setImageResource(messages.isVisible() ? R.drawable.spinner_icon_down : R.drawable.spinner_icon_up);
		holder.dateLayout.setOnClickListener(new PicGroupClickListener(PicGroupAdapter.this, messages, holder));

		if (msgList.size() > 0) {
			// A new child adapter is built on each bind over the group's own list, so the grid
			// shows this group's pictures.
			PicGridAdapter _adapter = new PicGridAdapter(activity, msgList, null, officeNumber, type);
			holder.childGrid.setAdapter(_adapter);
		}

		return convertView;
	}

}
