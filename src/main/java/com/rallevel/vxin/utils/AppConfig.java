/*
 * Holds the app's global settings as static state: storage paths built once from the external
 * storage root, the server address, a map of service on/off switches, and some lookup keys and
 * strings. Static getters read the login state, user name, enterprise id and other saved values
 * from preferences, or pass the phone number, IMSI, IMEI and token through to
 * ConfigManager_httpwmmp. A null Context is replaced with GlobalContext's context in the getters
 * that check for it. initServices clears the dynamic store and the file cache, then sets up the
 * message layer again. initMessageManager gathers the identity values and server URLs and passes
 * them to MsgManager.init.
 */
package com.rallevel.vxin.utils;

import android.content.Context;
import android.os.Environment;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.contacts.ContactsConfig;
import com.rallevel.vxin.persondynamic.db.DynamicStore;
import com.rallevel.vxin.utils.storage.PreferenceUtils;
import com.dorvonor.gz.http_wmmp.bean.HostBean;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.config.ServerUrl_httpWmmp;
import com.callarix.message.api.MsgManager;
import com.callarix.message.dao.MsgDbDao;
import com.callarix.message.db.MessageDBHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AppConfig {
   /**
    * Not final, so it can be reassigned at run time; initHostUrls passes its current value with
    * port 8181 to the group module.
    */
   public static String serverIp = ServerHost.at("203.0.113.68");
   public static final String storageRoot;
   /** The app's folder on external storage (the same as storageRoot). */
   public static final String APP_ROOT;
   public static final String attachmentDir;
   public static String defaultEcId;
   public static String baiduMapParcelableKey;
   public static String baiduMapSubmitKey;
   public static String baiduMapCountKey;
   public static final String smallHeadDir;
   public static final String bgHeadDir;
   public static final String bigHeadDir;
   public static String downloadDir;
   /**
    * Keyed by service name, with 1 or 0 as set by initServiceSwitches; it stays empty until that
    * method runs.
    */
   public static Map<String, Integer> serviceSwitches;
   public static String musicAppPackage;
   public static String musicSplashActivity;
   public static String musicApkUrl;

   static {
      // Computed once when the class loads; every final path below is built on this value and
      // never changes afterward.
      storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/duduvxin";
      APP_ROOT = storageRoot;
      attachmentDir = storageRoot + "/Attachment";
      defaultEcId = "-999998";
      baiduMapParcelableKey = "baiDuMapParcelable";
      baiduMapSubmitKey = "baiDuMapSubmit";
      baiduMapCountKey = "baiDuMapCount";
      smallHeadDir = storageRoot + "/appcenterfiles/head/small/";
      bgHeadDir = storageRoot + "/appcenterfiles/head/bg/";
      bigHeadDir = storageRoot + "/appcenterfiles/head/big/";
      // Unlike the other folders, this one is built with getPath and File.separator and ends with
      // a separator, so callers append a bare file name.
      downloadDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "duduvxin" + File.separator + "download" + File.separator;
      serviceSwitches = new HashMap();
      musicAppPackage = "com.ting.mp3.android";
      musicSplashActivity = "com.baidu.music.ui.splash.SplashActivity";
      musicApkUrl = "http://music.baidu.com/cms/mobile/static/apk/BaiduMusic-pcwebapphomedown1.apk";
   }


   /**
    * A null context falls back to the global one, so callers without a Context can still get the
    * token.
    */
   public static String getToken(Context context) {
      if (context == null) {
         context = GlobalContext.getContext();
      }

      return ConfigManager_httpwmmp.getToken(context);
   }

   /**
    * Steps run in order: the cached dynamic data and files are cleared first, then MsgManager gets
    * the current identity. Last, a new MessageDBHelper is made and the static MsgDbDao instance is
    * set to null before initializeInstance is called with that helper.
    */
   public static void initServices() {
      DynamicStore dbDao = DynamicStore.getInstance(GlobalContext.getContext());
      dbDao.clearAll();
      FileCache.getInstance(GlobalContext.getContext()).clear();
      initMessageManager(GlobalContext.getContext());
      MessageDBHelper messageDbHelper = new MessageDBHelper(GlobalContext.getContext());
      MsgDbDao.instance = null;
      MsgDbDao.initializeInstance(messageDbHelper);
   }

   /** The user's id on the portal is the logged-in phone number. */
   public static String getUserId(Context context) {
      return getPhone(context);
   }

   /**
    * The subscriber id is the IMSI that getImsi returns.
    */
   public static String getSubscribeId(Context context) {
      return getImsi(context);
   }

   /**
    * The object id is the IMEI that getImei returns.
    */
   public static String getObjectId(Context context) {
      return getImei(context);
   }

   /**
    * Stored under "Sp_userName", the key getUserName reads back.
    */
   public static void saveUserName(Context context, String mobile) {
      PreferenceUtils.putString(context, "Sp_userName", mobile);
   }

   /**
    * The flag is written to two stores: "Sp_Logined" in PreferenceUtils, which isLoggedIn reads,
    * and the separate SessionPrefs file.
    */
   public static void saveLoginState(Context context, boolean success) {
      PreferenceUtils.putBoolean(context, "Sp_Logined", success);
      SessionPrefs.saveLoggedIn(context, success);
   }

   public static String getPhone(Context context) {
      if (context == null) {
         context = GlobalContext.getContext();
      }

      // When StringUtils2.isEmpty reports the stored phone as empty, "" is returned instead.
      // getUserId inherits this.
      return StringUtils2.isEmpty(ConfigManager_httpwmmp.getPhone(context)) ? "" : ConfigManager_httpwmmp.getPhone(context);
   }

   /**
    * Clears the map first, so any switch set elsewhere is lost; media, imp, ctrl, contact, group,
    * work, sip and card end at 1, and the rest at 0.
    */
   public static void initServiceSwitches() {
      serviceSwitches.clear();
      serviceSwitches.put("media", Integer.valueOf(1));
      serviceSwitches.put("imp", Integer.valueOf(1));
      serviceSwitches.put("ctrl", Integer.valueOf(1));
      serviceSwitches.put("contact", Integer.valueOf(1));
      serviceSwitches.put("group", Integer.valueOf(1));
      serviceSwitches.put("work", Integer.valueOf(1));
      serviceSwitches.put("sip", Integer.valueOf(1));
      serviceSwitches.put("appupdate", Integer.valueOf(0));
      serviceSwitches.put("uploadLog", Integer.valueOf(0));
      serviceSwitches.put("card", Integer.valueOf(1));
      serviceSwitches.put("sipStatus", Integer.valueOf(0));
      serviceSwitches.put("token", Integer.valueOf(0));
   }

   public static void saveHostUrl(Context context, String hosturl) {
      PreferenceUtils.putString(context, "GET_HOST_URL", hosturl);
   }

   /**
    * Returns "" when nothing has been stored under this key.
    */
   public static String getBaiduChannelId(Context context) {
      return PreferenceUtils.getStringOrDefault(context, "Sp_BaiduChannelId", "");
   }

   public static String getBaiduUserId(Context context) {
      return PreferenceUtils.getStringOrDefault(context, "Sp_BaiduUserlId", "");
   }

   public static String getImei(Context context) {
      if (context == null) {
         context = GlobalContext.getContext();
      }

      return ConfigManager_httpwmmp.getIMEI(context);
   }

   public static String getImsi(Context context) {
      if (context == null) {
         context = GlobalContext.getContext();
      }

      return ConfigManager_httpwmmp.getIMSI(context);
   }

   /**
    * Reads only the PreferenceUtils flag; the copy written to SessionPrefs is not consulted.
    */
   public static boolean isLoggedIn(Context context) {
      return PreferenceUtils.getBooleanOrDefault(context, "Sp_Logined", false);
   }

   public static String getEcId(Context appContext) {
      if (appContext == null) {
         appContext = GlobalContext.getContext();
      }

      // With no saved "Sp_EcId", the static defaultEcId is returned.
      return PreferenceUtils.getStringOrDefault(appContext, "Sp_EcId", defaultEcId);
   }

   /**
    * Looks up the stored host bean for each network type in turn. Among the steps, the writes are
    * saving ContactsConfig.serverUrl as the ctrl host URL and setting the group module's address
    * to serverIp with port 8181.
    */
   public static void initHostUrls(Context context) {
      HostBean hostctrl = new HostBean();
      hostctrl = ConfigManager_httpwmmp.getHostUrl(context, ServerUrl_httpWmmp.HostNetype.ctrl);
      String fhostIPctrl = hostctrl.getIP();
      String fhostPortctrl = hostctrl.getPort();
      String hosturlctrl = hostctrl.getHostUrl();
      // The saved ctrl URL is ContactsConfig.serverUrl, not the URL read from the bean just above.
      ConfigManager_httpwmmp.saveCtrlHostUrl(context, ContactsConfig.serverUrl);
      hostctrl = ConfigManager_httpwmmp.getHostUrl(context, ServerUrl_httpWmmp.HostNetype.work);
      String fhostIPwork = hostctrl.getIP();
      String fhostPortwork = hostctrl.getPort();
      String hosturlwork = hostctrl.getHostUrl();
      hostctrl = ConfigManager_httpwmmp.getHostUrl(context, ServerUrl_httpWmmp.HostNetype.imp);
      String fhostIPimp = hostctrl.getIP();
      String fhostPortimp = hostctrl.getPort();
      String hosturlimp = hostctrl.getHostUrl();
      hostctrl = ConfigManager_httpwmmp.getHostUrl(context, ServerUrl_httpWmmp.HostNetype.contact);
      String fhostIPcontact = hostctrl.getIP();
      String fhostPortcontact = hostctrl.getPort();
      String hosturlcontact = hostctrl.getHostUrl();
      com.evranor.group.util.AppConfig.setServerAddress(serverIp, "8181");
      hostctrl = ConfigManager_httpwmmp.getHostUrl(context, ServerUrl_httpWmmp.HostNetype.media);
      String fhostIPmedia = hostctrl.getIP();
      String fhostPortmedia = hostctrl.getPort();
      String hosturlmedia = hostctrl.getHostUrl();
      hostctrl = ConfigManager_httpwmmp.getHostUrl(context, ServerUrl_httpWmmp.HostNetype.group);
      String fhostIPgroup = hostctrl.getIP();
      String fhostPortgroup = hostctrl.getPort();
      String hosturlgroup = hostctrl.getHostUrl();
      hostctrl = ConfigManager_httpwmmp.getHostUrl(context, ServerUrl_httpWmmp.HostNetype.sip);
      String fhostIPsip = hostctrl.getIP();
      String fhostPortsip = hostctrl.getPort();
      String hosturlsip = hostctrl.getHostUrl();
   }

   /**
    * Each identity value comes from this class's getters, which fall back to the global context
    * when context is null. The argument order given to MsgManager.init must match its parameter
    * list.
    */
   public static void initMessageManager(Context context) {
      String appEcid = getEcId(context);
      String token = getToken(context);
      String uploadUrl = ServerHost.at("http://203.0.113.68:8182/imp/mediaController/upload.htm");
      String downLoadFileUrl = ServerHost.at("http://203.0.113.68:8182/imp/mediaController/download.htm");
      String serverAdress = ServerHost.at("203.0.113.68:8182");
      String mobilePhone = getPhone(context);
      String appImsi = getImsi(context);
      String appImei = getImei(context);
      MsgManager.init(appEcid, token, mobilePhone, appImsi, appImei, uploadUrl, downLoadFileUrl, serverAdress);
   }

   public static String getUserName(Context context) {
      // Returns "" until saveUserName has stored a value.
      return PreferenceUtils.getStringOrDefault(context, "Sp_userName", "");
   }
}
