/*
 * Lets the user publish a video post: initData reads the video path, duration and post target from
 * the launching intent, turns the title bar into a publish button and starts a cropped preview of
 * the video. Tapping publish rebuilds mediaItems as a one-entry list holding the video and calls
 * submit, which either uploads the next unsent item through uploadMedia and postUpload or, with no
 * items, starts PublishVideoTask through postDynamic. The upload URL is signed with the user id,
 * IMSI, IMEI and token that onResume reloads from AppConfig, so onResume has to run before a
 * submit. parseResponse turns an XML reply into the retCode and retMessage fields.
 */
package com.rallevel.vxin.location.activity;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.evranor.group.util.DensityUtil2;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.message.utils.TextureVideoView;
import com.rallevel.vxin.message.utils.VideoScaleType;
import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.notice.like.NoticeItem;
import com.rallevel.vxin.pic.ProgressExecutor;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import android.content.Context;

public class DynamicReleaseVideo extends BaseActivity {

    EditText contentEdit;
    TextureVideoView videoView;
    String videoPath;
    /**
     * Video length in whole seconds from the intent, 0 when absent; it only feeds the mm:ss label.
     */
    private int seconds;
    private TextView videoTimeView;

    private boolean showTitle;
    String title;
    String defaultText;
    String content;
    /**
     * Filled by readResponseBody from a retcode element; left unchanged when a reply has none.
     */
    private String retCode;
    String retMessage;
    /**
     * Set to 1 in the constructor, and 1 is the only value for which submit does any work.
     */
    int postMode;
    String postId;

    /**
     * Holds NoticeItem entries built in setupViews from the type and typeName extras.
     */
    private ArrayList selectedTypes;
    /**
     * Its size is the index of the next item submit uploads, so it must not grow past mediaItems.
     */
    ArrayList uploadedItems;
    /**
     * Replaced on each publish tap with a fresh list from buildMediaList.
     */
    List mediaItems;
    int sort;
    int contentType;
    private ProgressExecutor.DefaultProgressDialog progressDialog;
    int toType;

    /**
     * Static, so the value onResume writes is shared by every instance of this activity.
     */
    public static String userName = "";
    private String imsi;
    private String imei;
    private String token;
    private String userId;
    String host = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
    /**
     * Counts submit calls that passed the network and content checks; submit resets it after
     * three.
     */
    int submitCount = 0;

    /**
     * Defaults that readIntentExtras and setupViews later overwrite; -1 for sort and contentType
     * means not given, matching the intent fallbacks.
     */
    public DynamicReleaseVideo() {
        this.selectedTypes = new ArrayList();
        this.uploadedItems = new ArrayList();
        this.mediaItems = new ArrayList();
        this.title = "";
        this.content = "";
        this.defaultText = "无";
        this.postMode = 1;
        this.postId = "";
        this.sort = -1;
        this.contentType = -1;
        this.showTitle = true;
    }

    /**
     * Uses a new HttpUtils per call; VideoUploadCallback receives this activity and the position
     * in mediaItems of the item being sent.
     */
    private void postUpload(RequestParams params, String uploadHost, int index) {
        // log only the address, the query carries the token
        int queryStart = uploadHost.indexOf('?');
        Log.e("uploadHost", queryStart < 0 ? uploadHost : uploadHost.substring(0, queryStart));
        HttpUtils httpUtil = new HttpUtils();
        httpUtil.send(HttpRequest.HttpMethod.POST, uploadHost, params, new VideoUploadCallback(this, index));
    }

    /**
     * Null or empty replies, and XML that parseXml cannot read (it then returns null), leave
     * retCode and retMessage as they were.
     */
    void parseResponse(String response) {
        if ((response != null) && (response.length() != 0)) {
            Document document = parseXml(response);
            Element root = document == null ? null : document.getDocumentElement();
            if (root != null) {
                readResponseBody(root);
            }
        }
    }

    /**
     * Looks only one level down: direct children of the root named body with node type 1 (an
     * element), then their direct children named retcode or retmessage. For root > body > retcode
     * holding 0, retCode becomes "0"; with several body elements or repeated tags the last one
     * read wins.
     */
    private void readResponseBody(Element element) {
        NodeList nodes = element.getChildNodes();
        int count = nodes.getLength();
        for (int i = 0; i < count; i++) {
            Node node = nodes.item(i);
            if ((node.getNodeName().equals("body")) && (node.getNodeType() == 1)) {
                NodeList children = node.getChildNodes();
                for (int j = 0; j < children.getLength(); j++) {
                    Node child = children.item(j);
                    String name = child.getNodeName();
                    if (name.equals("retcode")) {
                        this.retCode = child.getTextContent();
                    }
                    if (name.equals("retmessage")) {
                        this.retMessage = child.getTextContent();
                    }
                }
            }
        }

    }

