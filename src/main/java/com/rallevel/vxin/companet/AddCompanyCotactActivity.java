/*
 * Lets the user pick company contacts by walking a department tree, with a row of department names
 * above the list and a text search that swaps in a separate result list. initViews chooses one of
 * three paths: the failure screen, the loading screen plus a contact download, or initTreeViews
 * when installed sync is enabled. initTreeViews reads treeTable from the intent extras and asks
 * ContactGroupManager for the top of the tree. Opening a department appends a name view through
 * addDepartmentView, recolours the row and requests that department's contacts, and handleMessage
 * with what 100 replaces the list items. Confirming reads the static
 * AddSysContactActivity.selectedContacts map, which this screen shares with that activity.
 */
package com.rallevel.vxin.companet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.zentarel.group.ContactGroupManager;
import com.a.a.a.contact.CallRecord;
import com.sdk.contacts.core.contact.Department;
import com.rallevel.vxin.contacts.adapter.CompanyContactsAdapter;
import com.rallevel.vxin.contacts.constants.ContactsConstants;
import com.rallevel.vxin.contacts.callback.ContactActionListener;
import com.rallevel.vxin.contacts.callback.ContactSelectListener;
import com.rallevel.vxin.contacts.ui.FailedFragment;
import com.rallevel.vxin.contacts.ui.LoadingFragment;
import com.rallevel.vxin.group.view.MemberListView;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * context, finishHandler, hasPreselection, preselectedContacts, showProgressOnFinish and showToast
 * are inherited from ContactSelection, not declared here.
 */
public class AddCompanyCotactActivity extends ContactSelection implements ContactSelectListener, ContactActionListener {

    /**
     * Stays null until initTreeViews runs, which does not happen on the loading or failure paths
     * of initViews, so refreshAdapters must test it.
     */
    CompanyContactsAdapter contactsAdapter = null;

    /**
     * 文本搜索适配器
     */
    MemberListAdapter searchAdapter;

    private HorizontalScrollView historyScroll;

    /**
     * Each child is an inflated department_tree_layout whose child 0 is the name TextView and
     * child 1 the separator; refreshTreeColors depends on that order.
     */
    public LinearLayout treeLayout;

    EditText searchEdit;

    ImageView delSearchKey;

    private MemberListView contactsListView;

    /**
     * 文本搜索结果列表
     */
    private MemberListView searchResultList;

    HorizontalScrollView treeHistoryView;

    private CompanyUpdateReceiver receiver;

    /**
     * handleMessage treats msg.obj of a message with this what as the full List of contact items.
     */
    private final int messageWhat = 100;

    /**
     * Read from the "treeTable" extra in initTreeViews and passed to both the top-tree and the
     * department queries, so both read the same table.
     */
    int treeTable = 0;

    /** Whether a department's query also takes the people of its sub-departments. */
    static boolean includeSubDepartments = false;

    /**
     * 刷新文本搜索界面，显示搜索结果
     *
     * @param results 搜索的结果
     * @param key     搜索的关键字
     */
    void showSearchResults(List results, String key) {

        // Looked up again on each call because showTreeView sets the field to null;
        // refreshAdapters and hideTreeView treat a non-null value as "search results are on
        // screen".
        searchResultList = (MemberListView) findViewById(R.id.search_result_list);
        searchResultList.setVisibility(View.VISIBLE);
        searchAdapter = new MemberListAdapter(context, results, true);
        searchResultList.setAdapter(searchAdapter);
        searchAdapter.setKeyword(key);
        //为SearchResultList设置点击事件监听器
        searchResultList.setOnItemClickListener(new CompanyItemClickListener(this, results));
    }

