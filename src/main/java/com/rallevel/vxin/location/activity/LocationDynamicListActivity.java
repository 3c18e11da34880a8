/*
 * Shows posts near a chosen place in three switchable pull-to-refresh lists (location tasks,
 * dynamic posts and a message board), plus a map view of the tasks. onCreate reads the
 * LocationDetail and the location string from the launching Intent, binds the views and starts
 * background tasks. Their XML responses go through handleTaskResult, parseListXml or
 * parseDynamicXml, which read each body element's retcode, totalPage and post children and turn
 * the post JSON into TaskData rows or map parcels. Page counters kept per list decide whether
 * pull-to-load stays enabled and whether the footer shows. The static taskModel, taskId and
 * location fields hold the current selection, and onActivityResult reloads lists when child
 * screens return.
 */
package com.rallevel.vxin.location.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.clock.scf.xin.R;
import com.rallevel.vxin.app.bean.BaiDuMapParcelable;
import com.rallevel.vxin.app.view.BaiduMapActivity;
import com.rallevel.vxin.http.XmlUtil;
import com.rallevel.vxin.http.bean.Header;
import com.rallevel.vxin.http.bean.Request;
import com.rallevel.vxin.location.adapter.DynamicListAdapter;
import com.rallevel.vxin.location.adapter.LocationTaskAdapter;
import com.rallevel.vxin.location.adapter.PostListAdapter;
import com.rallevel.vxin.location.model.LocationDetail;
import com.rallevel.vxin.location.util2.ResourceIdLookup;
import com.rallevel.vxin.location.util.LocationLookup;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.notice.utils.XListView;
import com.rallevel.vxin.notice.utils.XListViewListener;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DrawableUtils;
import com.rallevel.vxin.utils.FileCache;
import com.rallevel.vxin.wrokingcircle.util.DistanceFormatter;
import com.pelravio.utils.bean.Body;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;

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

public class LocationDynamicListActivity extends Activity implements View.OnClickListener {
    /**
     * Static, so it outlives this instance; readIntentExtras sets it from the Intent, and a
     * successful add-type result (request 3) replaces it.
     */
    public static LocationDetail taskModel;
    /**
     * Numeric id parsed from taskModel's avatar string. It stays -1 until readIntentExtras runs,
     * and it is part of every cache key and request target.
     */
    public static int taskId = -1;
    /**
     * Format is an address, then two coordinate numbers, each part separated by "||". onCreate
     * takes the text before the first "|" as the label and the rest as the coordinate.
     * readIntentExtras overwrites this default before onCreate parses it.
     */
    public static String location="广州||113.30765||23.120049";

    DynamicListAdapter dynamicAdapter;
    PostListAdapter locationAdapter;
    TaskReceiver taskReceiver;
    public LocationClient locationClient;
    TextView locationText;
    private Button backButton;
    private ImageView editLocationButton,newLocationButton;
    private RelativeLayout bottomLayout;
    Context context;
    LocationTaskAdapter taskAdapter;
    /**
     * Coordinate pair joined by "&", sent to BaiduMapActivity as the latlng extra when the edit
     * button is tapped.
     */
    String coordinate="";
    /**
     * 0 means the next successful task response is written to cache slot 1. handleTaskResult sets
     * it to 1, and the request-4 result resets it to 0.
     */
    int taskLoadState=0;
    XListView taskList, dynamicList, msgBoardList;
    Button locationTabButton;
    private Button dynamicTabButton, msgTabButton;
    private ActionBar actionBar;
    LocationDynamicListActivity activityRef;
    /**
     *page分页信息
     */
    private int pageSize = 8;
    /**
     * Selects what loadNextTaskPage does: 0 restarts the dynamic list at page 1, and 1 advances to
     * the next page. Only the value 0 is assigned in this class; other values come from outside
     * it.
     */
    int taskLoadMode = 0;
    private int dynamicPage = 1;
    private int dynamicTotalPage = 1;
    private String pendingKey = "-1";
    /**
     * Size of dynamicItems recorded just before a next-page request in mode 1.
     */
    int taskLoadedCount = 0;
    /**
     * Same meaning as taskLoadMode, but for the message board: 0 reloads page 1, and 1 fetches the
     * next page.
     */
    int msgLoadMode = 0;
    private int msgPage = 1;
    private int msgTotalPage = 1;
    private String msgStatusKey = "-1";
    /**
     * Size of msgItems recorded just before a next-page request in mode 1.
     */
    int msgLoadedCount = 0;
    /**
     * 设备信息
     */
    String token;
    String userAccount;
    String imsi;
    String imei;
    private String ecId;
    /**
     * Set to 2 in onCreate; not read anywhere in this class.
     */
    int pageMode;
    FileCache cacheManager;
    int noNetworkState = 0; // what NetworkUtils.getNetworkState gives without a network
    /**
     * Post信息
     */
    String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.68:8181");
    /**
     * Overwritten by whichever parse last saw a retcode node; not read in this class.
     */
    private String retCode;
    private String taskName;
    /**
     * Raw lists of TaskData shared with the adapters. bindViews creates them, so no parse can run
     * before bindViews.
     */
    ArrayList taskItems;
    ArrayList dynamicItems;
    ArrayList msgItems;