    /**
     * Returns null after printing the stack trace on any configuration, parse or read error, so
     * callers must check the result.
     */
    private Document parseXml(String xmlContent) {
        Document document = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // refuse DOCTYPE declarations so external entities are never resolved
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException unsupported) {
            // Fallback when the parser lacks that feature: entity references are then left
            // unexpanded.
            factory.setExpandEntityReferences(false);
        }
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            StringReader reader = new StringReader(xmlContent);
            InputSource source = new InputSource(reader);
            document = builder.parse(source);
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
     * Posts the file at mediaItems[index] as attach[0] to a URL signed with the credentials from
     * onResume plus the current time in milliseconds. Types 100 to 104 go out as type 5 with
     * application/octet-stream; any other type keeps its number and is labelled image/jpeg, so the
     * type 4 video entry from buildMediaList is sent as type 4, image/jpeg.
     */
    void uploadMedia(int index) {
        // Null credential fields are concatenated as the text null, which is why onResume must
        // have filled them first.
        String uploadMediaUrl = "http://" + this.host + "/portal/api/upload" + "?signature=fromid:" + this.userId + ",imsi:" + this.imsi + ",imei:" + this.imei + ",token:" + this.token + "&" + "toUser=type:2,id:" + this.userId + "&timestamp=" + System.currentTimeMillis();
        int count = this.mediaItems.size();
        int type = ((MediaItem) this.mediaItems.get(index)).getType();
        int mediaItemType = type;
        String contentType = "image/jpeg";
        if ((type == 100) || (type == 102) || (type == 104) || (type == 101) || (type == 103)) {
            mediaItemType = 5;
            contentType = "application/octet-stream";
        }
        RequestParams params = new RequestParams();
        String path = ((MediaItem) this.mediaItems.get(index)).getPath();
        params.addBodyParameter("attach[0]", new File(path), contentType);
        params.addBodyParameter("type", String.valueOf(mediaItemType));
        params.addBodyParameter("mediaDetail", ((MediaItem) this.mediaItems.get(index)).getMediaDetail());
        postUpload(params, uploadMediaUrl, index);

    }

    /**
     * Replaces the image menu with a text menu labelled 发表; onClickEvent treats taps on
     * rightTextMenu as the publish action.
     */
    private void showPublishButton() {
        setTitleText("发视频");
        rightImageMenu.setVisibility(View.GONE);
        rightTextMenu.setVisibility(View.VISIBLE);
        rightMenuText.setText("发表");
    }

    /**
     * Must run before setupViews, which reads videoPath and seconds and may override contentType.
     * Missing strings become null, so postId loses the constructor's empty string when the extra
     * is absent.
     */
    private void readIntentExtras() {
        this.showTitle = this.getIntent().getBooleanExtra("SHOW_TITLE", true);
        postId = this.getIntent().getStringExtra("postId");
        contentType = this.getIntent().getIntExtra("contentType", -1);
        toType =this. getIntent().getIntExtra("toType",-1);
        sort = this.getIntent().getIntExtra("sort",-1);
        videoPath = this.getIntent().getStringExtra("videoPath");
        seconds = this.getIntent().getIntExtra("seconds",0);
    }

    /**
     * A type extra other than -1 is recorded as a NoticeItem (id as date, typeName as content) and
     * replaces the contentType read from the intent.
     */
    private void setupViews() {

        contentEdit = (EditText) findViewById(R.id.task_conternt);
        videoView = (TextureVideoView) findViewById(R.id.tvv_surfaceview);
        videoTimeView = (TextView) findViewById(R.id.tv_video_time);

        int typeId = getIntent().getIntExtra("type", -1);
        if (typeId != -1) {
            int id = this.getIntent().getIntExtra("type", -1);
            String titleName = this.getIntent().getStringExtra("typeName");
            NoticeItem type = new NoticeItem();
            type.setDate(String.valueOf(id));
            type.setContent(titleName);
            this.selectedTypes.add(type);
            this.contentType = Integer.valueOf(id);
        }

        //视频初始化
        if (!TextUtils.isEmpty(videoPath)) {
            // Formats the duration as a UTC time of day so no local offset is added: 75 seconds
            // gives 75000 ms and the label 01:15. Hours are dropped, so 3675 seconds also reads
            // 01:15.
            SimpleDateFormat durationFormat = new SimpleDateFormat("mm:ss");
            durationFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            videoTimeView.setText(durationFormat.format(new Date(seconds * 1000)));
            ViewGroup.LayoutParams vl = videoView.getLayoutParams();
            // Fixed 200 by 150 dp preview box converted to pixels; CENTER_CROP fills it with the
            // video.
            int width = DensityUtil2.dipToPx(200);
            int height = DensityUtil2.dipToPx(150);
            vl.width = width;
            vl.height = height;
            videoView.setLayoutParams(vl);
            videoView.setScaleType(VideoScaleType.CENTER_CROP);
            videoView.setDataSource(videoPath);
            videoView.play();
            videoView.setOnClickListener(new VideoClickListener(this));

        }

    }

