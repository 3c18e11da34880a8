/*
 * Shows a paged list of posts for one content id inside an AssetCardMainActivity, with a button
 * that opens publishPostDynamicActivity to write a new post. newInstance packs ids, flags and the
 * StickyLayout into arguments. readArguments unpacks them and registers this fragment for touch
 * hand-off and reload. onActivityCreated reads credentials, builds the views and starts a
 * PostLoadRunnable thread for page 0. parseResponse takes an XML reply, reads the body's retcode
 * and totalPage, and appends each post in its JSON array to posts as a TaskData. Reload and
 * load-more are posted to the CardMessageHandler with a 2000 ms delay.
 */
package com.rallevel.vxin.location.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.location.activity.AssetCardMainActivity;
import com.rallevel.vxin.location.activity.publishPostDynamicActivity;
import com.rallevel.vxin.location.adapter.DynamicListAdapter2;
import com.rallevel.vxin.location.view.StickyLayout;
import com.rallevel.vxin.location.view.StickyLayout.OnGiveUpTouchEventListener;
import com.rallevel.vxin.location.view.StickyLayout.OnReloadListView;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.FileCache;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.zentarel.group.app.groups.db.ContactDataSource;

import java.io.IOException;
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

/**
 * 位置卡动态主界面
 */
public class DynamicFragment extends Fragment implements OnClickListener,
        OnItemClickListener, OnGiveUpTouchEventListener, OnReloadListView {
    private DynamicFragment fragmentRef;
    private View rootView;
    Context context;
    ProgressBar progressBar;
    private AssetCardMainActivity assetActivity;
    /**
     * This is filled from the body's retcode node by parseBody.
     */
    private String retcode;
    private boolean networkError = false;
    private String token;
    private String phone;
    private String userId;
    private String imsi;
    private String imei;
    private ImageView newLocationButton;
    private String xmlResult;
    ListView commentList;
    LinearLayout loadMoreView;
    /**
     * This holds TaskData entries appended by parseBody. initViews swaps it for a LinkedList.
     */
    List posts = new ArrayList();
    DynamicListAdapter2 adapter;
    /**
     * This value is sent to publishPostDynamicActivity as the "sort" extra.
     */
    int sort = 1;

    int toType;
    String contentId;
    private String groupId;
    /**
     * The field stays -1 until readArguments copies the "type" argument.
     */
    int contentType = -1;
    private RelativeLayout messageBoard;
    private String groupName;
    private boolean isAsset = false;
    private boolean isGroup = false;
    private String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
    int pageSize = 10;
    int page = 0;
    int startPage = 1;
    /**
     * This is set from the totalPage node. A non-numeric value throws NumberFormatException out of
     * parseBody.
     */
    int totalPages;
    int pageIndex;
    String dataKey;
    /**
     * This is set by startReload to block overlapping reloads.
     */
    boolean reloading = false;
    boolean loadingMore = false;
    boolean hasMore = true;
    private StickyLayout stickyLayout;

    private String cachePath = AppConfig.storageRoot + "/AssetOrContentType";
    private String contentDir = "dongtai";
    private FileCache cache = null;


    /**
     * The StickyLayout travels in the bundle as a Parcelable under the key "fragment". isGroupnck
     * is stored as "isGroup".
     */
    public static DynamicFragment newInstance(int toType, String id, int type,
                                              boolean isAsset, StickyLayout stickyLayout, boolean isGroupnck,
                                              String groupId) {
        DynamicFragment df = new DynamicFragment();
        Bundle args = new Bundle();
        args.putParcelable("fragment", stickyLayout);
        args.putInt("toType", toType);
        args.putInt("type", type);
        args.putString("id", id);
        args.putBoolean("isAsset", isAsset);
        args.putBoolean("isGroup", isGroupnck);
        args.putString("groupId", groupId);
        df.setArguments(args);
        return df;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        // The cast requires the host activity to be an AssetCardMainActivity. Any other host
        // throws ClassCastException.
        assetActivity = (AssetCardMainActivity) getActivity();
        cache = FileCache.getInstance(getActivity());
        rootView = inflater.inflate(R.layout.activity_detail_dynamic,
                container, false);
        // This hides a button in the host activity, not in this fragment's layout.
        getActivity().findViewById(R.id.iv_new_contact).setVisibility(View.GONE);
        return rootView;
    }

    /**
     * This reads back the keys written by newInstance. It must run before initViews, because that
     * method calls stickyLayout.
     */
    public void readArguments() {
        toType = this.getArguments().getInt("toType");

        contentId = this.getArguments().getString("id");
        contentType = this.getArguments().getInt("type");
        isAsset = this.getArguments().getBoolean("isAsset");
        isGroup = this.getArguments().getBoolean("isGroup");
        stickyLayout = (StickyLayout) this.getArguments().getParcelable("fragment");
        groupId = this.getArguments().getString("groupId");

        stickyLayout.setOnGiveUpTouchEventListener(this);
        stickyLayout.setReloadCallBack(this);
    }

    /**
     * The method needs rootView from onCreateView and stickyLayout from readArguments.
     */
    private void initViews() {
        // The progress bar is looked up in the activity's views, not in rootView.
        progressBar = (ProgressBar) getActivity().findViewById(
                R.id.progressBarReLoad);
        loadMoreView = (LinearLayout) rootView.findViewById(R.id.loadMoreing);
        commentList = (ListView) rootView.findViewById(R.id.comment_list);
        messageBoard = (RelativeLayout) rootView
                .findViewById(R.id.rl_message_board);
        AppLogger.logVerbose("logcat", "isGroup=" + isGroup + ";isAsset=" + isAsset);
        // The message board is shown only for assets. Otherwise it keeps its layout visibility,
        // though its click listener is still set.
        if (isAsset) {
            messageBoard.setVisibility(View.VISIBLE);
        }

        messageBoard.setOnClickListener(new MessageBoardClickListener(this));
        commentList.setOnItemClickListener(this);

        stickyLayout.setOnGiveUpTouchEventListener(this);
        stickyLayout.setReloadCallBack(this);
        commentList.setOnScrollListener(new PostListScrollListener(this));
        // This replaces any list created at construction, so items parsed before this point are
        // dropped.
        posts = new LinkedList();

        newLocationButton = (ImageView) rootView.findViewById(R.id.new_location);
        newLocationButton.setBackgroundResource(R.drawable.new_dynamic);
        newLocationButton.setOnClickListener(this);

    }

    /**
     * networkError is false here, so the toast appears when isNetworkConnected reports no
     * connection.
     */
    public void refreshData() {
        if (networkError == NetworkUtils.isNetworkConnected(context)) {
            Toast.makeText(context, "网络异常，无法获得新数据。", Toast.LENGTH_LONG)
                    .show();
        }

        // The RefreshRunnable is posted even when the toast was shown.
        handler.postDelayed(new RefreshRunnable(this), 2000);
    }

    /**
     * This uses the same connectivity test as refreshData, but it schedules the ReloadRunnable
     * only when no toast is shown.
     */
    public void loadMore() {
        if (networkError == NetworkUtils.isNetworkConnected(context)) {
            Toast.makeText(context, "网络异常，无法加载更多数据。", Toast.LENGTH_LONG)
                    .show();

        } else {
            handler.postDelayed(new ReloadRunnable(this), 2000);
        }
    }

    /**
     * The cache key joins id, type and target type. For example, "42", 3 and 1 give
     * "42&3&1dynamic". The put is skipped while cache is null.
     */
    final void saveCache(String xml) {
        if (cache != null) {
            cache.putString(contentId + "&" + contentType + "&" + toType
                    + "dynamic", xml);
        }
    }

    /**
     * The method uses the same key as saveCache. It has no null check, so it needs onCreateView to
     * have set cache.
     */
    final String readCache() {
        String xml = cache.getString(contentId + "&" + contentType + "&"
                + toType + "dynamic");
        return xml;
    }

    final void onLoadFinished() {
    }

    /**
     * This is created with the fragment, so it exists before any view or runnable uses it.
     */
    Handler handler = new CardMessageHandler(this);

    @Override
    public void startReload() {
        // A second call while reloading is true does nothing. The flag is not cleared here.
        if (!reloading) {
            progressBar.setVisibility(View.VISIBLE);
            reloading = true;
            refreshData();
        }
    }

    @Override
    public boolean giveUpTouchEvent(MotionEvent event) {
        // The method returns true when the list is empty, or when row 0 is visible with its top at
        // or below the list's top edge. For example, a list scrolled down by one row gives false.
        if (posts.size() == 0) {
            return true;
        }

        if (commentList.getFirstVisiblePosition() == 0) {
            View view = commentList.getChildAt(0);
            if (view != null && view.getTop() >= 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context must be set before initViews and loadPage, which both rely on it indirectly.
        context = getActivity();
        fragmentRef = this;
        final TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        token = AppConfig.getToken(context);
        phone = AppConfig.getPhone(context);
        imsi = AppConfig.getImsi(context);
        imei = AppConfig.getImei(context);
        // The IMSI falls back to the SIM subscriber id when AppConfig has none stored.
        if (TextUtils.isEmpty(imsi)) {
            imsi = tm.getSubscriberId();
        }
        initViews();

        // The first page load starts on its own thread before the group name lookup runs.
        loadPage(0);
        groupName = ContactDataSource.getInstance(context).getGroupName(groupId);
    }

    void loadPage(int page) {
        // Each call starts a new thread, so repeated calls can run at the same time.
        new Thread(new PostLoadRunnable(this, page)).start();
    }

    /**
     * The reply is logged and written to the "card" log file before parsing. xml must not be null.
     */
    void parseResponse(String xml) {
        AppLogger.logVerbose("logcat", "解析xml" + xml);
        xmlResult = AppLogger.formatLogInfo(1, "", "解析xml" + xml);
        AppLogger.writeLogToFile(context, "card", userId + "\n" + xmlResult);
        Document document = null;
        // Only replies containing the text 成功 are parsed. Any other reply leaves posts, retcode
        // and totalPages unchanged.
        if (xml.contains("成功")) {
            document = parseXml(xml);
            // 解析失败时 parseXml 返回 null
            if (document != null) {
                Element set = document.getDocumentElement();
                if (set != null) {
                    parseBody(set);
                }
            }
        }
    }

    /**
     * The method scans only the direct children of the root element for body elements, then reads
     * retcode, totalPage and post from inside each body.
     */
    private void parseBody(Element root) {
        int length;
        String postJson = null;
        NodeList list = root.getChildNodes();
        length = list.getLength();
        for (int i = 0; i < length; i++) {
            Node child = list.item(i);
            if (child.getNodeName().equals("body")
                    && child.getNodeType() == Node.ELEMENT_NODE) {
                NodeList bodyChildren = child.getChildNodes();
                int bodyChildCount = bodyChildren.getLength();
                for (int j = 0; j < bodyChildCount; j++) {
                    // This reuses child for the inner node. The outer loop fetches its next item
                    // fresh, so it is not disturbed.
                    child = bodyChildren.item(j);
                    String nodeName = child.getNodeName();
                    if (nodeName.equals("retcode")) {
                        retcode = child.getTextContent();
                    }
                    if (nodeName.equals("totalPage")) {
                        totalPages = Integer.parseInt(child.getTextContent());
                    }
                    if (nodeName.equals("post")) {
                        // If there are several post nodes, the last one wins.
                        postJson = child.getTextContent();
                    }
                }

            }
        }
        if (!TextUtils.isEmpty(postJson)) {
            try {
                JSONArray array = new JSONArray(postJson);
                for (int i = 0; i < array.length(); i++) {
                    // Each array element must be a JSON object, or the cast throws
                    // ClassCastException, which the catch below does not handle.
                    JSONObject object = (JSONObject) array.opt(i);
                    TaskData data = new TaskData();
                    data.setPostId(object.optString("postId"));
                    data.setMobile(object.optString("mobile"));
                    data.setName(object.optString("name"));
                    data.setCreateAt(object.optString("createAt"));
                    data.setTotalComment(object.optString("totalComment"));
                    data.setType(object.optString("type"));
                    // ifPraise 0 or missing gives false, and any other number gives true.
                    if (object.optInt("ifPraise") == 0) {
                        data.setTop(false);
                    } else {
                        data.setTop(true);
                    }
                    // The praise count is stored as text in the title field. For example,
                    // totalPraise 5 becomes "5".
                    data.setTitle(object.optInt("totalPraise") + "");
                    // content is itself JSON text. If it is missing, JSONException ends the loop,
                    // and posts added before that item are kept.
                    String content = object.getString("content");
                    JSONObject contentObject = new JSONObject(content);
                    data.setPostTheme(contentObject.optString("title"));

                    data.setPostContent(contentObject.optString("text"));
                    data.setPostMedia(contentObject.optString("media"));
                    data.setViewCount(0);
                    // Items are appended, never cleared here, so successive pages accumulate.
                    posts.add(data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The method returns null if the builder cannot be made or the XML cannot be read or parsed.
     */
    private Document parseXml(String xml) {
        Document doc = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // 禁止 DOCTYPE，防止外部实体注入；解析器不支持时忽略
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        try {
            DocumentBuilder db = factory.newDocumentBuilder();

            // The string is wrapped in a StringReader so the parser can read the reply text
            // directly.
            StringReader sr = new StringReader(xml);
            InputSource is = new InputSource(sr);
            doc = db.parse(is);

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return doc;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
    }

    // 发表动态
    @Override
    public void onClick(View v) {
        // Only the new-post button is handled here.
        if (v == newLocationButton) {
            Intent intent = new Intent(context, publishPostDynamicActivity.class);
            intent.putExtra("postId", contentId);
            intent.putExtra("contentType", contentType);
            intent.putExtra("toType", toType);
            intent.putExtra("sort", sort);
            // Request code 2 is matched in onActivityResult to reload the first page after
            // publishing.
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();

        // Results other than RESULT_OK, or codes other than 2 and 5, leave the list as it is.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 2:
                    // Both codes reset to page 0 and load it again.
                    page = 0;
                    loadPage(page);
                    break;
                case 5:
                    page = 0;
                    loadPage(page);
                    break;
            }

        }
    }

}
