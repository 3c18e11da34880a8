package com.rallevel.vxin.group.ui;

import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.zentarel.group.app.groups.db.ContactDataSource;
import com.zentarel.group.sdk.model.entity.GroupEntry;

/**
 * The settings of a group I created (extra groupId): its name, with a row that opens the editor
 * of its icon, name and introduction.
 */
public class GroupSettingList extends BaseActivity {

    ContactDataSource groupDao;

    String groupId;

    @Override
    public int getLayoutId() {
        return R.layout.group_setting_list;
    }

    @Override
    public void initViews() {
        setTitleText("群设置");
        groupId = getIntent().getStringExtra("groupId");
        groupDao = ContactDataSource.getInstance(this);
        findViewById(R.id.ll_edit_group).setOnClickListener(new GroupSettingEditListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        GroupEntry entry = groupDao.findGroup(groupId);
        ((TextView) findViewById(R.id.tv_group_name)).setText(entry == null ? "" : entry.getGroupName());
    }
}
