/*
 * Shows one asset card in detail and, when the saved phone number matches the card's creator, lets
 * the user edit its title, text, type, status, readers, voice note, attachments, location and up
 * to six pictures. onCreate reads account values, loads parameter definitions from raw resources,
 * binds views, fills them from the launching intent, then starts LoadCardDetailTask and builds the
 * six-slot picture grid. parseCardXml turns the detail reply into fields, permission lists,
 * picture slots and parameter rows. picList and picItems are kept index-aligned, so each grid cell
 * mirrors one slot. Editors are started with request codes, and their results come back through
 * onActivityResult, which updates the views and sends some edits on through EditCardTask.
 */
package com.rallevel.vxin.location.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.app.view.BaiduMapActivity;
import com.rallevel.vxin.contacts.activity.CardVoiceActivity;
import com.rallevel.vxin.contacts.activity.EditHomePageActivity;
import com.rallevel.vxin.contacts.adapter.ImageGridAdapter;
import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;
import com.rallevel.vxin.contacts.view.DragGridView;
import com.rallevel.vxin.contacts.view.GridTouchListener;
import com.rallevel.vxin.location.model.LocationDetail;
import com.rallevel.vxin.location.model.LocationGroup;
import com.rallevel.vxin.location.model.LocationItem;
import com.rallevel.vxin.location.util2.ParamItemLoader;
import com.rallevel.vxin.location.util2.ParamTypeLoader;
import com.rallevel.vxin.location.util2.ResourceIdLookup;
import com.rallevel.vxin.message.utils.AudioPlayer;
import com.rallevel.vxin.pic.ShowImageActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DrawableUtils;
import com.rallevel.vxin.utils.FileCache;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.bean.MediaUpDetail;
import com.callarix.im.sdk.http.bean.TypeAndId;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Also serves as the click listener for the editable rows registered in bindViews. Helper tasks
 * and listeners are built with this instance as an argument.
 */
