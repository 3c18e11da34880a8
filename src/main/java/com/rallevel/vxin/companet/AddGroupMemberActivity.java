/*
 * Lets the user pick members of one group, with the search box in a non-selectable header row and
 * a letter side bar. initViews reads groupId and other group data from the intent extras, binds a
 * SysContactsAdapter to allMembers and requests the members through getGroupMembers. A message
 * with what 100 and result code 0 or 3 shows allMembers, and any other code shows an error. Typing
 * runs a GroupMemberSearchTask, which cancels any previous one, and filterMembers does the
 * matching. Search results hide the letter bar and show numbers, while loadMembers restores the
 * full list and fetches the members again.
 */
package com.rallevel.vxin.companet;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.zentarel.group.ContactGroupManager;
import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.contacts.adapter.SysContactsAdapter;
import com.rallevel.vxin.group.state.GroupResult;
import com.rallevel.vxin.group.net.GroupErrorMessages;
import com.rallevel.vxin.utils.StringUtils2;
import com.rallevel.vxin.utils.commview.ScrollBar.AlphabetScrollBar;

import java.util.ArrayList;
import java.util.List;

public class AddGroupMemberActivity extends ContactSelection {

    private String groupId;

    private int code;

    private String groupIconUrl;

    private String groupName;

    private boolean isUpdateFromNet;

    ListView memberList;

    EditText searchEdit;

    ImageView delSearchKey;

    private TextView noResultView;

    SysContactsAdapter memberAdapter;

    private View headerView;

    Object lock = new Object();

    private AlphabetScrollBar letterScrollBar;

    private TextView letterNotice;

    List allMembers;

    List matchedMembers;

    /**
     * 筛选联系人
     *
     * @param key 搜索关键字
     */
    ArrayList filterMembers(String key) {

        if (matchedMembers == null) {
            matchedMembers = new ArrayList();
        }

        matchedMembers.clear();
        if (!StringUtils2.isEmpty(key)) {
            String initialKey = StringUtils2.getLetters(key);
            // A numeric key is matched only against each record's remark.
            if (StringUtils2.isNumber(key)) {
                //根据搜索关键字搜索联系人
                for (CallRecord record : (List<CallRecord>) allMembers) {
                    if (record.getRemark().contains(key)) {
                        matchedMembers.add(record);
                    }
                }
            } else {
                int initialLength = initialKey.length();
                int keyLength = key.length();

                // When getLetters returns as many characters as the key has, the lower-cased key
                // is tried on pinyin, then on the icon path, then the raw key on the name; the
                // else-if chain adds each record at most once. For example, "Zh" with a two-letter
                // result is searched as "zh".
                if (initialLength == keyLength) {
                    //关键字是字母，查询拼音搜索首字母搜索
                    String lowerKey = key.toLowerCase();
                    for (CallRecord record : (List<CallRecord>) allMembers) {
                        if (record.getPinyin().contains(lowerKey)) {
                            matchedMembers.add(record);
                        } else if (record.getIconPath().contains(lowerKey)) {
                            matchedMembers.add(record);
                        } else if (record.getName().contains(key)) {
                            matchedMembers.add(record);
                        }
                    }
                } else {
                    //关键字不是字母，根据搜索关键字搜索联系人姓名
                    for (CallRecord record : (List<CallRecord>) allMembers) {
                        if (record.getName().contains(key)) {
                            matchedMembers.add(record);
                        }
                    }
                }
            }
        }
        // The cast holds because matchedMembers is always created as an ArrayList, here or in
        // initViews.
        return (ArrayList) matchedMembers;
    }

    private GroupMemberSearchTask searchTask;

    /**
     * 搜索组成员
     *
     * @param key     关键字
     */
    void startSearch(Context context, String key) {
        cancelSearchTask();
        // The previous search is cancelled first, and a cancelled AsyncTask does not run
        // onPostExecute, so only the latest keyword shows results.
        searchTask = new GroupMemberSearchTask(this, context, key);
        searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * 刷新搜索列表
     */
    void showSearchResults(List results) {
        // Search mode hides the letter bar and shows numbers; loadMembers reverses both.
        letterScrollBar.setVisibility(View.GONE);
        memberAdapter.setShowNumber(true);
        if (results.size() > 0) {
            memberList.setVisibility(View.VISIBLE);
            noResultView.setVisibility(View.GONE);
            memberAdapter.setContacts((ArrayList) results);
        } else {
            memberAdapter.setContacts(new ArrayList());
            showNoResultView();
        }
    }

    /**
     * 取消搜索
     */
    private void cancelSearchTask() {
        if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
            searchTask.cancel(true);
        }
    }

