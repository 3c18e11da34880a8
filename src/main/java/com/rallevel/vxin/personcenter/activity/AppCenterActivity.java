/*
 * Shows a two-page screen of apps offered by a server, with two tab buttons, a sliding indicator
 * and a ViewPager holding two AppCenterFragment instances. initViews wires the tabs, sizes the
 * indicator, builds the pager, registers a broadcast receiver and starts loading the list, and
 * onDestroy unregisters that receiver. loadAppList posts an XML request that carries the last
 * saved timestamp. parseAppList turns the server's XML reply into AppInfo items, gives each a
 * status string from the installed version and any downloaded apk, and then saves the reply's
 * timestamp for the next request.
 */
package com.rallevel.vxin.personcenter.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.rallevel.vxin.utils.http.HttpClient2;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.app.core.lib.data.result.BaseResult;
import com.a.a.a.contact.ApiUrls;
import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.app.pager.FragmentListAdapter;
import com.rallevel.vxin.personcenter.AppDownloadDao;
import com.rallevel.vxin.personcenter.AppXmlUtils;
import com.rallevel.vxin.personcenter.appcenter.AppInfo;
import com.rallevel.vxin.personcenter.appcenter2.AppCenterFragment;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DisplayUtils;
import com.rallevel.vxin.utils.FileUtils;
import com.rallevel.vxin.utils.StringUtils2;
import com.rallevel.vxin.utils.storage.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppCenterActivity extends BaseActivity{

    /**
     * Set in registerReceiver and cleared in unregisterReceiver. Null means no receiver is
     * registered, which keeps both calls idempotent.
     */
    private AppPackageReceiver receiver;
    private ViewPager pager;
    private ImageView indicator;

    Button installedTab;
    Button uninstalledTab;
    AppCenterFragment installedFragment;
    AppCenterFragment uninstalledFragment;

    int selectedTab=0;

    /**
     * Page list for the pager adapter. Index 0 is installedFragment and index 1 is
     * uninstalledFragment, matching the page numbers used in onClickEvent.
     */
    private ArrayList fragments = new ArrayList();




    @Override
    public int getLayoutId() {
        return R.layout.app_center_layout;
    }

    public void onPrepare() {
    }

    @Override
    public void initViews() {

        //initial general title text
        rightMenuText.setText("\u66f4\u591a");
        titleText.setText("\u5b89\u88c5\u65b0\u5e94\u7528");
        leftImageLayout.setVisibility(View.GONE);
        secondRightMenu.setVisibility(View.GONE);

        indicator = (ImageView) findViewById(R.id.host_main_viewIndicator);
        indicator.setBackgroundResource(R.color.action_bar_background_blue);

        installedTab = (Button) findViewById(R.id.tab_installed);
        uninstalledTab = (Button) findViewById(R.id.tab_no_installed);
        installedTab.setOnClickListener(this);
        uninstalledTab.setOnClickListener(this);

        // Must come after the indicator is found above, since initIndicatorWidth reads and changes
        // its layout params.
        initIndicatorWidth();

        pager = (ViewPager) findViewById(R.id.app_center_pager);
        installedFragment = new AppCenterFragment();
        uninstalledFragment = new AppCenterFragment();
        fragments.add(installedFragment);
        fragments.add(uninstalledFragment);
        FragmentListAdapter fa=new FragmentListAdapter(getFragmentManager(),	fragments);
        pager.setAdapter(fa);
        pager.setOnPageChangeListener(new AppCenterPageListener(this));
        // The receiver is registered before the list loads start, and stays registered until
        // onDestroy.
        pager.setCurrentItem(0);
        registerReceiver();

         new AppListLoadTask(this).execute();
        loadAppList(context);

    }


    /**
     * Returns an empty list when the reply code is not 0, when the data has no applist array or
     * when there is no PackageManager. Otherwise it returns one AppInfo for each array entry that
     * parses.
     */
    List parseAppList(String xml)
    {
        List list=new ArrayList();

        BaseResult result= AppXmlUtils.parseResponse(xml);
        if (result.getCode()==0)
        {
            String data=result.getData();
            try {
                JSONObject json=new JSONObject(data);
               JSONArray appList= json.optJSONArray("applist");
                if (appList==null)return list;

                PackageManager pm =context.getPackageManager();
               if (pm==null) return list;
                for (int i=0;i<appList.length();i++)
                {
                    // Try block for each entry. An entry missing a required key makes getString
                    // throw JSONException, which is logged, and that entry is skipped while the
                    // rest of the array is still read.
                    try {
                    AppInfo info=new AppInfo();
                  JSONObject app= (JSONObject) appList.get(i);
                    String appid=app.getString("appid");
                    String appname=app.getString("title");
                    String logoUrl=app.getString("icon");
                    String version=app.getString("version");
                    String softVersion=app.getString("softversion");
                    String downloadUrl=app.getString("url");
                    String packageName =app.getJSONObject("run").getString("package");
                    // Entries whose run package equals this fixed name are left out of the list.
                    if (packageName==null||packageName.equals("com.clock.dudu.xin"))continue;
                    String size=app.getString("size");
                    info.setAppId(appid);
                    info.setTitle(appname);
                    info.setSize(Long.parseLong(size));
                    info.setIconUrl(logoUrl);
                    info.setPackageName(packageName);
                    info.setVersion(version);
                    info.setSoftVersion(softVersion);
                    info.setDownloadUrl(downloadUrl);
                    // The status checks below read getApkPath and getDownloaded from info. None of
                    // the setters above sets them, so the checks rely on this call.
                    new AppDownloadDao(context).takeDownloaded(info);
                    boolean isExist = false;
                    PackageInfo packInfo = null;
                    // getPackageInfo throws NameNotFoundException when the package is not
                    // installed. That leaves isExist false and only prints the trace.
                    try {
                        packInfo = pm.getPackageInfo(info.getPackageName(), 0);
                        if (packInfo != null) {
                            isExist = true;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // work out the item status from the installed version and any downloaded apk
                    if (isExist) {
                        int versionCode = packInfo.versionCode;
                        // Installed case: a server version code above the installed versionCode
                        // means an update exists. Example: server version "12" against installed
                        // versionCode 10 gives 12 > 10. With no apk file on disk the status is
                        // "2"; with a file whose downloaded count equals size it is "5"; otherwise
                        // it is "6". Server version "10" gives "1".
                        if (Integer.parseInt(info.getVersion()) > versionCode) {
                            if (!StringUtils2.isEmpty(info.getApkPath()) && FileUtils.isFile(info.getApkPath())) {
                                if (info.getSize() == info.getDownloaded()) {
                                    info.setStatus("5");
                                } else {
                                    info.setStatus("6");
                                }
                            } else {
                                info.setStatus("2");
                            }
                        } else {
                            info.setStatus("1");
                        }
                    } else {
                        // Not installed: an apk file on disk gives "5" when fully downloaded and
                        // "6" when partial. With no file the status is "4".
                        if (!StringUtils2.isEmpty(info.getApkPath()) && FileUtils.isFile(info.getApkPath())) {
                            if (info.getSize() == info.getDownloaded()) {
                                info.setStatus("5");
                            } else {
                                info.setStatus("6");
                            }
                        } else {
                            info.setStatus("4");
                        }
                    }

                    list.add(info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached only after the loop, so nothing is saved when the code is not 0, when
                // the data is not a JSON object, or when applist or the PackageManager is missing.
                // loadAppList sends this value back on the next request.
                String newTimeStamp = result.getTimestamp();
                PreferenceUtils.putString(context, "appList_timestamp", newTimeStamp);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return list;
    }

    /**
     * Requests the app list from the server, sending the last saved timestamp.
     * @param context
     */
    public void loadAppList(Context context) {

        // An empty stored timestamp is sent as the empty string.
        String timestampIn = PreferenceUtils.getString2(context, "appList_timestamp");
        if (StringUtils2.isEmpty(timestampIn))
        {
            timestampIn = "";
        }
        final String requestXml = AppXmlUtils.buildListRequest(
                AppConfig.getPhone(context),
                AppConfig.getImsi(context),
                AppConfig.getImei(context),
                AppConfig.getEcId(context),
                timestampIn);

        // The whole request XML goes in one form field named xml. The reply is handled by
        // AppListRequestCallback, which is built with this activity and the context.
        Map postDataMap = new HashMap();
        postDataMap.put("xml", requestXml);

        HttpClient2.request(context, HttpMethod.POST, ApiUrls.appListUrl, false, postDataMap,
                new AppListRequestCallback(this, context));
    }

    /**
     * Guarded by the null check, so repeated calls register only one receiver. It listens only for
     * the four action strings added below.
     */
    public void registerReceiver() {
        if(receiver == null) {
            receiver = new AppPackageReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.appcenter.package.added");
            filter.addAction("com.appcenter.package.removed");
            filter.addAction("com.appcenter.package.replaced");
            filter.addAction("com.callarix.personcenter.appcenter");
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Does nothing when no receiver is registered. Clearing the field lets registerReceiver
     * register again later.
     */
    public void unregisterReceiver() {
        if(receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base class runs its own teardown, so the receiver does not stay
        // registered on the context after the activity is destroyed.
        unregisterReceiver();
        super.onDestroy();
    }

    @Override
    public void handleMessage(Message myMessage) {
    }

    @Override
    public void onClickEvent(View view) {
        // The tab buttons select pager pages 0 and 1, the same order as in the fragments list.
        switch(view.getId()) {
            case R.id.tab_installed:
                pager.setCurrentItem(0);
                break;
            case R.id.tab_no_installed:
                pager.setCurrentItem(1);
                break;
            default:
                break;

        }
    }

    public void onStopEvent()
    {
    }

    /**
     * Slides the tab indicator between tab positions.
     *
     * @param src
     * @param offset
     */
    void slideIndicator(float src, float offset) {
        // Tab positions are scaled by half the screen width. Example: on a 1080-pixel-wide screen
        // curWidth is 540, so slideIndicator(0, 1) moves the indicator from x 0 to x 540 over 100
        // ms.
        int screenWidth = DisplayUtils.getScreenWidth(this);
        int curWidth = screenWidth / 2;

        float from = src * curWidth;
        float to = offset * curWidth;

        TranslateAnimation alphaAnimation = new TranslateAnimation(from, to, 0, 0);
        // Fill-after keeps the indicator drawn at the end position once the animation ends,
        // because the animation does not move the view's layout position.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(100);
        indicator.startAnimation(alphaAnimation);

    }

    /**
     * Sizes the tab indicator to half the screen width.
     */
    private void initIndicatorWidth() {

        // The width is half the screen, one tab's width for the two tabs. The height is a fixed 7,
        // in pixels because LayoutParams sizes are pixels.
        int screenWidth = DisplayUtils.getScreenWidth(this);
        int curWidth = screenWidth / 2;

        ViewGroup.LayoutParams params = indicator.getLayoutParams();
        params.width = curWidth;
        params.height = 7;
        indicator.setLayoutParams(params);

    }

}
