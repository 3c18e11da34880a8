/*
 * Shows a paged list of photo folders for one post or owner, loaded as XML whose body carries a
 * JSON array of folders. onActivityCreated reads credentials, binds views, shows any cached first
 * page, then calls loadFolders. loadFolders puts the request URL and XML into shared fields and
 * starts a FolderListTask, which posts them and calls back cacheResponse, handleResponse and
 * onLoadEnded. loadMode and page choose between replacing the list (mode 0, page 1) and appending
 * the next page (mode 1). Loads are triggered by scrolling to the end, pull-to-reload through
 * StickyLayout, resume, and returning from folder creation.
 */
package com.rallevel.vxin.location.card;

import com.rallevel.vxin.notice.Folder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.http.XmlUtil;
import com.rallevel.vxin.http.bean.Header;
import com.rallevel.vxin.http.bean.Request;
import com.rallevel.vxin.location.adapter.PhotoFolderAdapter;
import com.rallevel.vxin.location.activity.CreatePicFolderActivity;
import com.rallevel.vxin.location.view.StickyLayout;
import com.rallevel.vxin.location.view.StickyLayout.OnGiveUpTouchEventListener;
import com.rallevel.vxin.location.view.StickyLayout.OnReloadListView;
import com.rallevel.vxin.pic.ShowImageActivity;
import com.rallevel.vxin.utils.FileCache;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.model.MediaItem;
import com.pelravio.utils.bean.Body;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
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

