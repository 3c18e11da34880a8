/*
 * Turns a list of message maps into chat rows, showing each one as a received bubble or a sent
 * bubble, with an optional date header. getItemView reads the row's "type" entry to pick the
 * bubble side and decides whether the date header shows. obtainItemView then inflates a fresh row
 * through inflateItemView or reuses a recycled row through its tagged holder, and bindItemData
 * copies the map values into the views. getItemViewType and getViewTypeCount keep recycling within
 * one direction, because each holder fills only that direction's views.
 */
package com.rallevel.vxin.systemsms.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.AppListBaseAdapter;
import com.rallevel.vxin.systemsms.bean.ChatViewHolder;

import java.util.List;
import java.util.Map;

/** Adapter for chat bubbles. */
public class ChatAdapter extends AppListBaseAdapter {
    /**
     * These view fields are scratch references that each inflation overwrites; the row's holder
     * keeps the lasting references.
     */
    private LayoutInflater inflater;
    private List dataList;
    private TextView dateView;
    private TextView acceptAddressView;
    private TextView acceptBodyView;
    private TextView acceptTimeView;
    private ImageView headView;
    private TextView sendBodyView;
    private TextView sendTimeView;
    private TextView sendStateView;
    private String positionText;
    private int lastViewId;

    /**
     * The items go to the base adapter, and dataList itself is loaded on the first getItemView or
     * getItemViewType call.
     */
    public ChatAdapter(Context context, List list) {

        this.inflater = LayoutInflater.from(context);

        replaceItems(list);
    }

    /**
     * Inflates the shared row layout and expands the stub for the chosen side and for the date
     * header. It records the found views in the holder and attaches that holder as the view's tag.
     */
    private View inflateItemView(View view, ChatViewHolder viewHolder,
            int viewType) {
        view = this.inflater.inflate(R.layout.sms_chat_list_main, null);

        switch (viewType) {
        case R.id.sms_chat_isAccept:
            ViewStub stubLeft = (ViewStub) view.findViewById(R.id.sms_chat_list_mailleft);
            // When the stub is present it is inflated and the bubble views are looked up in its
            // root. Otherwise the same ids are searched in the row itself.
            if (stubLeft != null) {
                View root = stubLeft.inflate();
                this.acceptAddressView = (TextView) root
                        .findViewById(R.id.sms_accept_address);
                this.acceptBodyView = (TextView) root
                        .findViewById(R.id.sms_accept_body);
                this.acceptTimeView = (TextView) root
                        .findViewById(R.id.sms_accept_time);
                this.headView = (ImageView)root.findViewById(R.id.sms_accept_head);
            }else {
                this.acceptAddressView = (TextView) view
                        .findViewById(R.id.sms_accept_address);
                this.acceptBodyView = (TextView) view
                        .findViewById(R.id.sms_accept_body);
                this.acceptTimeView = (TextView) view
                        .findViewById(R.id.sms_accept_time);
                this.headView = (ImageView)view.findViewById(R.id.sms_accept_head);
            }
            // The views are stored in the holder because the next inflation replaces the adapter
            // fields.
            this.acceptTimeView.setTextIsSelectable(true);
            viewHolder.setAddressView(this.acceptAddressView);
            viewHolder.setBodyView(this.acceptBodyView);
            viewHolder.setHeadView(this.headView);
            viewHolder.setTimeView(this.acceptTimeView);
            break;
        case R.id.sms_chat_isSend:
            ViewStub stubRight = (ViewStub) view.findViewById(R.id.sms_chat_list_mailrigth);
            if (stubRight != null) {
                View root = stubRight.inflate();
                this.sendBodyView = (TextView) root
                        .findViewById(R.id.sms_list_sendbody);
                this.sendTimeView = (TextView) root
                        .findViewById(R.id.sms_send_time);
                this.sendStateView = (TextView) root
                        .findViewById(R.id.sms_send_state);
            } else {
                this.sendBodyView = (TextView) view
                        .findViewById(R.id.sms_list_sendbody);
                this.sendTimeView = (TextView) view
                        .findViewById(R.id.sms_send_time);
                this.sendStateView = (TextView) view
                        .findViewById(R.id.sms_send_state);
            }
            this.sendBodyView.setTextIsSelectable(true);
            viewHolder.setSendBodyView(this.sendBodyView);
            viewHolder.setSendStateView(this.sendStateView);
            viewHolder.setSendTimeView(this.sendTimeView);
            break;
        }

        // The date header is set up for both directions, so every holder has a date view that
        // bindItemData can show or hide.
        ViewStub stubDate = (ViewStub) view.findViewById(R.id.sms_chat_list_maildate);
        this.positionText = viewType+"";
        if (stubDate != null) {
            View root = stubDate.inflate();
            this.dateView = (TextView) root
                    .findViewById(R.id.sms_list_item_date);
        } else {
            this.dateView = (TextView) view
                    .findViewById(R.id.sms_list_item_date);
        }
        viewHolder.setDateView(this.dateView);
        // The tag lets obtainItemView recover the holder when the list recycles this row.
        view.setTag(viewHolder);

        return view;
    }

