/*
 * Gets the server's app list and works out, for each app, whether it is installed, out of date or
 * partly downloaded. requestAppList builds an XML request from the phone, IMSI, IMEI, enterprise
 * id and the last stored list timestamp, then POSTs it with an AppListCallback. That callback
 * passes the reply to parseAppList, which unwraps the XML and then the JSON inside it. It merges
 * each entry with its saved download record, compares it with the installed package and gives it a
 * status code. The reply's timestamp is then saved for the next request.
 */
package com.rallevel.vxin.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.a.a.a.contact.ApiUrls;
import com.app.core.lib.data.result.BaseResult;
import com.rallevel.vxin.utils.http.HttpClient2;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.rallevel.vxin.personcenter.AppDownloadDao;
import com.rallevel.vxin.personcenter.AppXmlUtils;
import com.rallevel.vxin.personcenter.appcenter.AppInfo;
import com.rallevel.vxin.utils.storage.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListManager {

    public static void requestAppList(Context context) {
        String timestamp = PreferenceUtils.getString2(context, "appList_timestamp");

        // An empty string is sent when no timestamp has been stored yet.
        if (StringUtils2.isEmpty(timestamp)) {
            timestamp = "";
        }

        String sendxml = AppXmlUtils.buildListRequest(AppConfig.getPhone(context),
                                                      AppConfig.getImsi(context),
                                                      AppConfig.getImei(context),
                                                      AppConfig.getEcId(context),
                                                      timestamp);
        Map map = new HashMap();
        map.put("xml", sendxml);
        HttpClient2.request(context, HttpMethod.POST, ApiUrls.appListUrl, false, map,
                       new AppListCallback(context));
    }

    /**
     * Never returns null. If a JSONException stops the loop partway, the entries already added are
     * still returned and the timestamp is still saved.
     */
    static List parseAppList(Context context, String result) {
        // 远程服务器获取到的应用列表
        List listnew = new ArrayList<AppInfo>();

        // 调用第一层解包函数，解析xml字符串
        BaseResult groupResult = AppXmlUtils.parseResponse(result);
        // 调用第二层解包函数,解析xml字符串根节点里面的json字符串
        if (groupResult.getCode() == 0) {
            String json = groupResult.getData();
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray applistJA = jsonObject.optJSONArray("applist");
                // This early return, and the one for a null PackageManager, comes before the
                // timestamp is saved, so the stored timestamp stays unchanged.
                if (applistJA == null) {
                    return listnew;
                }

                PackageManager pm = context.getPackageManager();

                if (pm == null) {
                    return listnew;
                }

                for (int i = 0; i < applistJA.length(); i++) {
                    AppInfo app = new AppInfo();
                    JSONObject ret = (JSONObject) applistJA.get(i);
                    // getString and getJSONObject throw JSONException when a field is missing,
                    // which ends the whole loop, not just this entry.
                    String appid = ret.getString("appid");
                    String title = ret.getString("title");
                    String iconurl = ret.getString("icon");
                    String version = ret.getString("version");
                    String softversion = ret.getString("softversion");
                    String downloadurl = ret.getString("url");
                    JSONObject runObject = ret.getJSONObject("run");
                    String packagename = runObject.getString("package");
                    // 不展示应用自身
                    if (packagename != null
                            && !packagename.equals("com.clock.dudu.xin")) {
                        try {
                        // size must parse as a long and version as an int. An entry that fails
                        // with NumberFormatException is skipped.
                        String filesize = ret.getString("size");

                        app.setAppId(appid);
                        app.setTitle(title);
                        app.setSize(Long.parseLong(filesize));
                        app.setIconUrl(iconurl);
                        app.setPackageName(packagename);
                        app.setVersion(version);
                        app.setSoftVersion(softversion);
                        app.setDownloadUrl(downloadurl);
                        // Runs before the status checks because they read getApkPath and
                        // getDownloaded, which are not among the fields set from the JSON.
                        new AppDownloadDao(context).takeDownloaded(app);

                        PackageInfo packageInfo = null;
                        boolean alreadyinstalled = false;

                        try {
                            // For a package that is not installed this throws
                            // NameNotFoundException, which makes the entry count as not installed.
                            packageInfo = pm.getPackageInfo(
                                                  app.getPackageName(), 0);
                            alreadyinstalled = packageInfo != null;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            alreadyinstalled = false;
                        }

                        if (alreadyinstalled) {
                            // 服务器
                            int serverVersion = Integer.parseInt(app
                                                                 .getVersion());
                            // 机器上的版本
                            int pacversion = packageInfo.versionCode;

                            // Example: server version 12 against installed versionCode 10 takes
                            // the update path; 10 against 10 gives status "1".
                            if (serverVersion > pacversion) {
                                if (!StringUtils2.isEmpty(app.getApkPath()) && FileUtils
                                        .isFile(app.getApkPath())) {
                                    // The APK counts as complete only when the downloaded byte
                                    // count equals the listed size exactly.
                                    if (app.getSize() == app.getDownloaded()) {
                                        // 下载文件完整
                                        app.setStatus("5");

                                    } else {
                                        // 下载文件不完整
                                        app.setStatus("6");

                                    }

                                } else {
                                    // Installed but out of date, and no downloaded APK file on
                                    // disk.
                                    app.setStatus("2");
                                }

                            } else {
                                app.setStatus("1");
                            }

                        } else {
                            // 本地是否下载文件
                            if (!StringUtils2.isEmpty(app.getApkPath()) && FileUtils
                                    .isFile(app.getApkPath())) {
                                if (app.getSize() == app.getDownloaded()) {
                                    // 下载文件完整
                                    app.setStatus("5");

                                } else {
                                    // 下载文件不完整
                                    app.setStatus("6");
                                }

                            } else {
                                // Not installed and no APK file on disk.
                                app.setStatus("4");
                            }
                        }

                        listnew.add(app);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Reached even when the reply code is not 0, so the timestamp from that reply is stored as
        // well.
        PreferenceUtils.putString(context, "appList_timestamp",groupResult.getTimestamp());
        return listnew;
    }
}
