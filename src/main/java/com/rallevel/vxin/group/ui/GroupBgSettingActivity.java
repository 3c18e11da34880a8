package com.rallevel.vxin.group.ui;

import android.widget.GridView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.group.store.GroupDao;
import com.rallevel.vxin.utils.AppConfig;

import java.io.File;
import java.util.Map;

/**
 * The chat background of one group (extra groupId; with isPersonal, of a personal chat): the
 * pictures of the background folder, the chosen one ticked and kept in group_bg_set.
 */
public class GroupBgSettingActivity extends BaseActivity {

    /** Row (1-based) of the chosen picture, -1 for none. */
    int selectedPosition = -1;

    String bgDirPath;

    BgImageAdapter bgAdapter;

    GridView bgGridView;

    private GroupDao groupDao;

    private String groupId;

    private String userId;

    @Override
    public int getLayoutId() {
        return R.layout.group_bg_setting;
    }

    @Override
    public void initViews() {
        setTitleText("聊天背景");
        groupId = getIntent().getStringExtra("groupId");
        userId = AppConfig.getPhone(this);
        groupDao = new GroupDao(this);
        bgDirPath = AppConfig.storageRoot + "/group_background";
        Map current = groupDao.queryBackground(userId, groupId);
        if (current != null && current.get("order_id") != null) {
            selectedPosition = Integer.parseInt(String.valueOf(current.get("order_id")));
        }
        handler = new BgLoadHandler(this);
        bgGridView = (GridView) findViewById(R.id.gv_group_bg);
        bgGridView.setOnItemClickListener(new BgItemClickListener(this));
        new BgFileLoadThread(this).start();
    }

    /** Keeps the picture at row index as this group's background. */
    void onBackgroundSelected(int index, String name) {
        int done;
        if (groupDao.queryBackground(userId, groupId) != null) {
            done = groupDao.updateBackground(userId, groupId, index + 1, name);
        } else {
            done = groupDao.insertBackground(userId, groupId, index + 1, name) > 0 ? 1 : 0;
        }
        showToast(done > 0 ? "设置背景成功！" : "设置背景失败！");
    }
}
