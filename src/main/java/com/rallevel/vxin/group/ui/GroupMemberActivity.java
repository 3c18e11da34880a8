package com.rallevel.vxin.group.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.a.a.a.contact.CallRecord;
import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.contacts.adapter.SysContactsAdapter;
import com.rallevel.vxin.notice.utils.XListView;
import com.rallevel.vxin.notice.utils.XListViewListener;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogUtils;
import com.rallevel.vxin.utils.commview.ScrollBar.AlphabetScrollBar;
import com.zentarel.group.ContactGroupManager;
import com.zentarel.group.sdk.model.entity.GroupEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The members of one group (extra "group"), A-Z, refreshed from the server on pull-down. A tap opens
 * the member's card. The group's creator can switch to select mode ("编辑"), pick members and
 * remove them.
 */
public class GroupMemberActivity extends BaseActivity implements XListViewListener {

    GroupEntry group;

    String groupId;

    XListView listView;

    SysContactsAdapter adapter;

    ArrayList members = new ArrayList();

    boolean selectMode;

    AlertDialog dialog;

    TextView rightButton;

    View normalActionBar;

    View selectActionBar;

    @Override
    public int getLayoutId() {
        return R.layout.group_member_layout;
    }

    @Override
    public void initViews() {
        group = (GroupEntry) getIntent().getSerializableExtra("group");
        groupId = group.getGroupId();
        setTitleText("群成员");
        listView = (XListView) findViewById(R.id.memeberListView);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new SysContactsAdapter(this, members, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new GroupMemberItemClickListener(this));
        AlphabetScrollBar bar = (AlphabetScrollBar) findViewById(R.id.alphabetscrollbar);
        bar.setTextView((TextView) findViewById(R.id.letter_notice));
        bar.setOnTouchBarListener(new GroupMemberScrollBarListener(this));
        normalActionBar = findViewById(R.id.ll_right_text_menu);
        rightButton = rightTextView;
        selectActionBar = findViewById(R.id.ll_dissolve_group);
        selectActionBar.setOnClickListener(this);
        boolean owner = AppConfig.getPhone(this).equals(group.getCreatorMobile());
        normalActionBar.setVisibility(owner ? View.VISIBLE : View.GONE);
        rightButton.setText("编辑");
        selectActionBar.setVisibility(View.GONE);
        ContactGroupManager.getInstance().getGroupMembers(this, groupId, false, new GroupMemberSortCallback(this));
    }

    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.ll_right_text_menu) {
            setSelectMode(!selectMode);
        } else if (v.getId() == R.id.ll_dissolve_group) {
            if (AddSysContactActivity.selectedContacts.isEmpty()) {
                showMessage("请选择要移除的成员");
                return;
            }
            dialog = DialogUtils.showAlertDialog(this, "移除成员", "确定移除选中的" + AddSysContactActivity.selectedContacts.size()
                    + "位成员?", "确定", "取消", new GroupMemberAddClickListener(this), new GroupMemberDialogCancelListener(this));
        }
    }

    private void setSelectMode(boolean on) {
        selectMode = on;
        AddSysContactActivity.selectedContacts.clear();
        for (Object o : members) {
            ((CallRecord) o).setDeleted(false);
        }
        adapter = new SysContactsAdapter(this, members, selectMode);
        listView.setAdapter(adapter);
        rightButton.setText(on ? "取消" : "编辑");
        selectActionBar.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    /** The picked members, to send in one removal request. */
    List buildSelectedList(Map selected) {
        return new ArrayList(selected.values());
    }

    void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void onRefresh() {
        ContactGroupManager.getInstance().refreshGroupInfo(this, groupId, new GroupMemberLoadCallback(this));
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    protected void onDestroy() {
        AddSysContactActivity.selectedContacts.clear();
        super.onDestroy();
    }
}