public class AssetCardDetailActivity
  extends Activity
  implements View.OnClickListener
{
  /**
   * Raw values that parseCardXml pulls from the detail XML: the creation time, and JSON strings
   * for permissions, the attachment list, the content, the voice message and the pictures.
   * buildStatusCode holds the para_int_1 text.
   */
  private String createdAt;
  private String rightJson;
  private String mediaList;
  private String buildStatusCode;
  private String contentJson;
  private String messageJson;
  private String mediaJson;
  /**
   * Account values read from AppConfig in onCreate. userId is a copy of userNumber and is compared
   * with the card's mobile to decide ownership. retCode and retMessage hold the last reply that
   * was parsed.
   */
  public String userNumber;
  public String userId;
  public String imsi;
  public String imei;
  public String token;
  public String retCode;
  public String retMessage;
  private FileCache cacheManager;
  Context context;
  private LinearLayout adminLayout;
  private RelativeLayout nameLayout;
  private RelativeLayout textLayout;//内容描述
  private RelativeLayout readLayout;//可读权限布局
  private RelativeLayout accessoryLayout;//附件布局
  private RelativeLayout adminsLayout;//职员信息布局
  private RelativeLayout voiceLayout;
  private RelativeLayout typeLayout;//任务类型布局
  private RelativeLayout statusLayout;//状态布局
  private RelativeLayout locationLayout;
  private DragGridView dragGridView;
  private View adminLine;
  private LinearLayout paraContainer;
  /**
   * Parameter beans loaded from the location_143_edit raw resource. parseCardXml sets the values
   * of the para_str_1 and para_int_1 entries, buildLocationRows shows one row per entry, and a
   * request-113 result replaces the list.
   */
  ArrayList locationEditBeans;
  /**
   * Picture slots created by buildPlaceholderPics. An empty path marks an empty slot, the name y
   * marks the cover, and order 1 marks a slot filled from the server reply.
   */
  ArrayList<BusinessCardBgPic> picList = new ArrayList<BusinessCardBgPic>();//封面图片
  /**
   * Attachment entries parsed from content.media. A request-109 result replaces this list, and it
   * is passed to the type, status and attachment editors.
   */
  ArrayList mediaUpList = new ArrayList();
  /**
   * Parsing adds one item whose type is the status code. A request-110 result replaces the list,
   * and the title of its first item is shown.
   */
  ArrayList stateList = new ArrayList();
  ArrayList detailList;
  /**
   * One map per grid cell, with the keys item_image, item_text and item_mid. The grid adapter
   * reads this same list, so changes appear after notifyDataSetChanged.
   */
  List<HashMap<String, Object>> picItems = new ArrayList<HashMap<String, Object>>();//封面图片
  ImageGridAdapter gridAdapter;
  /**
   * TypeAndId entries from the right JSON. clearCardData empties these before a reload.
   */
  private ArrayList adminIds = new ArrayList();
  private ArrayList writingIds = new ArrayList();
  private ArrayList readingIds = new ArrayList();
  private ImageView textIcon;
  private ImageView nameIcon;
  ImageView previewImage;
  ImageView playVoiceButton;
  AudioPlayer voicePlayer;  //语音播放/停止管理类
  private TextView messageTimeView;//发布留言显示描述
  private TextView statusView;//状态
  private TextView accessoryCountView;//附件统计显示
  private TextView voiceDurationView;//语音描述
  BitmapUtils bitmapUtils;
  BitmapDisplayConfig displayConfig;
  private TextView typeView;//地理信息任务分类
  private TextView locationView;//位置
  private TextView adminsView;//关联职员显示描述
  private TextView timeView;//创建时间
  private TextView readCountView;//可读权限人数
  private TextView textView;//内容描述
  private TextView titleView;//名称
  private int classify;
  String postId;//事项id
  private String mobile;//地理事项创建者号码
  private String creator;//创建者名字
  /**
   * Sent unchanged as the timestamp parameter in cardUrlPrefix.
   */
  String timestamp = "1414314499161";
  private int messageTime;//留言时间
  String mediaId;//留言id
  String location;//定位
  private String address;//定位地址
  String homePage;//名称或者介绍
  String voicePath;//留言路径
  String title;//主题
  String textContent;//内容介绍
  String draftAddress;
  String remark;
  public String selectedMediaId;
  /**
   * The slot that applyCroppedPic writes the cropped picture into.
   */
  int selectedPicIndex;//选择的图像位置
  boolean coverPicked = false;//是否添加封面
  private boolean picsChanged = false;
  private int mediaCount;//媒体资源数目
  /**
   * Request codes for editors started in onClick and openImagePicker. In decimal they are 109,
   * 103, 107, 108, 110 and 112, the values that onActivityResult tests either as literals or by
   * name.
   */
  private static final int PICK_ACCESSORY_CODE = 0x06d;
  private static final int PICK_READING_CODE = 0x067;
  private static final int PICK_VOICE_CODE = 0x06b;
  private static final int PICK_IMAGE_CODE = 0x06c;
  private static final int PICK_STATE_CODE = 0x06e;
  private static final int PICK_TASK_TYPE_CODE = 0x070;
  private String  headPortraitUrl = com.rallevel.vxin.utils.ServerHost.at("http://203.0.113.10:8181/portal/api/uploadHeadPortrait");
  /**
   * Download URL ending in mediaId=, built in onCreate from the account values. A slot's URL is
   * this prefix followed by its media id.
   */
  String cardUrlPrefix;
  String toId; // the card's postId as text, set by UploadCardPicTask
  String contentType;
  String pendingDesc = "";
  /**
   * When true, a successful parseSendResult broadcasts postId and closes the screen.
   */
  boolean finishAfterSave = false;
  String messageId;
  private String posX = "0";//该任务类型预置图片位置
  private String posY = "0";//该任务类型预置图片位置
  private ArrayList taskTypes = new ArrayList();
  /**
   * Value TextViews of the parameter rows, in the same order as locationEditBeans at the time
   * buildLocationRows ran.
   */
  private List valueViews = new ArrayList();
  /**
   * Sent as the type parameter in cardUrlPrefix and as the usertype extra to the voice editor.
   */
  String userType = "5";
  /**
   * parseCardXml writes each raw reply into a daily log under this path, tagged with logTag.
   */
  String logPath = AppConfig.storageRoot + "/locationCard_Log";
  String logTag = "ContentCard";
  ArrayList tagList = new ArrayList();

  /**
   * Empties the three permission lists before starting LoadCardDetailTask, so entries parsed from
   * a new reply are not added on top of earlier ones.
   */
  private void clearCardData() {
    adminIds.clear();
    readingIds.clear();
    writingIds.clear();
    new LoadCardDetailTask(this, this).execute();
  }

  /**
   * Replaces picList with count default slots. Each has the name n (not the cover), an empty path
   * (an empty slot), the default asset image and order 0 (not from the server). initGrid passes 6,
   * which sets the slot count that the rest of the class indexes into.
   */
  private void buildPlaceholderPics(int count)
  {
    picList = new ArrayList<BusinessCardBgPic>();
    picList.clear();
    for (int i = 0; i < count; i++) {
      BusinessCardBgPic pic = new BusinessCardBgPic();
      pic.setName("n");
      pic.setPath("");
      pic.setUrl("assets/img/business_card_pic_default.png");
      pic.setOrder(0);
      picList.add(pic);
    }
  }

  /**
   * An empty media id means the tapped cell has no picture, so the image picker opens directly.
   * Otherwise a dialog with two choices (set cover, delete) is shown, and MediaOptionClickListener
   * receives the options and the slot index.
   */
  final void showCoverDialog(int index, String mediaId)
  {
    if ("".equals(mediaId)) {
      coverPicked = false;
      openImagePicker();
      return;
    }
    CharSequence[] options = { "设置封面", "删除图片" };
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("请选择操作：").setItems(options, new MediaOptionClickListener(this, options, index));
    AlertDialog dialog = builder.create();
    dialog.show();
  }
  //解析xml
  void parseCardXml(String xml) {
  // Reads the reply in three stages. The first stage needs retcode 0 in the body. It then caches
  // the XML, reads the content JSON, maps the status code, copies para values into the beans and
  // fills the permission lists. A missing tag or bad JSON ends this stage in the catch blocks. The
  // media and message JSON are parsed afterwards, and finally the grid, text views and parameter
  // rows are refreshed.
  Log.v("logcat", "getCardDetail_xml=" + xml);
    AppLogger.writeDailyLog(GlobalContext.getContext(),logPath, logTag, "getCardDetail_xml=" + xml, true);
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    InputStream in = null;
    try {
      DocumentBuilder builder = factory.newDocumentBuilder();
      in = new ByteArrayInputStream(xml.getBytes());
      Document doc = builder.parse(in);
      Element root = doc.getDocumentElement();

      Element header = (Element)root.getElementsByTagName("header").item(0);
      Element body = (Element)root.getElementsByTagName("body").item(0);
      retCode = body.getElementsByTagName("retcode").item(0).getTextContent();
      retMessage = body.getElementsByTagName("retmessage").item(0).getTextContent();
      if ("0".equals(retCode)) {
          // Only successful replies are cached, under a key built from the user's phone number.
          cacheManager.putString("getAssetCardDetail&" + userNumber, xml);
          createdAt = body.getElementsByTagName("createAt").item(0).getTextContent();
          contentJson = body.getElementsByTagName("content").item(0).getTextContent();
          mediaJson = body.getElementsByTagName("media").item(0).getTextContent();
          messageJson = body.getElementsByTagName("message").item(0).getTextContent();

        JSONObject content = new JSONObject(contentJson);
        // getString throws JSONException if title, text or media is missing, which skips the rest
        // of this stage.
        title = content.getString("title");
        textContent = content.getString("text");
        mediaList = content.getString("media");
        creatorMobile = body.getElementsByTagName("mobile").item(0).getTextContent();
          rightJson = body.getElementsByTagName("right").item(0).getTextContent();
          // content.media is a JSON array of attachments. The mType string of each entry is parsed
          // to an int.
          if(!TextUtils.isEmpty(mediaList))
          {
            JSONArray jsonArray = new JSONArray(mediaList);
            for (int j = 0; j < jsonArray.length(); j++){
              JSONObject jo= jsonArray.getJSONObject(j);
              MediaUpDetail mediaUpDetail = new MediaUpDetail();
              mediaUpDetail.setmDetail(jo.getString("mDetail"));
              mediaUpDetail.setmId(jo.getString("mId"));
              mediaUpDetail.setmName(jo.getString("mName"));
              mediaUpDetail.setmType(Integer.parseInt(jo.getString("mType")));
              mediaUpList.add(mediaUpDetail);
            }
          }
        accessoryCountView.setText(mediaUpList.size()+"");
          buildStatusCode = body.getElementsByTagName("para_int_1").item(0).getTextContent();
        String statusValue = "";
        // Status codes 1 to 4 map to four build-status labels, and any other number leaves the
        // status text empty. For example, a para_int_1 of 3 shows 建设中.
        switch (Integer.parseInt(buildStatusCode))
        {
          case 1 :
            statusValue = "未建设";
            break;
          case 2 :
            statusValue = "准建设";
            break;
          case 3 :
            statusValue = "建设中";
            break;
          case 4 :
            statusValue = "已投产";
        }
        statusView.setText(statusValue);
        String ms=body.getElementsByTagName("para_str_1").item(0).getTextContent();
        // Beans are matched by id. para_str_1 receives the raw string and para_int_1 the status
        // code, so the rows built later by buildLocationRows show these values.
        for(int i=0;i<locationEditBeans.size();i++){
          if("para_str_1".equals(((LocationGroup) locationEditBeans.get(i)).getId())){
            ((LocationGroup) locationEditBeans.get(i)).setAvatar(ms);
          }else if("para_int_1".equals(((LocationGroup) locationEditBeans.get(i)).getId())){
            ((LocationGroup) locationEditBeans.get(i)).setAvatar(buildStatusCode+"");
          }
        }
        // This single item, whose type is the status code, is what StateActivity receives when the
        // status row is tapped.
        LocationItem item=new LocationItem();
        item.setType(Integer.parseInt(buildStatusCode));
        stateList.add(item);
          if(!TextUtils.isEmpty(rightJson))
          {

            // The right JSON must hold admin, reading and writing arrays. getJSONArray throws
            // JSONException when a key is missing, which skips the rest of this stage. For each
            // entry, type and role are cast to Integer and id is kept as a string.
            JSONObject jsonObject = new JSONObject(rightJson);
            JSONArray jaAdmin = jsonObject.getJSONArray("admin");
            JSONArray jaReading = jsonObject.getJSONArray("reading");
            JSONArray jaWriting = jsonObject.getJSONArray("writing");
            // An empty array is only logged and adds nothing to the list.
            if(!TextUtils.isEmpty(jaAdmin.toString())&&jaAdmin.length()!=0)
            {
              for (int j = 0; j < jaAdmin.length(); j++){
                JSONObject jo= jaAdmin.getJSONObject(j);
                TypeAndId typeAndId = new TypeAndId();
                typeAndId.setType((Integer)jo.get("type"));
                typeAndId.setRole((Integer)jo.get("role"));
                typeAndId.setId(jo.get("id").toString());
                adminIds.add(typeAndId);
              }
            }
            else
            {
              Log.v("logcat", "jaAdmin.toString"+jaAdmin.toString());
            }
            // The admins row shows the creator name from the intent, not the parsed admin entries.
            adminsView.setText(creator);

            if(!TextUtils.isEmpty(jaReading.toString())&&jaReading.length()!=0)
            {
              for (int j = 0; j < jaReading.length(); j++){
                JSONObject jo= jaReading.getJSONObject(j);
                TypeAndId typeAndId = new TypeAndId();
                typeAndId.setType((Integer)jo.get("type"));
                typeAndId.setRole((Integer)jo.get("role"));
                typeAndId.setId(jo.get("id").toString());
                readingIds.add(typeAndId);
              }

            }
            else
            {
              Log.v("logcat", "jaReading.toString"+jaReading.toString());
            }
            readCountView.setText(String.valueOf(readingIds.size()));
            if(!TextUtils.isEmpty(jaWriting.toString())&&jaWriting.length()!=0)
            {
              for (int j = 0; j < jaWriting.length(); j++){
                JSONObject jo= jaWriting.getJSONObject(j);
                TypeAndId typeAndId = new TypeAndId();
                typeAndId.setType((Integer)jo.get("type"));
                typeAndId.setRole((Integer)jo.get("role"));
                typeAndId.setId(jo.get("id").toString());
                writingIds.add(typeAndId);
              }
            }
            else
            {
              Log.v("logcat", "jaWriting.toString"+jaWriting.toString());
            }
          }
      }

      } catch (ParserConfigurationException e) {
        e.printStackTrace();
      }
      catch (SAXException e) {
        e.printStackTrace();
      }
      catch (IOException e) {
        e.printStackTrace();
      }
      catch (NullPointerException e) {
        e.printStackTrace();
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      } finally {
        if (in != null)
          try {
            in.close();
          }
          catch (IOException e) {
            e.printStackTrace();
          }

      }
    // This stage runs only when a media string has been read.
    if ((mediaJson != null) && (!mediaJson.equals("")))
    {
      JSONArray jsonArray = null;
      try {
        jsonArray = new JSONArray(mediaJson);
        mediaCount = jsonArray.length();
        Log.v("logcat", "media=" + mediaJson + ";jsonLength=" + mediaCount);
        // Rebuilt from this reply so that it ends up holding each distinct slot index that
        // received a picture.
        picIndexes.clear();
        for (int i = 0; i < mediaCount; i++) {
          JSONObject obj = jsonArray.getJSONObject(i);
          String jsonStr = obj.getString("mediaDetail");
          JSONObject jsonObject;
          String seq;
          // How the slot is chosen: a non-empty mediaDetail supplies its sequence value. Otherwise
          // entry i goes to slot i for the first six entries and to slot 5 after that. For
          // example, with empty details, entry 2 fills slot 2 and entry 7 overwrites slot 5. The
          // parsed number indexes picList directly, so it has to lie within the slots built by
          // buildPlaceholderPics.
          if ((jsonStr != null) && (!"".equals(jsonStr))) {
            jsonObject = new JSONObject(jsonStr);
            seq = jsonObject.getString("sequence");
            // Sequence 4 also carries X and Y values, which are kept in posX and posY.
            if ("4".equals(seq)) {
              posX = jsonObject.getString("X");
              posY = jsonObject.getString("Y");
            }
          } else if (i < 6) {
            seq = i + "";
          } else {
            seq = "5";
          }
          int position = Integer.parseInt(seq);

          // A filled slot takes the cover flag as its name, the media id as its path,
          // cardUrlPrefix plus the media id as its URL, and order 1 to mark it as loaded.
          picList.get(position).setName(obj.getString("cover"));
          picList.get(position).setPath(obj.getString("media_id") + "");
          picList.get(position).setUrl(cardUrlPrefix + obj.getString("media_id"));
          picList.get(position).setOrder(1);
          picIndexes.add(Integer.valueOf(position));
        }

        // The HashSet pass removes duplicate indexes, such as two entries both sent to slot 5. The
        // resulting order follows HashSet iteration, not the reply.
        HashSet set = new HashSet(picIndexes);
        picIndexes.clear();
        picIndexes.addAll(set);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    // The voice message JSON gives the message media id and its time. The time is shown with a ”
    // suffix in both the voice row and the message row.
    if (!TextUtils.isEmpty(messageJson))
      try {
        JSONObject obj = new JSONObject(messageJson);
        mediaId = obj.getString("mediaId");
        JSONObject jsonObject = new JSONObject(obj.getString("mediaDetail"));
        messageTime = jsonObject.getInt("time");//留言时间
        voiceDurationView.setText(messageTime + "”");
        messageTimeView.setText(messageTime + "”");
      } catch (JSONException e) {
        e.printStackTrace();
      }
    Log.v("logcat", "listPicOb.size()=" + picList.size());
    // Owners keep every grid cell, each updated in place from its slot, so picItems index i has to
    // line up with picList index i. Other users get a rebuilt list holding only the slots whose
    // path is non-empty.
    if (isOwner) {
      for (int i = 0; i < picItems.size(); i++) {
        HashMap item = (HashMap)picItems.get(i);
        item.put("item_image", picList.get(i).getUrl());
        item.put("item_text", "y".equals(picList.get(i).getName()) ? "封面" : "");
        item.put("item_mid", picList.get(i).getPath() + "");
        Log.v("logcat", (String)item.get("item_mid"));
      }
    } else {
      picItems.clear();
      for (int i = 0; i < picList.size(); i++) {
        if (!TextUtils.isEmpty(picList.get(i).getPath())) {
          boolean image = "y".equals(picList.get(i).getName()) ? true : false;
          HashMap item = new HashMap();
          item.put("item_image", picList.get(i).getUrl());
          item.put("item_text", image ? "封面" : "");
          item.put("item_mid", picList.get(i).getPath());
          picItems.add(item);
        }
      }
    }
    // The grid is refreshed first, then the text and time, then the parameter rows built from the
    // beans updated above.
    gridAdapter.notifyDataSetChanged();
    refreshTexts();
    buildLocationRows();
  }
  
  //链接网络编辑数据
  private void updateHomePage(String titleText, String text, String location)
  {
    // Starts EditCardTask with the text and location. onActivityResult passes an empty location
    // for title and text edits, and empty texts when the location itself was edited.
    new EditCardTask(this, this, text, location).execute();
  }
  //显示内容介绍和创建时间
  private void refreshTexts()
  {
    // Shows the content text and creation time read by parseCardXml.
    textView.setText(textContent);
    timeView.setText(createdAt);
  }

  void startPicDownload(int position) {
    // Runs DeleteMediaTask for the given slot position.
    new DeleteMediaTask(this, this, position).execute();
  }

  private void applyCroppedPic(String pic) {
    // Puts a cropped local picture into the selected slot. The URL becomes the local path and the
    // path becomes the fixed marker sd_tempf, so the slot no longer counts as empty. picsChanged
    // makes the home action return picList. After the cell is refreshed, UploadCardPicTask is
    // started with the path and loadNextEmptyPic runs.
    picList.get(selectedPicIndex).setUrl(pic);
    picList.get(selectedPicIndex).setPath("sd_tempf");
    picsChanged = true;
    HashMap item = (HashMap)picItems.get(selectedPicIndex);
    item.put("item_image", picList.get(selectedPicIndex).getUrl());
    item.put("item_text", "y".equals(picList.get(selectedPicIndex).getName()) ? "封面" : "");
    item.put("item_mid", picList.get(selectedPicIndex).getPath());
    gridAdapter.notifyDataSetChanged();

    new UploadCardPicTask(this, this, pic).execute();
    loadNextEmptyPic();
  }

  //生成可编辑的参数行
  private void buildLocationRows()
  {
    // Inflates one return_para row per bean into paraContainer, showing its name and value. Each
    // value view is appended to valueViews, so a request-113 result can update it by the same
    // index. Each row gets an EditItemClickListener carrying its index.
    LayoutInflater inflater = LayoutInflater.from(this);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    if (locationEditBeans != null) {
      for (int i = 0; i < locationEditBeans.size(); i++) {
        View view = inflater.inflate(R.layout.return_para, null);
        paraContainer.addView(view, params);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_type_text_fenlei);
        TextView tv_value = (TextView) view.findViewById(R.id.tv_type_fenlei);
        valueViews.add(tv_value);
        tv_name.setText(((LocationGroup) locationEditBeans.get(i)).getName());
        tv_value.setText(((LocationGroup) locationEditBeans.get(i)).getAvatar());
        view.setOnClickListener(new EditItemClickListener(this, i));
      }
    }
  }

  /**
   * Distinct slot indexes that parseCardXml filled from the server reply.
   */
  private ArrayList<Integer> picIndexes = new ArrayList<Integer>();

  void loadPicItem(int position) {
    // Records the slot's path as selectedMediaId. An empty path only refreshes that cell from its
    // slot, while a non-empty one starts SetCoverTask for the position.
    selectedMediaId = picList.get(position).getPath();

    if ("".equals(selectedMediaId)) {
      HashMap item = (HashMap)picItems.get(position);
      item.put("item_image", picList.get(position).getUrl());
      item.put("item_text", "y".equals(picList.get(position).getName()) ? "封面" : "");
      item.put("item_mid", picList.get(position).getPath());
      gridAdapter.notifyDataSetChanged();
    } else {
      new SetCoverTask(this, this, position).execute();
    }
  }

  void parseMessageIdXml(String xmlData)
  {
    // Reads messageId from the first tag of that name anywhere under the root, then reads retcode
    // and retmessage from body into the shared fields. A missing tag raises NullPointerException,
    // which is caught and printed, and later fields keep their earlier values.
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    try {
      DocumentBuilder builder = factory.newDocumentBuilder();
      InputStream sbs = new ByteArrayInputStream(xmlData.getBytes());
      Document xml = builder.parse(sbs);
      Element root = xml.getDocumentElement();

      messageId = root.getElementsByTagName("messageId").item(0).getTextContent();
      System.out.println("messageId:" + messageId);
      Element body = (Element)root.getElementsByTagName("body").item(0);
      retCode = body.getElementsByTagName("retcode").item(0).getTextContent();
      retMessage = body.getElementsByTagName("retmessage").item(0).getTextContent();
    } catch (ParserConfigurationException e) {
      e.printStackTrace();
    }
    catch (SAXException e) {
      e.printStackTrace();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    catch (NullPointerException e)
    {
      e.printStackTrace();
    }
  }

  private void initGrid()
  {
    dragGridView = ((DragGridView)findViewById(R.id.dragGridView));
    buildPlaceholderPics(6);
    for (int i = 0; i < picList.size(); i++) {
      boolean image = "y".equals(picList.get(i).getName()) ? true : false;

      HashMap item = new HashMap();
      item.put("item_image", picList.get(i).getUrl());
      item.put("item_text", image ? "封面" : "");
      item.put("item_mid", picList.get(i).getPath());
      picItems.add(item);
    }
   dragGridView.setOnTouchListener(new GridTouchListener(this));
    gridAdapter = new ImageGridAdapter(this, picItems);
    dragGridView.setAdapter(gridAdapter);
    dragGridView.setOnItemClickListener(new AssetCardItemClickListener(this));
  }

  protected AnimationDrawable playAnimation;

  boolean isOwner;

  public String creatorMobile;

  final void parseSendResult(String xmlData)
  {
	// Here messageId is read from header and kept in a local variable only. A retcode of 0 sets
	// RESULT_OK, and with finishAfterSave set, postId is broadcast and the screen closes. Any
	// other code changes nothing.
	Log.e("retcode", "xml="+xmlData);
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    try {
      DocumentBuilder builder = factory.newDocumentBuilder();
      InputStream sbs = new ByteArrayInputStream(xmlData.getBytes());
      Document xml = builder.parse(sbs);
      Element root = xml.getDocumentElement();

      Element header = (Element)root.getElementsByTagName("header").item(0);
      String messageId = header.getElementsByTagName("messageId").item(0).getFirstChild().getNodeValue();
      System.out.println("messageId:" + messageId);
      Element body = (Element)root.getElementsByTagName("body").item(0);
      String retcode = body.getElementsByTagName("retcode").item(0).getFirstChild().getNodeValue();
     body.getElementsByTagName("retmessage").item(0).getFirstChild().getNodeValue();
     Log.e("retcode", retcode);
      if (retcode.equals("0")) {
        setResult(Activity.RESULT_OK);
        if (finishAfterSave) {
          broadcastPostId(postId);
          finish();
        }
      }
    } catch (ParserConfigurationException e) {
      e.printStackTrace();
    }
    catch (SAXException e) {
      e.printStackTrace();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    catch (NullPointerException e)
    {
      e.printStackTrace();
    }
  }

  private void openImagePicker() {
    // Opens ShowImageActivity with radio and cut_pic set. Request 108 equals PICK_IMAGE_CODE, so
    // the cropped path comes back to applyCroppedPic.
    Intent intent = new Intent(this, ShowImageActivity.class);
    Bundle bundles = new Bundle();
    bundles.putBoolean("radio", true);
    bundles.putBoolean("cut_pic", true);
    intent.putExtras(bundles);
    startActivityForResult(intent, 108);
  }

  private void broadcastPostId(String postId) {
    // The broadcast action is this class's full name, and receivers get the card id under postId.
    Intent intent = new Intent("com.rallevel.vxin.location.activity.AssetCardDetailActivity");
    intent.putExtra("postId", postId);
    sendBroadcast(intent);
  }

  private void readIntentExtras() {
    // Must run after bindViews, since it writes into the views. Task type names are joined with a
    // dot after each one, and avatars are joined with commas and no trailing comma. For example,
    // types A and B with avatars 3 and 7 give A.B. and 3,7, and the latter is kept as contentType.
    Intent intent = getIntent();
    location = intent.getStringExtra("location");
    postId = intent.getStringExtra("postId");
    mobile = intent.getStringExtra("mobile");
    creator = intent.getStringExtra("creater");
    title = intent.getStringExtra("title");
    taskTypes= (ArrayList) intent.getSerializableExtra("Tasktype_list");
    StringBuilder nameb = new StringBuilder();
    StringBuilder avtrb = new StringBuilder();
    for(int i=0;i<taskTypes.size();i++)
    {
      nameb.append(((LocationDetail)taskTypes.get(i)).getName());
      nameb.append(".");
      avtrb.append(((LocationDetail)taskTypes.get(i)).getAvatar());
      if(i!=taskTypes.size()-1)
        avtrb.append(",");
    }
    typeView.setText(nameb.toString());
    contentType = avtrb.toString();
    Log.v("logcat", "contentType=" + contentType);
    titleView.setText(title);
    // "||" is turned into "&", and the text before the first "&" is the address. For example, Main
    // St||116.4||39.9 gives Main St.
    String[] array = location.replace("||", "&").split("&");//解析定位
    address = array[0];//定位地址
    locationView.setText(address);
    // Ownership holds when the intent's mobile equals this device's saved phone number. Owners see
    // the admin block with the admins row hidden. Others lose the edit icons and the voice row.
    // Every branch in onClick also checks isOwner.
    isOwner = mobile.equals(userId) ? true : false;
    if (isOwner) {
      adminLayout.setVisibility(View.VISIBLE);
      adminsLayout.setVisibility(View.GONE);
      adminLine.setVisibility(View.GONE);
    }else{
    	textIcon.setVisibility(View.INVISIBLE);
    	nameIcon.setVisibility(View.INVISIBLE);
      voiceLayout.setVisibility(View.GONE);
    }
  }

  private void bindViews()
  {
    // Looks up the views and registers this activity on eight rows, and the play button gets a
    // DownloadClickListener. Must run before readIntentExtras and parseCardXml, which write into
    // these views.
    nameLayout = ((RelativeLayout)findViewById(R.id.rl_type_name));
    textLayout = ((RelativeLayout)findViewById(R.id.ll_type_text));
    accessoryLayout = ((RelativeLayout)findViewById(R.id.rl_card_accessory));
    statusLayout = ((RelativeLayout)findViewById(R.id.rl_type_status));
    readLayout = ((RelativeLayout)findViewById(R.id.rl_read));
    voiceLayout = ((RelativeLayout)findViewById(R.id.rl_card_voice));
    locationLayout = ((RelativeLayout)findViewById(R.id.rl_card_location));
    typeLayout = ((RelativeLayout)findViewById(R.id.rl_type_fenlei));
    adminsLayout = ((RelativeLayout)findViewById(R.id.rl_type_admins));
    adminLine = findViewById(R.id.line_type_admins);

    textIcon = (ImageView)findViewById(R.id.iv_type_text);
    nameIcon = (ImageView)findViewById(R.id.iv_type_name);
    paraContainer = ((LinearLayout) findViewById(R.id.more_return_para));

    playVoiceButton = ((ImageView)findViewById(R.id.iv_card_main_playvoice));
    playVoiceButton.setOnClickListener(new DownloadClickListener(this));

    titleView = ((TextView)findViewById(R.id.type_name));
    textView = ((TextView)findViewById(R.id.tv_type_text));
    timeView = ((TextView)findViewById(R.id.tv_type_time));
    readCountView = ((TextView)findViewById(R.id.tv_tv_read));
    adminsView = ((TextView)findViewById(R.id.tv_type_admins));
    locationView = ((TextView)findViewById(R.id.tv_card_location));
    typeView = ((TextView)findViewById(R.id.tv_type_fenlei));
    voiceDurationView = ((TextView)findViewById(R.id.tv_card_voice));
    messageTimeView = ((TextView)findViewById(R.id.tv_card_message_time));
    statusView = ((TextView)findViewById(R.id.tv_type_status));
    accessoryCountView = ((TextView)findViewById(R.id.tv_card_accessory));

    adminLayout = ((LinearLayout)findViewById(R.id.ll_task_card_admin));

    nameLayout.setOnClickListener(this);
    textLayout.setOnClickListener(this);
    readLayout.setOnClickListener(this);
    voiceLayout.setOnClickListener(this);
    locationLayout.setOnClickListener(this);
    accessoryLayout.setOnClickListener(this);
    statusLayout.setOnClickListener(this);
    typeLayout.setOnClickListener(this);
  }

  private void loadNextEmptyPic() {
    // If any of the first six slots is named y (a cover exists), nothing happens. Otherwise the
    // first slot with a non-zero order is passed to loadPicItem and the method stops. For example,
    // with no cover, slots 0 and 1 empty and slot 2 loaded, loadPicItem(2) runs. Needs at least
    // six slots.
    boolean allPicDone = false;
    for (int i = 0; i < 6; i++) {
      if ("y".equalsIgnoreCase(picList.get(i).getName())) {
        allPicDone = true;
        break;
      }
    }

    if (!allPicDone)
      for (int i = 0; i < 6; i++) {
        if (picList.get(i).getOrder() != 0) {
          loadPicItem(i);
          return;
        }
      }
  }

  private void setupActionBar()  {
    // Uses the title read from the intent, so it must follow readIntentExtras. The actionbar_edit
    // layout is set as the custom view.
    ActionBar bar = getActionBar();
    bar.setDisplayHomeAsUpEnabled(true);
    bar.setDisplayShowHomeEnabled(true);
    bar.setDisplayShowCustomEnabled(true);
    bar.setHomeButtonEnabled(true);
    bar.setBackgroundDrawable(DrawableUtils.getActionBarBackground(this));
    bar.setIcon(getResources().getDrawable(R.drawable.group_list_logo));
    bar.setTitle(title);
    View customView = LayoutInflater.from(this).inflate(R.layout.actionbar_edit, null);
    bar.setCustomView(customView);
  }

  private void submitCard()
  {
    // Started by the finish menu item.
    new UpdateCardTask(this, this).execute();
  }

  final void stopVoicePlayback()
  {
    // Resets the button to the play icon and stops playAnimation when one has been set.
    playVoiceButton.setBackgroundResource(R.drawable.card_main_record_play);

    if (playAnimation != null)
      playAnimation.stop();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Title editor result: the returned home_page becomes the title, is shown, and is sent with
    // the current text.
    if ((requestCode == 102) && (resultCode == -1)) {
      Bundle extras = data.getExtras();
      if (extras != null) {
        homePage = extras.getString("home_page");
        title=homePage;

        titleView.setText(title);
        updateHomePage(title, textContent, "");
      }
    } else if ((requestCode == 105) && (resultCode == -1)) {
      // Content text editor result: the returned text replaces textContent and is sent and shown.
      Bundle extras = data.getExtras();
      if (extras != null) {
        homePage = extras.getString("home_page");
        textContent=homePage;
        updateHomePage(title, textContent, "");
        textView.setText(textContent);

      }
    } else if ((requestCode == 109) && (resultCode == -1)) {
      // 109 is PICK_ACCESSORY_CODE. The returned attachment list replaces mediaUpList, and its
      // size is shown.
      Bundle extras = data.getExtras();
      if ((extras != null) && (data.getSerializableExtra("MediaUpDetailList") != null)) {
        mediaUpList = (ArrayList) data.getSerializableExtra("MediaUpDetailList");
        System.out.println(mediaUpList.toString());
        accessoryCountView.setText(mediaUpList.size() + "");
      }

    } else if ((requestCode == 103) && (resultCode == -1)) {
      // 103 is PICK_READING_CODE. The returned reader list replaces readingIds, and its count is
      // shown.
      readingIds = (ArrayList)data.getSerializableExtra("typeandid_list");
      System.out.print(readingIds.size());
      readCountView.setText(String.valueOf(readingIds.size()));
    }
    else if ((requestCode == 107) && (resultCode == -1)) {
      Bundle extras = data.getExtras();
      if (extras != null) {
        messageTime = extras.getInt("messageTime");
        mediaId = extras.getString("messageMid");
        voiceDurationView.setText(messageTime + "”");
        messageTimeView.setText(messageTime + "”");
      }
    } else if ((requestCode == 111) && (resultCode == -1)) {
      Bundle extras = data.getExtras();
      // The coordinate x|y becomes x||y, so location takes the layout address||x||y that
      // readIntentExtras splits. For example, Main St with 116.4|39.9 gives Main St||116.4||39.9.
      address = extras.getString("addrStr");//获取定位返回的地址名字
      String str = extras.getString("coordinate");//获取定位返回的坐标
      str = str.replace("|", "||");
      location = (address + "||" + str);
      updateHomePage("", "", location);
      locationView.setText(address);//修改定位名称
    }else if ((requestCode == PICK_IMAGE_CODE) && (resultCode == -1)) {
      // 108 is PICK_IMAGE_CODE. The cropped picture path goes to applyCroppedPic.
      if(data!=null)
      {
        Bundle bundle = data.getExtras();
        String picPath = bundle.getString("pic_path");
        Log.e("裁剪返回图片1...",picPath);
        applyCroppedPic(picPath);
      }
    } else if ((requestCode == 110)&&(resultCode == Activity.RESULT_OK)){
      // 110 is PICK_STATE_CODE. The title of the first returned item is shown as the status.
      stateList= (ArrayList) data.getSerializableExtra("State_list");
      statusView.setText(String.valueOf(((LocationItem) stateList.get(0)).getTitle()));//显示状态
    }
    else if((requestCode==113)&&(resultCode==-1)){
      ArrayList editList=(ArrayList)data.getSerializableExtra("LocationEditBeanList");
      if(editList!=null){
        locationEditBeans=(ArrayList) data.getSerializableExtra("LocationEditBeanList");
        for(int i=0;i<locationEditBeans.size();i++){
          TextView tv_value =(TextView) valueViews.get(i);
          tv_value.setText(((LocationGroup) locationEditBeans.get(i)).getAvatar());
        }
      }
    }else if((requestCode==112)&&(resultCode==-1)){
      // 112 is PICK_TASK_TYPE_CODE. The type text and contentType are rebuilt the same way as in
      // readIntentExtras.
      taskTypes=(ArrayList)data.getSerializableExtra("choose_Tasktype_list");

      StringBuilder nameb = new StringBuilder();
      StringBuilder avtrb = new StringBuilder();
      for(int i=0;i<taskTypes.size();i++)
      {
        nameb.append(((LocationDetail)taskTypes.get(i)).getName());
        nameb.append(".");
        avtrb.append(((LocationDetail)taskTypes.get(i)).getAvatar());
        if(i!=taskTypes.size()-1)
          avtrb.append(",");
      }
      typeView.setText(nameb.toString());
      contentType = avtrb.toString();

    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // Call order matters. Account values feed cardUrlPrefix. The parameter beans must exist before
    // parseCardXml and buildLocationRows. bindViews precedes readIntentExtras, which sets the
    // title and isOwner used later. clearCardData starts the load, and initGrid creates the slots,
    // picItems and gridAdapter that parseCardXml writes into.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_asset_detail_card);

    context = this;
    userNumber = AppConfig.getPhone(this);
    imsi = AppConfig.getImsi(this);
    imei = AppConfig.getImei(this);
    token = AppConfig.getToken(this);
    userId = userNumber;
    cacheManager = FileCache.getInstance(context);
    voicePlayer = new AudioPlayer();
    // The signature packs the user id, imsi, imei and token. Each slot's media id is appended
    // after mediaId=.
    cardUrlPrefix = com.rallevel.vxin.utils.ServerHost.at("http://203.0.113.10:8181/portal/api/downloadCard?signature=fromid:") + userId + ",imsi:" + imsi + ",imei:" + imei + ",token:" + token + "&type=" + userType + "&officeNumber=" + userId + "&timestamp=" + timestamp + "&mediaId=";
    getWindow().setSoftInputMode(18);

    detailList = ParamItemLoader.loadItems(ResourceIdLookup.getRawResourceId(this, "location_143_detail"), this);
    // Raw resources are found by name through ResourceIdLookup.
    locationEditBeans = ParamTypeLoader.loadParamTypes(ResourceIdLookup.getRawResourceId(this, "location_143_edit"), this);

    bindViews();
    readIntentExtras();
    setupActionBar();
    clearCardData();
    initGrid();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)  {
    getMenuInflater().inflate(R.menu.actionbar_finish, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back returns RESULT_OK and closes the screen without the listPic extra that the home action
    // can add.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      setResult(Activity.RESULT_OK);

      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    int id = item.getItemId();
    // The finish item submits the card. The other id closes the screen and returns picList under
    // listPic only after a cropped picture was applied.
    if (id == R.id.menu_finish)
      submitCard();
    else if (id == 16908332) {
      if (picsChanged) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("listPic", picList);
        setResult(Activity.RESULT_OK, intent);
      }
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause()
  {
    super.onPause();

    // Stops a playing voice note and resets the button when the screen is paused.
    if (voicePlayer.isPlaying()) {
      voicePlayer.stop();
      stopVoicePlayback();
    }
  }

  @Override
  public void onClick(View v)
  {
    // Each row opens its editor only for the owner, and the request code chosen decides which
    // onActivityResult branch handles the reply. The title editor gets a length of 4 and the text
    // editor a length of 120.
    switch (v.getId())
    {
      case R.id.rl_type_name:
        if (isOwner) {
          Intent intent = new Intent(this, EditHomePageActivity.class);
          intent.putExtra("homepage", title);
          intent.putExtra("card_tips", "温馨提示：设置标题名称");
          intent.putExtra("length", 4);
          startActivityForResult(intent, 102);
        }
        break;
      case R.id.ll_type_text:
        if (isOwner) {
          Intent intent = new Intent(this, EditHomePageActivity.class);
          intent.putExtra("homepage", textContent);
          intent.putExtra("card_tips", "温馨提示：设置内容介绍");
          intent.putExtra("length", 120);
          startActivityForResult(intent, 105);
        }
        break;
      case R.id.rl_type_fenlei:
        if (isOwner) {
          // The type and status editors receive the current list, the card id, the content type,
          // the title, the text and the attachments.
          startActivityForResult(new Intent(this, ChoosePositionTypeActivity.class).putExtra("choose_Tasktype_list", taskTypes).putExtra("cardType", postId).putExtra("contentType", contentType).putExtra("title", title).putExtra("typeText", textContent).putExtra("MediaUpDetailList", mediaUpList), PICK_TASK_TYPE_CODE);
        }
        break;
      case R.id.rl_type_status:
        if (isOwner) {
          startActivityForResult(new Intent(this, StateActivity.class).putExtra("State_list", stateList).putExtra("cardType", postId).putExtra("contentType", contentType).putExtra("title", title).putExtra("typeText", textContent).putExtra("MediaUpDetailList", mediaUpList), PICK_STATE_CODE);
        }
        break;
      case R.id.rl_read:{
        if(isOwner){
          // The reader editor gets the current reader list, the creator mobile from the reply, and
          // postId.
          Intent intent =new Intent(this,AddLocationTypeReaderActivity.class);
          intent.putExtra("typeandid_list",readingIds);
          intent.putExtra("creator_mobile",creatorMobile);
          intent.putExtra("task_type", postId);
          startActivityForResult(intent, PICK_READING_CODE);
        }
        break;
      }
      case R.id.rl_card_voice:
        if (isOwner) {
          // The voice editor gets the current message id and time, the user type, and postId as
          // text.
          Intent intent = new Intent(this, CardVoiceActivity.class);
          intent.putExtra("messageMid", mediaId);
          Log.v("logcat", "messageMid=" + mediaId);
          intent.putExtra("messageTime", messageTime);
          intent.putExtra("usertype", userType);
          intent.putExtra("toid", String.valueOf(postId));
          intent.putExtra("vociePath", voicePath);
          startActivityForResult(intent, PICK_VOICE_CODE);
        }
        break;
      case R.id.rl_card_accessory:
        if (isOwner) {
          Intent intent = new Intent(this, AddFileActivity.class);
          intent.putExtra("FINISH_TYPE", 4);
          intent.putExtra("classify", classify);
          intent.putExtra("MediaUpDetailList", mediaUpList);
          intent.putExtra("title", title);
          intent.putExtra("typeText", textContent);
          intent.putExtra("cardType", postId);
          intent.putExtra("contentType", contentType);
          startActivityForResult(intent, PICK_ACCESSORY_CODE);
        }
        break;
      case R.id.rl_card_location:
        if (isOwner) {
          // Opens the map picker with isNeedScreen false. Its addrStr and coordinate come back
          // under request 111.
          Intent intent = new Intent(this, BaiduMapActivity.class);
          intent.putExtra("isNeedScreen", false);
          startActivityForResult(intent, 111);
        }
        break;
    }
  }
}
