/*
 * Feeds an expandable list of search results. Each group row shows a title from groups, and its
 * children come from the list at the same index in children, a list of lists of CallRecord.
 * addResults inserts a new result list at the front of children and refreshes the view, so after
 * each call the first group shows the latest results. Child rows show a name, number and company
 * line with keyword highlighting, and each bound child row gets a ContactClickListener for its
 * record.
 */
package com.rallevel.vxin.group.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.a.a.contact.CallRecord;
import com.clock.scf.xin.R;
import com.rallevel.vxin.utils.StringUtils2;

import java.util.List;

public class GroupSearchAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;

    private List groups;

    private List children;

    /**
     * Holds the list from the last addResults call; children also keeps it, at index 0.
     */
    private List latestResults;

    /**
     * These holders are shared fields, reassigned in each getGroupView or getChildView call to the
     * holder of the row being bound.
     */
    private GroupSearchGroupHolder groupHolder;

    private GroupSearchChildHolder childHolder;

    private String keyword;

    private Handler handler;

    Context context;

    public GroupSearchAdapter(Context context, Handler handler, List groups,
                              List children) {
        this.context = context;
        this.handler = handler;
        this.groups = groups;
        this.children = children;
        inflater = LayoutInflater.from(context);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Synchronized against concurrent calls to this method. Earlier result lists shift to the next
     * group index, so children grows by one list per call while groups stays the same.
     */
    public synchronized void addResults(List newResults) {
        latestResults = newResults;

        children.add(0, newResults);

        GroupSearchAdapter.this.notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The group position picks the inner list and the child position picks the record; both
        // must be in range.
        return ((List) children.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child reports id 0, matching hasStableIds returning false.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            childHolder = new GroupSearchChildHolder(this);
            convertView = inflater.inflate(R.layout.grouplist_search_child_item, null);

            childHolder.headText = (TextView) convertView
                    .findViewById(R.id.tv_head);
            childHolder.nameText = (TextView) convertView
                    .findViewById(R.id.tv_name);
            childHolder.telText = (TextView) convertView.findViewById(R.id.tv_tel);
            childHolder.companyText = (TextView) convertView
                    .findViewById(R.id.tv_company);

            childHolder.installStatus = (ImageView) convertView
                    .findViewById(R.id.iv_install_status);

            convertView.setTag(childHolder);
        } else {
            childHolder = (GroupSearchChildHolder) convertView.getTag();
        }

        // The record's location serves as the display name, remark as the phone number, and pinyin
        // or url as the company line.
        CallRecord member = (CallRecord) ((List) children
                .get(groupPosition)).get(childPosition);

        // 联系人头像
        String label = member.getLocation();
        // A row without a name skips this block and has its recycled view cleared below.
        if (label != null && label.length() > 0) {
            // The trimmed label is what gets highlighted; the branch below that finds no match
            // shows the untrimmed location.
            label = label.trim();
            StringUtils2.toHeadChar(label.substring(label.length() - 1));
            // The head text is cleared and given the default background, which the call type check
            // below may replace.
            childHolder.headText.setText("");
            Drawable headBg = context.getResources().getDrawable(
                    R.drawable.n_default_head);

            childHolder.headText.setBackgroundDrawable(headBg);
            // 设定联系人名称
            if (label.contains(keyword)) {
                CharSequence cs = StringUtils2.highlight(context,
                        keyword, label, R.color.search_keyword,
                        R.color.black);
                childHolder.nameText.setText(cs);
            } else {
                childHolder.nameText.setText(member.getLocation());
            }

            // 设定电话号码
            if (member.getRemark().contains(keyword)) {
                CharSequence cs = StringUtils2.highlight(context,
                        keyword, member.getRemark(),
                        R.color.search_keyword, R.color.black);
                childHolder.telText.setText(cs);
            } else {
                childHolder.telText.setText(member.getRemark());

            }

            if (member.getCallType() == 1) {
                childHolder.headText
                        .setBackgroundResource(R.drawable.n_default_head_install);
                childHolder.installStatus.setVisibility(View.GONE);
            } else {
                childHolder.installStatus.setVisibility(View.GONE);
            }

            // A pinyin of one character or less falls back to the url: "b" shows the url, while
            // "bj" is shown as is.
            if (member.getPinyin() != null && member.getPinyin().length() > 1) {
                childHolder.companyText.setText(member.getPinyin());
            } else {
                childHolder.companyText.setText(member.getUrl());
            }

        } else {
            childHolder.headText.setText("");
            childHolder.headText.setBackgroundResource(R.drawable.n_default_head);
            childHolder.nameText.setText("");
            childHolder.telText.setText("");
            childHolder.companyText.setText("");
            childHolder.installStatus.setVisibility(View.GONE);
        }
        // A new listener is attached on each bind, so a recycled row opens the record it now
        // shows, including a record with no name.
        convertView.setOnClickListener(new ContactClickListener(this,
                childHolder, member));

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null children list reports no children; otherwise the group position must index an
        // existing inner list.
        return children != null ? (((List) children.get(groupPosition)).size())
                : (0);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // The group count comes from groups alone, so children needs a list at every index below
        // this count.
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            groupHolder = new GroupSearchGroupHolder(this);
            convertView = inflater
                    .inflate(R.layout.group_search_group_item, null);
            groupHolder.groupName = (TextView) convertView
                    .findViewById(R.id.groupName);
            groupHolder.groupListLayout = (RelativeLayout) convertView
                    .findViewById(R.id.showGroupList);
            // The list layout is hidden once, when the row is inflated; this adapter never shows
            // it again.
            groupHolder.groupListLayout.setVisibility(View.GONE);
            convertView.setTag(groupHolder);

        } else {
            groupHolder = (GroupSearchGroupHolder) convertView.getTag();
        }

        // Group titles must be CharSequence values, because they are cast before being set.
        groupHolder.groupName.setText((CharSequence) groups.get(groupPosition));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
