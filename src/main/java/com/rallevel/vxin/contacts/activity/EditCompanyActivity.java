/*
 * Edits a company's profile: fillFromIntent copies the incoming extras into fields and views, and
 * the clickable rows open an ID dialog, a map picker (request 101), the cover picture screen (102)
 * or a homepage editor (100). onActivityResult folds the answers from those screens back into the
 * fields. The finish menu item reads the two edit boxes and hands the fields to EditCompanyTask,
 * and handleSaveResponse reads the XML reply and, on retcode 0, returns the edited data as this
 * activity's result. picList is shared by all these paths, and the picture helpers address it by
 * slot, with slot 4 used for the map image. Back and Up return only the picture list, and only
 * after the cover screen has changed it.
 */
package com.rallevel.vxin.contacts.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.app.view.BaiduMapActivity;
import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DrawableUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 功能描述：编辑企业资料
 */
public class EditCompanyActivity extends Activity implements View.OnClickListener {
  private RelativeLayout headLayout;
  private RelativeLayout coverLayout;
  private RelativeLayout locationLayout;
  private RelativeLayout homepageLayout;
  private TextView companyNameView;
  private TextView locationView;
  private EditText introductionEdit;
  private EditText phoneEdit;
  TextView companyIdView;

  String companyId;
  String companyCode;
  private String companyName;
  private String introduction;
  private String address;
  private String phone;
  private String homepage;
  /**
   * Set only when the cover screen answers with a list; Back and Up return picList to the caller
   * only when this is true.
   */
  private boolean picsChanged = false;
  /**
   * Picture slots. fillFromIntent replaces this list with the intent's list, so it is null when
   * that extra is missing.
   */
  ArrayList<BusinessCardBgPic> picList = new ArrayList<BusinessCardBgPic>();

  String imsi;
  String imei;
  String token;
  String officeNumber;
  String portalUrl;
  String messageId;
  /**
   * Never changed here; it is sent to the cover screen under the isCompany key.
   */
  private Boolean isCompany = true;

  private String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
  String currentPicUrl;
  /**
   * Both stay "0" until the map picker returns a coordinate; onClick treats a latitude of "0" as
   * no point chosen yet.
   */
  String latitude = "0";
  String longitude = "0";
  /**
   * retCode, retMessage and messageId are written by parseUpdateResponse; handleSaveResponse uses
   * locals of the same names instead.
   */
  String retCode;
  private String retMessage;

  /**
   * 填充页面数据
   */
  private void fillFromIntent() {
    // Must run after bindViews, because it writes straight into the views; extras that are missing
    // come back as null.
    Intent intent = getIntent();
    picList = intent.getParcelableArrayListExtra("listPic");
    companyCode = intent.getStringExtra("companyCode");
    companyId = intent.getStringExtra("companyId");
    companyName = intent.getStringExtra("companyName");
    homepage = intent.getStringExtra("homepage");
    introduction = intent.getStringExtra("introduction");
    phone = intent.getStringExtra("phone");
    address = intent.getStringExtra("address");
    companyIdView.setText("企业ID:" + companyId);
    phoneEdit.setText(phone);
    companyNameView.setText(companyName);
    introductionEdit.setText(introduction);
    locationView.setText(address);
    // Puts the cursor after the last character of the phone number; the check skips a null or
    // empty number.
    if (!TextUtils.isEmpty(phone)) {
      phoneEdit.setSelection(phone.length());
    }
  }

  /**
   * 显示对话框
   */
  private void showCompanyIdDialog() {
    LayoutInflater factory = getLayoutInflater();
    final View textEntryView = factory.inflate(R.layout.inputdialog, null);
    final EditText input = (EditText) textEntryView.findViewById(R.id.et_id);
    // Limits the ID to 10 characters; the box starts out holding the current companyId.
    int maxLength = 10;
    InputFilter[] filters = new InputFilter[1];
    filters[0] = new InputFilter.LengthFilter(maxLength);
    input.setFilters(filters);
    input.setText(companyId);
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(EditCompanyActivity.this);
    dialogBuilder.setView(textEntryView).setTitle("请输入企业ID").setIcon(android.R.drawable.ic_dialog_info);
    // Cancel has no listener, so it only closes the dialog; the EditText itself is handed to
    // CompanyIdDialogListener for the confirm button.
    dialogBuilder.setNegativeButton("取消", null);
    dialogBuilder.setPositiveButton("确定", new CompanyIdDialogListener(this, input));
    dialogBuilder.show();
  }