    private View obtainItemView(View convertView, ChatViewHolder viewHolder,
            int viewType, int position, boolean showDate) {
        ChatViewHolder holder;

        // A recycled view comes from a row of the same view type, so its holder already has this
        // direction's views.
        if (convertView == null) {
            holder = new ChatViewHolder();

            convertView = inflateItemView(convertView, holder,
                    viewType);
        } else {

            holder = (ChatViewHolder) convertView.getTag();
        }
        bindItemData(holder, position, viewType, showDate);

        return convertView;
    }

    /**
     * Every value is read from the map at this position. Received rows use address, body, time and
     * head, sent rows use body, time and state, and both use date.
     */
    private void bindItemData(ChatViewHolder viewHolder, int position, int viewType, boolean showDate) {
        switch (viewType) {
        case R.id.sms_chat_isAccept:
            viewHolder.getAddressView().setText(
                    (String) ((Map) this.dataList.get(position)).get("address"));
            viewHolder.getBodyView().setText(
                    (String) ((Map) this.dataList.get(position)).get("body"));
            viewHolder.getTimeView().setText(
                    (String) ((Map) this.dataList.get(position)).get("time"));
            // head must be either the empty string, which keeps the default background, or an
            // Integer drawable resource id; any other type fails the cast.
            if(!"".equals(((Map) this.dataList.get(position)).get("head"))) {
                viewHolder.getHeadView().setBackgroundResource((Integer) ((Map) this.dataList.get(position)).get("head"));
            }
            break;
        case R.id.sms_chat_isSend:
            viewHolder.getSendBodyView().setText(
                    (String) ((Map) this.dataList.get(position)).get("body"));
            viewHolder.getSendTimeView().setText(
                    (String) ((Map) this.dataList.get(position)).get("time"));
            viewHolder.getSendStateView().setText(
                    (String) ((Map) this.dataList.get(position)).get("state"));
            break;
        }
        // GONE makes the hidden header take no space, and it also hides the header on a recycled
        // row that showed one before.
        if (showDate) {
            viewHolder.getDateView().setText(
                    (String) ((Map) this.dataList.get(position)).get("date"));
            viewHolder.getDateView().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getDateView().setVisibility(View.GONE);
        }

        this.lastViewId = viewType;
    }

    protected void reset() {}

    @Override
    protected void onReachEnd() {}

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // The item list is fetched from the base adapter once and kept in dataList for later
        // calls.
        if (this.dataList == null) {
            this.dataList = getItems();
        }

        boolean showDate = true;
        int viewType;
        // A "type" of 1 marks a received message, and every other value is drawn as sent; the
        // value must be an Integer.
        if (((Integer) ((Map) this.dataList.get(position)).get("type")).intValue() == 1) {
            viewType = R.id.sms_chat_isAccept;
        } else {
            viewType = R.id.sms_chat_isSend;
        }
        String currentDate = (String) ((Map) this.dataList.get(position)).get("date");

        // the date header is hidden when it repeats the date of the row above
        if (position > 0 && com.rallevel.vxin.utils.StringUtils3.isSame((String) ((Map) this.dataList.get(position - 1)).get("date"),currentDate)) {
            // For example, with dates "A", "A", "B", rows 0 and 2 show a header and row 1 hides
            // it. Row 0 always shows one because it has no row above.
            showDate = false;
        }

        // Both view types take the same path, since viewType already picks the layout.
        switch (getItemViewType(position)) {
            case 0:
                convertView = obtainItemView(convertView, null, viewType, position, showDate);
                break;
            case 1:
                convertView = obtainItemView(convertView, null, viewType, position, showDate);
                break;
        }

        return convertView;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemViewType(int)
     */
    @Override
    public int getItemViewType(int position) {
        // Returns 0 for received rows (type 1) and 1 for all others, staying within the two types
        // that getViewTypeCount declares.
        if (this.dataList == null) {
            this.dataList = getItems();
        }
        if (((Integer) ((Map) this.dataList.get(position)).get("type")).intValue() == 1) {
            return 0;
        }
        return 1;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getViewTypeCount()
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
