/*
 * Lets the user manage a business card's cover pictures. initViews reads the caller's picture
 * list, and refreshPicList drops entries without a server path, gives a copy to the slide show and
 * appends an empty "n" entry when fewer than six remain. Cropped pictures and map images come back
 * through onActivityResult and go to uploadCroppedPic, which marks the selected slot and starts
 * EditCoverUploadTask. Delete and set-cover requests start their own tasks by slot. parseResponse
 * stores the server's XML reply in fields, and finish returns the current list to the caller.
 */
package com.rallevel.vxin.contacts.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;
import com.rallevel.vxin.pic.PhotoActivity;
import com.rallevel.vxin.pic.PicModel;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.ImageUtils;
import com.rallevel.vxin.utils.StringUtils2;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 个人名片封面编辑
 */
public class EditCoverActivity extends BaseActivity implements View.OnClickListener {
  Boolean isCompany; //是企业名片还是个人名片编辑
  private Boolean isPostType;
  private Boolean isAsset;
  private Boolean isAssetType;
  private CardSlideShowView slideShowView; //名片封面展示控件
  private GridView gridView;
  private String companyCode;
  String imei;
  String imsi;
  String token;
  String officeNumber;
  private String ownerNumber;
  /**
   * Server path of the slot that deletePic or setCover last named.
   */
  String currentPicUrl;
  // Address prefix of uploaded cover pictures; the media id is appended to it.
  String portalUrl;
  private String messageId;
  private String retMessage;
  String retCode;

  String unusedText;
  // Media id of the picture a grid cell last bound or a delete tap named.
  String picPath;

  BitmapUtils bitmapUtils = null;
  BitmapDisplayConfig photoDisplayConfig = null;
  BitmapDisplayConfig cardDisplayConfig = null;

  /**
   * uploadCroppedPic notifies this adapter after changing picList.
   */
  BusinessCardBgAdapter adapter;
  /**
   * Copy of picList given to the slide show, so placeholder entries added to picList later do not
   * reach the slide show.
   */
  private ArrayList picsCopy;
  ArrayList<BusinessCardBgPic> picList = new ArrayList<BusinessCardBgPic>();
  String longitude = "0";
  String latitude = "0";
  String toId = "";

  Boolean unusedFlag = false;
  /**
   * Only initialised here; finish returns it to the caller under the isNeedRefresh key.
   */
  boolean isNeedRefresh = false;
  /**
   * Package-visible slot index that uploadCroppedPic writes into; it starts at 0.
   */
  int selectedIndex = 0;
  /**
   * Copy of selectedIndex taken when an upload starts.
   */
  int currentIndex = 0;
  String pendingCode = "0";

  private Handler handler = new Handler();