    private int listPageSize=10;
    int initialPage=1;
    String lastPostId=null;
    String emptyText="";
    int selectedIndex = -1;
    /**
     * Server-reported page count for the task list. Together with taskCurrentPage it gates
     * pull-to-load, e.g. page 1 of 3 keeps loading enabled, while page 3 of 3 disables it.
     */
    private int taskTotalPage = 1;
    int taskCurrentPage=1;

    //请求时间
    String requestTimestamp;


    boolean refreshing=false;
    /**
     * Pending post built from the launching Intent's extras. handleTaskResult puts it first in the
     * task list unless its post media is "-1".
     */
    TaskData newTask=new TaskData();
    /**
     * Parcels built by parseMapParcels; each parse appends to this list, and the map menu item
     * passes it to BaiduMapActivity.
     */
    ArrayList mapItems = new ArrayList();
    boolean firstLoad = true;

    /**
     * Created with this activity, and registered with the LocationClient in startLocation.
     */
    public LocationCallback locationListener = new LocationCallback(this);

    /**
     * Static forwarder to the instance parser, for use with an explicit activity reference.
     * viewType 0 parses task rows; any other value builds map parcels.
     */
    static void parseListXmlOf(LocationDynamicListActivity activity, String xmlRequest, int viewType) {
        activity.parseListXml(xmlRequest, viewType);
    }

    /**
     * Static forwarder to parseDynamicXml; isDynamic true targets the dynamic list, false the
     * message board.
     */
    static void parseDynamicXmlOf(LocationDynamicListActivity activity, String xmlRequest, boolean isDynamic) {
        activity.parseDynamicXml(xmlRequest, isDynamic);
    }

