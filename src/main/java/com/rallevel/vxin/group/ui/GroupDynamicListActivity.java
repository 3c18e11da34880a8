package com.rallevel.vxin.group.ui;

import android.content.IntentFilter;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.dynamic.model.UpCountAction;
import com.rallevel.vxin.dynamic.post.PostSync;
import com.rallevel.vxin.group.adapter.GroupDynamicAdapter;
import com.rallevel.vxin.notice.utils.XListView;
import com.rallevel.vxin.notice.utils.XListViewListener;
import com.rallevel.vxin.utils.AppConfig;
import com.zentarel.group.ContactGroupManager;

import java.util.ArrayList;

/**
 * Group posts overview: my groups with the count of new posts in each (PostSync's circle
 * extras), the local list first and then the server's; pull down reloads both. A tap opens the
 * group's posts.
 */
public class GroupDynamicListActivity extends BaseActivity implements XListViewListener {

    XListView dynamicListView;

    GroupDynamicAdapter dynamicAdapter;

    private DynamicRefreshReceiver refreshReceiver;

    @Override
    public int getLayoutId() {
        return R.layout.group_dynamic_list;
    }

    @Override
    public void initViews() {
        setTitleText("群动态");
        dynamicListView = (XListView) findViewById(R.id.group_list);
        dynamicListView.setPullLoadEnable(false);
        dynamicListView.setXListViewListener(this);
        dynamicAdapter = new GroupDynamicAdapter(this, new ArrayList());
        dynamicListView.setAdapter(dynamicAdapter);
        dynamicListView.setOnItemClickListener(new GroupDynamicItemClickListener(this));
        refreshReceiver = new DynamicRefreshReceiver(this);
        registerReceiver(refreshReceiver, new IntentFilter(UpCountAction.upCountAction));
        ContactGroupManager.getInstance().getGroups(this, false, AppConfig.getPhone(this),
                new GroupDynamicNonEmptyCallback(this));
        onRefresh();
    }

    /** Reloads the groups from the server and the post counts. */
    @Override
    public void onRefresh() {
        PostSync.getInstance().refreshInBackground(this);
        ContactGroupManager.getInstance().getGroups(this, true, AppConfig.getPhone(this),
                new GroupDynamicRefreshCallback(this));
    }

    @Override
    public void onLoadMore() {
    }

    void showTip(String tip) {
        showToast(tip);
    }

    /** The reload finished: the counts are drawn again. */
    void onLoadFinished() {
        dynamicAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        dynamicAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }
}
