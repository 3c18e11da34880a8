/*
 * Shows a pull-to-refresh list of posts for one post thread or group, with a title-bar menu for
 * starting new posts. initData reads the intent extras, gathers the device and user identifiers,
 * builds the list and popup, and starts an AssetDongtaiLoadTask. Data is fetched on a background
 * thread by AssetDongtaiDataLoader, and the returned XML is turned into TaskData entries appended
 * to postList. Raw responses can be cached under a key built from postId, contentType and toType.
 * The helper classes (handler, loader, runnables, dismiss listener) all receive this activity and
 * share its fields, and a successful return from a posting or detail screen reloads from page 0.
 */
package com.rallevel.vxin.location.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.location.adapter.DynamicListAdapter2;
import com.rallevel.vxin.message.ui.VideoActivity;
import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.pic.PhotoActivity;
import com.rallevel.vxin.pic.PicModel;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.FileCache;
import com.rallevel.vxin.notice.utils.XListView;
import com.rallevel.vxin.notice.utils.XListViewListener;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.zentarel.group.app.groups.db.ContactDataSource;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AssetDongtaiActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, XListViewListener {

    /**
     * Set to this at the start of initData; readIntentExtras, intents, toasts and the telephony
     * lookup all depend on it being assigned first.
     */
    Context mContext;
    XListView commentList;

    DynamicListAdapter2 listAdapter;
    /**
     * Starts as an ArrayList but initView replaces it with a LinkedList, so parsePosts appends
     * TaskData items to whichever list is current when a response arrives.
     */
    List postList = new ArrayList<>();
    String postId;
    /**
     * Kept at -1 by readIntentExtras; it is sent to the posting screens and is part of the cache
     * key.
     */
    int contentType = -1;
    /**
     * Fixed to 6 in readIntentExtras and used in the cache key and posting extras.
     */
    int toType;
    int sort = 1;
    /**
     * Overwritten from the totalPage node each time parsePosts sees one.
     */
    int totalPage;
    int rowCount;
    int pageRows = 10;
    /**
     * Page number handed to loadPosts; onActivityResult resets it to 0 before reloading.
     */
    int pageIndex = 0;
    int currentPage = 1;
    private String retCode;
    String groupName;
    private PopupWindow popupWindow;
    private Animation showAnim;
    Animation hideAnim;
    String backTitle;
    private String logResult;
    String tempText;
    private boolean isFirstLoad = true;
    private String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
    boolean canLoadMore = true;
    private String mediaPath = AppConfig.storageRoot + "/AssetOrContentType";
    private String typeName = "dongtai";
    private FileCache cacheStore = null;
    /**
     * Receives this activity; it also schedules the refresh and reload runnables and is passed to
     * VideoActivity.
     */
    Handler messageHandler = new AssetDongtaiHandler(this);
    private String imei;
    private String token;
    private String imsi;
    private String userImsi;
    private String cardName;

    private String groupId;
    /**
     * This class never assigns it again, so it stays false; onRefresh and onLoadMore therefore
     * treat "not connected" as the network-error case.
     */
    private boolean lastNetworkState = false;
    boolean isBusy = false;

    /**
     * Order matters here: mContext must be set before readIntentExtras uses it for the group
     * lookup, and cacheStore must exist before anything calls readCache, which does not null-check
     * it.
     */
    @Override
    public void initData() {
        mContext = this;
        readIntentExtras();
        cacheStore = FileCache.getInstance(context);

        final TelephonyManager tm = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);

        imei = AppConfig.getImei(mContext);
        token = AppConfig.getToken(mContext);
        imsi = AppConfig.getPhone(mContext);
        userImsi = AppConfig.getImsi(mContext);
        // The phone value from AppConfig is used as imsi, with the SIM subscriber id as a fallback
        // when that value is empty.
        if (TextUtils.isEmpty(imsi)) {
            imsi = tm.getSubscriberId();
        }
        // The popup is built after the view, so onClickEvent can rely on popupWindow being
        // non-null once clicks arrive.
        initView();
        initAnimations();
        initPopup();
    }

    /**
     * Scans direct children of the root for "body" elements and reads retcode, totalPage and post
     * from their children; if several post nodes appear, the last one wins. A non-numeric
     * totalPage throws NumberFormatException out of this method.
     */
    private void parsePosts(Element root) {
        String postJson = null;
        NodeList mNode = root.getChildNodes();
        int i = mNode.getLength();
        for (int j = 0; j < i; j++) {
            Node node = mNode.item(j);
            String nodeName = node.getNodeName();
            Node child;
            if (nodeName.equals("body")
                    && node.getNodeType() == Node.ELEMENT_NODE) {
                NodeList mNodeChild;
                mNodeChild = node.getChildNodes();
                for (int k = 0; k < mNodeChild.getLength(); k++) {
                    child = mNodeChild.item(k);
                    nodeName = child.getNodeName();
                    if (nodeName.equals("retcode"))
                        retCode = child.getTextContent();
                    if (nodeName.equals("totalPage"))
                        totalPage = Integer.parseInt(child.getTextContent());
                    if (nodeName.equals("post"))
                        postJson = child.getTextContent();
                }
            }
        }

        // The post text is a JSON array of post objects, and each one becomes a TaskData appended
        // to postList; a JSONException on the array itself stops the loop, but items already added
        // stay.
        if (!TextUtils.isEmpty(postJson)) {
            try {
                JSONArray postarray = new JSONArray(postJson);
                for (int i1 = 0; i1 < postarray.length(); i1++) {
                    JSONObject postitem = (JSONObject) postarray.opt(i1);
                    TaskData mTaskData = new TaskData();
                    mTaskData.setPostId(postitem.optString("postId"));
                    mTaskData.setMobile(postitem.optString("mobile"));
                    mTaskData.setName(postitem.optString("name"));
                    mTaskData.setCreateAt(postitem.optString("createAt"));
                    mTaskData.setTotalComment(postitem.optString("totalComment"));
                    mTaskData.setType(postitem.optString("type"));
                    // optInt gives 0 for a missing or non-numeric value, so a post without
                    // ifPraise is treated as not praised, and a missing totalPraise becomes "0".
                    if (postitem.optInt("ifPraise") == 0) {
                        mTaskData.setPraised(false);
                    } else {
                        mTaskData.setPraised(true);
                    }
                    mTaskData.setTotalPraise(String.valueOf(postitem.optInt("totalPraise")));
                    // content is a JSON string nested inside the post; if it is missing or
                    // malformed, only title, text and media are left unset, and the item is still
                    // added.
                    try {
                        String content = postitem.getString("content");
                        JSONObject itemContent = new JSONObject(content);
                        mTaskData.setTitle(itemContent.optString("title"));
                        mTaskData.setText(itemContent.optString("text"));
                        mTaskData.setMedia(itemContent.optString("media"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mTaskData.setStatus(0);
                    postList.add(mTaskData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Logs the raw response to logcat and to the log file, then parses it only if the text
     * contains 成功 (success) anywhere; an unparseable document yields null and adds nothing.
     */
    void parseXmlResponse(String xml) {
        AppLogger.logVerbose("logcat", "解析xml" + xml);
        logResult = AppLogger.formatLogInfo(1, "", "解析xml" + xml);
        AppLogger.writeLogToFile(mContext, "card", cardName + "\n" + logResult);
        Element bodyElement;
        bodyElement = null;
        int i = xml.indexOf("成功");
        if (i != -1) {
            Document mDocument = parseDocument(xml);
            bodyElement = mDocument == null ? null : mDocument.getDocumentElement();
            if (bodyElement != null) {
                parsePosts(bodyElement);
            }
        }
    }

    /**
     * Each call starts a fresh thread running the loader; type is the page index, for example 0
     * after returning from a posting screen.
     */
    void loadPosts(int type) {
        AssetDongtaiDataLoader mgr = new AssetDongtaiDataLoader(this, type);
        new Thread(mgr).start();
    }

    /**
     * Any configuration, SAX or IO error is printed and null is returned, which parseXmlResponse
     * checks before use.
     */
    private Document parseDocument(String str) {
        Document document = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory
                .newInstance();
        DocumentBuilder builder = null;
        try {
            builder = factory.newDocumentBuilder();
            StringReader stringReader = new StringReader(str);
            document = builder.parse(new InputSource(stringReader));
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return document;
    }

    /**
     * The key joins postId, contentType and toType, e.g. postId "p1" gives "p1&-1&6dynamic";
     * nothing is stored while cacheStore is null.
     */
    final void saveCache(String response) {
        if (cacheStore != null) {
            String key = postId + "&" + contentType + "&" + toType + "dynamic";
            cacheStore.putString(key, response);
        }
    }

    private void initView() {
        // 初始化显示列表界面

        commentList = (XListView) findViewById(R.id.comment_list);
        commentList.setXListViewListener(this);
        commentList.setPullLoadEnable(true);
        commentList.setPullRefreshEnable(true);
        commentList.setOnItemClickListener(this);

        // Replaces the initial list before the load task starts, so loaded posts land in this
        // list.
        postList = new LinkedList<TaskData>();

        setTitleText(backTitle);
        rightImageView.setBackgroundResource(R.drawable.n_titlebar_add);

        // Started last, after listeners, list and title are in place.
        AssetDongtaiLoadTask loadTask = new AssetDongtaiLoadTask(this);
        loadTask.execute();
    }

    /**
     * Ends both the pull-down and load-more indicators and stamps the list with the current time
     * as HH:mm:ss, e.g. 14:05:09.
     */
    final void onRefreshComplete() {
        commentList.stopRefresh();
        commentList.stopLoadMore();
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        commentList.setRefreshTime(str);
    }

    /**
     * Uses the same key format as saveCache, so a read only finds responses saved for the same
     * postId, contentType and toType.
     */
    final String readCache() {
        String key = postId + "&" + contentType + "&" + toType + "dynamic";
        return cacheStore.getString(key);
    }

    /**
     * Request code 5 makes onActivityResult reload page 0 when the detail screen returns
     * RESULT_OK.
     */
    public void openCommentDetail(String postId) {
        Intent mIntent = new Intent(mContext,
                DynamicDetailCommentActivity.class);
        mIntent.putExtra("postId", postId);
        startActivityForResult(mIntent, 5);
    }

    /**
     * dataList and items are parallel lists indexed alike; only a tap on a type-1 item opens the
     * viewer, built from the type-1 items alone.
     */
    public void openPhotoPreview(List dataList, List items, int position, int type) {
        new ArrayList();
        switch (((MediaItem) items.get(position)).getType()) {
            case 1:
                List pics = new ArrayList();
                int currentItem = 0;
                for (int i = 0; i < items.size(); i++) {
                    PicModel pic = new PicModel();
                    if (((MediaItem) items.get(i)).getType() == 1) {
                        // A media URL of "-1" makes the local path serve as both the large and
                        // small image; otherwise only the large URL is set.
                        if (((TaskDataMedia) dataList.get(i)).getMediaUrl().equals("-1")) {
                            pic.setPic_url_B(((MediaItem) items.get(i)).getPath());
                            pic.setPic_url_S(((MediaItem) items.get(i)).getPath());
                        } else {
                            pic.setPic_url_B(((TaskDataMedia) dataList.get(i)).getMediaUrl());
                        }
                        pics.add(pic);
                    }
                    // Runs after the add, so pics.size()-1 is the index of the tapped image among
                    // images only; for types [1,2,1] and position 2 this gives 1.
                    if (position == i) {
                        currentItem = pics.size() - 1;
                    }

                }
                Intent intent = new Intent(mContext, PhotoActivity.class);
                intent.putExtra("piclist", (Serializable) pics);
                intent.putExtra("can_download", false);
                intent.putExtra("bottom_layout", 1);
                intent.putExtra("CurrentItem", currentItem);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * The error toast depends on the network check, but the reset runnable is posted after 2
     * seconds in either case.
     */
    @Override
    public void onRefresh() {
        if (lastNetworkState == NetworkUtils.isNetworkConnected(mContext)) {
            Toast.makeText(mContext, "网络异常，无法获得新数据。", Toast.LENGTH_LONG)
                    .show();
        }
        messageHandler.postDelayed(new AssetDongtaiResetRunnable(this), 2000);
    }

    /**
     * Unlike onRefresh, nothing is scheduled when the network check fails; otherwise the reload
     * runnable runs after 1 second.
     */
    @Override
    public void onLoadMore() {
        if (lastNetworkState == NetworkUtils.isNetworkConnected(mContext)) {
            Toast.makeText(mContext, "网络异常，无法加载更多数据。", Toast.LENGTH_LONG)
                    .show();
        } else {
            messageHandler.postDelayed(new AssetDongtaiReloadRunnable(this),
                    1000);
        }
    }

    /**
     * showAnim turns the add icon 0 to 135 degrees about its centre in 300 ms, and hideAnim turns
     * it back; fillAfter keeps the end angle after each animation.
     */
    private void initAnimations() {
        showAnim = new RotateAnimation(0, 135, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, (float) 0.5);
        showAnim.setDuration(300);
        showAnim.setFillAfter(true);
        hideAnim = new RotateAnimation(135, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, (float) 0.5);
        hideAnim.setDuration(300);
        hideAnim.setFillAfter(true);
    }

    @Override
    public void onHandleMessage(Message msg) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.n_activity_group_dynamic;
    }

    public void onStartLoading() {

    }

    public void onStopLoading() {

    }

    /**
     * mediaType must be a decimal integer string, or parseInt throws; the identifiers gathered in
     * initData are passed along to build the URL.
     */
    public String getDownloadUrl(String mediaType, String mediaId) {
        int type = Integer.parseInt(mediaType);
        return PersonPostsHandle.getDownUrlIp(serverAddress, token, imsi,
                userImsi, imei, type, "1417143704255", mediaId);
    }

    public void onTouchStart() {

    }

    public void onTouchEnd() {

    }

    /**
     * dy_type "2" picks the colleague-circle title, and any other value or a missing value picks
     * the group-dynamic title; groupName is looked up only when a groupId was supplied.
     */
    public void readIntentExtras() {
        toType = 6;
        postId = getIntent().getStringExtra("postId");
        contentType = -1;
        groupId = getIntent().getStringExtra("groupId");
        if ("2".equals(getIntent().getStringExtra("dy_type"))) {
            backTitle = "同事圈";
        } else {
            backTitle = "群动态";
        }
        groupName = groupId == null ? null : ContactDataSource.getInstance(mContext)
                .getGroupName(groupId);
    }

    /**
     * The right title-bar menu toggles the popup, and each menu entry first dismisses it and
     * rotates the icon back.
     */
    @Override
    public void onClickEvent(View view) {

        switch (view.getId()) {
            case R.id.ll_right_image_menu: {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    // Clearing first drops the held end state from the previous rotation before
                    // the new one starts.
                    rightImageView.clearAnimation();
                    rightImageView.startAnimation(hideAnim);
                } else {
                    popupWindow.showAsDropDown(titleView, 0, 0);
                    rightImageView.clearAnimation();
                    rightImageView.startAnimation(showAnim);
                }
                break;
            }
            // The phrase and photo entries send the same extras and both use request code 2, so
            // either one triggers a page-0 reload on success.
            case R.id.ll_xie_duan_yu:
                popupWindow.dismiss();
                rightImageView.clearAnimation();
                rightImageView.startAnimation(hideAnim);
                Intent mIntent = new Intent(mContext,
                        DynamicReleasePhrase.class);
                mIntent.putExtra("postId", postId);
                mIntent.putExtra("contentType", contentType);
                mIntent.putExtra("toType", toType);
                mIntent.putExtra("sort", sort);
                mIntent.putExtra("back_title", backTitle);
                startActivityForResult(mIntent, 2);
                break;
            case R.id.ll_shai_zhao_pian: {
                popupWindow.dismiss();
                rightImageView.clearAnimation();
                rightImageView.startAnimation(hideAnim);
                Intent photoIntent = new Intent(mContext,
                        DynamicReleasePhoto.class);
                photoIntent.putExtra("postId", postId);
                photoIntent.putExtra("contentType", contentType);
                photoIntent.putExtra("toType", toType);
                photoIntent.putExtra("sort", sort);
                photoIntent.putExtra("back_title", backTitle);
                startActivityForResult(photoIntent, 2);
                break;
            }
            case R.id.ll_nothing_view: {
                popupWindow.dismiss();
                rightImageView.clearAnimation();
                rightImageView.startAnimation(hideAnim);
                break;
            }
            case R.id.ll_chuan_shi_pin: {
                popupWindow.dismiss();
                rightImageView.clearAnimation();
                rightImageView.startAnimation(hideAnim);
                // The video entry passes messageHandler instead of expecting an activity result.
                VideoActivity.start2(mContext, messageHandler, null);
                break;
            }
            default:
                break;
        }
    }

    public void initPopup() {
        popupWindow = createPopupWindow();
    }

    /**
     * Inflates a full-screen, focusable popup whose four entries all report clicks to this
     * activity; the variable names do not match their ids, e.g. chuan_shi_pin holds
     * ll_shai_zhao_pian.
     */
    public PopupWindow createPopupWindow() {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.n_add_dynamic_layout, null);
        LinearLayout xie_duan_yu = (LinearLayout) view
                .findViewById(R.id.ll_xie_duan_yu);
        LinearLayout chuan_shi_pin = (LinearLayout) view
                .findViewById(R.id.ll_shai_zhao_pian);
        LinearLayout daka = (LinearLayout) view
                .findViewById(R.id.ll_chuan_shi_pin);
        LinearLayout none_view = (LinearLayout) view
                .findViewById(R.id.ll_nothing_view);
        xie_duan_yu.setOnClickListener(this);
        chuan_shi_pin.setOnClickListener(this);
        daka.setOnClickListener(this);
        none_view.setOnClickListener(this);
        PopupWindow popupWindow = new PopupWindow(view,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        // An empty BitmapDrawable is set as the background while the popup is also made
        // outside-touchable, so touches outside its content can close it.
        Drawable navigation = new BitmapDrawable();
        popupWindow.setBackgroundDrawable(navigation);
        popupWindow.setContentView(view);
        popupWindow.setAnimationStyle(R.style.dynamicWindowAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The dismiss listener receives this activity, so it can act on the activity's views when
        // the popup closes.
        popupWindow.setOnDismissListener(new AssetDongtaiDismissListener(this));
        return popupWindow;
    }

    /**
     * Only RESULT_OK from request 2 (posting screens) or 5 (comment detail) resets to page 0 and
     * reloads; cancels and other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2: {
                    pageIndex = 0;
                    loadPosts(pageIndex);
                    break;
                }
                case 5: {
                    pageIndex = 0;
                    loadPosts(pageIndex);
                    break;

                }
                default:
                    break;
            }
        }
    }

    /**
     * Row taps registered in initView reach this listener but do nothing here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

}