    /**
     * Handles a task-list response. Only text containing the success marker 成功 is parsed; anything
     * else shows a failure toast and leaves the list untouched.
     */
    protected void handleTaskResult(String responseText) {
        // The first successful response after a reset is cached in slot 1. taskLoadState then
        // blocks further cache writes until request 4 resets it.
        if (responseText.contains("成功")) {
            if (taskLoadState == 0) {
                saveListCache(responseText, 1);
                taskLoadState = 1;
            }
            // The list is rebuilt from scratch on every success, so a later page replaces the
            // earlier rows rather than adding to them.
            taskItems.clear();
            if(!newTask.getPostMedia().equals("-1")){
                taskItems.add(newTask);
            }
            // parseListXml appends parsed rows after the optional pending post and also updates
            // the pull-to-load state.
            parseListXml(responseText, 0);
            // Visibility changes only while the location tab is active, so a background reload
            // does not reveal a list that belongs to a hidden tab.
            if(locationTabButton.isSelected()){
                if(taskItems.size()==0){
                    taskList.setVisibility(View.GONE);
                } else{
                    taskList.setVisibility(View.VISIBLE);
                }
            }
            // A new adapter is created each time; onActivityResult's request-3 branch relies on
            // taskAdapter having been set here at least once.
            taskAdapter = new LocationTaskAdapter(context, taskItems);
            taskList.setAdapter(taskAdapter);
        } else {
            Toast.makeText(context, "获取失败", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Empty or null input returns at once. Otherwise the XML is parsed and its root element is
     * routed by viewType: 0 goes to parseTaskItems, and every other value goes to parseMapParcels.
     */
    void parseListXml(String xmlRequest, int viewType) {
        if (xmlRequest == null || xmlRequest.length() == 0) {
            return;
        }
        Document documentDoc = parseXmlDoc(xmlRequest);
        Element bookElement = documentDoc.getDocumentElement();
        if (bookElement != null) {
            switch (viewType) {
                case 0:
                    parseTaskItems(bookElement);
                    break;

                default:
                    parseMapParcels(bookElement);
                    break;
            }

        }
    }

    /**
     * Unlike parseListXml, this parses only responses that contain the success marker; any other
     * response is silently ignored.
     */
    void parseDynamicXml(String xmlRequest, boolean isDynamic) {
        if (xmlRequest.contains("成功")) {
            Element bookElement = parseDynamicXmlDoc(xmlRequest).getDocumentElement();
            if (bookElement != null) {
                parseDynamicItems(bookElement, isDynamic);
            }
        }
    }

    /**
     * Builds a DOM document from the string with a default JAXP factory. Configuration, parse and
     * I/O exceptions are printed, and null is returned in those cases.
     */
    private Document parseXmlDoc(String xmlRequest) {
        Document documentDoc = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            StringReader stringReader = new StringReader(xmlRequest);
            documentDoc = builder.parse(new InputSource(stringReader));
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return documentDoc;
    }

    /**
     * Same steps as parseXmlDoc: a null result means the text could not be parsed.
     */
    private Document parseDynamicXmlDoc(String xmlRequest) {
        Document documentDoc = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            StringReader stringReader = new StringReader(xmlRequest);
            documentDoc = builder.parse(new InputSource(stringReader));
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return documentDoc;
    }

    /**
     * Finds the text of the last "post" child under any "body" element of the root, then reads it
     * as a JSON array of posts, each becoming one map parcel.
     */
    private void parseMapParcels(Element bookElement) {
        String dynamic = null;
        NodeList rootChild = bookElement.getChildNodes();
        int length = rootChild.getLength();
        try {
            for (int i=0; i<length; i++) {
                Node Bodynode =rootChild.item(i);
                // Only element nodes named body are searched; text nodes between elements are
                // skipped by the type check.
                if (Bodynode.getNodeName().equals("body") &&
                        Bodynode.getNodeType() == Node.ELEMENT_NODE)
                {
                    NodeList langDetial =Bodynode.getChildNodes();

                    for (int j=0; j<langDetial.getLength(); j++) {
                        Node bodyChild = langDetial.item(j);
                        if(bodyChild.getNodeName().equals("post"))
                        {
                            // Later post nodes overwrite earlier ones, so only the last one is
                            // used.
                            dynamic =bodyChild.getTextContent();
                        }

                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(dynamic)) {
            try {
                JSONArray mapdynamic=new JSONArray(dynamic);
                for (int j = 0; j < mapdynamic.length(); j++) {
                    JSONObject JsonObjectPost = (JSONObject) mapdynamic.opt(j);
                    // assetLoc such as "A||1.5||2.5" becomes "A&1.5&2.5" and splits into three
                    // parts. Part 2 (2.5) goes into longitude and part 1 (1.5) into latitude.
                    String[] latlngStr=JsonObjectPost.optString("assetLoc").replace("||", "&").split("&");
                    Double longitude=0.0,latitude=0.0;
                    // Any other number of parts leaves both values at 0.0 rather than failing.
                    if(latlngStr.length==3){
                        longitude=Double.valueOf(latlngStr[2]);
                        latitude=Double.valueOf(latlngStr[1]);
                    }
                    // Only the post id, title and the two coordinates are filled; every other
                    // field of the parcel is null.
                    BaiDuMapParcelable mapItem=new BaiDuMapParcelable(
                            JsonObjectPost.optString("postId"),
                            JsonObjectPost.optString("title"),
                            null,null,null,null,null,
                            longitude, latitude, null,null,null);
                    mapItems.add(mapItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects retcode, totalPage and the last post JSON from the body elements, updates the task
     * list's pull-to-load state, then appends one TaskData per JSON entry to taskItems.
     */
    private void parseTaskItems(Element bookElement) {
        String taskPostJson = null;
        NodeList rootChild = bookElement.getChildNodes();
        int length = rootChild.getLength();

        for (int i=0; i<length; i++) {
            Node Bodynode =rootChild.item(i);
            if (Bodynode.getNodeName().equals("body") &&
                    Bodynode.getNodeType() == Node.ELEMENT_NODE)
            {
                NodeList langDetial =Bodynode.getChildNodes();

                for (int j=0; j<langDetial.getLength(); j++) {
                    Node bodyChild = langDetial.item(j);
                    String nodeName = bodyChild.getNodeName();
                    if(nodeName.equals("retcode"))
                    {
                        retCode =bodyChild.getTextContent();
                    }
                    if(nodeName.equals("totalPage"))
                    {
                        // A non-numeric totalPage throws NumberFormatException, which this method
                        // does not catch.
                        taskTotalPage = Integer.parseInt(bodyChild.getTextContent());
                    }
                    if (nodeName.equals("post"))
                        taskPostJson = bodyChild.getTextContent();
                }
            }
        }
        // Paging gate: with taskCurrentPage 2 and totalPage 2, loading more is turned off; with
        // totalPage 5 it stays on. The footer is changed only while the location tab is selected.
        if(taskCurrentPage >= taskTotalPage){
            taskList.setPullLoadEnable(false);
            if(locationTabButton.isSelected()){
                taskList.getFooter().contentView.setVisibility(View.GONE);
            }
        }else{
            taskList.setPullLoadEnable(true);
            if(locationTabButton.isSelected()){
                taskList.getFooter().contentView.setVisibility(View.VISIBLE);
            }
        }

        if (!TextUtils.isEmpty(taskPostJson)) {
            JSONArray jsonArrTask = null;
            try {
                DistanceFormatter formatter = new DistanceFormatter();
                jsonArrTask = new JSONArray(taskPostJson);
                for (int i = 0; i < jsonArrTask.length(); i++) {
                    // The catch lies outside the loop, so a missing required key stops parsing at
                    // that entry; rows added before it stay in the list.
                    JSONObject JsonObjectPost = (JSONObject) jsonArrTask
                            .opt(i);
                    TaskData postData = new TaskData();
                    postData.setPostId(JsonObjectPost.getString("postId"));
                    // The distance value is formatted by DistanceFormatter and stored in the
                    // createAt field, not as a timestamp.
                    postData.setCreateAt(formatter.formatDistance(JsonObjectPost.getString("distance")));
                    postData.setAssetLoc(JsonObjectPost.getString("assetLoc"));
                    postData.setMobile(JsonObjectPost.getString("mobile"));
                    postData.setName(JsonObjectPost.getString("name"));
                    postData.setTotalComment(JsonObjectPost.getString("totalComment"));
                    postData.setType(JsonObjectPost.getString("type"));
                    // media holds a JSON array; only the first element's mediaId is kept, and a
                    // null or empty mediaId leaves the row's media id unset.
                    String media=JsonObjectPost.getString("media");
                    if(!TextUtils.isEmpty(media))
                    {
                        JSONArray jsondynamic = new JSONArray(media);
                        if(jsondynamic!=null){
                            JSONObject mediasonj=(JSONObject)jsondynamic.opt(0);
                            if(mediasonj!=null){
                                if (!mediasonj.isNull("mediaId")) {
                                    String postMedia = mediasonj.getString("mediaId");
                                    if (!TextUtils.isEmpty(postMedia))
                                        postData.setMediaId(postMedia);
                                }
                            }
                        }
                    }
                    postData.setTotalPraise(String.valueOf(JsonObjectPost.optInt("totalPraise")));
                    // "0" clears the praised flag and "1" sets it; any other value leaves the
                    // TaskData default.
                    if(JsonObjectPost.optString("ifPraise").equals("0"))
                        postData.setPraised(false);
                    else if(JsonObjectPost.optString("ifPraise").equals("1"))
                        postData.setPraised(true);
                    // content is itself a JSON string holding title, text and media; a missing key
                    // or invalid JSON raises JSONException.
                    String postContent =JsonObjectPost.getString("content");
                    JSONObject contentSonJ =new JSONObject(postContent);
                    postData.setTitle(contentSonJ.optString("title"));
                    postData.setText(contentSonJ.optString("text"));
                    postData.setMedia(contentSonJ.optString("media"));
                    // para_int_1 is optional; when present its integer value, a raw resource id
                    // looked up by name and this activity are passed to LocationLookup.findItem.
                    if(!JsonObjectPost.isNull("para_int_1"))
                        postData.setLocationItem(LocationLookup.findItem(Integer.valueOf(JsonObjectPost.optString("para_int_1")), ResourceIdLookup.getRawResourceId(this, "location_20150209_edit"), this));
                    taskItems.add(postData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does the same body scan as parseTaskItems, but stores totalPage and rows for either the
     * dynamic list (isDynamic true) or the message board. Most fields are read with opt calls, so
     * missing keys yield empty strings or 0.
     */
    private void parseDynamicItems(Element bookElement, boolean isDynamic) {
        String postJson = null;
        // Declared outside the loop and never reset, so every call starts at index 0.
        int i = 0;
        NodeList rootChild = bookElement.getChildNodes();
        int length = rootChild.getLength();

        for (int k=0; k<length; k++) {
            Node Bodynode =rootChild.item(k);
            if (Bodynode.getNodeName().equals("body") &&
                    Bodynode.getNodeType() == Node.ELEMENT_NODE)
            {
                NodeList langDetial =Bodynode.getChildNodes();

                for (int j=0; j<langDetial.getLength(); j++) {
                    Node bodyChild = langDetial.item(j);
                    String nodeName = bodyChild.getNodeName();
                    if(nodeName.equals("retcode"))
                    {
                        retCode =bodyChild.getTextContent();
                    }
                    if(nodeName.equals("totalPage"))
                    {
                        String totalPage = bodyChild.getTextContent();
                        // One response updates only the page total of the list it belongs to.
                        if (isDynamic) {
                            dynamicTotalPage = Integer.parseInt(totalPage);
                        } else {
                            msgTotalPage = Integer.parseInt(totalPage);
                        }
                    }
                    if (nodeName.equals("post"))
                        postJson = bodyChild.getTextContent();
                }
            }
        }
        // Chooses which list's pull-to-load and footer to update. For example, msgPage 1 with
        // msgTotalPage 1 disables loading on the message board.
        if (isDynamic) {
            if(dynamicPage >= dynamicTotalPage){
                dynamicList.setPullLoadEnable(false);
                if(dynamicTabButton.isSelected()){
                    dynamicList.getFooter().contentView.setVisibility(View.GONE);
                }
            }else{
                dynamicList.setPullLoadEnable(true);
                if(dynamicTabButton.isSelected()){
                    dynamicList.getFooter().contentView.setVisibility(View.VISIBLE);
                }
            }
        } else if(msgPage >= msgTotalPage){
            msgBoardList.setPullLoadEnable(false);
            if(msgTabButton.isSelected()){
                msgBoardList.getFooter().contentView.setVisibility(View.GONE);
            }
        }else{
            msgBoardList.setPullLoadEnable(true);
            if(msgTabButton.isSelected()){
                msgBoardList.getFooter().contentView.setVisibility(View.VISIBLE);
            }
        }

        if (!TextUtils.isEmpty(postJson)) {
            try {
                JSONArray jsonArrPost = new JSONArray(postJson);
                for (; i < jsonArrPost.length(); i++) {
                    JSONObject JsonObjectPost = (JSONObject) jsonArrPost
                            .opt(i);
                    TaskData postData = new TaskData();
                    postData.setPostId(JsonObjectPost.optString("postId"));
                    postData.setMobile(JsonObjectPost.optString("mobile"));
                    postData.setName(JsonObjectPost.optString("name"));
                    postData.setCreateAt(JsonObjectPost.optString("createAt"));
                    postData.setTotalComment(JsonObjectPost.optString("totalComment"));
                    postData.setType(JsonObjectPost.optString("type"));
                    postData.setBeType(JsonObjectPost.optInt("beType"));
                    postData.setBeId(JsonObjectPost.optString("beId"));
                    postData.setBeTitle(JsonObjectPost.optString("title"));
                    // A missing ifPraise reads as 0, so the post counts as not praised; any
                    // non-zero value counts as praised.
                    if(JsonObjectPost.optInt("ifPraise")==0)
                        postData.setPraised(false);
                    else
                        postData.setPraised(true);
                    postData.setTotalPraise(String.valueOf(JsonObjectPost.optInt("totalPraise")));
                    // content is required here (getString); without it the loop stops at this
                    // entry.
                    String postContent =JsonObjectPost.getString("content");
                    JSONObject contentSonJ =new JSONObject(postContent);
                    postData.setTitle(contentSonJ.optString("title"));
                    postData.setText(contentSonJ.optString("text"));
                    postData.setMedia(contentSonJ.optString("media"));
                    // Every row parsed here gets item type 0.
                    postData.setItemType(0);
                    if (isDynamic) {
                        dynamicItems.add(postData);
                    } else {
                        msgItems.add(postData);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Starts a task-list request with an empty post key.
     */
    final void loadTaskList() {
        loadFromServer("");
    }
    /**
     * Writes the raw response under a key built from taskId, a slot name and the user account,
     * e.g. slot 1 with taskId 7 gives "7locationlistdynamic" followed by the account. Unknown
     * slots write nothing.
     */
    final void saveListCache(String content,int item) {
        cacheManager=FileCache.getInstance(this);
        switch (item) {
            case 0:
                cacheManager.putString(taskId + "dylist" + userAccount, content);
                break;
            case 1:
                cacheManager.putString(taskId + "locationlistdynamic" + userAccount, content);
                break;
            case 2:
                cacheManager.putString(taskId + "msgdylist" + userAccount, content);
                break;
            default:
                break;
        }
    }
    /**
     * Runs TaskRequestTask in the background without a progress dialog; its result is expected
     * back in handleTaskResult.
     */
    private void loadFromServer(String postKey) {
        BackgroundTask loadPendingCountTask = new TaskRequestTask(this, this, postKey);
        loadPendingCountTask.setShowProgress(false);
        loadPendingCountTask.start();
    }
    /**
     * Ends both the refresh and the load-more animations, since either may be running, then stamps
     * the list with the current local time.
     */
    final void finishTaskRefresh() {
        taskList.stopRefresh();
        taskList.stopLoadMore();
        taskList.setRefreshTime(new Date().toLocaleString());
    }
    final void finishDynamicRefresh() {
        dynamicList.stopRefresh();
        dynamicList.stopLoadMore();
        dynamicList.setRefreshTime(new Date().toLocaleString());
    }
    final void finishMsgRefresh() {
        msgBoardList.stopRefresh();
        msgBoardList.stopLoadMore();
        msgBoardList.setRefreshTime(new Date().toLocaleString());
    }

    /**
     * Runs LocationThread on a new plain thread; it is not joined or kept.
     */
    final void startBackgroundTask() {
        Thread taskThread = new Thread(new LocationThread(this));
        taskThread.start();
    }

    /**
     * Wraps startLocation so that any exception is only printed.
     */
    final void startLocationSafe() {
        try {
            startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Needs context, which is set in onCreate. It creates a new client with GPS on, bd09ll
     * coordinates, an 800 ms scan span and address lookup, and registers locationListener before
     * start.
     */
    private void startLocation() {
        if (context != null) {
            try {
                locationClient = new LocationClient(context);
                locationClient.registerLocationListener(locationListener);
                LocationClientOption locationOption = new LocationClientOption();
                locationOption.setOpenGps(true);// 打开gps
                locationOption.setCoorType("bd09ll"); // 设置坐标类型
                locationOption.setScanSpan(800);
                locationOption.setIsNeedAddress(true); // 定位位置的可读性描述
                locationClient.setLocOption(locationOption);
                locationClient.start();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The null check makes repeated calls register only once; onPause unregisters the receiver and
     * clears the field so onResume can register it again.
     */
    public void registerTaskReceiver() {
        if (taskReceiver == null) {
            taskReceiver = new TaskReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            // The receiver listens for two custom action strings at the highest priority an app
            // filter may set.
            intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            intentFilter.addAction("com.rallevel.vxin.post.TaskAnnouncementActivity");
            intentFilter.addAction("com.rallevel.vxin.location.activity.LocationTaskDetail");
            registerReceiver(taskReceiver, intentFilter);
        }
    }
    /**
     * Binds the views, attaches the three refresh listeners and selects the location tab. It also
     * creates the three item lists, so it must run before any response is parsed.
     */
    private void bindViews() {
        newLocationButton = (ImageView) findViewById(R.id.new_location);
        // The new-post button starts hidden and appears only with the message board tab.
        newLocationButton.setVisibility(View.GONE);
        newLocationButton.setOnClickListener(this);
        editLocationButton = (ImageView) findViewById(R.id.edit_location);
        editLocationButton.setOnClickListener(this);
        locationText=(TextView)findViewById(R.id.item_check);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        taskList = (XListView) findViewById(R.id.task_list);
        taskList.setXListViewListener(taskLoadListener);
        taskList.setPullLoadEnable(true);

        dynamicList = (XListView) findViewById(R.id.dynamic_list);
        dynamicList.setXListViewListener(this.dynamicLoadListener);
        dynamicList.setPullLoadEnable(true);

        msgBoardList = (XListView) findViewById(R.id.msgdy_list);
        msgBoardList.setXListViewListener(this.msgLoadListener);
        msgBoardList.setPullLoadEnable(true);

        locationTabButton = (Button) findViewById(R.id.btn_location);
        dynamicTabButton = (Button) findViewById(R.id.btn_dy);
        msgTabButton = (Button) findViewById(R.id.btn_msgboard);
        msgTabButton.setSelected(false);
        msgTabButton.setOnClickListener(this);
        locationTabButton.setOnClickListener(this);
        dynamicTabButton.setOnClickListener(this);
        locationTabButton.setSelected(true);

        taskItems = new ArrayList();
        dynamicItems = new ArrayList();
        msgItems = new ArrayList();

    }
    /**
     * Switches tabs or starts child screens. Each tab branch shows one list, sets the selected
     * states and restores that list's footer from its own page counters.
     */
    @Override
    public void onClick(View v) {
        if(v == newLocationButton){
            // Request 102 is answered in onActivityResult by reloading the message board from page
            // 1.
            Intent intent = new Intent(this, publishPostDynamicActivity.class);
            intent.putExtra("postId", String.valueOf(taskId));
            intent.putExtra("contentType", taskId);
            intent.putExtra("toType", 6);
            intent.putExtra("sort", 0);
            startActivityForResult(intent, 102);
        }
        else if(v == this.backButton){
            // no action for the back button
        }
        else if (v == this.locationTabButton) {
            msgBoardList.setVisibility(View.GONE);
            newLocationButton.setVisibility(View.GONE);
            locationTabButton.setSelected(true);
            dynamicTabButton.setSelected(false);
            msgTabButton.setSelected(false);
            this.taskList.setVisibility(View.VISIBLE);
            this.dynamicList.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            // The footer is recomputed here because parse methods only change it while their tab
            // is selected.
            if(taskCurrentPage>=taskTotalPage){
                taskList.getFooter().contentView.setVisibility(View.GONE);
            }else{
                taskList.getFooter().contentView.setVisibility(View.VISIBLE);
            }
        } else if (v == this.dynamicTabButton){
            msgBoardList.setVisibility(View.GONE);
            newLocationButton.setVisibility(View.GONE);
            dynamicTabButton.setSelected(true);
            locationTabButton.setSelected(false);
            msgTabButton.setSelected(false);
            this.taskList.setVisibility(View.GONE);
            this.dynamicList.setVisibility(View.VISIBLE);
            // The bottom layout is visible only on the location tab.
            bottomLayout.setVisibility(View.GONE);
            if(dynamicPage>=dynamicTotalPage){
                dynamicList.getFooter().contentView.setVisibility(View.GONE);
            }else{
                dynamicList.getFooter().contentView.setVisibility(View.VISIBLE);
            }

        }  else if (v == msgTabButton) {
            msgBoardList.setVisibility(View.VISIBLE);
            newLocationButton.setVisibility(View.VISIBLE);
            msgTabButton.setSelected(true);
            dynamicTabButton.setSelected(false);
            locationTabButton.setSelected(false);
            taskList.setVisibility(View.GONE);
            dynamicList.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            if(msgPage>=msgTotalPage){
                msgBoardList.getFooter().contentView.setVisibility(View.GONE);
            }else{
                msgBoardList.getFooter().contentView.setVisibility(View.VISIBLE);
            }
        }
        else if(v == editLocationButton){
            // Request 101 returns a new address and coordinate, which onActivityResult applies.
            startActivityForResult(
                    new Intent(this, BaiduMapActivity.class)
                            .putExtra("latlng", coordinate),
                    101);
        }
    }

    /**
     * Reads resources through activityRef, so onCreate must assign activityRef before calling
     * this.
     */
    private void setupActionBar() {
        actionBar = getActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setBackgroundDrawable(DrawableUtils.getActionBarBackground(this));
        Drawable myDrawable =activityRef.getResources().getDrawable(R.drawable.group_list_logo);
        actionBar.setIcon(myDrawable);
    }

    /**
     * Order matters: readIntentExtras sets the static fields and location before the location text
     * is split, and bindViews creates the lists and items before the background loads can deliver
     * results.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden and pans the window instead of resizing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_locationdynamiclist);
        context=this;
        activityRef=this;
        readIntentExtras();
        setupActionBar();

        token = AppConfig.getToken(context);
        userAccount = AppConfig.getPhone(context);
        imsi = AppConfig.getImsi(context);
        imei = AppConfig.getImei(context);
        ecId = AppConfig.getEcId(activityRef);
        pageMode = 2;
        bindViews();
        // For "A||1.5||2.5" the first "|" is at index 1, so the label is "A" and the coordinate
        // becomes "1.5&2.5" (text from index 3 onward with "||" replaced). A location without "|"
        // makes substring throw.
        int indexOf=location.indexOf("|");
        String addrStr=location.substring(0, indexOf);
        coordinate=location.substring(indexOf + 2).replace("||", "&");
        locationText.setText(addrStr);

        loadInitialData();
        loadTaskList();
    }

    /**
     * Fetches the cache instance, then starts the message-board and dynamic-list loaders in the
     * background, both without progress dialogs.
     */
    private void loadInitialData() {
        cacheManager = FileCache.getInstance(this);
        BackgroundTask loadMsgTask = new MsgInitTask(this, this);
        loadMsgTask.setShowProgress(false);
        loadMsgTask.start();

        BackgroundTask loadDyTask = new DynamicInitTask(this, this);
        loadDyTask.setShowProgress(false);
        loadDyTask.start();


    }
    /**
     * Despite its name, this drives the dynamic list: mode 0 restarts at page 1, and mode 1
     * records the current row count and moves dynamicPage on by one, e.g. page 2 becomes 3.
     */
    final void loadNextTaskPage() {
        if(taskLoadMode==0){
            dynamicPage=1;
        } else if(taskLoadMode==1){
            taskLoadedCount=dynamicItems.size();
            dynamicPage=dynamicPage+1;
        }
        loadTaskPostListFromServer("", location);
    }

    /**
     * Mode 0 reloads the message board from page 1, and mode 1 requests msgPage + 1; other modes
     * keep the page as is.
     */
    final void loadNextMsgPage() {
        if(msgLoadMode==0){
            msgPage=1;
        } else if(msgLoadMode==1){
            msgLoadedCount = msgItems.size();
            msgPage=msgPage+1;
        }
        loadMsgPostListFromServer();
    }

    /**
     * Builds a signed getPostList request aimed at taskId with code 5, the type set to taskId and
     * count 10. The message id is the current time in milliseconds, and LoadPostsTask sends it.
     */
    private void loadMsgPostListFromServer() {
        String provincial = String.valueOf(taskId);
        requestTimestamp = String.valueOf(System.currentTimeMillis());
        String uriString = XmlUtil.getUrlStr(serverAddress, "getPostList");
        String signature = XmlUtil.getSignatureValue(userAccount, imsi, imei, token);
        String toCenterString = XmlUtil.getToStr(provincial, 5);

        com.rallevel.vxin.http.bean.Header headNode = new Header();
        headNode.setSignature(signature);
        headNode.setMessageId(String.valueOf(System.currentTimeMillis()));
        Body bodyNode = new Body();
        bodyNode.setTo(toCenterString);
        bodyNode.setType(String.valueOf(provincial));
        bodyNode.setPage(msgPage + "");
        bodyNode.setCount("10");
        Request request = new Request(headNode, bodyNode);
        String xmlRequest = XmlUtil.simpleobject2xml(request);
        BackgroundTask loadMsgListTask = new LoadPostsTask(this, this, uriString, xmlRequest);
        loadMsgListTask.setShowProgress(false);
        loadMsgListTask.start();
    }
    /**
     * Builds the dynamic-list request: target from taskId and pageSize (8), an empty type, page
     * dynamicPage and count 10. The search text is set only when non-empty. MsgRequestTask sends
     * it, and the location argument is not used in the body.
     */
    private void loadTaskPostListFromServer(String diplaymsg, String public_location) {
        String provincial = String.valueOf(taskId);
        requestTimestamp = String.valueOf(System.currentTimeMillis());
        String uriString = XmlUtil.getUrlStr(serverAddress, "getPostList");
        String signature = XmlUtil.getSignatureValue(userAccount, imsi, imei, token);
        String toCenterString = XmlUtil.getToStr(provincial, pageSize);

        com.rallevel.vxin.http.bean.Header headNode = new Header();
        headNode.setSignature(signature);
        headNode.setMessageId(String.valueOf(System.currentTimeMillis()));
        Body bodyNode = new Body();
        bodyNode.setTo(toCenterString);
        bodyNode.setType("");
        bodyNode.setPage(dynamicPage+"");
        if (!TextUtils.isEmpty(diplaymsg)) {
            bodyNode.setsearchBar(diplaymsg);
        }
        bodyNode.setCount("10");
        Request request = new Request(headNode, bodyNode);
        String xmlRequest = XmlUtil.simpleobject2xml(request);
        BackgroundTask loadTaskListTask = new MsgRequestTask(this, this, uriString, xmlRequest);
        loadTaskListTask.setShowProgress(false);
        loadTaskListTask.start();
    }

    /**
     * Handler bound to this activity, created with the instance.
     */
    Handler uiHandler = new LocationListHandler(this);

    /**
     * Acts only on RESULT_OK; cancelled child screens change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                    String addrStr=data.getStringExtra("addrStr");
                    // A returned coordinate "x|y" becomes coordinate "x&y" and location
                    // "addr||x||y", the same format onCreate parses.
                    coordinate=data.getStringExtra("coordinate").replace("|", "&");
                    location=data.getStringExtra("coordinate").replace("|", "||");
                    location=addrStr+"||"+location;
                    locationText.setText(addrStr);
                    // Only the visible list is reloaded from page 1 after the place changes.
                    if(locationTabButton.isSelected()){
                        taskCurrentPage = 1;
                        loadTaskList();
                    }else{
                        dynamicPage = 1;
                        loadTaskPostListFromServer("", location);
                    }
                    break;
                // Request 4 reloads both the task list (with caching re-armed) and the dynamic
                // list from page 1.
                case 4:
                    taskCurrentPage = 1;
                    taskLoadState = 0;
                    loadTaskList();
                    taskLoadMode = 0;
                    dynamicPage = 1;
                    loadNextTaskPage();
                    break;
                // Request 3 applies only when the discuss extra equals the success marker. It
                // switches taskId and taskModel to the returned type and puts the new post first,
                // which requires that handleTaskResult has already created taskAdapter.
                case 3:
                    String local_discuss=data.getStringExtra("discuss");
                    if (local_discuss.equals("成功")) {
                        // Tasktype must be a numeric string, or parseInt throws.
                        taskId=Integer.parseInt(data.getStringExtra("Tasktype"));
                        taskModel = (LocationDetail) data.getSerializableExtra("Tasktype_ModelBack");
                        taskName = taskModel.getName();
                        TaskData post=new TaskData();
                        post.setPostId(data.getStringExtra("postId"));
                        post.setMobile(userAccount);
                        post.setName(data.getStringExtra("username"));
                        post.setTitle(data.getStringExtra("title"));
                        post.setText(data.getStringExtra("conternt"));
                        post.setAssetLoc(data.getStringExtra("location"));
                        post.setTotalComment("0");
                        // A new post has no server data yet, so its counters are "0" and it is not
                        // praised.
                        post.setCreateAt("0");
                        post.setMedia(data.getStringExtra("file_num"));
                        post.setPraised(false);
                        post.setTotalPraise("0");
                        if(locationTabButton.isSelected()){
                            taskList.setVisibility(View.VISIBLE);
                        }
                        taskAdapter.addItemFirst(post);
                    }
                    break;
                case 102:
                    msgLoadMode = 0;
                    loadNextMsgPage();
                    break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.actionbar_locationlist, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Must run before anything reads taskId or location. A missing Tasktype_Model extra or a
     * non-numeric avatar value throws here.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        taskModel = (LocationDetail) getIntent().getSerializableExtra("Tasktype_Model");
        taskName = taskModel.getName();
        taskId = Integer.parseInt(taskModel.getAvatar());
        location =intent.getStringExtra("location");
        // These extras fill newTask, which handleTaskResult may place at the head of the task
        // list.
        newTask.setName(intent.getStringExtra("username"));
        newTask.setTitle(intent.getStringExtra("title"));
        newTask.setText(intent.getStringExtra("conternt"));
        newTask.setTotalComment("0");
        newTask.setCreateAt("");
        newTask.setMedia(intent.getStringExtra("file_num"));
    }

    /**
     * Returns true for every item, handled or not. Requests 4 and 3 lead to the matching branches
     * of onActivityResult.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Handle item selection
        Intent intent=null;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.item_home:
                intent = new Intent(activityRef, AssetCardMainActivity.class);
                intent.putExtra("Tasktype_Model", taskModel);
                intent.putExtra("classify", 1);
                intent.putExtra("type", taskId);
                intent.putExtra("typename", "ContentType");
                intent.putExtra("location", location);
                startActivityForResult(intent, 4);
                break;
            case R.id.item_map:
                // With no parcels parsed, the map opens without data and a toast says there is no
                // list data.
                if(mapItems.size()==0){
                    intent = new Intent(this, BaiduMapActivity.class);
                    startActivity(intent);
                    Toast.makeText(context, "无列表数据。", Toast.LENGTH_SHORT).show();
                }else{
                    intent = new Intent(this, BaiduMapActivity.class);
                    intent.putParcelableArrayListExtra(AppConfig.baiduMapParcelableKey, mapItems);
                    // The count passed is the task row count, which may differ from the number of
                    // map parcels.
                    intent.putExtra(AppConfig.baiduMapCountKey, taskItems.size());
                    startActivity(intent);
                }
                break;
            case R.id.add_type:
                intent = new Intent(activityRef, AddPositionActivity.class);
                intent.putExtra("Tasktype_Model", taskModel);
                intent.putExtra("locationtype", true);
                startActivityForResult(intent, 3);
                break;
            // Passes the task rows and paging state to the selection screen, with blank post
            // fields and file_num "-1".
            case R.id.select_location:
                intent = new Intent(activityRef, LocationSelectActivity.class);
                intent.putExtra("location_list", taskItems);
                intent.putExtra("currentPage", taskCurrentPage);
                intent.putExtra("totalPage", taskTotalPage);
                intent.putExtra("Tasktype_Model", taskModel);
                intent.putExtra("location", location);
                intent.putExtra("username", "");
                intent.putExtra("title", "");
                intent.putExtra("conternt", "");
                intent.putExtra("file_num", "-1");
                startActivity(intent);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Field initializers, so the listeners exist before bindViews attaches them in onCreate.
     */
    XListViewListener taskLoadListener = new LocationListRefreshListener(this);
    XListViewListener dynamicLoadListener = new LocationAltListRefreshListener(this);
    XListViewListener msgLoadListener = new LocationMyListRefreshListener(this);

    /**
     * Unregisters the receiver while the activity is in the background; onResume registers it
     * again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (taskReceiver != null) {
            unregisterReceiver(taskReceiver);
            taskReceiver = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerTaskReceiver();
    }
    /**
     * Stops location updates when the activity is no longer visible; the client is kept for later
     * use.
     */
    @Override
    protected void onStop() {
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onStop();
    }
}
