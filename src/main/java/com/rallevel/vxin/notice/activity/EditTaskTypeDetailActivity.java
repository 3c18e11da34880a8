/*
 * Shows and edits one task category: its name, introduction, creation time, six picture slots and
 * its admin, writer and reader lists. onCreate reads account and device values, binds views,
 * applies the NoticeItem flags from the intent, starts a detail task and builds a six-slot picture
 * grid. parseDetailXml then fills the text views, the three TypeAndId lists and the grid from an
 * XML reply whose body fields hold JSON. Row clicks open editor activities for a result, and
 * onActivityResult either sends a new name or text through an edit task or clears the three lists
 * and reloads. When comment mode is on, slot i of picList backs map i of gridItems.
 */
package com.rallevel.vxin.notice.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.contacts.activity.EditHomePageActivity;
import com.rallevel.vxin.contacts.adapter.ImageGridAdapter;
import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;
import com.rallevel.vxin.contacts.view.DragGridView;
import com.rallevel.vxin.contacts.view.GridTouchListener;
import com.rallevel.vxin.notice.like.NoticeItem;
import com.rallevel.vxin.pic.ShowImageActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DrawableUtils;
import com.rallevel.vxin.utils.FileCache;
import com.rallevel.vxin.utils.logger.AppLogger;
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
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class EditTaskTypeDetailActivity extends Activity implements
        OnClickListener {
    private String typeName;
    private String typeText;
    private TextView typeNameView;
    private TextView typeTextView;
    private String createdAt;
    private TextView typeTimeView;
    private String contentJson;
    private String rightsJson;
    private String mediaJson;
    public String mobile;
    private int mediaCount;
    private TextView adminCountView;
    private TextView adminNamesView;
    private RelativeLayout typeNameLayout;
    private RelativeLayout adminsLayout;
    private RelativeLayout typeTextLayout;
    private RelativeLayout adminLayout;
    private RelativeLayout writeLayout;
    private RelativeLayout readLayout;
    private View adminsLine;
    private ImageView coordX;
    private ImageView coordY;
    ImageView headImage;
    private DragGridView dragGridView;
    /**
     * Six picture slots made by initPicList(6); an empty path marks a free slot, name "y" marks
     * the cover, and order is 1 only for slots filled from the server reply.
     */
    ArrayList<BusinessCardBgPic> picList = new ArrayList<BusinessCardBgPic>();
    ImageGridAdapter gridAdapter;
    String downloadUrlBase;
    public String selectedMediaId;
    /**
     * Maps shown by ImageGridAdapter, each with keys item_image (url), item_text (cover label or
     * empty) and item_mid (media id or path).
     */
    List<HashMap<String, Object>> gridItems = new ArrayList<HashMap<String, Object>>();
    /**
     * The parser appends to these three lists and never clears them, so every reload path clears
     * them first to avoid duplicate entries.
     */
    private ArrayList<TypeAndId> adminList = new ArrayList<TypeAndId>();

    private ArrayList<TypeAndId> writerList = new ArrayList<TypeAndId>();
    private ArrayList<TypeAndId> readerList = new ArrayList<TypeAndId>();

    String newHomePage;
    String imagePath;
    /**
     * When false, onPicSelected puts the picked image into the selected slot right away before
     * uploading; showPicMenu resets it to false before opening the picker.
     */
    boolean isPicUpdatePending = false;
    private String uploadUrl = com.rallevel.vxin.utils.ServerHost.at("http://203.0.113.10:8181/portal/api/uploadHeadPortrait");
    String messageId;
    public String userId;
    public String officeNumber;
    public String retCode;
    public String retMessage;
    boolean commentEnabled;
    private boolean canEditWriters;
    private boolean canEditMembers;
    public String imsi;
    public String imei;
    public String token;
    int selectedIndex;
    String picPath = "";
    /**
     * When true, the action-bar home button returns picList to the caller under "listPic".
     */
    private boolean hasChanges = false;
    /**
     * When true, a successful save reply also closes the activity.
     */
    boolean finishOnSave = false;
    private LinearLayout adminCardLayout;
    int taskType;
    int classify;
    Context context;
    BitmapUtils bitmapUtils;
    private FileCache responseCache;
    private String coordXValue = "0";
    private String coordYValue = "0";
    String mediaType = "3";
    String defaultLocation = "广州||113.30765||23.120049";
    /**
     * Slot indexes that received media in the last parse, with duplicates removed.
     */
    private ArrayList<Integer> mediaIndexes = new ArrayList<Integer>();

    ArrayList photoList = new ArrayList();
    BitmapDisplayConfig displayConfig;
    String logDir = AppConfig.storageRoot + "/UserCard_Log";
    String logName = "ContentCard";

    /**
     * Starts a CardDetailTask, passing this activity for both constructor arguments; its reply is
     * expected in parseDetailXml.
     */
    private void loadTypeDetail() {
        CardDetailTask task = new CardDetailTask(this, this);
        task.startTask();
    }

    /**
     * Replaces picList with size blank slots: name "n" (not a cover), empty path (free), the
     * default asset image and order 0 (not from the server).
     */
    private void initPicList(int size) {
        picList = new ArrayList<BusinessCardBgPic>();
        picList.clear();
        for (int i = 0; i < size; i++) {
            BusinessCardBgPic blank = new BusinessCardBgPic();
            blank.setName("n");
            blank.setPath("");
            blank.setUrl("assets/img/business_card_pic_default.png");
            blank.setOrder(0);
            picList.add(blank);
        }
    }

    /**
     * An empty picId means the slot is free, so the image picker opens; otherwise a two-item
     * dialog offers set-cover and delete, and OptionDialogListener receives the chosen option with
     * the slot index.
     */
    void showPicMenu(int index, String picId) {
        if ("".equals(picId)) {
            isPicUpdatePending = false;

            openImagePicker();
        } else {
            final CharSequence[] options = { "设置封面", "删除图片" };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("请选择操作：")
                    .setItems(options, new OptionDialogListener(this, options,
                            index));

            builder.create().show();
        }
    }

    /**
     * Parses the detail reply. The header gives messageId and the body gives retcode and
     * retmessage; only retcode "0" caches the raw reply and reads the category fields. A listed
     * exception shows a failure toast and stops, while a non-zero retcode still goes on to the
     * media and grid steps using whatever mediaJson is already stored.
     */
    void parseDetailXml(String responseString) {
        Log.v("logcat", "getContentTypeCardDetail_xml=" + responseString);
        AppLogger.writeDailyLog(GlobalContext.getContext(), this.logDir, this.logName,
                "getContentTypeCardDetail_xml=" + responseString, true);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = null;
        InputStream is = null;
        boolean parsed = false;

        try {
            builder = factory.newDocumentBuilder();
            is = new ByteArrayInputStream(responseString.getBytes());

            Document document = builder.parse(is);
            Element rootElement = document.getDocumentElement();

            Element element = (Element) rootElement.getElementsByTagName(
                    "header").item(0);

            this.messageId = element.getElementsByTagName("messageId").item(0)
                    .getFirstChild().getNodeValue();
            Element securityElement = (Element) rootElement
                    .getElementsByTagName("body").item(0);

            this.retCode = (securityElement.getElementsByTagName("retcode")
                    .item(0).getTextContent() + "");

            this.retMessage = (securityElement.getElementsByTagName("retmessage")
                    .item(0).getTextContent() + "");
            if ("0".equals(this.retCode)) {
                // The cache key includes the phone number, so each account has its own cached copy
                // of this reply.
                this.responseCache.putString(
                        "getContentTypeCardDetail&" + this.officeNumber,
                        responseString);
                this.createdAt = (securityElement.getElementsByTagName("createAt")
                        .item(0).getTextContent() + "");

                this.contentJson = (securityElement.getElementsByTagName("content")
                        .item(0).getTextContent() + "");
                // The content element holds a JSON object whose title and text become the category
                // name and introduction.
                JSONObject jsonResultObject = new JSONObject(this.contentJson);
                this.typeName = jsonResultObject.getString("title");
                this.typeText = jsonResultObject.getString("text");

                this.mediaJson = (securityElement.getElementsByTagName("media")
                        .item(0).getTextContent() + "");

                this.mobile = (securityElement.getElementsByTagName("mobile")
                        .item(0).getTextContent() + "");

                this.rightsJson = (securityElement.getElementsByTagName("right")
                        .item(0).getTextContent() + "");
                // The right element holds JSON with arrays admin, reading and writing;
                // getJSONArray throws if any of the three keys is missing.
                if (!TextUtils.isEmpty(this.rightsJson)) {
                    JSONObject rightsJsonObjects = new JSONObject(this.rightsJson);

                    JSONArray jaAdmin = rightsJsonObjects.getJSONArray("admin");
                    JSONArray jaReading = rightsJsonObjects
                            .getJSONArray("reading");
                    JSONArray jaWriting = rightsJsonObjects
                            .getJSONArray("writing");
                    if ((TextUtils.isEmpty(jaAdmin.toString()))
                            || (jaAdmin.length() == 0)) {
                        Log.v("logcat", "jaAdmin.toString" + jaAdmin.toString());
                    } else {
                        for (int i = 0; i < jaAdmin.length(); i++) {
                            JSONObject temp = jaAdmin.getJSONObject(i);
                            TypeAndId typeAndId = new TypeAndId();
                            // type and role are cast to Integer, so they must be JSON whole
                            // numbers; id may be any value and is stored as its string form.
                            typeAndId.setType(((Integer) temp.get("type"))
                                    .intValue());
                            typeAndId.setRole(((Integer) temp.get("role"))
                                    .intValue());
                            typeAndId.setId(temp.get("id").toString());
                            this.adminList.add(typeAndId);
                        }
                    }

                    // Shows the admin count and the first five ids, each followed by a dot. Two
                    // ids "a","b" give "a.b."; with five or more ids, "....." is added after the
                    // fifth, so exactly five also gets the suffix.
                    int adminCount = this.adminList.size();
                    this.adminCountView.setText(String.valueOf(adminCount));
                    String cbRet = "";
                    StringBuilder adminSb = new StringBuilder();
                    if (adminCount < 5) {
                        for (int i = 0; i < adminCount; i++) {
                            cbRet = this.adminList.get(i).getId();
                            adminSb.append(cbRet).append(".");
                        }
                    } else {
                        for (int i = 0; i < 5; i++) {
                            cbRet = this.adminList.get(i).getId();
                            adminSb.append(cbRet).append(".");
                        }
                        adminSb.append(".....");
                    }
                    this.adminNamesView.setText(adminSb.toString());

                    if ((TextUtils.isEmpty(jaReading.toString()))
                            || (jaReading.length() == 0)) {
                        Log.v("logcat", "jaReading.toString" + jaReading.toString());
                    } else {
                        for (int i = 0; i < jaReading.length(); i++) {
                            JSONObject temp = jaReading.getJSONObject(i);
                            TypeAndId typeAndId = new TypeAndId();
                            typeAndId.setType(((Integer) temp.get("type"))
                                    .intValue());
                            typeAndId.setRole(((Integer) temp.get("role"))
                                    .intValue());
                            typeAndId.setId(temp.get("id").toString());
                            this.readerList.add(typeAndId);
                        }
                    }
                    if ((TextUtils.isEmpty(jaWriting.toString()))
                            || (jaWriting.length() == 0)) {
                        Log.v("logcat",
                                "jaWriting.toString" + jaWriting.toString());
                    } else {
                        for (int i = 0; i < jaWriting.length(); i++) {
                            JSONObject temp = jaWriting.getJSONObject(i);
                            TypeAndId typeAndId = new TypeAndId();
                            typeAndId.setType(((Integer) temp.get("type"))
                                    .intValue());
                            typeAndId.setRole(((Integer) temp.get("role"))
                                    .intValue());
                            typeAndId.setId(temp.get("id").toString());
                            this.writerList.add(typeAndId);
                        }
                    }
                }
            }
            // Set once parsing finishes without a listed exception, whatever the retcode.
            parsed = true;

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!parsed) {
            Toast.makeText(this.context, "获取分类详情失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The media element is a JSON array; each item is placed into the picList slot chosen
        // below.
        if ((this.mediaJson != null) && (!this.mediaJson.equals(""))) {
            try {
                JSONArray jsonArrayMedia = new JSONArray(this.mediaJson);
                this.mediaCount = jsonArrayMedia.length();
                Log.v("logcat", "media=" + this.mediaJson + ";jsonLength=" + this.mediaCount);
                this.mediaIndexes.clear();
                for (int i = 0; i < this.mediaCount; i++) {
                    JSONObject mediaObject = jsonArrayMedia.getJSONObject(i);
                    String mediaDetail = mediaObject.getString("mediaDetail");
                    String j;
                    // A non-empty mediaDetail JSON supplies the slot as its "sequence" string,
                    // which must be 0 to 5 to index picList. Sequence "4" also carries the X and Y
                    // values kept in coordXValue and coordYValue.
                    if ((mediaDetail != null) && (!"".equals(mediaDetail))) {
                        JSONObject mediaDetailObject = new JSONObject(
                                mediaDetail);
                        j = mediaDetailObject.getString("sequence");
                        if ("4".equals(j)) {
                            this.coordXValue = mediaDetailObject.getString("X");
                            this.coordYValue = mediaDetailObject.getString("Y");
                        }
                    } else {
                        // Without a detail the item index is the slot, capped at 5: item 2 goes to
                        // slot 2, while items 6 and 7 both go to slot 5, and the later one
                        // overwrites it.
                        j = i < 6 ? i + "" : "5";
                    }
                    this.picList.get(Integer
                            .parseInt(j)).setName(mediaObject
                            .getString("cover"));
                    this.picList.get(Integer
                            .parseInt(j)).setPath(mediaObject
                            .getString("media_id") + "");
                    // The download URL is the prepared base ending in "mediaId=" plus this media
                    // id.
                    this.picList.get(Integer
                            .parseInt(j))
                            .setUrl(this.downloadUrlBase + mediaObject.getString("media_id"));

                    this.picList.get(Integer
                            .parseInt(j)).setOrder(1);
                    this.mediaIndexes.add(Integer.valueOf(Integer
                            .parseInt(j)));
                }
                // Passing through a HashSet removes repeated slot indexes but does not keep list
                // order.
                Set set = new HashSet(this.mediaIndexes);
                this.mediaIndexes.clear();
                this.mediaIndexes.addAll(set);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.v("logcat", "listPicOb.size()=" + this.picList.size());
        // In comment mode all six grid maps are updated in place, so empty slots stay visible as
        // default images. Otherwise the grid is rebuilt with only the slots that have a path.
        if (this.commentEnabled){
            for (int i = 0; i < this.gridItems.size(); i++) {
                HashMap map = (HashMap) this.gridItems.get(i);
                map.put("item_image",
                        this.picList.get(i)
                                .getUrl());

                map.put("item_text",
                        "y".equals(this.picList
                                .get(i).getName()) ? "封面" : "");

                map.put("item_mid",
                        new StringBuilder(
                                String.valueOf(this.picList
                                        .get(i).getPath()))
                                .toString());

                Log.v("logcat", (String) map.get("item_mid"));
            }

        } else {
            this.gridItems.clear();
            for (int i = 0; i < this.picList.size(); i++) {
                if (!TextUtils.isEmpty(this.picList.get(i).getPath())) {
                    boolean isCover = "y".equals(this.picList.get(i)
                            .getName());
                    HashMap map = new HashMap();
                    map.put(
                            "item_image",
                            this.picList.get(i)
                                    .getUrl());
                    map.put("item_text", isCover ? "封面" : "");

                    map.put("item_mid", this.picList.get(i)
                            .getPath());
                    this.gridItems.add(map);
                }
            }
        }

        // The adapter holds gridItems itself, so changing the maps and notifying is enough to
        // redraw.
        this.gridAdapter.notifyDataSetChanged();
        refreshTexts();
    }

    /**
     * Sends the name and the text together, so changing either one resends both.
     */
    private void updateHomePage(String name, String text) {
        EditCardTask task = new EditCardTask(this, this, name, text);
        task.startTask();
    }

    private void refreshTexts() {
        this.typeNameView.setText(this.typeName);
        this.typeTextView.setText(this.typeText);
        this.typeTimeView.setText(this.createdAt);
    }

    /**
     * Starts a CardPicDeleteTask for the given slot index.
     */
    void downloadPic(int index) {
        CardPicDeleteTask task = new CardPicDeleteTask(this, this, index);
        task.startTask();
    }

    /**
     * Handles a picked image path. With no pending update, the selected slot gets the local path
     * as its url and the marker "sd_tempf" as its path, so it counts as filled. The upload task
     * always starts, and a cover is then picked if none is set. Order stays 0 here, so
     * selectFirstCover does not choose this slot.
     */
    private void onPicSelected(String path) {
        if (!this.isPicUpdatePending) {
            this.picList
                    .get(this.selectedIndex).setUrl(path);

            this.picList
                    .get(this.selectedIndex).setPath("sd_tempf");

            // Reads gridItems by the same index as picList, which holds only when the grid keeps
            // all six slots, as in comment mode.
            HashMap map = (HashMap) this.gridItems
                    .get(this.selectedIndex);
            map.put("item_image",
                    this.picList
                            .get(this.selectedIndex).getUrl());

            map.put("item_text",
                    "y".equals(this.picList
                            .get(this.selectedIndex).getName()) ? "封面" : "");

            map.put("item_mid",
                    this.picList
                            .get(this.selectedIndex).getPath());

            this.gridAdapter.notifyDataSetChanged();
        }
        CardPicUploadTask task = new CardPicUploadTask(this, this, path);
        task.startTask();
        selectFirstCover();
    }

    /**
     * Builds six blank slots and one grid map for each, then attaches the touch listener, adapter
     * and item-click listener to the drag grid.
     */
    private void initGrid() {
        this.dragGridView = ((DragGridView) findViewById(R.id.dragGridView));
        initPicList(6);
        for (int i = 0; i < this.picList.size(); i++) {
            boolean isCover = "y".equals(this.picList.get(i)
                    .getName());
            HashMap map = new HashMap();
            map.put("item_image",
                    this.picList.get(i)
                            .getUrl());

            map.put("item_text", isCover ? "封面" : "");

            map.put("item_mid", this.picList.get(i).getPath());

            this.gridItems.add(map);
        }

        this.dragGridView.setOnTouchListener(new GridTouchListener(this));
        this.gridAdapter = new ImageGridAdapter(this, this.gridItems);
        this.dragGridView.setAdapter(this.gridAdapter);
        this.dragGridView.setOnItemClickListener(new CardItemClickListener(
                this));
    }

    /**
     * A free slot only has its grid map refreshed. A filled slot starts a SetCoverTask for that
     * position.
     */
    void selectPicAt(int position) {
        this.selectedMediaId = this.picList
                .get(position).getPath();
        if ("".equals(this.selectedMediaId)) {
            HashMap map = (HashMap) this.gridItems.get(position);
            map.put("item_image", this.picList
                    .get(position).getUrl());

            map.put("item_text",
                    "y".equals(this.picList
                            .get(position).getName()) ? "封面" : "");

            map.put("item_mid",
                    this.picList
                            .get(position).getPath());

            this.gridAdapter.notifyDataSetChanged();
        } else {
            SetCoverTask task = new SetCoverTask(this, this, position);
            task.startTask();
        }
    }

    /**
     * Reads messageId from the first matching element anywhere in the document, and retcode and
     * retmessage from the body, into the fields. On a listed exception it prints the trace, and
     * the fields keep any values set before the failure.
     */
    void parseMessageXml(String xmlString) {

        System.out.println("xml=" + xmlString);

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            InputStream is = new ByteArrayInputStream(xmlString.getBytes());
            Document document = builder.parse(is);
            Element rootElement = document.getDocumentElement();

            NodeList messageIdList = rootElement
                    .getElementsByTagName("messageId");
            this.messageId = (messageIdList.item(0).getTextContent() + "");
            System.out.println("messageId:" + this.messageId);

            Element securityElement = (Element) rootElement
                    .getElementsByTagName("body").item(0);

            this.retCode = (securityElement.getElementsByTagName("retcode")
                    .item(0).getTextContent() + "");

            this.retMessage = (securityElement.getElementsByTagName("retmessage")
                    .item(0).getTextContent() + "");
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
     * Opens the picker in single-select mode with cropping; request code 108 brings the chosen
     * path back through onActivityResult.
     */
    private void openImagePicker() {
        Intent intent = new Intent(this, ShowImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("radio", true);
        bundle.putBoolean("cut_pic", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, 108);
    }

    /**
     * Handles the save reply. retcode and retmessage are read into locals, so the fields stay
     * unchanged. An empty element has no first child, so it ends in the caught
     * NullPointerException and nothing is set.
     */
    final void handleSaveResult(String xmlString) {
        Log.e("retcode", "xml=" + xmlString);

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            InputStream is = new ByteArrayInputStream(xmlString.getBytes());
            Document document = builder.parse(is);
            Element rootElement = document.getDocumentElement();

            Element element = (Element) rootElement.getElementsByTagName(
                    "header").item(0);

            NodeList messageIdList = element.getElementsByTagName("messageId");
            String messageId = messageIdList.item(0).getFirstChild()
                    .getNodeValue();
            System.out.println("messageId:" + messageId);

            Element securityElement = (Element) rootElement
                    .getElementsByTagName("body").item(0);

            String retCode = securityElement.getElementsByTagName("retcode").item(0).getFirstChild()
                    .getNodeValue();

            String retMessage = securityElement.getElementsByTagName("retmessage").item(0).getFirstChild()
                    .getNodeValue();
            Log.e("retcode", retCode);
            // Only success sets RESULT_OK; finishing also needs finishOnSave.
            if (retCode.equals("0")) {
                setResult(Activity.RESULT_OK);
                if (this.finishOnSave)
                    finish();
            }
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar_finish, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        int itemId = menu.getItemId();
        // The finish menu item saves through a task. Home returns picList only when hasChanges is
        // set and then closes.
        if (itemId == R.id.menu_finish) {
            submitChanges();
        } else if (itemId == android.R.id.home) {
            if (this.hasChanges) {
                Intent data = new Intent();
                data.putParcelableArrayListExtra("listPic", this.picList);
                setResult(RESULT_OK, data);
            }
            finish();
        }
        return super.onOptionsItemSelected(menu);
    }

    /**
     * Needs bindViews to have run first, because it writes to views. The intent must carry a
     * NoticeItem under "TypeModel"; without one the next calls throw.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        this.taskType = intent.getIntExtra("type", 0);
        this.classify = intent.getIntExtra("classify", 0);
        this.typeName = intent.getStringExtra("typeName");
        NoticeItem noticeItem = (NoticeItem)intent.getSerializableExtra("TypeModel");
        this.commentEnabled = noticeItem.isCommentEnabled();
        this.canEditWriters = noticeItem.canEditWriters();
        this.canEditMembers = noticeItem.canEditMembers();
        this.typeNameView.setText(typeName);
        // Comment mode shows the admin card block and hides the admins row and its divider.
        // Otherwise the two images are made INVISIBLE, so they keep their space.
        if (this.commentEnabled) {
            this.adminCardLayout.setVisibility(View.VISIBLE);
            this.adminsLayout.setVisibility(View.GONE);
            this.adminsLine.setVisibility(View.GONE);
        } else {
            this.coordX.setVisibility(View.INVISIBLE);
            this.coordY.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Finds every view used later and routes clicks from the five editable rows to onClick.
     */
    private void bindViews() {
        this.typeNameLayout = ((RelativeLayout) findViewById(R.id.rl_type_name));
        this.typeTextLayout = ((RelativeLayout) findViewById(R.id.ll_type_text));
        this.adminLayout = ((RelativeLayout) findViewById(R.id.rl_admin));
        this.writeLayout= ((RelativeLayout) findViewById(R.id.rl_write));
        this.readLayout= ((RelativeLayout) findViewById(R.id.rl_read));
        this.adminsLayout = ((RelativeLayout) findViewById(R.id.rl_type_admins));
        this.adminsLine = findViewById(R.id.line_type_admins);
        this.coordX = ((ImageView) findViewById(R.id.iv_type_text));
        this.coordY = ((ImageView) findViewById(R.id.iv_type_name));



        this.typeNameView = ((TextView) findViewById(R.id.type_name));
        this.typeTextView = ((TextView) findViewById(R.id.tv_type_text));
        this.typeTimeView = ((TextView) findViewById(R.id.tv_type_time));
        this.adminCountView = ((TextView) findViewById(R.id.tv_tv_admin));
        this.adminNamesView = ((TextView) findViewById(R.id.tv_type_admins));
        this.adminCardLayout = ((LinearLayout) findViewById(R.id.ll_task_card_admin));

        this.typeNameLayout.setOnClickListener(this);
        this.typeTextLayout.setOnClickListener(this);
        this.adminLayout.setOnClickListener(this);
        this.writeLayout.setOnClickListener(this);
        this.readLayout.setOnClickListener(this);
    }

    /**
     * When no slot of the six is marked "y" (in any letter case), the first slot with a non-zero
     * order, meaning one filled from the server, is passed to selectPicAt. For example, with no
     * cover and only slots 2 and 4 filled from the server, slot 2 is chosen.
     */
    private void selectFirstCover() {
        boolean hasCover = false;
        for (int i = 0; i < 6; i++) {
            if ("y"
                    .equalsIgnoreCase(this.picList
                            .get(i).getName())) {
                hasCover = true;
                break;
            }
        }
        if (!hasCover)

            for (int i = 0; i < 6; i++)
                if (this.picList.get(i).getOrder() != 0) {
                    selectPicAt(i);
                    return;
                }
    }

    /**
     * Uses typeName for the title, so it must run after readIntentExtras has read it from the
     * intent.
     */
    private void setupActionBar() {
        ActionBar bar = getActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setDisplayShowHomeEnabled(true);
        bar.setDisplayShowCustomEnabled(true);

        bar.setHomeButtonEnabled(true);

        bar.setBackgroundDrawable(DrawableUtils
                .getActionBarBackground(this));


        bar.setIcon(getResources().getDrawable(R.drawable.group_list_logo));
        bar.setTitle(this.typeName);
        bar.setCustomView(LayoutInflater.from(this).inflate(
                R.layout.actionbar_edit, null));
    }

    private void submitChanges() {
        SaveCardDetailsTask task = new SaveCardDetailsTask(this, this);
        task.startTask();
    }

    /**
     * resultCode -1 is Activity.RESULT_OK. Codes 102 and 105 come from the name and text editors
     * and carry the new value under "home_page". Codes 100, 103 and 104 come from the admin,
     * reader and writer screens and trigger a full reload. Code 108 comes from the image picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle bundle;
        if ((requestCode == 102) && (resultCode == -1)) {
            bundle = data.getExtras();
            if (bundle != null) {
                this.newHomePage = bundle.getString("home_page");
                this.typeName = this.newHomePage;
                this.typeNameView.setText(this.typeName);
                // The new name is shown at once and sent to the server along with the current
                // text.
                updateHomePage(this.typeName, this.typeText);
            }
        } else if ((requestCode == 105) && (resultCode == -1)) {
            bundle = data.getExtras();
            if (bundle != null) {
                this.newHomePage = bundle.getString("home_page");
                this.typeText = this.newHomePage;
                updateHomePage(this.typeName, this.typeText);
                this.typeTextView.setText(this.typeText);
            }
        } else if ((requestCode == 100) && (resultCode == -1)) {
            // Cleared before reloading because the parser appends to these lists.
            this.adminList.clear();
            this.readerList.clear();
            this.writerList.clear();
            loadTypeDetail();
        } else if ((requestCode == 103) && (resultCode == -1)) {
            this.adminList.clear();
            this.readerList.clear();
            this.writerList.clear();
            loadTypeDetail();
        } else if ((requestCode == 104) && (resultCode == -1)) {
            this.adminList.clear();
            this.readerList.clear();
            this.writerList.clear();
            loadTypeDetail();
        } else if ((requestCode == 103) && (resultCode == -1)) {

        } else if ((requestCode == 108) && (resultCode == -1)
                && (data != null)) {
            Bundle img = data.getExtras();
            // The picker returns the chosen, cropped image path under "pic_path".
            String path = img.getString("pic_path");
            Log.e("裁剪返回图片1...", path);
            onPicSelected(path);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edittasktypedetails);
        this.context = this;
        // The phone number doubles as userId and officeNumber in requests and in the cache key.
        this.officeNumber = AppConfig.getPhone(this.context);
        this.imsi = AppConfig.getImsi(this.context);
        this.imei = AppConfig.getImei(this.context);
        this.token = AppConfig.getToken(this.context);
        this.userId = this.officeNumber;
        this.responseCache = FileCache.getInstance(this.context);
        // The base download URL embeds the user id, imsi, imei and token as a signature plus the
        // media type, and ends with "mediaId=" so each media id can be appended.
        this.downloadUrlBase = com.rallevel.vxin.utils.ServerHost.at("http://203.0.113.10:8181")
                + "/portal/api/downloadCard?signature=fromid:" + this.userId + ",imsi:" + this.imsi
                + ",imei:" + this.imei + ",token:" + this.token + "&type="
                + this.mediaType + "&officeNumber=" + this.userId
                + "&timestamp=1414314499161&mediaId=";

        getWindow().setSoftInputMode(18);
        // The order matters: views are bound before intent extras are applied to them, the action
        // bar needs typeName from the intent, and the grid is built after the detail task is
        // started.
        bindViews();
        readIntentExtras();
        setupActionBar();
        loadTypeDetail();
        initGrid();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always returns RESULT_OK with no data, unlike the home button, which attaches
        // picList only when hasChanges is set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_type_name: {
                // Name and introduction can be edited only in comment mode and only when taskType
                // is 5 or more; lower types get a toast instead. Outside comment mode the click
                // does nothing.
                if (this.commentEnabled) {
                    if (this.taskType < 5) {
                        Toast.makeText(this.context, "该名称不支持修改", Toast.LENGTH_SHORT).show();
                    } else {
                        intent = new Intent(this, EditHomePageActivity.class);
                        intent.putExtra("homepage", this.typeName);
                        intent.putExtra("card_tips", "温馨提示：设置分类名称");
                        // Passes a length of 4 for the name; the introduction editor gets 120.
                        intent.putExtra("length", 4);
                        startActivityForResult(intent, 102);
                    }
                }
                break;
            }
            case R.id.ll_type_text: {
                if (this.commentEnabled) {
                    if (this.taskType < 5) {
                        Toast.makeText(this.context, "该介绍不支持修改", Toast.LENGTH_SHORT).show();
                    } else {
                        intent = new Intent(this, EditHomePageActivity.class);
                        intent.putExtra("homepage", this.typeText);
                        intent.putExtra("card_tips", "温馨提示：设置分类介绍");
                        intent.putExtra("length", 120);
                        startActivityForResult(intent, 105);
                    }
                }
                break;
            }

            case R.id.rl_admin: {
                // The admin, writer and reader rows each pass their current list, the creator's
                // mobile and the task type. The request codes 100, 104 and 103 all lead to a
                // reload on return.
                intent = new Intent(this, AddTaskTypeAdminerActivity.class);
                intent.putExtra("typeandid_list", this.adminList);
                intent.putExtra("creator_mobile", this.mobile);
                intent.putExtra("task_type", this.taskType);
                startActivityForResult(intent, 100);
                break;
            }
            case R.id.rl_write: {
                intent = new Intent(this, AddTaskTypeWriterActivity.class);
                intent.putExtra("typeandid_list", this.writerList);
                intent.putExtra("creator_mobile", this.mobile);
                intent.putExtra("task_type", this.taskType);
                startActivityForResult(intent, 104);
                break;

            }
            case R.id.rl_read: {
                intent = new Intent(this, AddTaskTypeReaderActivity.class);
                intent.putExtra("typeandid_list", this.readerList);
                intent.putExtra("creator_mobile", this.mobile);
                intent.putExtra("task_type", this.taskType);
                startActivityForResult(intent, 103);
                break;

            }
        }
    }

}
