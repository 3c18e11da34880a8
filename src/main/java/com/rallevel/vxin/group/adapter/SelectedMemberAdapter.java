/*
 * Shows selected members as avatar cells with names, with the last list item drawn as an add
 * button instead of a member. When showDelete is true, a delete button appears on each member
 * except a record whose info is "1" and whose message equals the owner id from setOwnerId.
 * updateItems swaps in a new list and delete setting together and refreshes the view.
 */
package com.rallevel.vxin.group.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.a.a.a.contact.CallRecord;
import com.evranor.group.util.EmptyUtil;
import com.rallevel.vxin.utils.PersonalCardLoader;
import com.rallevel.vxin.utils.StringUtils2;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 用来显示已选成员的列表
 */
public class SelectedMemberAdapter extends BaseAdapter {

    private List items = new ArrayList();

    private Context context;

    private String ownerId;

    private Drawable defaultHead;

    /**
     * Public and read on every bind; updateItems sets it together with the list.
     */
    public boolean showDelete = true;

    /**
     * Keeps the caller's list itself rather than a copy, so changes the caller makes to it show at
     * the next refresh.
     */
    public SelectedMemberAdapter(List items, Context context) {
        this.items = items;
        this.context = context;
        defaultHead = context.getResources().getDrawable(R.drawable.n_default_head);

    }

    /**
     * Must be called before a record with info "1" is bound while deletes are shown, because
     * ownerId is compared directly.
     */
    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * A null list is replaced by an empty one, so getCount keeps working.
     */
    public void updateItems(List items, boolean showDelete) {
        this.showDelete = showDelete;
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList();
        }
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SelectedMemberHolder holder;
        // The record is read even at the last position, and its avatar is still loaded there
        // although the head is hidden.
        CallRecord member = (CallRecord) items.get(position);

        if (convertView == null) {
            holder = new SelectedMemberHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.selected_member_item, null);
            holder.headImage = (CircleImageView) convertView.findViewById(R.id.iv_head);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_del);
            holder.nameText = (TextView) convertView.findViewById(R.id.contacts_name);
            holder.headLayout = (FrameLayout) convertView.findViewById(R.id.layout_head);
            holder.addButton = (ImageView) convertView.findViewById(R.id.iv_add);
            convertView.setTag(holder);
        } else {
            holder = (SelectedMemberHolder) convertView.getTag();
        }
        if (showDelete) {// 删除按钮是否允许显示
            // Example with showDelete true: info "2" shows the button; info "1" with a message
            // other than ownerId shows it; info "1" with a message equal to ownerId hides it.
            if (!"1".equals(member.getInfo())) {
                holder.deleteButton.setVisibility(View.VISIBLE);

            } else {
                if ("1".equals(member.getInfo()) && !ownerId.equals(member.getMessage())) {
                    holder.deleteButton.setVisibility(View.VISIBLE);

                } else {
                    holder.deleteButton.setVisibility(View.GONE);
                }
            }
        } else {
            holder.deleteButton.setVisibility(View.GONE);

        }

        // 头像和姓名
        if (position == (items.size() - 1)) {
            // The last position becomes the add button, with its head hidden and its name cleared,
            // so the list needs one trailing item for it.
            holder.headLayout.setVisibility(View.GONE);
            holder.addButton.setVisibility(View.VISIBLE);
            holder.nameText.setText("");
        } else {
            holder.headLayout.setVisibility(View.VISIBLE);
            holder.addButton.setVisibility(View.GONE);
        }
        // 显示头像
        holder.headImage.setTag(member.getRemark());
        if (member.getCallType() == 1) {
            PersonalCardLoader cardLoader = new PersonalCardLoader(context, holder.headImage, null,
                    member.getRemark());
            cardLoader.loadCard();
        } else {
            holder.headImage.setImageResource(R.drawable.user_icon);
        }

        String name = member.getLocation();
        // An empty location falls back to the remark.
        if (StringUtils2.isEmpty(name)) {
            name = member.getRemark();
        }
        // Names longer than four characters keep their first three and gain "...": "Alexander"
        // becomes "Ale...", while a four-character name is shown whole.
        if (!EmptyUtil.isEmpty(name) && name.length() > 4) {
            name = name.substring(0, 3) + "...";
        }

        // The add button cell keeps the empty name set above.
        if (position != (items.size() - 1)) {
            holder.nameText.setText(name);
        }

        return convertView;
    }
}
