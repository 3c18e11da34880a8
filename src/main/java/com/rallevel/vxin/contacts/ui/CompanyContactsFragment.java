/*
 * Shows one company's contacts as a drill-down through departments, with a horizontal breadcrumb
 * above the list. Two structures move together: departmentTreeLayout holds one crumb view per
 * opened department and departmentStack holds the matching Department objects, so
 * addDepartmentView pushes onto both and openDepartment truncates both. initViews requests the top
 * tree; picking a department in the list pushes a crumb and loads it through
 * SubDepartmentLoadCallback; tapping a crumb or going back reloads through DepartmentListCallback.
 * Each crumb change recolours the breadcrumb, retitles the activity and scrolls to the newest
 * crumb.
 */
package com.rallevel.vxin.contacts.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.zentarel.group.ContactGroupManager;
import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.base.BaseFragment;
import com.rallevel.vxin.contacts.adapter.ContactPagerAdapter;
import com.rallevel.vxin.contacts.callback.ContactSelectListener;
import com.rallevel.vxin.utils.FileUtils;
import com.rallevel.vxin.notice.utils.XListView;
import com.rallevel.vxin.notice.utils.XListViewListener;
import com.rallevel.vxin.utils.search.SearchDialogHelper;
import com.a.a.a.contact.CallRecord;
import com.sdk.contacts.core.contact.Department;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class CompanyContactsFragment extends BaseFragment implements
        ContactSelectListener, XListViewListener {

    ContactPagerAdapter contactAdapter = null;
    XListView contactListView;
    /**
     * Message codes handled by onHandleMessage: 100 hands a List<CallRecord> in msg.obj to the
     * adapter, and 101 ends the pull-to-refresh.
     */
    private final int msgDataLoaded = 100;
    private final int msgRefreshDone = 101;

    /**
     * Passed to every contact request and to the search dialog, where the value 1 selects a
     * different search mode.
     */
    int companyId = 0;

    /**
     * Raw list kept parallel to the crumb views: index i holds the Department shown by child i of
     * departmentTreeLayout.
     */
    private List departmentStack = new ArrayList();

    public LinearLayout departmentTreeLayout;
    HorizontalScrollView departmentHistoryScroll;

    public CompanyContactsFragment(int value) {
        companyId = value;
    }

    @SuppressWarnings("unchecked")
    public void openDepartment(Department department) {

        int childCount = departmentTreeLayout.getChildCount();
        // Keeps the first getLevel() crumbs and drops the rest; e.g. with 4 crumbs and level 2,
        // views 2 and 3 are removed. The count is clamped so a level beyond the crumb count
        // removes nothing.
        int removeCount = childCount - department.getLevel();
        if (removeCount < 0)
            removeCount = 0;

        departmentTreeLayout.removeViews(department.getLevel(), removeCount);
        // Truncates the stack to the same length as the views so both stay parallel.
        departmentStack = departmentStack.subList(0, department.getLevel());

        refreshTreeLayout();
        // load contacts
        ContactGroupManager.getInstance().getContactData(context, department.getId(), companyId,
                false, new DepartmentListCallback(this));
    }

    /**
     * Titles longer than 6 characters are cut to their first 6 plus "..."; e.g. an 8-character
     * name shows 6 characters and the dots.
     */
    private void showTitle(String departmentName) {
        if (departmentName.length() > 6)
            departmentName = departmentName.substring(0, 6) + "...";
        BaseActivity activity = (BaseActivity) getActivity();
        activity.setTitleText(departmentName);
    }

    private void refreshTreeLayout() {
        int childCount = departmentTreeLayout.getChildCount();

        // 设置默认状态全是灰色
        int settingColor = Color.parseColor("#757575");
        int textColor = getResources().getColor(R.color.theme_text_color);
        for (int i = 0; i < childCount; i++) {
            ViewGroup viewParent = (ViewGroup) departmentTreeLayout
                    .getChildAt(i);
            // Each crumb view is expected to hold its name at child 0 and its arrow at child 1, as
            // laid out by department_tree_layout.
            TextView textView = (TextView) viewParent.getChildAt(0);
            TextView arrowView = (TextView) viewParent.getChildAt(1);
            String text = textView.getText().toString();
            int currentColor = settingColor;

            if (i == childCount - 1)

            {
                arrowView.setVisibility(View.GONE);
                // 设置最后一个状态相反
                currentColor = textColor;
                // The last crumb is the open department, so its name, shortened by showTitle,
                // becomes the activity title and replaces the full name addDepartmentView set.
                showTitle(text);

            } else {
                arrowView.setVisibility(View.VISIBLE);
            }

            int textLength = text.length();
            Spannable spannable = new SpannableStringBuilder(text);
            spannable.setSpan(new ForegroundColorSpan(currentColor), 0,
                    textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannable);
        }
        Runnable scrollRunnable = new ScrollToEndTask(this);
        // Posted with a 500 ms delay so the scroll runs after the crumb changes above have been
        // laid out, letting ScrollToEndTask reach the newest crumb.
        departmentTreeLayout.postDelayed(scrollRunnable, 500);

        updateHeaderVisibility();

    }

    private void updateHeaderVisibility() {
        LinearLayout imageLayout = (LinearLayout) this.getActivity().findViewById(R.id.ll_right_text_menu);
        TextView tv_back = (TextView) this.getActivity().findViewById(R.id.tv_back);
        // At the root, with a single crumb, the right menu is hidden and the back label shows the
        // contacts title; deeper levels show the menu and a back label.
        if (departmentTreeLayout.getChildCount() == 1) {
            imageLayout.setVisibility(View.GONE);
            tv_back.setText("通讯录");
        } else {
            imageLayout.setVisibility(View.VISIBLE);
            tv_back.setText("返回");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_company_contacts;
    }

    public void addDepartmentView(Context context, Department department) {
        View viewGroup = LayoutInflater.from(context)
                .inflate(R.layout.department_tree_layout,
                        departmentTreeLayout, false);

        TextView departmentname = (TextView) viewGroup
                .findViewById(R.id.departmentname);

        departmentStack.add(department);

        departmentname.setId(department.getId());
        departmentname.setText(department.getName());
        BaseActivity activity = (BaseActivity) getActivity();
        activity.setTitleText(department.getName());
        departmentname.setFocusable(true);
        departmentname.setId(department.getId());
        departmentname
                .setBackgroundResource(R.drawable.touming);

        // Each crumb remembers its own Department, so tapping it truncates the breadcrumb back to
        // that level and reloads its contacts.
        departmentname.setOnClickListener(new DepartmentClickListener(this, department));
        LinearLayout.LayoutParams linearParames = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearParames.setMargins(0, 0, 0, 0);
        departmentTreeLayout.addView(viewGroup, linearParames);
        refreshTreeLayout();
    }

    @Override
    public void onHandleMessage(Message msg) {
        switch (msg.what) {
            case msgDataLoaded:
                contactAdapter.setItems((List<CallRecord>) msg.obj);
                break;
            case msgRefreshDone:
                contactListView.stopRefresh();
                break;
        }

    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onDepartmentSelected(Department item) {
        // The crumb is pushed first; the contacts arrive later in SubDepartmentLoadCallback, which
        // marks each record's call type before showing it.
        addDepartmentView(context, item);
        ContactGroupManager.getInstance().getContactData(context, item.getId(), companyId,
                false, new SubDepartmentLoadCallback(this));
    }

    @Override
    protected void initViews() {
        contactListView = (XListView) this.getView().findViewById(R.id.syscontacts_xlistView);
        departmentTreeLayout = (LinearLayout) this.getView().findViewById(R.id.companytreelayout);
        departmentHistoryScroll = (HorizontalScrollView) this.getView().findViewById(R.id.companytreehistory);
        TextView noResult = (TextView) this.getView().findViewById(R.id.syscotacts_noresulte);
        LinearLayout search_btn = (LinearLayout) this.getView().findViewById(R.id.ll_search);

        search_btn.setOnClickListener(this);

        contactListView.setPullLoadEnable(false);
        contactListView.setPullRefreshEnable(true);
        contactListView.setXListViewListener(this);

        contactAdapter = new ContactPagerAdapter(context, false);
        contactAdapter.setListener(this);
        contactListView.setAdapter(contactAdapter);

        contactListView.setOnItemClickListener(new ContactItemClickListener2(this));

        FileUtils.readTestXmlId(GlobalContext.getInstance());
        // load contacts
        ContactGroupManager.getInstance().getContactTopTree(context, companyId,
                new DepartmentLoadCallback(this));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    public void onRefresh() {
        // ContactRefreshCallback only stops the refresh indicator; the shown list is not reloaded
        // here.
        ContactGroupManager.getInstance().updateContact(context, new ContactRefreshCallback(this));
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                SearchDialogHelper helper = SearchDialogHelper
                        .getInstance(context);
                // companyId 1 selects search mode 3, any other company mode 2.
                helper.show(companyId == 1 ? 3 : 2, null);
                break;
        }
    }

    public void goBack() {
        // With only the root crumb left there is nothing to go back to, so the activity is closed.
        if (departmentTreeLayout.getChildCount() == 1) {
            getActivity().finish();
        } else {
            // Reopens the second-to-last department, so with stack [A, B, C] this opens B and
            // openDepartment cuts the breadcrumb back by its level.
            Department lastDepartment = (Department) departmentStack
                    .get(departmentStack.size() - 2);
            openDepartment(lastDepartment);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