  /**
   * 修改企业资料
   */
  private void submitCompanyInfo(String companyCode, String companyId, String introduction, String address, String phone, String homepage) {
    // The values are passed at the time of the call, so edits made to the fields after this point
    // do not change the request.
    new EditCompanyTask(this, this, companyCode, companyId, introduction, address, phone, homepage).execute();
  }

  /**
   * Starts at most one picture upload. If any of the first five entries is named "y" (in any
   * case), nothing starts; otherwise the first of those five with a non-zero order goes to
   * uploadPicAt. Example: names n,n,n,n,n with orders 0,0,2,1,0 start slot 2. Expects picList to
   * hold at least five entries.
   */
  final void uploadFirstPending() {
    boolean uploading = false;
    for (int i = 0; i < 5; i++) {
      String name = picList.get(i).getName();
      if ("y".equalsIgnoreCase(name)) {
        uploading = true;
        break;
      }
    }

    if (!uploading) {
      for (int i = 0; i < 5; i++) {
        BusinessCardBgPic bg = picList.get(i);
        if (bg.getOrder() != 0) {
          uploadPicAt(i);
          break;
        }
      }
    }
  }

  /**
   * 删除图片
   */
  private void startPicTask(int pos) {
    // The task gets only the slot index; the entry itself is not read here.
    new EditCompanyDeleteTask(this, this, pos).execute();
  }

