package com.rallevel.vxin.thrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.utils.PersonalCardLoader;
import com.rallevel.vxin.utils.StringUtils2;
import com.a.a.a.contact.CallRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its own copy of the constructor's list. A null list gives an empty adapter.
 */
public class MemberListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private int selectedIndex = -1; // 选中的位置
    private List items = new ArrayList();
    private Context context;
    /**
     * Empty means no highlighting. It must not be null, because getView calls length() on it.
     */
    private String keyword = "";
    private boolean showCheckbox;

    public MemberListAdapter(Context context, List list, boolean showCheckbox) {
        inflater = LayoutInflater.from(context);
        if (list != null) {
            this.items.addAll(list);
        }
        this.context = context;
        this.showCheckbox = showCheckbox;
    }

    /**
     * Does not redraw the list itself. Rows already bound keep their old highlighting until they
     * are rebound.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;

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
        // Ids are positions, so they change whenever the data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MemberViewHolder holder = null;
        // Rows are recycled on a null check alone. The layout is inflated with no parent.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_member_item, null);

            holder = new MemberViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.selector_item_icon);
            holder.name = (TextView) convertView.findViewById(R.id.selector_item_name);
            holder.department = (TextView) convertView.findViewById(R.id.selector_item_department);
            holder.selector = (TextView) convertView.findViewById(R.id.selector_item_selector);
            holder.number = (TextView) convertView.findViewById(R.id.selector_item_number);
            holder.installStatus = (ImageView) convertView.findViewById(R.id.iv_install_status);
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }

        // 绑定数据
        CallRecord member = (CallRecord) items.get(position);
        // The install icon shows only for call type 1. Both branches set visibility because rows
        // are recycled.
        if (member.getCallType() == 1) {
            holder.installStatus.setVisibility(View.VISIBLE);
        } else {
            holder.installStatus.setVisibility(View.GONE);
        }
        // With a keyword, name and number are highlighted in search_keyword over black.
        if (keyword.length() > 0) {
            holder.name.setText(StringUtils2.highlight(context, keyword,
                    member.getLocation(), R.color.search_keyword,
                    R.color.black));
        } else {
            holder.name.setText(member.getLocation());
        }

        if (keyword.length() > 0) {
            holder.number.setText(StringUtils2.highlight(context, keyword,
                    member.getRemark(), R.color.search_keyword,
                    R.color.black));
        } else {
            holder.number.setText(member.getRemark());
        }

        // 添加多选框显示
        if (showCheckbox) {
            holder.selector.setVisibility(View.VISIBLE);
            if (member.isDeleted()) {
                holder.selector
                        .setBackgroundResource(R.drawable.n_checkbox_checked);
            } else {
                holder.selector.setBackgroundResource(R.drawable.n_checkbox);
            }
        } else {
            holder.selector.setVisibility(View.GONE);
        }

        // Pinyin takes precedence over getUrl() in the department line.
        if (member.getPinyin() != null) {
            holder.department.setText(member.getPinyin());// 详情
        } else {
            holder.department.setText(member.getUrl());// 详情
        }

        // Re-tagged on every bind so a recycled icon never keeps an old remark.
        holder.icon.setTag(member.getRemark());

        // Only type 1 loads a card. The default head also clears an image left by recycling.
        if (member.getCallType() == 1) {
            PersonalCardLoader loader = new PersonalCardLoader(context, holder.icon, null, member.getRemark());
            loader.loadCard();
        } else {
            holder.icon.setImageResource(R.drawable.n_default_head);
        }

        return convertView;
    }


}
