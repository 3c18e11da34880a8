/*
 * Supplies the rows of GroupAdvListActivity, one per AdvRequest announcement. Each row shows the
 * title, the content, the creator's display name looked up in GroupDao for the current group, and
 * a reformatted creation time. Each row gets a GroupAdvItemClickListener that opens that
 * announcement's detail. As an Observer, update() posts a GroupAdvRefreshRunnable to a Handler
 * created with the adapter, so notifyDataSetChanged runs on the thread that built the adapter.
 */
package com.rallevel.vxin.location.activity;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.zentarel.group.data.bean.AdvRequest;
import com.rallevel.vxin.contacts.store.GroupDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

class GroupAdvListAdapter extends BaseAdapter implements Observer {
	final GroupAdvListActivity activity;
    private List items;
    private LayoutInflater inflater;
    private Handler handler = new Handler();
    public GroupAdvListAdapter(GroupAdvListActivity activity, List items) {
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity.context);
    }
    @Override
    public int getCount() {
        // A null list counts as empty. getItem likewise returns null for a null list or a position
        // past the end.
        return items == null ? 0 : items.size();
    }
    @Override
    public Object getItem(int position) {
        return items != null && items.size()>position? items.get(position) : null;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are. When the item is null, the row keeps whatever an
        // earlier item wrote into it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.groupadv_item, null);
        }
        final AdvRequest item = (AdvRequest) getItem(position);
        if (item != null) {
            TextView titleView = (TextView) convertView
                    .findViewById(R.id.adv_title);
            titleView.setText(item.getTitle());
            TextView contentView = (TextView) convertView
                    .findViewById(R.id.adv_content);
            contentView.setText(item.getContent());
            TextView creatorView = (TextView) convertView
                    .findViewById(R.id.adv_creator);
            // The name comes from GroupDao for the creator's mobile within activity.groupId, not
            // from the item itself.
            creatorView
                    .setText(GroupDao
                            .getInstance(activity.context).getGroupUserDisplayName(
                                    item.getCreatorMobile(),
                                    activity.groupId));
            TextView createDateView = (TextView) convertView
                    .findViewById(R.id.adv_createtime);
            Date date = null;
            SimpleDateFormat displayFormat = null;
            try {
                String createtime = item.getCreateTime();
                // Create times are stored as a 14-digit year-to-second stamp and shown as a
                // Chinese-style date followed by hours:minutes.
                SimpleDateFormat parseFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                displayFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                date = parseFormat.parse(createtime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A parse failure leaves date null, and the field is blanked. displayFormat is used
            // only when parsing succeeded, by which point it has been set.
            createDateView.setText(date == null ? "" : displayFormat.format(date));
            // 设置点击事件
            convertView.setOnClickListener(new GroupAdvItemClickListener(this,item));
        }
        return convertView;
    }

    @Override
    public void update(Observable observable, Object data) {
        // The refresh is posted rather than run here, so the adapter is notified on the handler's
        // thread.
        handler.post(new GroupAdvRefreshRunnable(GroupAdvListAdapter.this));
    }
}