  /**
   * 解析保存返回的xml
   */
  void handleSaveResponse(String response) {
    // Expects header/messageId and body/retcode/retmessage. A missing element, or an empty one
    // with no first child, ends in a NullPointerException that is caught and printed. In that case
    // a failure toast is shown and there is no result.
    System.out.println("xml=" + response);
    String replyMessageId;
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    DocumentBuilder builder;
    try {
      builder = factory.newDocumentBuilder();
      // On Android the default charset used by getBytes is UTF-8.
      InputStream is = new ByteArrayInputStream(response.getBytes());
      Document dom = builder.parse(is);
      Element root = dom.getDocumentElement();

      NodeList header = root.getElementsByTagName("header");
      Node headerNode = header.item(0);
      Element headerElement = (Element) headerNode;
      NodeList messageIdNode = headerElement.getElementsByTagName("messageId");
      Node messageIdItem = messageIdNode.item(0);
      Node messageIdText = messageIdItem.getFirstChild();
      replyMessageId = messageIdText.getNodeValue();
      System.out.println("messageId:" + replyMessageId);

      NodeList body = root.getElementsByTagName("body");
      Node bodyNode = body.item(0);
      Element bodyElement = (Element) bodyNode;

      NodeList retcode = bodyElement.getElementsByTagName("retcode");
      Node retcodeNode = retcode.item(0);
      Node retcodeText = retcodeNode.getFirstChild();

      NodeList retmessage = bodyElement.getElementsByTagName("retmessage");
      Node retmessageNode = retmessage.item(0);
      Node retmessageText = retmessageNode.getFirstChild();

      String retCode = retcodeText.getNodeValue();
      String retMessage = retmessageText.getNodeValue();
      Log.e("retcode", retCode);
      // The server's message is shown for every retcode, but only "0" returns a result and closes
      // the screen.
      Toast.makeText(EditCompanyActivity.this, retMessage, Toast.LENGTH_SHORT).show();

      //保存成功就回传参数，更新界面
      if (retCode.equals("0")) {
        Intent intent = new Intent();
        intent.putExtra("moodSign", introduction);
        intent.putExtra("phone", phone);
        intent.putExtra("companyId", companyId);
        intent.putExtra("homepage", homepage);
        intent.putExtra("address", address);
        intent.putParcelableArrayListExtra("listPic", picList);
        setResult(Activity.RESULT_OK, intent);
        finish();
      }

    } catch (ParserConfigurationException e) {
      e.printStackTrace();
    } catch (org.xml.sax.SAXException e) {
      e.printStackTrace();
    } catch (java.io.IOException e) {
      e.printStackTrace();
    } catch (NullPointerException e) {
      e.printStackTrace();
      Toast.makeText(EditCompanyActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
    }

  }

  private void uploadMapImage(String localPath, String pos) {
    // pos carries the slot entry's name, not an index; localPath is the map image file returned by
    // the picker.
    new EditCompanyUploadTask(this, this, localPath, pos).execute();
  }

  /**
   * 解析上传下载返回的xml
   */
  void parseUpdateResponse(String response) {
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
   * 初始化控件
   */
  private void bindViews() {
    // The four rows route to onClick; name, ID and location are display-only TextViews, while
    // introduction and phone are edited in place.
    headLayout = (RelativeLayout) findViewById(R.id.rl_company_head);
    introductionEdit = (EditText) findViewById(R.id.et_company_introduction);
    companyIdView = (TextView) findViewById(R.id.tv_company_id);
    locationLayout = (RelativeLayout) findViewById(R.id.rl_location);
    coverLayout = (RelativeLayout) findViewById(R.id.rl_editcover);
    homepageLayout = (RelativeLayout) findViewById(R.id.rl_edit_homepage);
    companyNameView = (TextView) findViewById(R.id.tv_company_name);
    phoneEdit = (EditText) findViewById(R.id.tv_company_phone);
    locationView = (TextView) findViewById(R.id.tv_location);
    headLayout.setOnClickListener(this);
    locationLayout.setOnClickListener(this);
    coverLayout.setOnClickListener(this);
    homepageLayout.setOnClickListener(this);
  }

  void uploadPicAt(int pos) {
    // Keeps the slot's server path in currentPicUrl, a package-visible field, before starting the
    // task for that slot.
    currentPicUrl = picList.get(pos).getPath();
    new EditCompanySetCoverTask(this, this, pos).execute();

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent dataIn) {
    Log.e("result", "返回" + requestCode);
    // A homepage result only updates the field; nothing on screen shows it, and it is sent with
    // the next save.
    if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
      Bundle extra = dataIn.getExtras();
      if (extra != null) {
        homepage = extra.getString("home_page");
      }
    } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
      Bundle extra = dataIn.getExtras();
      if (extra != null) {
        String addrStr = extra.getString("addrStr");
        address = addrStr;
        locationView.setText(addrStr);
        String filePath = extra.getString("mapImageUrl");
        Log.e("logcat", "裁剪地图图片=" + filePath);
        // Accepts "lng|lat" or "lng&lat". Example: "116.40|39.90" becomes "116.40&39.90" and
        // splits into longitude "116.40" and latitude "39.90". A missing or empty coordinate
        // resets both to "0".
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
        // The map image uses slot 4. The delete task for that slot is started before the upload,
        // and the upload is named after the slot's current entry. Without a fifth entry in
        // picList the map image is not uploaded.
        int pos = 4;
        if (picList != null && picList.size() > pos) {
          startPicTask(pos);
          String name = picList.get(pos).getName();
          uploadMapImage(filePath, name);
        }
      }
    } else if (requestCode == 102 && resultCode == 1027) {
      picList = dataIn.getParcelableArrayListExtra("listPic");
      if (picList != null) {
        picsChanged = true;
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.rl_company_head:
        showCompanyIdDialog();
        break;
      case R.id.rl_location:
        Intent intent = new Intent(this, BaiduMapActivity.class);
        intent.putExtra("isNeedScreen", true);
        // Only a point chosen in this session is passed on, as longitude&latitude, which is the
        // same order onActivityResult parses.
        if (!"0".equals(latitude)) {
          intent.putExtra("latlng", (longitude + "&" + latitude));
        }
        startActivityForResult(intent, 101);
        break;
      case R.id.rl_editcover:
        Intent intent_editcover = new Intent(this, CoverActivity.class);
        // picList can be null after fillFromIntent or after a 102 result; an empty list is sent
        // instead.
        if (picList == null) {
          picList = new ArrayList<BusinessCardBgPic>();
        }
        intent_editcover.putParcelableArrayListExtra("listPic", picList);
        intent_editcover.putExtra("isCompany", isCompany);
        intent_editcover.putExtra("companyId", companyId);
        intent_editcover.putExtra("companyCode", companyCode);
        startActivityForResult(intent_editcover, 102);
        break;
      case R.id.rl_edit_homepage:
        Intent intent_homepage = new Intent(this, EditHomePageActivity.class);
        intent_homepage.putExtra("homepage", homepage);
        startActivityForResult(intent_homepage, 100);
        break;
      default:
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_company);

    // The identifiers and phone number are read once here and built into portalUrl.
    imsi = AppConfig.getImsi(this);
    imei = AppConfig.getImei(this);
    token = AppConfig.getToken(this);
    officeNumber = AppConfig.getPhone(this);
    long now = System.currentTimeMillis();
    // messageId starts as the current time in milliseconds; parseUpdateResponse overwrites it with
    // the server's value.
    messageId = "" + now;

    // Download address with type=1; it ends in mediaId= so that a media id can be appended.
    portalUrl = "http://" + serverAddress + "/portal/api/download?signature=fromid:" + officeNumber + ",imsi:" + imsi + ",imei:" + imei + ",token:" + token + "&type=1&officeNumber=" + officeNumber + "&timestamp=1414314499161&mediaId=";

    // The keyboard stays hidden on entry, and the window resizes when the keyboard opens.
    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    // Order matters: bindViews must run before fillFromIntent writes into the views.
    setupActionBar();
    bindViews();
    fillFromIntent();
  }

  /**
   * The title is blanked so that only the custom view's centred text appears beside the logo and
   * the Up arrow.
   */
  private void setupActionBar() {
    // Show the Up button in the action bar.
    ActionBar actionBar = getActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setDisplayShowHomeEnabled(true);
    actionBar.setDisplayShowCustomEnabled(true);
    actionBar.setHomeButtonEnabled(true);
    actionBar.setBackgroundDrawable(DrawableUtils.getActionBarBackground(this));
    actionBar.setIcon(getResources().getDrawable(R.drawable.group_list_logo));
    actionBar.setTitle("");
    LayoutInflater mInflater = LayoutInflater.from(this);
    View mCustomView = mInflater.inflate(R.layout.actionbar_edit, null);
    TextView textView = (TextView) mCustomView.findViewById(R.id.actionbar_center);
    actionBar.setCustomView(mCustomView);
    textView.setText("编辑企业资料");
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.actionbar_finish, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back returns picList only when the cover screen changed it; otherwise no result is set and
    // the caller sees RESULT_CANCELED.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // 将图片列表传回去
      if (picsChanged) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("listPic", picList);
        setResult(Activity.RESULT_OK, intent);
      }
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_finish:
        CharSequence introductionValue;
        CharSequence addressValue;
        CharSequence phoneValue;
        CharSequence homepageValue;

        // Only the introduction and phone are read from the edit boxes; address and homepage come
        // from fields set by the map and homepage screens.
        introductionValue = introductionEdit.getText().toString();
        addressValue = address;
        phoneValue = phoneEdit.getText().toString();

        introduction = introductionValue.toString();
        phone = phoneValue.toString();

        homepageValue = homepage;
        Log.e("修改企业资料", "companyCode=" + companyCode + "companyId=" + companyId + "introduction=" + introductionValue
            + "address=" + addressValue + "phone=" + phoneValue + "homepage=" + homepageValue);
        // The screen stays open here; handleSaveResponse closes it only on retcode 0.
        submitCompanyInfo(companyCode, companyId, introduction, address, phone, homepage);
        break;

      case android.R.id.home:
        // Up behaves the same as the Back key.
        if (picsChanged) {
          Intent intent = new Intent();
          intent.putParcelableArrayListExtra("listPic", picList);
          setResult(Activity.RESULT_OK, intent);
        }
        finish();
        break;

    }
    // The superclass result is returned even for items handled above.
    return super.onOptionsItemSelected(item);
  }
}
