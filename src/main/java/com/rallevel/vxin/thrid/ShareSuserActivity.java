package com.rallevel.vxin.thrid;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.a.a.a.contact.CallRecord;
import com.clock.scf.xin.R;
import com.rallevel.vxin.contacts.adapter.SysContactsAdapter;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ConfirmClickListener;
import com.rallevel.vxin.utils.DialogUtils;
import com.rallevel.vxin.utils.commview.ScrollBar.AlphabetScrollBar;
import com.zentarel.group.ContactGroupManager;

import java.util.ArrayList;

/**
 * Where content shared from another app arrives (ACTION_SEND): keeps the text or file, then lets
 * the user pick who gets it: a contact who has the app (listed A-Z, with search), or a colleague,
 * a friend or a group through the other pickers. Without a login it offers to log in first.
 */
public class ShareSuserActivity extends BaseThridActivity {

    SysContactsAdapter memberAdapter;

    ListView contactListView;

    EditText searchEdit;

    LinearLayout searchResultLayout;

    AlertDialog confirmDialog;

    private ImageView clearSearch;

    private static final String[] SECTION_TITLES = { "", "手机通讯录", "同事", "客户", "群组成员", "群组", "联系人", "群组成员" };

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_suser;
    }

    @Override
    public void initViews() {
        setTitleText("分享给");
        keepShare(getIntent());
        contactListView = (ListView) findViewById(R.id.syscontacts_xlistView);
        searchEdit = (EditText) findViewById(R.id.et_search_member);
        searchResultLayout = (LinearLayout) findViewById(R.id.ll_container);
        clearSearch = (ImageView) findViewById(R.id.del_search_key);
        clearSearch.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        View header = LayoutInflater.from(this).inflate(R.layout.sys_contact_picker_header, contactListView, false);
        header.findViewById(R.id.tv_company).setOnClickListener(this);
        header.findViewById(R.id.tv_client).setVisibility(View.GONE);
        header.findViewById(R.id.tv_friends).setOnClickListener(this);
        header.findViewById(R.id.tv_my_group).setOnClickListener(this);
        contactListView.addHeaderView(header);
        memberAdapter = new SysContactsAdapter(this, new ArrayList(), false);
        contactListView.setAdapter(memberAdapter);
        contactListView.setOnItemClickListener(new ContactAdapterClickListener(this));
        AlphabetScrollBar bar = (AlphabetScrollBar) findViewById(R.id.asb_local_contact);
        bar.setTextView((TextView) findViewById(R.id.letter_notice));
        bar.setOnTouchBarListener(new LetterScrollListener(this));
        if (AppConfig.getPhone(this) == null || AppConfig.getPhone(this).length() == 0) {
            confirmDialog = DialogUtils.showAlertDialog(this, "提示", "请先登录后再分享", "登录", "取消",
                    new DialogStartClickListener(this), new DialogFinishClickListener(this));
            return;
        }
        ContactGroupManager.getInstance().getSystemContact(this, true, new ContactsLoadCallback(this));
    }

    /** Keeps what the other app shared until a target is picked. */
    private static void keepShare(Intent intent) {
        if (intent == null || !Intent.ACTION_SEND.equals(intent.getAction())) {
            return;
        }
        sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        sharedStream = stream == null ? null : stream.toString();
    }

    @Override
    public void onClickEvent(View v) {
        int id = v.getId();
        if (id == R.id.tv_company) {
            startActivity(new Intent(this, SelectCuserActivity.class).putExtra("treeTable", 2));
        } else if (id == R.id.tv_friends) {
            startActivity(new Intent(this, SelectDuduFriendActivity.class));
        } else if (id == R.id.tv_my_group) {
            startActivity(new Intent(this, SelectGroupActivity.class));
        } else if (id == R.id.del_search_key) {
            searchEdit.setText("");
            searchResultLayout.removeAllViews();
            searchResultLayout.setVisibility(View.GONE);
            contactListView.setVisibility(View.VISIBLE);
            clearSearch.setVisibility(View.GONE);
        }
    }

    /** A picked contact gets the share. */
    void selectContact(BaseAdapter adapter, CallRecord contact) {
        if (contact == null) {
            return;
        }
        onContactSelected(adapter, contact);
    }

    /** The search was sent: its results replace the list until it is cleared. */
    void showSearchResult() {
        contactListView.setVisibility(View.GONE);
        searchResultLayout.setVisibility(View.VISIBLE);
        clearSearch.setVisibility(View.VISIBLE);
    }

    /** One titled section of search results; a tap shares with that contact. */
    void addSearchResultGroup(Integer key, String keyword, ArrayList items) {
        TextView title = new TextView(this);
        int section = key == null ? 0 : key;
        title.setText(section > 0 && section < SECTION_TITLES.length ? SECTION_TITLES[section] : "");
        title.setPadding(16, 8, 16, 8);
        searchResultLayout.addView(title);
        ListView list = new ListView(this);
        MemberListAdapter adapter = new MemberListAdapter(this, items, false);
        adapter.setKeyword(keyword);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new ContactListClickListener(this, items, adapter));
        searchResultLayout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0,
                items.size()));
    }

    void showTipDialog(String title, String message) {
        final AlertDialog[] shown = new AlertDialog[1];
        shown[0] = DialogUtils.showTipsDialog(this, title, message, "确定", new ConfirmClickListener() {
            @Override
            public void onClick(View v) {
                shown[0].dismiss();
            }
        });
    }
}