  /**
   * 解析上传下载返回的xml
   */
  void parseResponse(String response) {
    System.out.println("xml=" + response);
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    DocumentBuilder builder;
    try {
      builder = factory.newDocumentBuilder();
      InputStream is = new ByteArrayInputStream(response.getBytes());
      Document dom = builder.parse(is);
      Element root = dom.getDocumentElement();

      NodeList messageIdNode = root.getElementsByTagName("messageId");

      Node messageIds = messageIdNode.item(0);
      messageId = messageIds.getTextContent();
      System.out.println("messageId:" + messageId);

      NodeList body = root.getElementsByTagName("body");
      Node bodyNode = body.item(0);
      Element bodyElement = (Element) bodyNode;

      NodeList retcode = bodyElement.getElementsByTagName("retcode");
      Node retcodeNode = retcode.item(0);
      String retcodes = retcodeNode.getTextContent();
      retCode = retcodes;

      NodeList retmessage = bodyElement.getElementsByTagName("retmessage");
      Node retmessageNode = retmessage.item(0);
      String retmessageText = retmessageNode.getTextContent();

      retMessage = retmessageText;
    } catch (ParserConfigurationException e) {
      e.printStackTrace();
    } catch (SAXException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (NullPointerException e) {
      e.printStackTrace();
    }

  }

  /**
   * 上传裁剪图片
   *
   * @param filePath 裁剪后的图片路径
   */
  private void uploadCroppedPic(String filePath) {
    // Example: with selectedIndex 2 in a list of two pictures plus the "n" entry, slot 2 gets the
    // local file as its url and "sd_temp" as its path, and a new "n" entry is appended, giving
    // four entries.
    currentIndex = selectedIndex;
    picList.get(currentIndex).setUrl(filePath);
    picList.get(currentIndex).setPath("sd_temp");
    // Slots 0 to 4 get a fresh empty "n" entry at the end; a picture placed in slot 5 or later
    // adds none.
    if (currentIndex < 5) {
      BusinessCardBgPic p = new BusinessCardBgPic();
      p.setOrder(0);
      p.setPath("");
      p.setUrl("");
      p.setName("n");
      picList.add(p);
    }

    adapter.notifyDataSetChanged();
    BackgroundTask task = new EditCoverUploadTask(this, this, filePath);
    // Runs without a progress dialog.
    task.setShowDialog(false);
    task.execute();
  }

  /**
   * 删除图片
   */
  void deletePic(int pos) {
    // Records the slot's server path before the delete task starts.
    currentPicUrl = picList.get(pos).getPath();
    new EditCoverDeleteTask(this, this, pos).execute();
  }

  /**
   * 设为封面
   */
  void setCover(int pos) {
    // Records the slot's server path before the set-cover task starts.
    currentPicUrl = picList.get(pos).getPath();
    new EditCoverSetCoverTask(this, this, pos).execute();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent dataIn) {
    // A cropped picture arrives under the pic_path key. A map image (request 1027) goes through
    // the same coordinate parsing as on the company screen and is then uploaded into the selected
    // slot like any other picture.
    if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
      if (dataIn != null) {
        Bundle extras = dataIn.getExtras();
        String filePath = extras.getString("pic_path");
        Log.e("裁剪返回图片1...", filePath);
        uploadCroppedPic(filePath);
      }
    } else if (requestCode == 1027 && resultCode == Activity.RESULT_OK) {
      Bundle extra = dataIn.getExtras();
      String filePath = extra.getString("mapImageUrl");
      Log.e("logcat", "裁剪地图图片=" + filePath);
      String coordinates = extra.getString("coordinate");
      if (coordinates != null && !"".equals(coordinates)) {
        coordinates = coordinates.replace("|", "&");
        String[] position = coordinates.split("&");
        longitude = position[0];
        latitude = position[1];
      } else {
        longitude = "0";
        latitude = "0";
      }
      Log.d("logcat", "coordinate=" + coordinates + ";longitude=" + longitude + ";latitude=" + latitude);
      uploadCroppedPic(filePath);
    }
  }

  @Override
  public void finish() {
    // Either way back (the key or the title bar's 返回) answers the card (CardShowActivity) with
    // RESULT_OK and the pictures as they are now under "listPic".
    Intent intent = new Intent();
    for (int i = 0; i < picList.size(); i++) {
      AppLogger.logError("logcat", "onBackPressedmsg:" + picList.get(i).getUrl());
    }
    intent.putExtra("isNeedRefresh", isNeedRefresh);
    intent.putParcelableArrayListExtra("listPic", picList);
    setResult(Activity.RESULT_OK, intent);
    super.finish();
  }

  /**
   * 预览名片图片
   */
  private void previewPic(int pos) {
    // Builds a one-item list for PhotoActivity that uses the same url for the large and small
    // image, with downloading turned off.
    ArrayList piclist = new ArrayList();
    PicModel picModel = new PicModel();
    picModel.setPic_url_B(picList.get(pos).getUrl());
    picModel.setPic_url_S(picList.get(pos).getUrl());

    piclist.add(picModel);
    Intent intent = new Intent(this, PhotoActivity.class);
    intent.putExtra("piclist", piclist);
    intent.putExtra("can_download", false);
    intent.putExtra("bottom_layout", 1);
    intent.putExtra("CurrentItem", 0);
    startActivity(intent);
  }

