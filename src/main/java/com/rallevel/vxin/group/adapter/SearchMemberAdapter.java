/*
 * Binds contact search results to rows showing an avatar, name, number and department line; the
 * results are CallRecord objects, some of which are also MessageContact. getView loads the avatar
 * through PersonalCardLoader when the call type is 1 and uses a default head otherwise. It
 * highlights the name and number when a keyword is set. The department line prefers pinyin, then
 * the MessageContact department, then url, and is hidden when the result is empty.
 */
package com.rallevel.vxin.group.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.contacts.bean.MessageContact;
import com.rallevel.vxin.utils.PersonalCardLoader;
import com.rallevel.vxin.utils.StringUtils2;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 显示联系人搜索结果的列表
 */
public class SearchMemberAdapter extends BaseAdapter {

    private int selectedPosition = -1;

    private List items = new ArrayList();

    private LayoutInflater inflater;

    private String keyword = "";

    private Context context;

    /**
     * The list must not be null; it is copied, so later changes to the caller's list do not reach
     * the adapter.
     */
    public SearchMemberAdapter(Context context, List items) {
        inflater = LayoutInflater.from(context);
        this.items.addAll(items);
        this.context = context;
    }

    /**
     * Takes effect at the next bind and does not refresh rows already shown.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchMemberHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_member_item, null);
            holder = new SearchMemberHolder(this);

            holder.icon = (CircleImageView) convertView
                    .findViewById(R.id.selector_item_icon);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.selector_item_name);
            holder.departmentText = (TextView) convertView
                    .findViewById(R.id.selector_item_department);
            holder.checkBox = (TextView) convertView
                    .findViewById(R.id.selector_item_selector);
            holder.numberText = (TextView) convertView
                    .findViewById(R.id.selector_item_number);
            holder.installStatus = (ImageView) convertView
                    .findViewById(R.id.iv_install_status);

            convertView.setTag(holder);
        } else {
            holder = (SearchMemberHolder) convertView.getTag();
        }

        CallRecord item = (CallRecord) items.get(position);
        MessageContact memberItem = null;
        // memberItem is set only for MessageContact records and is read only in the branch that
        // checks the same type.
        if (item instanceof MessageContact) {
            memberItem = (MessageContact) item;
        }
        // The icon is tagged with the number before any card load starts, and the same number is
        // given to the loader.
        holder.icon.setTag(item.getRemark());

        // 已安装的联系人加载头像
        if (item.getCallType() == 1) {
            // A new loader is created on each bind of a record with call type 1, given this row's
            // icon view and number.
            PersonalCardLoader cardLoader = new PersonalCardLoader(context, holder.icon, null,
                    item.getRemark());
            cardLoader.loadCard();
        } else {
            holder.icon.setImageResource(R.drawable.n_default_head);
        }
        // 已安装的联系人显示安装图标
        if (item.getCallType() == 1) {
            holder.installStatus.setVisibility(View.VISIBLE);

        } else {
            holder.installStatus.setVisibility(View.GONE);
        }

        if (keyword.length() > 0) {// 如果有关键字搜索，则显示高亮
            holder.nameText.setText(StringUtils2.highlight(context, keyword,
                    item.getLocation(), R.color.search_keyword, R.color.black));
        } else {
            holder.nameText.setText(item.getLocation());
        }

        // The number follows the same rule as the name, so an empty keyword shows both plainly.
        if (keyword.length() > 0) {
            holder.numberText.setText(StringUtils2.highlight(context, keyword,
                    item.getRemark(), R.color.search_keyword, R.color.black));
        } else {
            holder.numberText.setText(item.getRemark());

        }

        // The checkbox is hidden in every row of this list.
        holder.checkBox.setVisibility(View.GONE);

        // 设置部门组织
        if (item.getPinyin() != null) {
            // A non-null pinyin is used even when empty, and the empty text then hides the line
            // below.
            holder.departmentText.setText(item.getPinyin());

        } else {
            if (item instanceof MessageContact) {
                holder.departmentText.setText(memberItem.getDepartment());
            } else {
                holder.departmentText.setText(item.getUrl());

            }
        }

        // Visibility follows the text just set, so an empty value from any of the three sources
        // hides the line.
        if (TextUtils.isEmpty(holder.departmentText.getText())) {
            holder.departmentText.setVisibility(View.GONE);
        } else {
            holder.departmentText.setVisibility(View.VISIBLE);
        }

        // 安装图标最终一律隐藏
        if (item.getCallType() == 1) {
            holder.installStatus.setVisibility(View.GONE);

        } else {
            holder.installStatus.setVisibility(View.GONE);
        }

        return convertView;
    }
}
