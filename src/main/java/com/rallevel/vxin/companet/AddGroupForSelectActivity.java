/*
 * Lists the user's groups for selection, with the search box inside a header view of the same
 * list. initViews builds the GroupListAdapter from allMembers and calls getGroups; the result
 * arrives as message 2, whose GroupResult data fills the adapter. Typing runs a GroupSearchTask on
 * the shared thread pool, and startSearch cancels the previous task first so only the latest
 * keyword is searched. showSearchResults and showAllMembers switch between matches and the full
 * list.
 */
package com.rallevel.vxin.companet;

import android.content.Context;
import android.os.AsyncTask;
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
import com.rallevel.vxin.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class AddGroupForSelectActivity extends ContactSelection {

    ListView resultList;

    EditText searchEdit;

    ImageView delSearchKey;

    private TextView noResultView;

    /**
     * 群组数据适配器
     */
    GroupListAdapter groupAdapter = null;

    /**
     * 组信息加载完成后的消息id
     */
    private final int messageWhat = 2;

    Object lock = new Object();

    List allMembers;

    List matchedMembers;

    public AddGroupForSelectActivity()
    {
        super();
    }

    private View headerView;


    /**
     * 搜索组
     *
     * @param keyWord 关键字
     */
    void startSearch(Context context, String keyWord) {
        cancelSearchTask();
        // AsyncTask.cancel(true) interrupts the old task, and a cancelled AsyncTask delivers no
        // onPostExecute, so an older keyword cannot overwrite newer results.
        searchTask = new GroupSearchTask(this, context, keyWord);
        searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }


    /**
     * 刷新搜索列表
     */
    void showSearchResults(List results) {
        // With no matches the adapter is emptied and the no-result hint is shown.
        if (results.size() > 0) {
            resultList.setVisibility(View.VISIBLE);
            noResultView.setVisibility(View.GONE);
            groupAdapter.setItems(matchedMembers);
        } else {
            groupAdapter.setItems(new ArrayList());
            showSearchHint();
        }
    }

    /**
     * 显示全部组
     */
    final void showAllMembers() {
        // Cancelling first keeps a running search from replacing the full list after it is
        // restored.
        cancelSearchTask();
        resultList.setVisibility(View.VISIBLE);
        groupAdapter.setItems(allMembers);
        groupAdapter.setKeyword("");
        delSearchKey.setVisibility(View.GONE);
        noResultView.setVisibility(View.GONE);
    }

    /**
     * 显示搜索提示
     */
    private void showSearchHint() {
        // The list stays visible even with no results because its header holds the search box.
        resultList.setVisibility(View.VISIBLE);
        noResultView.setVisibility(View.VISIBLE);
    }

    /**
     * 取消搜索
     */
    private void cancelSearchTask() {
        // Only a task that has not finished is cancelled; a null task means no search has started.
        if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
            searchTask.cancel(true);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // The parent's handleMessage runs first for any messages it handles.
        super.handleMessage(msg);
        switch (msg.what) {
            case messageWhat:
                DialogUtils.dismissLoadingDialog();
                GroupResult groupResult = (GroupResult) msg.obj;
                // Codes 0 and 3 are not errors; for any other code the message is shown, but the
                // data is still applied. For example, code 3 shows no error and fills the list.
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

    private GroupSearchTask searchTask;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels after super.onDestroy so a running search does not update the destroyed views.
        cancelSearchTask();
    }

    @Override
    public void initViews() {
        groupAdapter = new GroupListAdapter(this, allMembers, true);
        this.resultList = (ListView) findViewById(R.id.group_list);
        headerView = LayoutInflater.from(context).inflate(R.layout.select_search_layout, null);
        // The header is added before setAdapter, which older ListView versions require.
        this.resultList.addHeaderView(headerView);
        this.resultList.setAdapter(groupAdapter);
        this.resultList.setOnItemClickListener(new GroupSelectItemClickListener(this));
        this.delSearchKey = (ImageView) headerView.findViewById(R.id.del_search_key);
        this.delSearchKey.setOnClickListener(this);
        this.searchEdit = (EditText) headerView.findViewById(R.id.et_search_member);
        this.noResultView = (TextView) findViewById(R.id.no_result);
        this.searchEdit.addTextChangedListener(new GroupSelectTextWatcher(this));
        this.searchEdit.setOnKeyListener(new GroupSelectKeyListener(this));
        noResultView = (TextView) findViewById(R.id.no_result);
        // Initial load with the flag false; the result returns through GroupSelectLoadCallback.
        ContactGroupManager.getInstance().getGroups(context, false, AppConfig.getPhone(context), new GroupSelectLoadCallback(this));

    }

    @Override
    public void refreshAdapters() {
        if (null != groupAdapter)
            groupAdapter.notifyDataSetChanged();
    }

}