    //返回视频
    private List buildMediaList() {
        // Each call builds a new list whose single entry is the video path with type 4, so its
        // size is 1 even when videoPath is null.
        List<MediaItem> mediaList = new ArrayList<MediaItem>();
        mediaList.add(new MediaItem(videoPath, 4));
        return mediaList;
    }

    //媒体对象列表的计数
    private int getMediaCount() {
        // Counts a freshly built list rather than mediaItems, so the result does not depend on
        // upload progress.
        return buildMediaList().size();
    }


    /**
     * Each call that passes the checks raises submitCount and starts at most one upload, at index
     * uploadedItems.size(), so items go out in list order. The progress dialog is shown only on
     * the first counted call. Calls one to three raise the count to 1, 2 and 3; the fourth call
     * finds 3, resets it to 0 and returns without doing anything else.
     */
    final void submit() {
        if (this.submitCount == 3) {
            this.submitCount = 0;
            return;
        }

        // A missing connection returns before submitCount changes.
        if (!com.rallevel.vxin.notice.utils.NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(activityContext, "请检查网络连接", Toast.LENGTH_LONG).show();
            return;

        }
        int type = this.postMode;
        if (type == 1) {
            // Stops only when the trimmed text is empty and the media count is 0.
            if ((TextUtils.isEmpty(this.contentEdit.getText().toString().trim()))
                    && (getMediaCount() == 0)) {
                ToastUtils.showToast(activityContext, "请输入评论内容或选择附件");
                return;
            }

            this.submitCount += 1;
            if (this.mediaItems.size() != 0) {
                if (this.submitCount == 1) {
                    this.progressDialog = createProgressDialog();
                    this.progressDialog.show();
                }
                // Nothing is sent once uploadedItems has caught up with mediaItems.
                if (this.mediaItems.size() > this.uploadedItems.size())
                    uploadMedia(uploadedItems.size());
            } else {
                // Reached only with an empty mediaItems; onClickEvent always fills it with one
                // entry before calling submit.
                postDynamic();
            }
            return;
        }

    }

    //隐藏键盘
    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                getCurrentFocus().getWindowToken(), 2);
    }

    /**
     * Starts PublishVideoTask with this activity; submit calls this when there are no media items.
     */
    final void postDynamic() {
        new PublishVideoTask(this, this).start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.n_dynamic_release_video;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * Order matters: the extras are read first, then the title bar is set, then the views that use
     * those extras are built.
     */
    @Override
    public void initData() {
        readIntentExtras();
        showPublishButton();
        setupViews();
    }

    public void onPageStart() {

    }

    public void onPageStop() {

    }

    public void onPagePause() {
    }

    public void onPageDestroy() {
    }


    /**
     * Builds the dialog once and returns the same instance afterwards. Touching outside does not
     * close it but back can cancel it; dismiss and key events go to VideoDismissListener and
     * VideoKeyListener.
     */
    public ProgressExecutor.DefaultProgressDialog createProgressDialog() {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressExecutor.DefaultProgressDialog(this,
                    R.style.loading_dialog, R.layout.loading_dialog);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setCancelable(true);
            this.progressDialog.setOnDismissListener(new VideoDismissListener(this));
            this.progressDialog.setOnKeyListener(new VideoKeyListener(this));
        }
        return this.progressDialog;
    }

    /**
     * Does nothing when no dialog was built or it is already hidden.
     */
    protected void dismissProgressDialog() {
        if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
            this.progressDialog.dismiss();
    }

    /**
     * Replaces the mediaItems object on every tap while uploadedItems and submitCount keep their
     * values between taps; the keyboard is hidden whatever submit decided.
     */
    @Override
    public void onClickEvent(View view) {
        if (view == this.rightTextMenu) {
            if (!NetworkUtils.isNetworkAvailable(activityContext)) {
                Toast.makeText(activityContext, "请检查网络连接", Toast.LENGTH_LONG).show();
                return;
            }
            this.mediaItems = buildMediaList();
            submit();
            hideKeyboard();
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
    }

    /**
     * Reloads credentials on every resume so uploadMedia signs with current values; userId is the
     * stored phone number, and the content field gets the keyboard after 500 ms.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.imsi = AppConfig.getImsi(this);
        this.imei = AppConfig.getImei(this);
        this.token = AppConfig.getToken(this);
        this.userId = AppConfig.getPhone(this);
        userName = AppConfig.getUserName(this);
        showKeyboardDelayed(contentEdit, 500L);
    }
}
