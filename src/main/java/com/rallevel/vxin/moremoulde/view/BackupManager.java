/*
 * Backs up and restores two kinds of data against a backup server and external storage: the
 * phone's contacts, and the stored message sessions with their messages. Contacts are written as a
 * JSON .cbp file and zipped under cloudBackupDir. Sessions and messages go into .session and
 * .message JSON files inside a timestamped folder; that folder is zipped and then emptied. Server
 * calls post XML requests that share one identity header, and read retcode, desc and the list of
 * cloud backups from the XML reply. Restore either reads a local copy or downloads the zip through
 * xUtils, with callbacks and a Handler carrying results back. Contacts are compared, or merged
 * after a confirmation dialog, while messages are matched to existing sessions by peer phone or
 * session id and inserted into the message database.
 */
package com.rallevel.vxin.moremoulde.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zentarel.group.core.backup.dao.MessageDao;
import com.zentarel.group.data.bean.AdvResponse;
import com.zentarel.group.backup.cloud.model.BackupRequest;
import com.a.a.a.contact.ContactHelper;
import com.rallevel.vxin.contacts.util.SdCardUtil;
import com.rallevel.vxin.http.XmlUtil;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogUtils;
import com.rallevel.vxin.utils.StringUtils2;
import com.rallevel.vxin.utils.ToastUtils;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;
import com.callarix.message.bean.ContactModel;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.bean.MessageSessionModel;
import com.callarix.message.dao.MsgDbDao;
import com.callarix.message.utils.DBConstants;
import com.lidroid.xutils.HttpUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BackupManager {
    /**
     * Root folder for every backup file and folder; it ends with a slash, so names are appended
     * directly, e.g. cloudBackupDir + time + ".zip".
     */
    public static final String cloudBackupDir = AppConfig.storageRoot + "/cloudbackup/";
    /**
     * Holds the dialog most recently opened by confirmRestore; it is static, so each later call
     * replaces the reference.
     */
    static Dialog alertDialog = null;

    /**
     * Builds the header shared by every request: a signature with the own phone, IMSI, IMEI and
     * token, plus a messageId taken from the current time in milliseconds, so two requests built
     * in the same millisecond carry the same id.
     */
    private static String buildXmlHeader(Context mcontext) {
        String imei = AppConfig.getImei(mcontext);
        String imsi = AppConfig.getImsi(mcontext);
        String token = AppConfig.getToken(mcontext);
        String header = "<header><signature>fromid:" + AppConfig.getPhone(mcontext) + ",imsi:" + imsi + ",imei:" + imei
                + ",token:" + token + "</signature>";
        String messageId = "<messageId>" + System.currentTimeMillis() + "</messageId></header>";
        return header + messageId;
    }

    /**
     * Field values go in as given, in the order filename, mediaid, mobile, os, type, imei; the
     * document is posted by uploadBackup.
     */
    private static String buildUploadXml(Context mcontext, BackupRequest bt) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request>";
        xml += buildXmlHeader(mcontext);
        xml = xml + "<body><filename>" + bt.getFileName() + "</filename><mediaid>" + bt.getMediaId() + "</mediaid><mobile>"
                + bt.getMobile() + "</mobile><os>" + bt.getOs() + "</os>" + "<type>" + bt.getType() + "</type><imei>"
                + bt.getImei() + "</imei></body></request>";
        return xml;
    }

    /**
     * Query request used by downloadBackup; its body holds only the mobile whose backups are
     * listed.
     */
    private static String buildQueryXml(Context mcontext, String mobile) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request>";
        xml += buildXmlHeader(mcontext);
        xml = xml + "<body><mobile>" + mobile + "</mobile></body></request>";
        return xml;
    }

    /**
     * Reads only retcode and desc from the reply. A null xml means no reply came back, so it shows
     * a toast and returns retcode "0" instead of null. Parse errors are printed and the fields
     * read so far are kept, e.g. a reply cut off after retcode yields that retcode with no desc.
     */
    private static AdvResponse parseResponse(Context mcontext, String xml) {
        AdvResponse response = new AdvResponse();
        XmlPullParserFactory pullFactory = null;
        XmlPullParser pullParser = null;
        ByteArrayInputStream bais = null;
        if (xml == null) {
            // 网络错误
            Toast.makeText(mcontext, "网络异常，请求失败。", Toast.LENGTH_LONG).show();
            response.setRetcode("0");
            return response;
        }
        byte[] b = xml.getBytes();
        bais = new ByteArrayInputStream(b);
        try {
            pullFactory = XmlPullParserFactory.newInstance();
            pullFactory.setNamespaceAware(true);
            pullParser = pullFactory.newPullParser();
            pullParser.setInput(bais, "utf-8");
            int event = pullParser.getEventType();
            // nextText moves the parser to the element's end tag, so the following next()
            // continues after the whole element.
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:

                        if ("retcode".equals(pullParser.getName())) {
                            response.setRetcode(pullParser.nextText());
                        } else if ("desc".equals(pullParser.getName())) {
                            response.setDesc(pullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = pullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Reads like parseResponse, plus a groupadvs element whose text is JSON holding a cloudbackups
     * array. Each array item is kept as a string, so an item that is itself an object becomes its
     * JSON text. The list is set only when that text contains "cloudbackups" and parses; otherwise
     * getCloudBackups keeps whatever a new AdvResponse starts with.
     */
    private static AdvResponse parseGroupResponse(Context mcontext, String xml) {
        AdvResponse response = new AdvResponse();
        XmlPullParserFactory pullFactory = null;
        XmlPullParser pullParser = null;
        ByteArrayInputStream bais = null;
        if (xml == null) {
            // 网络错误
            Toast.makeText(mcontext, "网络异常，请求失败。", Toast.LENGTH_LONG).show();
            response.setRetcode("0");
            return response;
        }
        byte[] b = xml.getBytes();
        bais = new ByteArrayInputStream(b);
        try {
            pullFactory = XmlPullParserFactory.newInstance();
            pullFactory.setNamespaceAware(true);
            pullParser = pullFactory.newPullParser();
            pullParser.setInput(bais, "utf-8");
            int event = pullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:

                        if ("retcode".equals(pullParser.getName())) {
                            response.setRetcode(pullParser.nextText());
                        }
                        if ("desc".equals(pullParser.getName())) {
                            response.setDesc(pullParser.nextText());
                        }
                        if ("groupadvs".equals(pullParser.getName())) {
                            String cloudbackupstr = pullParser.nextText();
                            // The contains test skips JSON parsing for replies without the array;
                            // a JSONException is printed and leaves the list unset.
                            if (cloudbackupstr.contains("cloudbackups")) {
                                List<String> backuplist = new ArrayList<String>();
                                try {
                                    JSONObject jobj = new JSONObject(cloudbackupstr);
                                    JSONArray jarray = jobj.optJSONArray("cloudbackups");

                                    for (int i = 0; i < jarray.length(); i++) {
                                        String backup = jarray.optString(i);
                                        backuplist.add(backup);
                                    }

                                    response.setCloudBackups(backuplist);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = pullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Posts the upload request and returns the parsed reply. Without a network it returns null, so
     * callers must tell null apart from a retcode "0" network failure.
     */
    public static AdvResponse uploadBackup(Context mcontext, BackupRequest br) {

        String url_register = XmlUtil.getUrlStr(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), "addBackupCbook");
        String xml = buildUploadXml(mcontext, br);

        AdvResponse response = null;

        /* 网络检测 */
        if (!NetworkUtils.isNetworkConnected(mcontext)) {
            Toast.makeText(mcontext, "网络异常。", Toast.LENGTH_LONG).show();
        } else {
            // The reply goes straight to parseResponse, which treats a null reply as a network
            // failure.
            String resXML = PersonPostsHandle.sendPostRequest(url_register, xml);
            response = parseResponse(mcontext, resXML);
        }
        return response;
    }

    /**
     * Fetches the cloud backup list for mobile and stores it through MessageDao before returning.
     * Without a network it shows a toast, saves nothing and returns null.
     */
    public static AdvResponse downloadBackup(Context mcontext, String mobile) {

        String url_register = XmlUtil.getUrlStr(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), "getBackupCbook");
        String xml = buildQueryXml(mcontext, mobile);

        AdvResponse response = null;

        /* 网络检测 */
        if (!NetworkUtils.isNetworkConnected(mcontext)) {
            Toast.makeText(mcontext, "网络异常。", Toast.LENGTH_LONG).show();
        } else {
            String resXML = PersonPostsHandle.sendPostRequest(url_register, xml);
            response = parseGroupResponse(mcontext, resXML);

            // Runs for every reply, including a null reply where parseGroupResponse set only
            // retcode "0", so saveCloudBackups receives the list exactly as the reply left it.
            List<String> clouds = response.getCloudBackups();
            MessageDao.getInstance(mcontext).saveCloudBackups(clouds);
        }
        return response;
    }

    /**
     * Serializes sessions into a JSON array file at cloudBackupDir/time/time.session. The folder
     * must already exist, which buildBackupArchive ensures. Returns null on any exception so the
     * caller can abort.
     */
    private static File writeSessionFile(Context mcontext, List<MessageSessionModel> sessionlist, String timefilename) {

        // cloudbackup/时间/时间.session
        String filename = cloudBackupDir + timefilename + "/" + timefilename + ".session";
        File file = null;
        try {
            file = new File(filename);

            // 对象转json
            JSONArray sessionjarray = new JSONArray();
            for (MessageSessionModel msm : sessionlist) {
                JSONObject sessionjobj = new JSONObject();
                sessionjobj.put("id", msm.getId());
                sessionjobj.put("sessionid", msm.getSessionId() == null ? "" : msm.getSessionId());
                // channel and sessiontype are stored as strings; parseSessions reads them back
                // with Integer.parseInt.
                sessionjobj.put("channel", msm.getChannel() + "");
                sessionjobj.put("content", msm.getNewContent());
                sessionjobj.put("sessiontype", msm.getSessionClass() + "");
                sessionjobj.put("name", msm.getName());
                sessionjobj.put("apptimestamp", msm.getNewTime());
                String phonestr = null;
                // Only class 0 sessions get a peer number: the first contact whose number differs
                // from the own phone. E.g. contacts [own, 5550101] give chatusermobile 5550101.
                if (msm.getSessionClass() == 0) {
                    List<ContactModel> clist = msm.getContact();
                    for (ContactModel con : clist) {
                        String who = AppConfig.getPhone(mcontext);
                        // 不能将自己插入进去
                        if (!who.equals(con.getPhoneNum())) {
                            phonestr = con.getPhoneNum();
                            sessionjobj.put("chatusermobile", con.getPhoneNum());
                            break;
                        }
                    }
                }

                // This put decides the stored value. For other classes, or when no other contact
                // is found, phonestr is null, and org.json's put with a null value removes the
                // key, so parseSessions later reads "" and attaches no contact.
                sessionjobj.put("chatusermobile", phonestr);
                sessionjarray.put(sessionjobj);
            }

            FileOutputStream fos = new FileOutputStream(file);
            fos.write(sessionjarray.toString().getBytes());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    /**
     * The pattern yields only digits and hyphens, so the result is used directly as a file or
     * folder name for a backup.
     */
    private static String formatTimestamp() {
        SimpleDateFormat formattedDate = new SimpleDateFormat("yyyy-MM-dd-HH-mm-sss");
        String date = formattedDate.format(new Date());
        return date;

    }

    /**
     * Contacts backup entry point. It names the file cloudBackupDir + time + ".cbp" and creates
     * the backup folder first, because the FileOutputStream in writeContactsAndZip cannot create
     * missing folders. mkdir creates only the last level, so AppConfig.storageRoot must already
     * exist.
     */
    public static String createBackup(Context mcontext) {
        String time = formatTimestamp();
        File file = new File(cloudBackupDir + time + ".cbp");
        File destDir = new File(cloudBackupDir);
        destDir.mkdir();
        return writeContactsAndZip(mcontext, file);
    }

    // 将本地的联系人写入cbp文件，并使用ZIP压缩
    private static String writeContactsAndZip(Context mcontext, File file) {
        // Returns the zip path, "nodata" when there are no contacts (nothing is written), or "" on
        // any exception; callers have to tell these three apart.
        String zipfilename = "";

        try {
            // 将本地的联系人转换成json
            JSONArray jarray = new JSONArray();
            ContactHelper cu = new ContactHelper();

            // Keys are phone and name joined by "_", and each key is split back at the first "_".
            // E.g. "5550101_Home" gives p "5550101" and n "Home", and a key without "_" gives p
            // equal to the whole key and n "".
            Map<String, String> curmap = cu.getPhoneNameKeys(mcontext);
            for (String key : curmap.keySet()) {
                JSONObject jobj = new JSONObject();
                int sep = key.indexOf("_");
                String number = sep < 0 ? key : key.substring(0, sep);
                jobj.put("n", sep < 0 ? "" : key.substring(sep + 1));
                jobj.put("p", number);
                // Each entry is the JSON text of the object, not the object itself, so the file is
                // an array of strings; confirmRestore and compareBackup therefore parse every item
                // again with new JSONObject(jarray.getString(i)).
                jarray.put(jobj.toString());
            }

            if (jarray.length() == 0) {

                return "nodata";
            }
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(jarray.toString().getBytes());
            fos.flush();
            fos.close();
            // ZIP压缩操作
            zipfilename = cloudBackupDir + file.getName() + ".zip";
            ZipUtils.zipFile(file.getAbsolutePath(), zipfilename);
        } catch (Exception e) {
            e.printStackTrace();
            zipfilename = "";
        }
        return zipfilename;
    }

    /**
     * Thin pass-through to MessageDao for one page of a session's messages.
     */
    public static List<MessageModel> queryMessages(Context mcontext, String sessionid, int pageSize) {
        return MessageDao.getInstance(mcontext).queryMessages(sessionid, pageSize);
    }

    /**
     * Rebuilds sessions from the array written by writeSessionFile. optString turns missing keys
     * into "", so a missing channel, sessiontype or apptimestamp throws NumberFormatException from
     * the parse calls. That is not a JSONException; it reaches the catch in restoreFromArchive and
     * ends the restore.
     */
    private static List<MessageSessionModel> parseSessions(JSONArray sessionarray) throws JSONException {
        Log.i("", "备份恢复,解析会话记录 start");
        List<MessageSessionModel> list = new ArrayList<MessageSessionModel>();
        for (int i = 0; i < sessionarray.length(); i++) {

            MessageSessionModel msm = new MessageSessionModel();
            JSONObject sessionobj = sessionarray.getJSONObject(i);
            String id = sessionobj.optString("id");
            String sessionid = sessionobj.optString("sessionid");
            String channel = sessionobj.optString("channel");
            String content = sessionobj.optString("content");
            String sessiontype = sessionobj.optString("sessiontype");
            String name = sessionobj.optString("name");
            String apptimestamp = sessionobj.optString("apptimestamp");
            String chatusermobile = sessionobj.optString("chatusermobile");

            msm.setId(id);
            msm.setSessionId(sessionid);
            msm.setChannel(Integer.parseInt(channel));
            msm.setNewContent(content);
            msm.setSessionClass(Integer.parseInt(sessiontype));
            msm.setName(name);
            msm.setNewTime(Long.parseLong(apptimestamp));
            msm.setChatusermobile(chatusermobile);
            // A peer number restores the single contact that restoreFromArchive uses for matching;
            // the contact takes the session name, since the backup keeps no separate contact name.
            if (StringUtils2.isNotEmpty(chatusermobile)) {
                List<ContactModel> contactList = new ArrayList<ContactModel>();
                ContactModel ccm = new ContactModel();
                ccm.setName(msm.getName());
                ccm.setPhoneNum(chatusermobile);
                contactList.add(ccm);
                msm.setContact(contactList);
            }
            list.add(msm);
        }
        Log.i("", "备份恢复,解析会话记录 end");
        return list;
    }

    /**
     * Rebuilds messages from writeMessageFile output and maps stored media names back to local
     * paths. mediatype and status go through Integer.parseInt and apptimestamp through
     * Long.parseLong, with the same NumberFormatException behaviour as parseSessions.
     */
    private static List<MessageModel> parseMessages(JSONArray messagearray, Context mcontext) throws JSONException {
        Log.i("", "备份恢复,解析消息记录 start");
        List<MessageModel> list = new ArrayList<MessageModel>();
        for (int i = 0; i < messagearray.length(); i++) {
            MessageModel mm = new MessageModel();
            JSONObject sessionobj = messagearray.getJSONObject(i);
            String messageid = sessionobj.optString("messageid");
            String sessionid = sessionobj.optString("sessionid");
            String srcmobile = sessionobj.optString("srcmobile");
            String content = sessionobj.optString("content");
            String medianame = sessionobj.optString("medianame");
            String apptimestamp = sessionobj.optString("apptimestamp");
            String mediaid = sessionobj.optString("mediaid");
            String mediatype = sessionobj.optString("mediatype");
            String status = sessionobj.optString("status");

            mm.setMessageId(messageid);
            mm.setSessionId(sessionid);
            mm.setWho(srcmobile);
            mm.setContent(content);
            mm.setCategory(Integer.parseInt(mediatype));
            // 多媒体文件的处理
            if (StringUtils2.isNotEmpty(medianame)) {
                String mediafilepath = null;

                switch (mm.getCategory()) {
                    case 1:
                        // 图片文件
                        mediafilepath = DBConstants.PicPath;
                        break;
                    case 3:
                        // 语音文件
                        mediafilepath = DBConstants.VoicePath;
                        break;
                    case 4:
                        // 视频文件
                        mediafilepath = DBConstants.VideoPath;
                        break;
                    case 5:
                        // 应用文件
                        mediafilepath = DBConstants.APPDOWNLOADFILEPATH;
                        break;
                    case 6:
                        // 汇聚类型
                        mediafilepath = DBConstants.PicPath;
                        break;
                    default:
                        ;
                }
                mm.setMediaResource(mediafilepath + medianame);
            }

            mm.setTime(Long.parseLong(apptimestamp));
            // 多媒体文件
            mm.setMediaContent(mediaid);
            mm.setMsgStatus(Integer.parseInt(status));

            // Direction comes from the sender: a message from the own phone gets type 2, and any
            // other sender type 1.
            String who = AppConfig.getPhone(mcontext);
            if (who.equals(srcmobile)) {
                mm.setMsgType(2);
            } else {
                mm.setMsgType(1);
            }
            // Every restored message is set to receipt 1, read 1 and voice-read 0, whatever its
            // state was at backup time.
            mm.setReceipt(1);
            mm.setReadType(1);
            mm.setVoiceReadType(0);

            list.add(mm);
        }
        Log.i("", "备份恢复,解析消息记录 end");
        return list;

    }

    /**
     * Serializes messages into cloudBackupDir/time/time.message and skips every message of type 3,
     * so those never appear in a restore. Returns null on any exception, which makes
     * buildBackupArchive discard the whole backup.
     */
    private static File writeMessageFile(Context mcontext, List<MessageModel> messagelist, String timefilename) {

        // cloudbackup/时间/时间.message
        String filename = cloudBackupDir + timefilename + "/" + timefilename + ".message";
        File file = null;
        try {
            file = new File(filename);

            // 对象转json
            JSONArray msgjarray = new JSONArray();
            for (MessageModel msm : messagelist) {
                if (msm.getMsgType() == 3) {
                    continue;
                }
                JSONObject msgjobj = new JSONObject();
                msgjobj.put("messageid", msm.getMessageId());
                msgjobj.put("sessionid", msm.getSessionId());
                msgjobj.put("srcmobile", msm.getWho());
                msgjobj.put("content", msm.getContent());
                String medianame = "";
                // Keeps only the text after the last "/", e.g. /x/pic/a.jpg gives a.jpg; a path
                // without "/" gives the whole string, because lastIndexOf returns -1.
                if (StringUtils2.isNotEmpty(msm.getMediaResource())) {
                    int index = msm.getMediaResource().lastIndexOf("/");
                    medianame = msm.getMediaResource().substring(index + 1);
                }
                msgjobj.put("medianame", medianame);
                msgjobj.put("apptimestamp", msm.getTime() + "");
                String mediaid = "";
                // A media content of "0" is stored as an empty mediaid and any other value is
                // passed on as is; a null value removes the key, which parseMessages reads as "".
                if ("0".equals(msm.getMediaContent())) {
                    mediaid = "";
                } else {
                    mediaid = msm.getMediaContent();
                }
                msgjobj.put("mediaid", mediaid);
                msgjobj.put("mediatype", msm.getCategory() + "");
                msgjobj.put("status", msm.getMsgStatus() + "");
                msgjarray.put(msgjobj);
            }

            FileOutputStream fos = new FileOutputStream(file);
            fos.write(msgjarray.toString().getBytes());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    /**
     * Contacts restore entry. It fails only when no SD card is mounted. Otherwise it ensures
     * cloudBackupDir exists and either reads a local copy or starts a download that
     * RestoreCallback finishes, using ormerge, the context and the handler.
     */
    public static boolean downloadBackupFile(final Context mcontext, String mobile, String filename, final int ormerge,
            final Handler mhandler) {

        if (!SdCardUtil.isSdCardMounted()) {
            ToastUtils.show(mcontext, "请插入SD卡");
            return false;
        }
        String url = getDownloadUrl(mcontext, mobile);
        File savePath = new File(cloudBackupDir);
        if (!savePath.exists()) {
            savePath.mkdirs();
        }

        // With ormerge 0 an existing local copy is used instead of downloading. The method returns
        // true in every case after the SD card check, because the download result arrives later
        // through RestoreCallback.
        if (0 == ormerge) {
            // 本地已有备份文件时直接读取，不再下载
            String folder = cloudBackupDir + filename.replace(".zip", "");
            File folderfile = new File(folder);
            if (folderfile.exists()) {
                String restore_contacts = readFileText(folder);
                if (null != restore_contacts) {
                    confirmRestore(mcontext, restore_contacts, mhandler);
                }
                return true;
            }
        }
        HttpUtils httpUtils = new HttpUtils();
        // The two flags are xUtils' autoResume and autoRename: a partial file is resumed and the
        // target name is kept, so the file lands at cloudBackupDir/filename.
        httpUtils.download(url, savePath + "/" + filename, true, false, new RestoreCallback(ormerge, mcontext, mhandler));
        return true;
    }

    /**
     * Restores sessions and messages from an unzipped backup folder named restore_contacts under
     * cloudBackupDir. Any exception from reading, JSON, number parsing or the database is printed
     * and stops the restore, and the refresh broadcast is skipped; messages already inserted stay.
     */
    static void restoreFromArchive(Context mcontext, String restore_contacts) {
        try {
            String sessionfilepath = cloudBackupDir + restore_contacts + "/" + restore_contacts + ".session";
            String messagefilepath = cloudBackupDir + restore_contacts + "/" + restore_contacts + ".message";
            // 读取会话和消息文件，读取后删除本地备份文件
            String sessionjsonarray = readFileText(sessionfilepath);
            String messagejsonarray = readFileText(messagefilepath);
            File session_fileparent = new File(cloudBackupDir + restore_contacts);
            File session_file = new File(sessionfilepath);
            File message_file = new File(messagefilepath);
            // The files and then the folder are deleted right after reading and before parsing, so
            // a failed parse leaves no local copy to retry from. The folder delete succeeds only
            // after both files are gone, because File.delete does not remove non-empty folders.
            if (session_file != null && session_file.exists()) {
                session_file.delete();
            }

            if (message_file != null && message_file.exists()) {
                message_file.delete();
            }

            if (session_fileparent != null && session_fileparent.exists()) {
                session_fileparent.delete();
            }
            JSONArray sessionjarray = new JSONArray(sessionjsonarray);
            JSONArray messagejarray = new JSONArray(messagejsonarray);
            // 解析session和message
            List<MessageSessionModel> backupsessionlist = parseSessions(sessionjarray);
            List<MessageModel> backupmessagelist = parseMessages(messagejarray, mcontext);
            List<MessageSessionModel> alldblist = MsgDbDao.getInstance().queryAllMessageSession();
            Map<String, MessageSessionModel> curmap = new HashMap<String, MessageSessionModel>();
            Map<String, List<MessageModel>> msgmap = new HashMap<String, List<MessageModel>>();
            // Indexes existing sessions. Class 0 sessions are keyed by the first contact's phone
            // plus "_0", class 1 sessions by session id plus "_1", and other classes are not
            // indexed, so they never match. E.g. a class 0 session whose first contact is 5550101
            // is keyed "5550101_0".
            for (MessageSessionModel msm : alldblist) {
                String dbphone = "";
                if (msm.getSessionClass() == 0) {
                    List<ContactModel> clist = msm.getContact();
                    // clist.get(0) requires every class 0 session in the database to have at least
                    // one contact; an empty list throws and aborts the restore.
                    dbphone = clist.get(0).getPhoneNum() + "_" + msm.getSessionClass();
                    curmap.put(dbphone, msm);

                    dbphone = msm.getSessionId() + "_" + msm.getSessionClass();
                } else if (1 == msm.getSessionClass()) {
                    dbphone = msm.getSessionId() + "_" + msm.getSessionClass();
                    curmap.put(dbphone, msm);
                }
            }
            // Groups backup messages by their sessionid field; the lookup below uses each backup
            // session's id field, so messages are attached only where those two values agree.
            for (MessageModel messageModel : backupmessagelist) {
                if (msgmap.containsKey(messageModel.getSessionId())) {
                    msgmap.get(messageModel.getSessionId()).add(messageModel);
                } else {
                    List<MessageModel> mmlist = new ArrayList<MessageModel>();
                    mmlist.add(messageModel);
                    msgmap.put(messageModel.getSessionId(), mmlist);
                }
            }

            String dbphone = "";
            // Builds the same key shape for each backup session, using chatusermobile for class 0
            // and sessionId otherwise. A match reuses the local session's id; a miss creates the
            // session through insertMessageFirst and uses the id it returns. An empty id skips
            // that session's messages.
            for (MessageSessionModel msm : backupsessionlist) {

                if (msm.getSessionClass() == 0) {
                    dbphone = msm.getChatusermobile() + "_" + msm.getSessionClass();
                } else {
                    dbphone = msm.getSessionId() + "_" + msm.getSessionClass();
                }
                String sessionid_db = "";
                if (curmap.containsKey(dbphone)) {
                    sessionid_db = curmap.get(dbphone).getId();
                } else {
                    // 不存在会话记录
                    sessionid_db = MsgDbDao.getInstance().insertMessageFirst(msm, AppConfig.getPhone(mcontext));

                }

                if (StringUtils2.isNotEmpty(sessionid_db)) {
                    List<MessageModel> backupmessagelistmodel = msgmap.get(msm.getId());
                    if (backupmessagelistmodel != null) {
                        for (MessageModel messageModel : backupmessagelistmodel) {
                            // Each message is pointed at the local session id before insertion,
                            // since the backup's ids need not exist in this database.
                            messageModel.setSessionId(sessionid_db);
                            MsgDbDao.getInstance().insertMessage(messageModel);
                        }
                    }
                }
            }
            // 发通知，刷新session的界面
            Intent intent = new Intent("com.rallevel.vxin.message.activity.LIST_REFRESH_ACTION");
            intent.putExtra("refleshall", true);
            mcontext.sendBroadcast(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like downloadBackupFile, but it only measures the difference. With ormerge 0 and a local
     * folder, the result of compareBackup is posted to mhandler as what 1 with the Integer[] as
     * obj. With ormerge 0 and no local folder nothing is posted, yet true is still returned.
     */
    public static boolean restoreBackupFile(final Context mcontext, String mobile, String filename, final int ormerge,
            final Handler mhandler) {

        if (!SdCardUtil.isSdCardMounted()) {
            ToastUtils.show(mcontext, "请插入SD卡");
            return false;
        }
        String url = getDownloadUrl(mcontext, mobile);
        File savePath = new File(cloudBackupDir);
        if (!savePath.exists()) {
            savePath.mkdirs();
        }

        // With ormerge 0 only the local copy is compared and nothing is downloaded. Any other
        // value downloads and leaves the follow-up to MouldeDownloadCallback.
        if (0 == ormerge) {
            // Same folder naming as in downloadBackupFile: the archive name without ".zip".
            String folder = cloudBackupDir + filename.replace(".zip", "");
            File folderfile = new File(folder);
            if (folderfile.exists()) {
                String restore_contacts = readFileText(folder);
                if (null != restore_contacts) {
                    // compareBackup runs on the calling thread and reads all local contacts before
                    // the message is sent.
                    Integer[] diffcount = compareBackup(mcontext, restore_contacts, mhandler);
                    // 使用消息队列
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = diffcount;
                    mhandler.sendMessage(msg);
                }
            }
        } else {
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.download(url, savePath + "/" + filename, true, false, new MouldeDownloadCallback(ormerge, mcontext,
                    mhandler));
        }
        return true;
    }

    /**
     * Parses the backup contacts into "phone_name" keys, the same shape as ContactHelper's local
     * keys. It then opens a confirm dialog whose positive action is a MouldeRestorer holding both
     * key sets and the handler. Duplicate entries collapse, so the count shown is of distinct
     * phone and name pairs. A missing "n" or "p" throws a JSONException, which is printed, and no
     * dialog appears.
     */
    static void confirmRestore(Context mcontext, String restore_contacts, final Handler mhandler) {
        // 解析服务器和本地的联系人
        try {
            Map<String, String> srvmap = new HashMap<String, String>();
            JSONArray jarray = new JSONArray(restore_contacts);
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject jobj = new JSONObject(jarray.getString(i));
                String name = jobj.getString("n");
                String phone = jobj.getString("p");
                srvmap.put(phone + "_" + name, "");
            }

            ContactHelper cu = new ContactHelper();
            Map<String, String> curmap = cu.getPhoneNameKeys(mcontext);

            String title = "提示";
            String message = "你确定要恢复吗？共" + srvmap.size() + "个联系人,恢复后会保留本地的通讯录,重复用户不添加";
            alertDialog = DialogUtils.showAlertDialog(mcontext, title, message, "确定", "取消", new MouldeRestorer(
                    mcontext, srvmap, curmap, mhandler), new DialogDismissListener());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns [local count, backup count, changes], where changes is the number of backup keys
     * missing locally plus local keys missing from the backup. E.g. backup {A,B} and local {B,C}
     * give removecount 1 and addcount 1, so [2, 2, 2]. On a JSONException the array keeps whatever
     * was filled before the failure, starting from zeros.
     */
    static Integer[] compareBackup(Context mcontext, String restore_contacts, final Handler mhandler) {
        Integer[] diffcount = new Integer[] { 0, 0, 0 };
        try {
            Map<String, String> srvmap = new HashMap<String, String>();
            JSONArray jarray = new JSONArray(restore_contacts);
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject jobj = new JSONObject(jarray.getString(i));
                String name = jobj.getString("n");
                String phone = jobj.getString("p");
                srvmap.put(phone + "_" + name, "");
            }
            // Duplicate backup entries collapse into one key, so index 1 counts distinct phone and
            // name pairs.
            diffcount[1] = srvmap.size();
            ContactHelper cu = new ContactHelper();
            Map<String, String> curmap = cu.getPhoneNameKeys(mcontext);
            diffcount[0] = curmap.size();

            // 统计差异数量
            int removecount = 0;
            for (String key : srvmap.keySet()) {
                if (!curmap.containsKey(key)) {
                    removecount++;
                    // The key is split at the first "_" for the log, the same split
                    // writeContactsAndZip uses for phone and name.
                    Log.i("", "-----删除了记录：phone=" + key.substring(0, key.indexOf("_")) + ",name=" + key.substring(key.indexOf("_") + 1));
                }
            }
            int addcount = 0;
            for (String key : curmap.keySet()) {
                if (!srvmap.containsKey(key)) {
                    addcount++;
                    Log.i("", "-----添加了记录：phone=" + key.substring(0, key.indexOf("_")) + ",name=" + key.substring(key.indexOf("_") + 1));
                }
            }

            diffcount[2] = addcount + removecount;
            return diffcount;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return diffcount;

    }

    /**
     * 读取文本文件内容
     *
     * @param filePath 文件所在路径
     * @return 文件内容，出错时返回空串
     */
    static String readFileText(String filePath) {
        try {
            StringBuffer sb = new StringBuffer();
            File file = new File(filePath);
            if (file.isFile() && file.exists()) {
                InputStreamReader read = new InputStreamReader(new FileInputStream(file), "utf-8");
                BufferedReader bufferedReader = new BufferedReader(read);
                String linetext = null;
                // Lines are appended without their line breaks, which leaves JSON content intact
                // but joins other multi-line text.
                while ((linetext = bufferedReader.readLine()) != null) {
                    sb.append(linetext);
                }
                read.close();
            } else {
                // A missing path or a folder ends up here and yields "", never null.
                System.out.println("找不到指定的文件");
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds a message backup. It queries all sessions and messages, writes both files into a
     * fresh timestamp folder, zips the folder to cloudBackupDir + time + ".zip" and returns that
     * path. It returns "" when a file could not be written and null on an exception from the
     * database or zipping.
     */
    private static String buildBackupArchive(Context mcontext) {
        String timefilename = formatTimestamp();
        File filefilder = new File(cloudBackupDir + timefilename);
        File messagefile = null;
        File sessionfile = null;
        try {
            if (!filefilder.exists()) {
                filefilder.mkdirs();
            }
            List<MessageSessionModel> sessionlist = MsgDbDao.getInstance().queryAllMessageSession();
            List<MessageModel> messagelist = MsgDbDao.getInstance().queryAllMessage();
            sessionfile = writeSessionFile(mcontext, sessionlist, timefilename);
            // The message file is written only after the session file succeeded, so a null
            // messagefile covers a failure in either step.
            if (sessionfile != null) {
                messagefile = writeMessageFile(mcontext, messagelist, timefilename);
            }
            if (messagefile == null) {
                if (sessionfile != null && sessionfile.exists()) {
                    sessionfile.delete();
                }
                if (messagefile != null && messagefile.exists()) {
                    messagefile.delete();
                }
                if (filefilder != null && filefilder.exists()) {
                    filefilder.delete();
                }
                return "";
            }

            String zipfilename = cloudBackupDir + timefilename + ".zip";
            ZipUtils.zipFile(filefilder.getAbsolutePath(), zipfilename);
            return zipfilename;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sessionfile != null && sessionfile.exists()) {
                sessionfile.delete();
            }
            if (messagefile != null && messagefile.exists()) {
                messagefile.delete();
            }
            if (filefilder != null && filefilder.exists()) {
                filefilder.delete();
            }
        }
        return null;
    }

    /**
     * Builds the download address from the own phone, IMSI, IMEI and token plus the target mobile;
     * the constant 5 and the fixed string are passed through unchanged.
     */
    private static String getDownloadUrl(Context mcontext, String mobile) {
        String imsi = AppConfig.getImsi(mcontext);
        String imei = AppConfig.getImei(mcontext);
        String token = AppConfig.getToken(mcontext);
        String url = PersonPostsHandle.getDownUrlIp(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), AppConfig.getPhone(mcontext), imsi, imei, token, 5,
                "1417143704255", mobile);
        return url;
    }

    /**
     * Public entry for the message backup; it returns exactly what buildBackupArchive returns.
     */
    public static String backupArchive(Context mcontext) {
        return buildBackupArchive(mcontext);
    }

}