public class DynamicPhotoFragment extends Fragment implements OnClickListener,
        OnScrollListener, OnItemClickListener,
        OnGiveUpTouchEventListener, OnReloadListView {

    /**
     * Static, so every instance of this fragment shares it and it outlives them; it is cleared
     * before full reloads, filled by parseFolders, and handed to CreatePicFolderActivity.
     */
    public static List folderNames = new ArrayList();
    Context context;
    private View rootView;
    private ListView commentList;
    private String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
    private int totalPage;
    /**
     * requestUrl and requestXml are written by loadFolders and read by FolderListTask, so a task
     * posts whatever the latest loadFolders call left here.
     */
    String requestUrl;
    String requestXml;
    String responseText;

    private int toType;
    private String postId;
    private String creatorMobile;
    private String imei;
    private String phone;
    private String imsi;
    private String token;
    private ImageView newLocationButton;
    /**
     * 0 replaces the list with the reply and 1 appends the next page; see handleResponse.
     */
    private int loadMode = 0;
    private int page = 1;
    private List folderList;
    private DynamicPhotoFragment selfRef;
    private PhotoFolderAdapter folderAdapter;
    /**
     * Never assigned after this, so the network checks compare against false and their branches
     * run when no connection is reported.
     */
    private boolean networkAvailable = false;
    private int pageSize = 10;
    /**
     * Size of folderList just before a load-more request, used to pick out only the newly parsed
     * items.
     */
    private int lastCount;
    private FileCache cache;
    /**
     * Read by onScroll to decide whether reaching the end calls loadMore; FolderListTask sets it,
     * onLoadEnded clears it, and loadMore sets it again when there is no connection.
     */
    boolean loadMorePending;
    private boolean reloading = false;
    private StickyLayout stickyLayout;

    private ProgressBar progressBar;
    LinearLayout loadMoreLayout;

    /**
     * Packs the arguments that readArguments unpacks; the StickyLayout travels as a Parcelable
     * under the key "fragment".
     */
    public static DynamicPhotoFragment newInstance(int toType,
                                                   String creatormobile, String id, StickyLayout stickyLayout) {
        DynamicPhotoFragment fragment = new DynamicPhotoFragment();
        Bundle args = new Bundle();
        args.putParcelable("fragment", stickyLayout);
        args.putInt("toType", toType);
        args.putString("id", id);
        args.putString("creatormobile", creatormobile);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the request for the current page into requestUrl and requestXml, logs it, and starts
     * a FolderListTask with mode so the task knows whether to cache the reply. Callers set page
     * and loadMode first. Example: after refresh, page 1 with count 10 asks for the first ten
     * folders.
     */
    private void loadFolders(int mode) {
        requestUrl = XmlUtil.getUrlStr(serverAddress, "getFolders");
        String signature = XmlUtil.getSignatureValue(phone, imsi,
                imei, token);
        String to = XmlUtil.getToStr(postId, toType);

        // Header set
        Header header = new Header();
        header.setSignature(signature);
        header.setMessageId(System.currentTimeMillis() + "");

        // Body set
        Body body = new Body();

        body.setTo(to);
        body.setclassify("0");
        body.setCount(pageSize + "");
        body.setPage(page + "");

        Request request = new Request(header, body);
        requestXml = XmlUtil.simpleobject2xml(request);

        logMessage(requestUrl + "\n requestStr=" + requestXml);

        String logInfo = AppLogger.formatLogInfo(0, requestUrl, requestXml);
        AppLogger.writeLogToFile(context, "card", logInfo);

        BackgroundTask task = new FolderListTask(this, this.getActivity(), mode);
        task.setShowProgress(false);
        task.start();
    }

    final void logMessage(String message) {
        AppLogger.logVerbose("logcat", message);
    }

    private String retCode;


    /**
     * Scans the root's direct children for the body element and takes retcode, totalPage and
     * content from its children; if a name repeats, the last one wins. content is a JSON array,
     * and each entry adds a TaskData to folderList and a Folder to folderNames, so both lists grow
     * in the same order.
     */
    private void parseFolders(Element docEle) {
        String contentJson = null;
        NodeList nl = docEle.getChildNodes();

        int len = nl.getLength();
        for (int i = 0; i < len; i++) {
            Node node = nl.item(i);

            if (node.getNodeName().equals("body")
                    && node.getNodeType() == Node.ELEMENT_NODE) {
                NodeList childNodes = node.getChildNodes();

                for (int j = 0; j < childNodes.getLength(); j++) {
                    Node n = childNodes.item(j);

                    String nodeName = n.getNodeName();

                    if (nodeName.equals("retcode")) {
                        retCode = n.getTextContent();
                    }

                    if (nodeName.equals("totalPage")) {
                        totalPage = Integer.parseInt(n.getTextContent());
                        AppLogger.logVerbose("logcat", "totalPage.xiangce="
                                + totalPage);
                    }
                    if (nodeName.equals("content")) {
                        contentJson = n.getTextContent();
                    }
                }

            }
        }

        if (!TextUtils.isEmpty(contentJson)) {
            try {
                JSONArray jsonArray = new JSONArray(contentJson);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jobj = (JSONObject) jsonArray.opt(i);
                    TaskData td = new TaskData();
                    td.setPostTheme(jobj.optString("folderName"));
                    td.setTotalComment(jobj.optString("totalNum"));
                    td.setName(jobj.optString("creator"));
                    td.setMobile(jobj.optString("mobile"));
                    td.setCreateAt(jobj.optString("createAt"));
                    td.setPostMedia(jobj.optString("media"));
                    td.setViewCount(0);
                    folderNames.add(new Folder(jobj.optString("folderId"), jobj.optString("folderName")));
                    folderList.add(td);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only replies containing the success text 成功 change the list. Mode 0 clears both lists and
     * builds a fresh adapter; mode 1 passes the adapter only the slice from lastCount to the end.
     * Example: with 10 items before and 10 parsed, lastCount is 10 and subList(10, 20) is added.
     */
    final void handleResponse(String text) {
        if (text.contains("成功")) {
            if (loadMode == 0) {
                folderList.clear();
                folderNames.clear();
                parseResponse(text);
                folderAdapter = new PhotoFolderAdapter(context, creatorMobile, null, folderList, 0, false, "", 100);
                commentList.setAdapter(folderAdapter);
            } else {
                parseResponse(text);
                if (folderAdapter == null) {
                    folderAdapter = new PhotoFolderAdapter(context, creatorMobile, null, folderList, 0, false, "", 100);
                    commentList.setAdapter(folderAdapter);
                } else {
                    folderAdapter.addItems(folderList.subList(lastCount,
                            folderList.size()));
                }
            }
        }
    }

    /**
     * Repeats the success check so loadCachedFolders can call it directly; a reply that does not
     * parse leaves the lists untouched.
     */
    private void parseResponse(String text) {
        if (text.contains("成功")) {
            Document doc = parseDocument(text);

            Element docEle = doc == null ? null : doc.getDocumentElement();

            if (docEle != null) {
                parseFolders(docEle);
            }
        }
    }

    /**
     * Returns null when the text cannot be parsed as XML; the error is only printed.
     */
    private Document parseDocument(String text) {
        Document doc = null;

        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
                .newInstance();

        try {
            DocumentBuilder docBuilder = docBuilderFactory
                    .newDocumentBuilder();

            StringReader reader = new StringReader(text);

            doc = docBuilder.parse(new InputSource(reader));

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return doc;
    }

    /**
     * The progress bar and load-more row are looked up in the host activity's layout, not in
     * rootView, so the activity must contain them. folderList is created here, so this must run
     * before any parse.
     */
    private void bindViews() {
        newLocationButton = (ImageView) rootView.findViewById(R.id.new_location);
        commentList = (ListView) rootView.findViewById(R.id.comment_list);
        progressBar = (ProgressBar) getActivity().findViewById(
                R.id.progressBarReLoad);
        loadMoreLayout = (LinearLayout) getActivity().findViewById(
                R.id.loadMoreing);
        newLocationButton.setOnClickListener(this);
        newLocationButton.setBackgroundResource(R.drawable.creat_pic_file);

        folderList = new LinkedList();
        commentList.setOnItemClickListener((OnItemClickListener) this);
        commentList.setOnScrollListener((OnScrollListener) this);
        stickyLayout.setOnGiveUpTouchEventListener(this);
        stickyLayout.setReloadCallBack(this);
    }

    /**
     * Runs after every finished load, whether or not it succeeded, to hide both progress
     * indicators and clear the reload and load-more flags.
     */
    final void onLoadEnded() {
        logMessage("loadEnded");
        loadMoreLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        reloading = false;
        loadMorePending = false;
    }

    /**
     * The key combines postId and toType, so each post and type keeps its own cached first page.
     */
    final void cacheResponse(String text) {
        if (cache != null) {
            cache.putString(postId + "&" + toType + "dynamicPhoto", text);
        }
    }

    /**
     * Shows the last cached first page at once, before the network request from onActivityCreated
     * returns; a cached reply without the success text is ignored.
     */
    private void loadCachedFolders() {
        if (cache != null) {
            String text = cache.getString(postId + "&" + toType + "dynamicPhoto");

            if (!TextUtils.isEmpty(text)) {
                if (text.contains("成功")) {
                    folderList.clear();
                    parseResponse(text);
                    folderAdapter = new PhotoFolderAdapter(context, creatorMobile, null, folderList, 0, false, "", 100);
                    commentList.setAdapter(folderAdapter);
                }
            }
        }
    }

    /**
     * Has to run before onActivityCreated, since bindViews uses the stickyLayout set here and
     * loads use postId and toType.
     */
    public void readArguments() {
        this.toType = this.getArguments().getInt("toType");
        this.postId = this.getArguments().getString("id");
        this.creatorMobile = this.getArguments().getString("creatormobile");
        stickyLayout = (StickyLayout) this.getArguments()
                .getParcelable("fragment");
        stickyLayout.setOnGiveUpTouchEventListener(this);
        stickyLayout.setReloadCallBack(this);
    }

    /**
     * Shows a toast when no connection is reported, but still requests page 1 in replace mode.
     */
    public void refresh() {
        if (networkAvailable == NetworkUtils.isNetworkConnected(context)) {
            Toast.makeText(this.context,
                    "网络异常，无法获得新数据。", Toast.LENGTH_LONG)
                    .show();
        }
        folderNames.clear();
        loadMode = 0;
        page = 1;
        loadFolders(loadMode);
    }

    /**
     * Three outcomes: with no connection it sets loadMorePending again and hides the row; when
     * page already equals totalPage nothing is requested; otherwise it advances page, records
     * lastCount and loads in append mode. Example: on page 2 of 3 it requests page 3, with
     * lastCount equal to the current list size.
     */
    public void loadMore() {
        if (networkAvailable == NetworkUtils.isNetworkConnected(context)) {
            Toast.makeText(this.context,
                    "网络异常，无法加载更多数据。", Toast.LENGTH_LONG).show();
            loadMorePending = true;
            loadMoreLayout.setVisibility(View.GONE);
        } else if (totalPage == page) {
            loadMorePending = false;
            loadMoreLayout.setVisibility(View.GONE);
        } else {
            loadMode = 1;
            page = page + 1;
            lastCount = folderList.size();
            loadFolders(loadMode);
        }
    }

    @Override
    public boolean giveUpTouchEvent(MotionEvent event) {
        if (folderNames.size()==0)
            return true;
        if(commentList.getFirstVisiblePosition() == 0){
            final View view = commentList.getChildAt(0);
            if (view != null && view.getTop() >= 0)
                return true;
        }
        return false;
    }

    /**
     * Reads the stored credentials, then binds views, shows cached data and starts a page-1 load;
     * bindViews must come first because it creates folderList, which both loads fill.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        selfRef = this;
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        token = AppConfig.getToken(context);
        phone = AppConfig.getPhone(context);
        imsi = AppConfig.getImsi(context);
        imei = AppConfig.getImei(context);

        bindViews();
        loadCachedFolders();
        loadFolders(0);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.getActivity();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100: {
                    List<String> resultIntentList = data
                            .getStringArrayListExtra("pic_list");
                    List<MediaItem> list = new ArrayList<MediaItem>();
                    for (int i = 0; i < resultIntentList.size(); i++) {

                        MediaItem mediaItem = new MediaItem(resultIntentList.get(i),
                                1);
                        list.add(mediaItem);
                    }

                    if (resultIntentList.size() > 0) {
                        Intent intent = new Intent(this.getActivity(),
                                CreatePicFolderActivity.class);
                        // The cast relies on folderNames still being the ArrayList created at its
                        // declaration.
                        intent.putExtra("folderList",
                                (ArrayList<Folder>) folderNames);
                        intent.putExtra("FileModel_list", (Serializable) list);
                        intent.putExtra("postId", postId);
                        intent.putExtra("toType", toType);
                        startActivityForResult(intent,
                                101);
                    }
                    break;
                }

                case 101: {
                    folderNames.clear();
                    loadMode = 0;
                    page = 1;
                    loadFolders(loadMode);
                    break;
                }

                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Opens the image picker with a limit of nine images; the chosen paths come back in
     * onActivityResult as request 100.
     */
    @Override
    public void onClick(View view) {
        if (view == newLocationButton) {
            Intent intent = new Intent(context,
                    ShowImageActivity.class);
            Bundle bd = new Bundle();
            bd.putBoolean("show_yuantou", false);
            bd.putBoolean("result_all", false);
            bd.putInt("MAX_NUM", 9);
            intent.putExtras(bd);
            this.startActivityForResult(intent, 100);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        cache = FileCache.getInstance(this.getActivity());
        rootView = inflater.inflate(R.layout.activity_detail_dynamic,
                container, false);
        // Hides a view that belongs to the host activity, so the activity must contain
        // iv_new_contact.
        view = this.getActivity().findViewById(R.id.iv_new_contact);
        view.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
    }

    /**
     * Refreshes only once an adapter exists, which happens after cached data or a successful reply
     * has been shown.
     */
    @Override
    public void onResume() {
        if (folderAdapter != null)
            refresh();
        super.onResume();
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem,
                         int visibleItemCount, int totalItemcount) {
        // Calls loadMore when the last visible row is the final item, the list is not empty and
        // loadMorePending is set. Clearing the flag first stops repeated scroll callbacks from
        // asking for the same page again. Example: first visible 5 and 5 visible rows give 10,
        // which matches a total of 10.
        int lastVisibleItem = firstVisibleItem + visibleItemCount;
        if (lastVisibleItem == totalItemcount && totalItemcount != 0 && loadMorePending) {
            loadMorePending = false;
            loadMoreLayout.setVisibility(View.VISIBLE);
            loadMore();
        }
    }

    private boolean scrollIdle = true;

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                scrollIdle = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                scrollIdle = false;
                break;
        }

    }

    /**
     * The reloading flag blocks overlapping pull reloads until onLoadEnded clears it.
     */
    @Override
    public void startReload() {
        if (!reloading) {
            progressBar.setVisibility(View.VISIBLE);
            refresh();
            reloading = true;
        }
    }

}
