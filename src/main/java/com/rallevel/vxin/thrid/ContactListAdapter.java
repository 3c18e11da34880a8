package com.rallevel.vxin.thrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.AppListBaseAdapter;
import com.rallevel.vxin.contacts.adapter.ContactGridAdapter;
import com.rallevel.vxin.contacts.callback.ContactSelectListener;
import com.rallevel.vxin.contacts.view.CustomGridView;
import com.rallevel.vxin.utils.PersonalCardLoader;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;
import com.a.a.a.contact.CallRecord;

import java.util.ArrayList;

/**
 * Items are either single CallRecord rows or lists of CallRecords. A list is shown as one row
 * holding a grid.
 */
public class ContactListAdapter extends AppListBaseAdapter {

    ContactSelectListener selectListener;

    private boolean showCheckbox = false;
    private Context context;
    private LayoutInflater inflater;

    public ContactListAdapter(Context context, boolean showCheckbox) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.showCheckbox = showCheckbox;

    }

    /**
     * Binds one contact row. A recycled view is reused only if its tag is a ContactItemHolder.
     * Grid rows carry no such tag, so they are inflated again instead of cast.
     */
    private View bindContactView(int position, View convertView, ViewGroup parent, CallRecord contact) {
        ContactItemHolder holder = null;

        if (convertView == null
                || !(convertView.getTag() instanceof ContactItemHolder)) {

            convertView = inflater.inflate(R.layout.company_contacts_item,
                    parent, false);

            holder = new ContactItemHolder(this);
            holder.avatarView = (CircleImageView) convertView
                    .findViewById(R.id.txt_head);

            holder.nameView = (TextView) convertView
                    .findViewById(R.id.name_item_tv);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.phone_item_tv);
            holder.subtitleView = (TextView) convertView
                    .findViewById(R.id.selector_item_selector);
            convertView.setTag(holder);

        } else {
            holder = (ContactItemHolder) convertView.getTag();

        }
        // The tag is set on every bind, so a recycled avatar never keeps the previous row's
        // remark.
        holder.avatarView.setTag(contact.getRemark());

        // Only call type 1 loads a personal card. Every other type gets the default head, which
        // also clears an image left by recycling.
        if (contact.getCallType() == 1) {
            PersonalCardLoader loader = new PersonalCardLoader(context, holder.avatarView, null, contact.getRemark());
            loader.loadCard();
        } else {
            holder.avatarView.setImageResource(R.drawable.n_default_head);
        }

        // isDeleted() is used as the checked state. Visibility is set on both branches because the
        // view may be recycled.
        if (showCheckbox) {
            holder.subtitleView.setVisibility(View.VISIBLE);
            if (contact.isDeleted()) {
                holder.subtitleView.setBackgroundResource(R.drawable.n_checkbox_checked);
            } else {
                holder.subtitleView.setBackgroundResource(R.drawable.n_checkbox);
            }
        } else {
            holder.subtitleView.setVisibility(View.GONE);
        }
        // getLocation() goes in the name field and getRemark() in the phone field.
        holder.nameView.setText(contact.getLocation());
        holder.titleView.setText(contact.getRemark());

        return convertView;
    }

    /**
     * A fresh row is always inflated, so grid rows are never recycled. Each row gets its own
     * ContactGridAdapter and a click listener bound to the same items.
     */
    private View bindGridRow(int position, View convertView, ViewGroup parent, ArrayList items) {
        convertView = inflater.inflate(R.layout.item_grid_view, parent,
                false);

        CustomGridView gridView = (CustomGridView) convertView.findViewById(R.id.custom_gridview);
        ContactGridAdapter gridAdapter = new ContactGridAdapter(context);
        gridView.setAdapter(gridAdapter);
        gridAdapter.setItems(items);
        gridView.setOnItemClickListener(new SearchResultClickListener(this, items));
        return convertView;
    }

    @Override
    protected void onContentChanged() {

    }

    @Override
    protected View getItemView(int position, View convertView,
                               ViewGroup parent) {
        // A CallRecord gives a contact row, and anything else is cast to a list. A null or empty
        // list returns convertView unchanged, which may be null.
        Object object = getItem(position);
        if (object instanceof CallRecord) {
            convertView = bindContactView(position, convertView, parent, (CallRecord) object);
        } else {
            ArrayList<CallRecord> items = (ArrayList<CallRecord>) object;
            if (items != null && items.size() > 0) {
                convertView = bindGridRow(position, convertView, parent, items);
            }
        }
        return convertView;

    }
    
    public void setSelectListener(ContactSelectListener selectListener) {
        this.selectListener = selectListener;
    }

}