    /**
     * 修改树状图的字体颜色
     */
    final void refreshTreeColors() {

        // The last child is the department now open: it gets the theme colour and its separator is
        // hidden, while all earlier ones are gray with the separator shown. With three entries, i
        // = 0 and 1 turn gray and i = 2 turns blue.
        int count = treeLayout.getChildCount();
        int grayColor = Color.parseColor("#757575");
        int blueColor = getResources().getColor(R.color.theme_text_color);

        for (int i = 0; i < count; i++) {
            ViewGroup child = (ViewGroup) treeLayout.getChildAt(i);
            TextView nameText, identifer;
            nameText = (TextView) child.getChildAt(0);
            identifer = (TextView) child.getChildAt(1);
            String name = nameText.getText().toString();
            int color = grayColor;
            //最后一级部门使用主题颜色
            if (i == count - 1) {
                identifer.setVisibility(View.GONE);
                color = blueColor;
            } else {
                identifer.setVisibility(View.VISIBLE);
                color = grayColor;
            }
            int nameLength = name.length();
            SpannableStringBuilder style = new SpannableStringBuilder(name);
            style.setSpan(new ForegroundColorSpan(color), 0, nameLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameText.setText(style);
        }
        // Scrolling happens 500 ms after the colours are set, through
        // CompanyScrollToBottomRunnable.
        treeLayout.postDelayed(new CompanyScrollToBottomRunnable(this), 500);
    }

    /**
     * 隐藏通讯界面，显示搜索结果界面。
     */
    final void hideTreeView() {
        // The search list is shown only if showSearchResults has created it since the last
        // showTreeView.
        contactsListView.setVisibility(View.GONE);
        historyScroll.setVisibility(View.GONE);
        if (null != searchResultList) {
            searchResultList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示通讯界面
     */
    final void showTreeView() {
        contactsListView.setVisibility(View.VISIBLE);
        historyScroll.setVisibility(View.VISIBLE);
        if (null != searchResultList) {
            searchResultList.setVisibility(View.GONE);
        }
        // Clearing the field marks search as closed for refreshAdapters and hideTreeView.
        searchResultList = null;
    }

    /**
     * 给layout加上相应子部门的文本
     *
     * @param context 上下文
     * @param group   当前部门或公司的信息
     */
    public void addDepartmentView(Context context, Department group, int type) {

        // Inflated without attaching so that addView below can apply the layout params with the
        // left margin.
        View topvieww = LayoutInflater.from(
                context).inflate(R.layout.department_tree_layout, treeLayout, false);

        TextView column = (TextView) topvieww.findViewById(R.id.departmentname);
        // The view id is set to the department id; GroupClickListener gets the Department itself.
        column.setId(group.getId());
        column.setText(group.getName());
        column.setGravity(Gravity.CENTER);
        column.setFocusable(true);
        column.setId(group.getId());
        column.setId(group.getId());
        column.setBackgroundResource(R.drawable.touming);
        column.setOnClickListener(new GroupClickListener(this, group, context));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins((int) getResources().getDimension(R.dimen.tree_margin), 0, 0,
                0);
        treeLayout.addView(topvieww, params);

        // Recolouring after every addition turns the new entry blue and the one before it gray.
        refreshTreeColors();
    }

    /**
     * 初始化视图
     */
    @Override
    public void initTreeViews() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras must not return null here; a missing "treeTable" key yields 0.
        treeTable = bundle.getInt("treeTable");
        contactsListView = (MemberListView) findViewById(R.id.syscontacts_xlistView);
        treeLayout = (LinearLayout) findViewById(R.id.companytreelayout);
        historyScroll = (HorizontalScrollView) findViewById(R.id.companytreehistory);
        searchEdit = (EditText) findViewById(R.id.et_search_member);
        delSearchKey = (ImageView) findViewById(R.id.del_search_key);
        delSearchKey.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        searchEdit.addTextChangedListener(new CompanySearchTextWatcher(this));
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        contactsAdapter = new CompanyContactsAdapter(context, true);
        contactsAdapter.setListener(this);
        contactsListView.setAdapter(contactsAdapter);
        //为contactsListView设置点击事件监听器
        contactsListView.setOnItemClickListener(new CompanyToggleItemListener(this));
        // The top of the tree comes back through GroupSelectCallback.
        ContactGroupManager.getInstance().getContactTopTree(context, treeTable, new GroupSelectCallback(this));

    }

    /**
     * 子类刷新对应的adapter
     */
    @Override
    public void refreshAdapters() {
        if (null != contactsAdapter) {
            contactsAdapter.notifyDataSetChanged();
        }

        if (null != searchResultList) {
            // The cast matches the MemberListAdapter installed by showSearchResults.
            MemberListAdapter adapter = (MemberListAdapter) searchResultList.getAdapter();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示通讯树界面
     */
    @Override
    public void showTreeFragment() {
        // Replaces whatever fragment is in ll_container, so it also removes a FailedFragment shown
        // earlier.
        LoadingFragment loadingFragment = new LoadingFragment();
        getFragmentManager().beginTransaction().replace(R.id.ll_container, loadingFragment).commit();
    }

    public void showFailedFragment() {
        FailedFragment failedFragment = new FailedFragment();
        getFragmentManager().beginTransaction().replace(R.id.ll_container, failedFragment).commit();
    }

    /**
     * 初始化显示
     */
    @Override
    public void initViews() {
        treeHistoryView = (HorizontalScrollView) findViewById(
                R.id.companytreehistory);

        // loadState is shared through ContactsConstants: 1 shows the loading screen, 2 the failure
        // screen. getEcId must not return null.
        if (AppConfig.getEcId(context).equals(AppConfig.defaultEcId)) {

            ContactsConstants.loadState = 2;
            showFailedFragment();
        } else {
            if (!ContactGroupManager.getInstance().isInstalledSyncEnabled()) {
                // Since loadState lives in ContactsConstants it outlasts this activity: a second
                // visit while a download runs (state 1) only shows loading, and a failed one
                // (state 2) shows failure without retrying.
                if (ContactsConstants.loadState == 1) {
                    showTreeFragment();
                } else if (ContactsConstants.loadState == 2) {
                    showFailedFragment();
                } else {
                    // Set before the download starts, so re-entering the screen meanwhile takes
                    // the state 1 branch instead of starting a second download.
                    ContactsConstants.loadState = 1;
                    ContactGroupManager.getInstance().downloadContact(context, new UpdateResultCallback(this));
                    showTreeFragment();
                }
            } else {
                initTreeViews();
            }

        }
    }

    /**
     * 注册广播，监听通讯录更新情况
     */
    @Override
    public void registerUpdateReceiver() {
        receiver = new CompanyUpdateReceiver(this);
        IntentFilter filter = new IntentFilter(ContactsConstants.updateAction);
        // Registered on context with ContactsConstants.updateAction; CompanyUpdateReceiver holds
        // this activity.
        context.registerReceiver(receiver, filter);
    }

    @Override
    public void unregisterUpdateReceiver() {
        // Guards the case where registerUpdateReceiver was never called.
        if (null != receiver) {
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * 获取布局id
     */
    @Override
    public int getLayoutId() {
        return R.layout.add_company_contacts;
    }

    /**
     * 控件的点击事件处理
     */
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right_text_menu:
                // Collects enabled records only; list.contains drops a record that appears under
                // more than one key, using its equals.
                List list = new ArrayList();
                Iterator it = AddSysContactActivity.selectedContacts.keySet().iterator();

                while (it.hasNext()) {
                    CallRecord temp = AddSysContactActivity.selectedContacts.get(it.next());
                    if (temp.isEnabled() && !list.contains(temp)) {
                        list.add(temp);
                    }
                }
                // Proceeds when something is chosen now or preselected contacts exist; the
                // preselected map is merged into the shared map before finishing.
                if (list.size() > 0 || hasPreselection) {
                    if (hasPreselection) {
                        AddSysContactActivity.selectedContacts.putAll(preselectedContacts);
                    }
                    //外部事件的完成处理
                    if (null != finishHandler) {
                        if (showProgressOnFinish) {
                            DialogUtils.showLoadingDialog(context, "正在处理,请稍等...");
                        }
                        // With a finishHandler the activity is not finished here;
                        // CompanyFinishOnConfirmCallback receives the outcome.
                        finishHandler.setListener(new CompanyFinishOnConfirmCallback(this));
                    } else {
                        // No result data is attached; the selection stays in
                        // AddSysContactActivity.selectedContacts.
                        this.setResult(Activity.RESULT_OK);
                        this.finish();
                    }
                } else {
                    this.showToast("请先选择");
                }
                break;
            case R.id.del_search_key:
                // Clearing the search restores the tree first, then empties the text and hides the
                // clear icon.
                showTreeView();
                searchEdit.setText("");
                delSearchKey.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * 主线程根据消息来更新界面
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case messageWhat:
                contactsAdapter.setItems((List) msg.obj);
                break;
        }
    }

    /**
     * 选择某个部门
     *
     * @param group 被选中的部门
     */
    @Override
    public void openDepartment(Department group) {
        Context mContext = context;
        // The name view is appended before the data request, so the row updates before the list
        // does.
        addDepartmentView(mContext, group, 0);

        // Contacts of this department come back through CompanyListCallback, keyed by the
        // department id and treeTable.
        ContactGroupManager.getInstance().getContactData(mContext, group.getId(), treeTable, false, new CompanyListCallback(this));

    }

    /**
     * The loading page, shown again when a failed download is retried.
     */
    @Override
    public void showDefaultFragment() {
        // Delegates to showTreeFragment, which puts the LoadingFragment into ll_container.
        showTreeFragment();


    }

    public void onContactsChanged() {

    }


}