  /**
   * 刷新图片列表
   */
  private void refreshPicList() {
    // For a null or empty list, a single "n" entry is added, the slide show gets it too, and the
    // method returns, so the grid ends with exactly one entry.
    if (picList == null || picList.size() == 0) {
      if (picList == null) {
        picList = new ArrayList<BusinessCardBgPic>();
      }
      BusinessCardBgPic p = new BusinessCardBgPic();
      p.setOrder(0);
      p.setPath("");
      p.setUrl("");
      p.setName("n");
      picList.add(p);
      // Collections.copy needs a destination at least as long as the source, hence a list of nulls
      // of the same size; the elements are shared, not cloned.
      picsCopy = new ArrayList<BusinessCardBgPic>(Arrays.asList(new BusinessCardBgPic[picList.size()]));
      Collections.copy(picsCopy, picList);
      slideShowView.setCards(picsCopy);
      return;
    }

    // Walks backwards so that removals do not shift entries still to be checked. Example: paths
    // "a", "", "b" leave "a" and "b".
    for (int i = picList.size() - 1; i >= 0; i--) {
      String path = picList.get(i).getPath();
      if (StringUtils2.isEmpty(path)) {
        picList.remove(picList.get(i));
      }
    }

    picsCopy = new ArrayList<BusinessCardBgPic>(Arrays.asList(new BusinessCardBgPic[picList.size()]));
    Collections.copy(picsCopy, picList);
    slideShowView.setCards(picsCopy);

    // Example: two kept pictures mean the slide show shows two and the grid list gets a third "n"
    // entry; six or more pictures add none.
    if (picList != null && picList.size() < 6) {
      BusinessCardBgPic p = new BusinessCardBgPic();
      p.setOrder(0);
      p.setPath("");
      p.setUrl("");
      p.setName("n");
      picList.add(p);
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_edit_cover;
  }

  @Override
  public void initViews() {
    setTitleText("个人封面");
    findViewById(R.id.iv_right_image_option).setVisibility(View.GONE);
    slideShowView = (CardSlideShowView) findViewById(R.id.iv_user_cover_pic);

    // Both configs decode in RGB_565 at no more than the screen size; card cells show the card
    // default image while loading and on failure.
    bitmapUtils = ImageUtils.getBitmapUtils(this);

    bitmapUtils.configDefaultLoadingImage(R.drawable.photo_filter_image_empty);
    bitmapUtils.configDefaultLoadFailedImage(R.drawable.photo_filter_image_empty);

    // 普通图片配置
    photoDisplayConfig = new BitmapDisplayConfig();
    // 名片背景图片配置
    cardDisplayConfig = new BitmapDisplayConfig();
    photoDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
    photoDisplayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(this));
    cardDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
    cardDisplayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(this));
    photoDisplayConfig.setLoadingDrawable(getResources().getDrawable(R.drawable.photo_filter_image_empty));
    photoDisplayConfig.setLoadFailedDrawable(getResources().getDrawable(R.drawable.photo_filter_image_empty));
    cardDisplayConfig.setLoadingDrawable(getResources().getDrawable(R.drawable.business_card_pic_default));
    cardDisplayConfig.setLoadFailedDrawable(getResources().getDrawable(R.drawable.business_card_pic_default));

    ownerNumber = AppConfig.getPhone(context);
    imsi = AppConfig.getImsi(context);
    imei = AppConfig.getImei(context);
    token = AppConfig.getToken(context);
    officeNumber = AppConfig.getPhone(context);
    // Same address form as the company screen, but with type=0.
    portalUrl = "http://" + com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181") + "/portal/api/download?signature=fromid:" + officeNumber + ",imsi:" + imsi + ",imei:" + imei + ",token:" + token + "&type=0&officeNumber=" + officeNumber + "&timestamp=1414314499161&mediaId=";

    Intent intent = getIntent();

    // Missing flags default to false.
    isCompany = intent.getBooleanExtra("isCompany", false);
    isPostType = intent.getBooleanExtra("isPostType", false);
    isAsset = intent.getBooleanExtra("isAsset", false);
    isAssetType = intent.getBooleanExtra("isAssetType", false);

    toId = intent.getStringExtra("toid");
    // picList may arrive null; refreshPicList replaces it with a new list.
    picList = intent.getParcelableArrayListExtra("listPic");
    refreshPicList();
    Log.v("logcat", "companyCode=" + companyCode);
    toId = officeNumber;
    pendingCode = "0";

    gridView = (GridView) findViewById(R.id.business_card_conver_list);
    adapter = new BusinessCardBgAdapter(this, this);
    gridView.setAdapter(adapter);
  }

  /**
   * The BaseActivity hooks below are left empty; all setup happens in initViews.
   */
  @Override
  public void initListeners() {

  }

  @Override
  public void initData() {

  }

    public void initAdapter() {

  }

  @Override
  public void onClickEvent(View view) {

  }

    public void onRefresh() {

  }

  @Override
  public void handleMessage(Message msg) {

  }
}
