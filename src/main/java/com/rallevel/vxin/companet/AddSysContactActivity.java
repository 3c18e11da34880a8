package com.rallevel.vxin.companet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.contacts.adapter.SysContactsAdapter;
import com.rallevel.vxin.utils.commview.ScrollBar.AlphabetScrollBar;
import com.zentarel.group.ContactGroupManager;

import java.util.ArrayList;

/**
 * The contact picker: the device's contacts (A-Z, with a search over every source), and rows that
 * open the company tree, the client tree, the friends who have the app and the groups. The picked
 * contacts show at the bottom; confirm hands them to the caller (see ContactSelection).
 */
public class AddSysContactActivity extends ContactSelection {

    /** The search sections' titles, by the result keys of searchMembers. */
    private static final String[] SECTION_TITLES = { "", "手机通讯录", "同事", "客户", "群组成员", "群组成员", "联系人", "群组成员" };

    SysContactsAdapter contactAdapter;

    ListView contactList;

    EditText searchEdit;

    LinearLayout searchResultsLayout;

    private ImageView delSearchKey;

    private View header;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_sys_contact;
    }

    @Override
    public void initViews() {
        setTitleText("选择联系人");
        contactList = (ListView) findViewById(R.id.syscontacts_xlistView);
        searchResultsLayout = (LinearLayout) findViewById(R.id.ll_container);
        searchEdit = (EditText) findViewById(R.id.et_search_member);
        delSearchKey = (ImageView) findViewById(R.id.del_search_key);
        delSearchKey.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(new SysContactSearchEditorListener(this));

        header = LayoutInflater.from(this).inflate(R.layout.sys_contact_picker_header, contactList, false);
        header.findViewById(R.id.tv_company).setOnClickListener(this);
        header.findViewById(R.id.tv_client).setOnClickListener(this);
        header.findViewById(R.id.tv_friends).setOnClickListener(this);
        header.findViewById(R.id.tv_my_group).setOnClickListener(this);
        contactList.addHeaderView(header);
        contactAdapter = new SysContactsAdapter(this, new ArrayList(), true);
        contactList.setAdapter(contactAdapter);
        contactList.setOnItemClickListener(new SysContactSecondListClickListener(this));

        AlphabetScrollBar bar = (AlphabetScrollBar) findViewById(R.id.asb_local_contact);
        bar.setTextView((TextView) findViewById(R.id.letter_notice));
        bar.setOnTouchBarListener(new SysContactScrollListener(this));

        GridView picked = (GridView) findViewById(R.id.gv_selected_members);
        searchResultList = new GroupMemberGridAdapter(this, selectedContacts, false);
        picked.setAdapter(searchResultList);
        picked.setOnItemClickListener(new RemoveSelectedClickListener(this));

        updateSelectionCount();
        ContactGroupManager.getInstance().getSystemContact(this, memberScope, new SysContactLoadCallback(this));
    }

    @Override
    public void onClickEvent(View v) {
        super.onClickEvent(v);
        int id = v.getId();
        Bundle b = new Bundle();
        if (id == R.id.tv_company || id == R.id.tv_client) {
            b.putInt("treeTable", id == R.id.tv_company ? 2 : 1);
            openActivity(AddCompanyCotactActivity.class, b, 200);
        } else if (id == R.id.tv_friends) {
            openActivity(AddDuduFriendActivity.class, b, 200);
        } else if (id == R.id.tv_my_group) {
            openActivity(getIntent().getBooleanExtra("withGroups", false)
                    ? AddGroupForSelectActivity.class : AddGroupListActivity.class, b, 200);
        } else if (id == R.id.del_search_key) {
            searchEdit.setText("");
            searchResultsLayout.removeAllViews();
            searchResultsLayout.setVisibility(View.GONE);
            contactList.setVisibility(View.VISIBLE);
            delSearchKey.setVisibility(View.GONE);
        }
    }

    /** The search was sent: its results replace the contact list until it is cleared. */
    void collapseSearch() {
        searchEdit.clearFocus();
        contactList.setVisibility(View.GONE);
        searchResultsLayout.setVisibility(View.VISIBLE);
        delSearchKey.setVisibility(View.VISIBLE);
    }

    /** Adds one titled section of search results, whose rows pick and unpick contacts. */
    void addSearchSection(Integer key, String keyword, ArrayList items) {
        TextView title = new TextView(this);
        int k = key == null ? 0 : key;
        title.setText(k > 0 && k < SECTION_TITLES.length ? SECTION_TITLES[k] : "");
        title.setPadding(16, 8, 16, 8);
        title.setBackgroundResource(R.color.background);
        searchResultsLayout.addView(title);
        for (Object o : items) {
            com.a.a.a.contact.CallRecord r = (com.a.a.a.contact.CallRecord) o;
            r.setDeleted(selectedContacts.containsKey(r.getRemark()));
        }
        ListView list = new ListView(this);
        MemberListAdapter adapter = new MemberListAdapter(this, items, true);
        adapter.setKeyword(keyword);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new SysContactSearchClickListener(this, items, adapter));
        searchResultsLayout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                0, items.size()));
    }

    @Override
    public void refreshAdapters() {
        for (Object o : contactAdapter.getContacts()) {
            com.a.a.a.contact.CallRecord r = (com.a.a.a.contact.CallRecord) o;
            r.setDeleted(selectedContacts.containsKey(r.getRemark()));
        }
        contactAdapter.notifyDataSetChanged();
    }
}