    /**
     * 刷新数据
     */
    final void loadMembers() {
        // Cancelling first keeps a running search from replacing the restored full list.
        cancelSearchTask();
        letterScrollBar.setVisibility(View.VISIBLE);
        memberAdapter.setShowNumber(false);
        memberList.setVisibility(View.VISIBLE);
        memberAdapter.setContacts((ArrayList) allMembers);
        memberAdapter.setKeyword("");
        delSearchKey.setVisibility(View.GONE);
        noResultView.setVisibility(View.GONE);
        // Besides showing the cached list, the members are requested again through
        // GroupMemberReloadCallback.
        ContactGroupManager.getInstance().getGroupMembers(context, groupId, ContactSelection.memberScope, new GroupMemberReloadCallback(this));
    }

    /**
     * 显示搜索提示
     */
    private void showNoResultView() {
        // The list stays shown, as its header holds the search box.
        memberList.setVisibility(View.VISIBLE);
        noResultView.setVisibility(View.VISIBLE);
    }

    /**
     * 组信息加载完成后的消息id
     */
    private final int messageWhat = 100;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case messageWhat:
                dismissLoading();
                GroupResult groupResult = (GroupResult) msg.obj;

                // Only codes 0 and 3 count as success; the adapter then gets allMembers, not
                // groupResult's data.
                if (groupResult.getCode() == 0 || groupResult.getCode() == 3) {
                    memberAdapter.setContacts((ArrayList) allMembers);
                } else {
                    showError(GroupErrorMessages.getErrorMessage(groupResult.getCode()));
                }
                break;
        }
    }

    @Override
    public void onClickEvent(View v) {
        super.onClickEvent(v);
        switch (v.getId()) {
            case R.id.del_search_key:
                searchEdit.setText("");
                break;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.add_group_members;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelSearchTask();
    }

    @Override
    public void initViews() {
        memberList = (ListView) findViewById(R.id.memeberListView);
        letterScrollBar = (AlphabetScrollBar) findViewById(R.id.alphabetscrollbar);
        letterNotice = (TextView) findViewById(R.id.letter_notice);
        noResultView = (TextView) findViewById(R.id.no_result);
        // Both lists are created before the adapter is bound to allMembers, so the adapter and
        // filterMembers share them.
        allMembers = new ArrayList();
        matchedMembers = new ArrayList();
        memberAdapter = new SysContactsAdapter(this, (ArrayList) allMembers, true);
        headerView = LayoutInflater.from(context).inflate(R.layout.select_search_layout, null);
        this.delSearchKey = (ImageView) headerView.findViewById(R.id.del_search_key);
        this.searchEdit = (EditText) headerView.findViewById(R.id.et_search_member);
        this.delSearchKey.setOnClickListener(this);
        // The header is added with isSelectable false and before setAdapter, so item positions
        // seen by click listeners include the header.
        this.memberList.addHeaderView(headerView, null, false);
        this.memberList.setAdapter(memberAdapter);
        noResultView = (TextView) findViewById(R.id.no_result);
        this.searchEdit.addTextChangedListener(new GroupMemberTextWatcher(this));
        this.searchEdit.setOnKeyListener(new GroupMemberSearchKeyListener(this));
        this.memberList.setOnItemClickListener(new GroupMemberSelectListener(this));
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras must not return null; a missing string key gives null.
        this.groupId = bundle.getString("groupId");
        this.groupName = bundle.getString("group_name");
        this.groupIconUrl = bundle.getString("groupIconUrl");
        // The flag is sent as an int: 1 gives true, and a missing key gives 0 and false.
        this.isUpdateFromNet = bundle.getInt("isUpdateFromNet", 0) != 0;
        this.code = bundle.getInt("code", 0);
        letterScrollBar.setTextView(letterNotice);
        letterScrollBar.setOnTouchBarListener(new GroupMemberScrollListener(this));
        this.memberAdapter.setContacts((ArrayList) allMembers);
        // Initial load of the group's members, returned through GroupMemberLoadCallback.
        ContactGroupManager.getInstance().getGroupMembers(context, groupId, ContactSelection.memberScope, new GroupMemberLoadCallback(this));
    }

    @Override
    public void refreshAdapters() {
        if (null != memberAdapter)
            memberAdapter.notifyDataSetChanged();
    }

}
