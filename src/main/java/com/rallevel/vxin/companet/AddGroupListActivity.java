/*
 * Shows the user's groups in groupList and member search results in a second list, searchList,
 * which carries the search box as its header. Searches go through
 * ContactGroupManager.searchMembers, with results returned via GroupListMapCallback, and
 * showSearchResults switches from the group list to the search list. showAllGroups switches back,
 * shows the cached allGroups and reloads groups from ContactGroupManager. A message with what 2
 * carries a GroupResult whose data replaces the group list.
 */
package com.rallevel.vxin.companet;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.zentarel.group.ContactGroupManager;
import com.rallevel.vxin.group.adapter.GroupListAdapter;
import com.rallevel.vxin.group.state.GroupResult;
import com.rallevel.vxin.group.net.GroupErrorMessages;
import com.rallevel.vxin.utils.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddGroupListActivity extends ContactSelection {

    ListView groupList;

    EditText searchEdit;

    ImageView delSearchKey;

    private TextView noResultView;

    /**
     * 文本搜索结果列表，供searchList使用
     */
    MemberListAdapter searchAdapter;

    /**
     * 群组数据适配器
     */
    GroupListAdapter groupAdapter = null;

    /**
     * 文本搜索结果列表
     */
    ListView searchList;

    private Object lock = new Object();

    /**
     * 组信息加载完成后的消息id
     */
    private final int messageWhat = 2;

    private HashMap pendingTasks = new HashMap();

    /**
     * Starts as an empty list so the GroupListAdapter built in initViews is never given null.
     */
    List allGroups = new ArrayList();

    public AddGroupListActivity() {
        super();
    }

    private View headerView;

    /**
     * 搜索组
     *
     * @param key     关键字
     */
    void startSearch(Context context, String key) {
        clearPendingSearch();
        // The query uses 5, the key, an empty string and ContactSelection.memberScope; matches
        // come back through GroupListMapCallback.
        ContactGroupManager.getInstance().searchMembers(this.context, 5, key, "", ContactSelection.memberScope, new GroupListMapCallback(this));
    }

    /**
     * 刷新搜索列表
     */
    void showSearchResults(List results) {
        // With matches the search list replaces the group list; with none, the search list is
        // emptied and the hint is shown.
        if (results.size() > 0) {
            searchList.setVisibility(View.VISIBLE);
            groupList.setVisibility(View.GONE);
            noResultView.setVisibility(View.GONE);
            searchAdapter.setItems(results);
        } else {
            searchAdapter.setItems(new ArrayList());
            showNoResultView();
        }
    }

    /**
     * 显示全部组
     */
    final void showAllGroups() {
        // The cached allGroups is shown at once, then loadGroups requests a fresh copy.
        clearPendingSearch();
        groupList.setVisibility(View.VISIBLE);
        searchList.setVisibility(View.GONE);
        groupAdapter.setItems(allGroups);
        searchAdapter.setKeyword("");
        delSearchKey.setVisibility(View.GONE);
        noResultView.setVisibility(View.GONE);
        loadGroups();
    }

    /**
     * 加载组列表
     */
    private void loadGroups() {
        // Uses true where initViews passes false; the result returns through
        // GroupListResultCallback.
        ContactGroupManager.getInstance().getGroups(context, true, AppConfig.getPhone(context), new GroupListResultCallback(this));
    }

    /**
     * 显示搜索提示
     */
    private void showNoResultView() {
        // searchList stays visible with no results because it carries the search box header.
        groupList.setVisibility(View.GONE);
        searchList.setVisibility(View.VISIBLE);
        noResultView.setVisibility(View.VISIBLE);
    }

    /**
     * 取消搜索
     */
    private void clearPendingSearch() {
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case messageWhat:
                dismissLoading();
                GroupResult groupResult = (GroupResult) msg.obj;
                // Codes 0 and 3 are not errors; for any other code the message is shown and the
                // data is still applied.
                if (groupResult.getCode() != 0 && groupResult.getCode() != 3) {
                    showError(GroupErrorMessages.getErrorMessage(groupResult.getCode()));
                }
                groupAdapter.setItems((List) groupResult.getData());
                break;
        }
    }

    @Override
    public void onClickEvent(View v) {
        super.onClickEvent(v);
        switch (v.getId()) {
            case R.id.del_search_key:
                this.searchEdit.setText("");
                break;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_group_list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearPendingSearch();
    }

    @Override
    public void initViews() {
        // The adapter starts on allGroups, so the list begins empty until a result arrives.
        groupAdapter = new GroupListAdapter(this, allGroups);
        this.groupList = (ListView) findViewById(R.id.group_list);
        headerView = LayoutInflater.from(context).inflate(R.layout.select_search_layout, null);
        this.groupList.setAdapter(groupAdapter);
        this.groupList.setOnItemClickListener(new GroupListItemClickListener(this));

        this.delSearchKey = (ImageView) headerView.findViewById(R.id.del_search_key);
        this.delSearchKey.setOnClickListener(this);
        this.searchList = (ListView) findViewById(R.id.search_list);
        // The header holding the search box is attached to searchList, not groupList, and before
        // setAdapter.
        searchList.addHeaderView(headerView);
        // Starts empty; showSearchResults replaces its items on each search.
        searchAdapter = new MemberListAdapter(context, new ArrayList(), true);
        this.searchList.setAdapter(searchAdapter);
        this.searchList.setOnItemClickListener(new GroupListSelectListener(this));

        this.searchEdit = (EditText) headerView.findViewById(R.id.et_search_member);
        this.noResultView = (TextView) findViewById(R.id.no_result);
        this.searchEdit.addTextChangedListener(new GroupListTextWatcher(this));
        this.searchEdit.setOnKeyListener(new GroupListSearchKeyListener(this));
        noResultView = (TextView) findViewById(R.id.no_result);
        // Initial load with the flag false; the result returns through GroupListLoadCallback.
        ContactGroupManager.getInstance().getGroups(context, false, AppConfig.getPhone(context), new GroupListLoadCallback(this));

    }

    @Override
    public void refreshAdapters() {
        // Only the search adapter is notified here; the group adapter is refreshed through
        // setItems.
        if (null != searchAdapter)
            searchAdapter.notifyDataSetChanged();
    }

}
