/*
 * Lists the user's downloadable and installed apps with pull-to-refresh, or a single link screen
 * when the stored enterprise id equals the default. Each resume or refresh requests the app list
 * and starts an AppManageLoadTask. handleMessage receives a map of "installed" and "unInstalled"
 * lists, drops two titles, recomputes each status, and sorts the apps so all non-installed ones
 * come first. The adapter is rebuilt each time and told where the installed group begins.
 */
package com.rallevel.vxin.personcenter.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.contacts.activity.ThirdUrlWebActivity;
import com.rallevel.vxin.personcenter.appcenter.AppInfo;
import com.rallevel.vxin.utils.AppListManager;
import com.rallevel.vxin.utils.AppUtils;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.XListView;
import com.rallevel.vxin.notice.utils.XListViewListener;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description：应用下载的Activity
 */
public class AppManageActivity extends AppBaseActivity implements XListViewListener {
  XListView appListView;
  private AppManageAdapter adapter;
  /**
   * The message code handleMessage acts on; other codes are ignored.
   */
  final public int MSG_LOAD_APPS = 100;
  public BitmapUtils bitmapUtils;
  private LinearLayout companyUserView;
  private LinearLayout noCompanyUserView;
  private TextView moreAppView;
  
  /**
   * Returns a new list without the two excluded titles, leaving the source unchanged; the source
   * must not be null.
   */
  private List filterOutChatApps(List source) {
    List target = new ArrayList();
    for (AppInfo tmp : (List<AppInfo>) source) {
      if (!"集团V信".equals(tmp.getTitle()) && !"嘟嘟信".equals(tmp.getTitle())) {
        target.add(tmp);
      }
    }
    return target;
  }

  private void initBitmapUtils() {
    bitmapUtils = new BitmapUtils(context);
    bitmapUtils.configDefaultLoadingImage(R.drawable.group_item_icon);
    bitmapUtils.configDefaultLoadFailedImage(R.drawable.group_item_icon);
    bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
  }

  private void initScreenTitle() {
    setTitleText("应用下载");
    titleBarView.setVisibility(View.GONE);
  }

  /**
   * 初始化Views
   */
  private void initContentViews() {
	companyUserView = (LinearLayout) findViewById(R.id.ll_company_user_view);
	noCompanyUserView = (LinearLayout) findViewById(R.id.ll_no_company_user_view);
    appListView = (XListView) findViewById(R.id.lv_app_list);
    moreAppView = (TextView) findViewById(R.id.tv_get_more_app);

    // Users whose enterprise id is the default get only the "more apps" link; others get a list
    // with pull-refresh on and load-more off.
    if (AppConfig.getEcId(context).equals(AppConfig.defaultEcId)) {
    	companyUserView.setVisibility(View.GONE);
    	noCompanyUserView.setVisibility(View.VISIBLE);
    	moreAppView.setOnClickListener(this);
	} else {
		companyUserView.setVisibility(View.VISIBLE);
		noCompanyUserView.setVisibility(View.GONE);
		appListView.setXListViewListener(this);
		appListView.setPullLoadEnable(false);
		appListView.setPullRefreshEnable(true);
		appListView.setOnItemClickListener(new AppItemClickListener(this));
	}
  }

  @Override
  public int getLayoutResId() {
    return R.layout.n_app_manage_layout;
  }
  
  /**
   * Changes the passed object and returns that same object. An app stored as installed that is no
   * longer installed and has nothing downloaded becomes "4"; otherwise the status is left as is when
   * no branch matches.
   */
  public AppInfo refreshAppStatus(AppInfo info) {
    // Same order as the detail screen: installed, fully downloaded (including both zero), then
    // partial.
    if (AppUtils.isAppInstalled(context, info.getPackageName())) {
      info.setStatus("1");
    } else if (info.getDownloaded() == info.getSize()){
      info.setStatus("5");
    } else if (info.getDownloaded() > 0 && info.getDownloaded() < info.getSize()){
      info.setStatus("6");
    } else if ("1".equals(info.getStatus()) || "2".equals(info.getStatus())) {
      info.setStatus("4");
    }
    return info;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case MSG_LOAD_APPS:
        // Both keys must be present, because filterOutChatApps does not accept null.
        HashMap<String, List<AppInfo>> datas = (HashMap<String, List<AppInfo>>) msg.obj;
        List<AppInfo> appItems = new ArrayList<AppInfo>();
        List<AppInfo> temSource = new ArrayList<AppInfo>();
        List<AppInfo> installedApps = filterOutChatApps(datas.get("installed"));
        List<AppInfo> unInstalled = filterOutChatApps(datas.get("unInstalled"));
        temSource.addAll(unInstalled);
        temSource.addAll(installedApps);
        
        // The two filtered lists are new copies, so clearing and reusing them does not touch the
        // lists inside msg.obj.
        installedApps.clear();
        unInstalled.clear();
        
        // Items are grouped by refreshed status, not by the list they arrived in, so an app
        // installed since it was stored moves to the installed group.
        for (AppInfo info : temSource) {
          AppInfo refreshed = refreshAppStatus(info);
          if (!(refreshed.getStatus()).equals("1")) {
            unInstalled.add(refreshed);
          } else {
            installedApps.add(refreshed);
          }
        }
        // 显示已安装的app都放在未安装的app的后面
        appItems.addAll(unInstalled);
        appItems.addAll(installedApps);
        // The count marks where the installed group starts, e.g. 3 non-installed and 2 installed
        // give a 5-item list with a split at 3.
        adapter = new AppManageAdapter(this, context, appItems, unInstalled.size());
        appListView.setAdapter(adapter);
        // Ends the pull-refresh indicator once the new adapter is set.
        appListView.stopRefresh();
        break;
      default:
        break;
    }
  }

  @Override
  public void initViews() {
    initBitmapUtils();
    initScreenTitle();
    initContentViews();
  }

  /**
   * 下拉刷新
   */
  @Override
  public void onRefresh() {
	// Same two steps onResume runs.
	AppListManager.requestAppList(context);	  
    AppManageLoadTask task = new AppManageLoadTask(this);
    task.execute();
  }

  @Override
  public void onLoadMore() {

  }

  @Override
  public void onAfterInit() {

  }

  @Override
  public void registerPackageReceiver() {

  }

  @Override
  public void unregisterPackageReceiver() {

  }

  @Override
  public void onDestroyHook() {

  }

  @Override
  public void onClickEvent(View v) {
	switch (v.getId()) {
		case R.id.tv_get_more_app:
			String urlString = "www.baidu.com"; 
			Intent mIntent = new Intent(context,ThirdUrlWebActivity.class);
			mIntent.putExtra("url", urlString.startsWith("http://")?urlString:"http://"+urlString);
			startActivity(mIntent);
			break;
	}
  }
  
  @Override
  public void onResume() {
    super.onResume();
    //refresh the installed app list
	AppListManager.requestAppList(context);
    AppManageLoadTask task = new AppManageLoadTask(this);
    task.execute();
  }
}
