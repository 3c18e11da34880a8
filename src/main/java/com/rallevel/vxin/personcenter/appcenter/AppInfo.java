/*
 * Holds one app-list entry as built by parseAppList: the server fields, the download URL and apk
 * path, the size and downloaded byte counts, and a status string. AppListAdapter and
 * ItemActionListener read that status to choose the button and its action.
 */
package com.rallevel.vxin.personcenter.appcenter;

import java.io.Serializable;

public class AppInfo implements Serializable {

    private String appId;
    private String packageName;
    private String title;
    private String iconUrl;
    private String softVersion;
    /**
     * Parsed with Integer.parseInt and compared with the installed versionCode, so parseAppList
     * needs it to hold a decimal integer.
     */
    private String version;
    /**
     * Total bytes. The adapter and listener compute percent as downloaded * 100 / size, so size
     * must be non-zero.
     */
    private long size;
    /**
     * One of "1" to "6", set by parseAppList and ItemActionListener. The adapter calls equals on
     * it, so it must be set before an item is shown.
     */
    private String status;
    /**
     * Bytes already downloaded. A value equal to size marks the apk as complete in parseAppList.
     */
    private long downloaded;
    private String downloadUrl;
    private String extra;
    private String apkPath;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getAppId() {
        return appId;
    }

    public void setDownloaded(long downloaded) {
        this.downloaded = downloaded;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getSize() {
        return size;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public String getExtra() {
        return extra;
    }

    public String getApkPath() {
        return apkPath;
    }
}
