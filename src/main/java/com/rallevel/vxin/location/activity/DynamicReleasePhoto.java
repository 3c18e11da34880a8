/*
 * Composes a photo post from a text field and up to nine pictures chosen in ShowImageActivity.
 * Chosen pictures live in attachments, which keeps one placeholder MediaItem at its end for the
 * grid's add cell, so counts and path lists drop that last entry. Pressing the right menu copies
 * attachments without the placeholder into uploadQueue and calls submit. Submit starts
 * PublishPhotoTask when nothing is queued, or otherwise uploads the queued file at index
 * uploadedDetails.size() to the portal upload endpoint. Credentials read in onResume go into the
 * upload query string, and the XML helpers copy retcode and retmessage from a response body into
 * fields.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.notice.adapter.FileAdapter;
import com.rallevel.vxin.notice.like.NoticeItem;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.persondynamic.view.MyGridView;
import com.rallevel.vxin.pic.PhotoActivity;
import com.rallevel.vxin.pic.PicModel;
import com.rallevel.vxin.pic.ProgressExecutor;
import com.rallevel.vxin.pic.ShowImageActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.net.NetUtil;
import com.callarix.im.sdk.http.bean.MediaUpDetail;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DynamicReleasePhoto extends BaseActivity {

    int toType;

    /**
     * Set by parseResponse from a retcode element; it keeps its previous value when a response has
     * none.
     */
    private String resultCode;
    String resultMessage;
    String serverHost = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
    private String imsi;
    private String imei;

    private String token;
    private String userId;
    public static String userName = "";
    /**
     * Counts accepted submit calls in one publish run. Only the call that raises it to 1 opens the
     * progress dialog, and entering submit with it at 3 resets it to 0 and does nothing else.
     */
    int submitState = 0;

    private MyGridView attachmentGrid;
    private FileAdapter attachmentAdapter;
    private ArrayList noticeTypes = new ArrayList();
    private ProgressExecutor.DefaultProgressDialog progressDialog;
    List attachments = new ArrayList(); // UI的附件列表（结尾长度1，是个占位项）
    List uploadQueue = new ArrayList(); // 队列（无空占位）

    EditText contentInput;

    private final int TYPE_PHOTO = 1;

    /**
     * Path substitutions that resolveUrl checks before a file is uploaded; a path with no entry is
     * uploaded as it is.
     */
    Map urlMap = new HashMap();

    /**
     * Upper bound on chosen pictures, enforced by isAttachmentFull and passed to the picker as
     * MAX_NUM.
     */
    private final int maxAttachments = 9;

    private boolean showTitle = true;

    int sendType = 1;
    String postId = "";
    String postKey ="";
    String extraText = "";

    String noneLabel = "无";

    /**
     * Holds one MediaUpDetail per successful upload, appended by onAttachmentUploaded. Its size is
     * also the index of the next uploadQueue file that submit sends.
     */
    ArrayList uploadedDetails = new ArrayList();

    int contentType = -1;


    private final int REQUEST_CODE_CAMERA = 100;

    private final int REQUEST_CODE_PREVIEW = 101;

    private final int REQUEST_CODE_UPLOAD = 103;

    int sort = -1;

    /**
     * Folder that onActivityResult creates before picked images are cached into it.
     */
    private String tempDir = AppConfig.storageRoot + "/TaskPic/";
    @Override
    public int getLayoutId() {

        return R.layout.n_dynamic_release_photo;

    }


    /**
     * 附件删除
     *
     * @param index
     *            附件索引
     */
    protected void removeAttachment(int index) {
        // Removes by grid position, so the placeholder's position must not be passed.
        // refreshAdapter then gives the adapter a new list holding the remaining items.
        attachments.remove(index);
        refreshAdapter();
    }

    /**
     * Only photo items open the viewer. Each attachment path serves as both the large and the
     * small picture URL, and index picks the page shown first. Other types do nothing.
     */
    protected void previewAttachments(int index, MediaItem item, List attachments) {
        if (item != null) {
            switch (item.getType()) {
                case TYPE_PHOTO:
                    ArrayList<PicModel> pics = new ArrayList<PicModel>();
                    for (MediaItem a : (List<MediaItem>) attachments) {
                        PicModel pic = new PicModel();
                        pic.setPic_url_B(a.getPath());
                        pic.setPic_url_S(a.getPath());
                        pics.add(pic);
                    }
                    Intent intent = new Intent(activityContext, PhotoActivity.class);
                    intent.putExtra("piclist", pics);
                    intent.putExtra("can_download", false);
                    intent.putExtra("bottom_layout", 1);
                    intent.putExtra("CurrentItem", index);
                    startActivity(intent);
                    break;

            }
        }
    }

    /**
     * 附件点击显示/预览
     *
     * @param index
     *            附件索引
     */
    protected void onAttachmentClick(int index) {
        // The list given to the viewer stops at size() - 1, so the placeholder never appears as a
        // picture; with three pictures, positions 0 to 2 are passed.
        MediaItem item = (MediaItem) attachments.get(index);


        if (item != null) {
            List<MediaItem> mediaItems = new ArrayList();
            for (int i = 0; i < attachments.size() - 1; i++)
                mediaItems.add((MediaItem) attachments.get(i));

            previewAttachments(index, item, mediaItems);
        }
    }


    /**
     * 上传文件
     *
     * @param params 上传参数与文件列表
     *
     * @param uploadHost
     *            上传地址
     */
    private void uploadFile(RequestParams params, String uploadHost, int index) {
        // Logs only the part before '?', which leaves the signature query out of the log.
        Log.e("uploadHost", uploadHost.split("\\?")[0]);

        HttpUtils httpUtils = new HttpUtils();
        // The send is asynchronous, and PhotoUploadCallback gets the queue index of the file being
        // sent.
        httpUtils.send(HttpMethod.POST, uploadHost, params,
                new PhotoUploadCallback(DynamicReleasePhoto.this, index));
    }


    /**
     * Looks only at direct children of the root named body, then at the direct children of each
     * body. A later retcode or retmessage overwrites an earlier one; for example, a body holding
     * retcode 0 sets resultCode to "0" and leaves resultMessage unchanged.
     */
    private void parseResponse(Element doc) {
        NodeList nl = doc.getChildNodes();

        int len = nl.getLength();
        for (int i = 0; i < len; i++) {
            Node item = nl.item(i);

            if (item.getNodeName().equals("body")
                    && item.getNodeType() == Node.ELEMENT_NODE) {
                NodeList list = item.getChildNodes();
                for (int j = 0; j < list.getLength(); j++) {
                    Node childNode = list.item(j);

                    String childNodeName = childNode.getNodeName();
                    if (childNodeName.equals("retcode"))
                        resultCode = childNode.getTextContent();
                    if (childNodeName.equals("retmessage"))
                        resultMessage = childNode.getTextContent();

                }
            }
        }
    }

    /**
     * Null or empty text is ignored. A response that fails to parse also leaves both result fields
     * unchanged, because parseDocument then returns null.
     */
    void parseXml(String responseText) {

        if (responseText != null && responseText.length() != 0) {
            Document doc = parseDocument(responseText);
            Element root = doc != null ? doc.getDocumentElement() : null;

            if (root != null)
                parseResponse(root);
        }
    }

    void uploadAttachment(int index) {
        // Signature and target user are built from credentials loaded in onResume, so this relies
        // on the activity having resumed.
        String signature = "fromid:" + userId + ",imsi:" + imsi + ",imei:" + imei + ",token:" + token;
        String timestamp = String.valueOf(System.currentTimeMillis());
        String touser = "type:2,id:" + userId;

        String uploadHost = "http://" + serverHost
                + "/portal/api/upload?signature=" + signature + "&toUser="
                + touser + "&timestamp=" + timestamp;

        int typeSzie = uploadQueue.size();
        MediaItem item = (MediaItem) uploadQueue.get(index);
        RequestParams params = new RequestParams();
        int type = item.getType();
        // Media codes 100 to 104 are all sent to the server as type 5; any other code, such as
        // TYPE_PHOTO 1, is sent unchanged.
        if (type == 100
                || type == 102
                || type == 104
                || type == 101
                || type == 103)
            type = 5;
        // Each request carries a single file as attach[0], found through resolveUrl and labelled
        // image/jpeg whatever its extension.
        params.addBodyParameter("attach[0]", new File(
                resolveUrl(((MediaItem) uploadQueue.get(index)).getPath())),
                "image/jpeg");
        params.addBodyParameter("type", String.valueOf(type));
        params.addBodyParameter("mediaDetail", ((MediaItem) uploadQueue.get(index)).getDetail());

        uploadFile(params, uploadHost, index);
    }

    /**
     * 将URL进行转换
     *
     * @param url
     *            原始URL
     */
    private String resolveUrl(String url) {
        if (urlMap.containsKey(url)) {
            return (String) urlMap.get(url);
        } else {
            return url;
        }
    }

    void onAttachmentUploaded(MediaUpDetail detail, MediaItem item) {
        // Only photos go back into the grid, inserted just before the placeholder so that it stays
        // last. The detail is recorded for every type, which moves submit on to the next queue
        // index.
        switch (item.getType()) {
            case TYPE_PHOTO:
                attachments.add(attachments.size() - 1, item);
                break;

        }
        uploadedDetails.add(detail);
        ToastUtils.show(activityContext, "上传附件成功");
    }

    /**
     * 解析XML文档
     *
     * @param input
     *            XML文档字符串
     * @return XML DOM对象
     */
    private Document parseDocument(String input) {
        Document doc = null;
        // Returns null instead of throwing on any configuration, syntax or read error; the stack
        // trace is printed.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            // 不加载外部实体
            builder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    // Every external entity reference resolves to empty input, so the parser never
                    // reads from another source.
                    return new InputSource(new StringReader(""));
                }
            });
            StringReader reader = new StringReader(input);
            InputSource source = new InputSource(reader);
            doc = builder.parse(source);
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
     * Handed to FileAdapter when the grid is set up.
     */
    private Handler handler = new ReleasePhotoHandler(this);

    @Override
    public void initData() {

        // Extras are read first because setupViews can replace contentType from the type extra.
        readIntentExtras();
        setupHeader();
        setupViews();
    }



    private void setupHeader() {

        this.setTitle("晒照片");
        backLayout.setVisibility(View.GONE);
        rightTextMenu.setVisibility(View.VISIBLE);
        rightMenuText.setText("发表");
    }

    private void readIntentExtras() {

        // Missing int extras default to -1 and SHOW_TITLE defaults to true; postId becomes null
        // when it is absent.
        showTitle = getIntent().getBooleanExtra("SHOW_TITLE", true);
        postId = getIntent().getStringExtra("postId");
        contentType = getIntent().getIntExtra("contentType",-1);
        toType = getIntent().getIntExtra("toType",-1);
        sort = getIntent().getIntExtra("sort",-1);
    }

    private void setupViews() {

        contentInput = (EditText) findViewById(R.id.task_conternt);

        attachmentGrid = (MyGridView) findViewById(R.id.gv_attchment);
        // A type extra other than -1 becomes a NoticeItem that holds the number as its date and
        // typeName as its content, and it also replaces contentType.
        if(getIntent().getIntExtra("type",-1)!=-1){
            int type = getIntent().getIntExtra("type", -1);
            String typeName = getIntent().getStringExtra("typeName");
            NoticeItem noticeItem = new NoticeItem();
            noticeItem.setDate(String.valueOf(type));
            noticeItem.setContent(typeName);
            noticeTypes.add(noticeItem);
            contentType = Integer.valueOf(type);
        }
        initAttachmentGrid();
    }



    public void initAttachmentGrid() {
        attachmentGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The placeholder has an empty path and the photo type. It must stay the last entry,
        // because attachmentCount, getPicPaths, onAttachmentClick and onClickEvent each drop the
        // final item.
        MediaItem picturePlus = new MediaItem("", 1);
        attachments.add(attachments.size(), picturePlus);
        attachmentAdapter = new FileAdapter(this, attachments, handler);
        attachmentGrid.setAdapter(attachmentAdapter);
    }

    /**
     * 拷贝到所有附件列表
     */
    private List copyAttachments() {
        // A new list holding the same MediaItem objects, so removing the placeholder from the copy
        // leaves the grid's list untouched.
        List items = new ArrayList(0);
        items.addAll(0, attachments);
        return items;
    }

    public ProgressExecutor.DefaultProgressDialog getProgressDialog() {
        // Created once and then reused. It can be cancelled, but not by a touch outside it.
        if (progressDialog == null) {
            progressDialog = new ProgressExecutor.DefaultProgressDialog(this,
                    R.style.loading_dialog, R.layout.loading_dialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // A back press on key down dismisses the dialog and consumes the event; every
                    // other key is passed on.
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_DOWN) {

                        if (progressDialog != null) {
                            dismissProgressDialog();
                        }
                        return true;
                    }

                    return false;
                }
            });
        }
        return progressDialog;
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // super.onActivityResult is reached only for RESULT_OK results.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // 显示选择的图片
                    // pic_list holds every picture still chosen (one unticked in the picker is left
                    // out): it replaces the ones held
                    attachments.subList(0, attachments.size() - 1).clear();
                    // After the clear only the placeholder is left, so this is 0 and every
                    // returned path gets inserted. Choosing three pictures puts them at positions
                    // 0 to 2, with the placeholder at 3.
                    int index = getPicPaths().size();

                    List<String> resultPicURIs = data
                            .getStringArrayListExtra("pic_list");
                    /* 将图片缓存到temp文件夹 */
                    new File(this.tempDir).mkdirs();
                    // Caching starts on its own thread from the same start index while the loop
                    // below fills the grid.
                    new ImageCacheThread(this, index, resultPicURIs).start();
                    for (int i = index; i < resultPicURIs.size(); i++) {
                        MediaItem picturePlus = new MediaItem(
                                resultPicURIs.get(i), TYPE_PHOTO);
                        attachments.add(i, picturePlus);
                    }

                    attachmentAdapter.setItems(attachments);
                    break;

            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs a view that holds focus, because the token comes from getCurrentFocus().
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 无附件提交
     */
    final void submitWithoutAttachments() {
        BackgroundTask task = new PublishPhotoTask(DynamicReleasePhoto.this, DynamicReleasePhoto.this);
        // The task runs without its own dialog.
        task.setShowDialog(false);
        task.execute();
    }

    /**
     * 发布(主线程)
     */
    final void submit() {
        if (submitState == 3) {
            submitState = 0;
            return;
        }

        if(!NetworkUtils.isNetworkConnected(this)){
            Toast.makeText(activityContext, "请检查网络连接",
                    Toast.LENGTH_LONG).show();
            return;
        }

        if (sendType == 1) {
            String content = contentInput.getText().toString().trim();

            // 合法性检验
            if(TextUtils.isEmpty(content) &&(attachmentCount() == 0) ){
                // Publishing needs non-empty text after trimming or at least one picture, so text
                // made only of spaces counts as empty.
                ToastUtils.show(activityContext,"请输入评论内容或选择附件");
                return;
            }
            submitState++;
            // 发布决策
            if (uploadQueue.size() == 0) {
                submitWithoutAttachments();
            } else {
                if (submitState == 1) {
                    // Only the first call of a run opens the dialog; calls for the remaining files
                    // leave the open one in place.
                    progressDialog = getProgressDialog();
                    progressDialog.show();
                }

                // 上传附件
                if (uploadQueue.size() > uploadedDetails.size()) {
                    // Sends one file per call. With three queued and one already uploaded, file 1
                    // is sent, and nothing is sent once every queued file has a detail.
                    uploadAttachment(uploadedDetails.size());
                }
            }

        }

    }

    /**
     * 获得当前附件个数
     */
    private int attachmentCount() {
        // Leaves out the trailing placeholder.
        return attachments.size() - 1;
    }

    /**
     * 判断是否可以添加附件
     */
    private boolean isAttachmentFull() {
        if (attachmentCount() >= maxAttachments) {
            // The limit is appended to the message text.
            ToastUtils.show(activityContext,getString(R.string.string_attch_ismax)+maxAttachments);
            return true;
        }
        return false;
    }

    /**
     * 获得图片路径
     */
    private List getPicPaths() {
        List picPaths = new ArrayList();
        for (int i = 0; i < attachments.size(); i++) {
            picPaths.add(i, ((MediaItem) attachments.get(i)).getPath());
        }
        picPaths.remove(picPaths.size() - 1); // 去掉最后一个假图片
        return picPaths;
    }

    /**
     * 打开图片选择对话框
     */
    final void openImagePicker() {
        if (!isAttachmentFull()) {


            Intent intent = new Intent(activityContext, ShowImageActivity.class);
            Bundle bundle = new Bundle();

            List selectedPaths = getPicPaths();
            // Already-chosen paths go to the picker as choose_pic only when the list is not empty.
            if (selectedPaths.size() > 0) {
                bundle.putStringArrayList("choose_pic",
                        (ArrayList<String>) selectedPaths);
            }
            bundle.putBoolean("show_yuantou", false);
            bundle.putBoolean("result_all", false);
            bundle.putInt("MAX_NUM", maxAttachments);
            intent.putExtras(bundle);
            // Request code 1 is the one handled in onActivityResult.
            startActivityForResult(intent, 1);


        }
    }
    /**
     * 刷新适配器
     */
    private void refreshAdapter(){
        // The adapter gets a new list object instead of attachments itself.
        List<MediaItem> items = new ArrayList();
        items.clear();
        items.addAll(attachments);
        attachmentAdapter.setItems(items);
    }
    @Override
    public void onClickEvent(View v) {
        if (v == rightTextMenu) {
            if(!NetUtil.isNetworkAvailable(activityContext)){
                Toast.makeText(activityContext, "请检查网络连接",
                        Toast.LENGTH_LONG).show();
            }else {
                // The queue is rebuilt on every press, and the copy's last entry, the placeholder,
                // is dropped so that only real pictures are uploaded.
                uploadQueue = copyAttachments(); // 未上传的附件队列
                uploadQueue.remove(uploadQueue.size() - 1);
                submit(); // 发布
                hideKeyboard();// 隐藏键盘
            }

        }
    }

    public void onActivityStart() {

    }

    public void onActivityPause() {

    }

    public void onActivityStop() {

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Closes a progress dialog that is still showing when the activity is destroyed.
        dismissProgressDialog();
    }

    public void onActivityRestart() {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void onResume() {

        super.onResume();

        // Credentials are reloaded on each resume for uploadAttachment. The user name is also
        // stored in the static userName field.
        imsi = AppConfig.getImsi(this); // imsi
        imei = AppConfig.getImei(this);
        token = AppConfig.getToken(this); // token
        userId = AppConfig.getPhone(this); // userId
        userName = AppConfig.getUserName(this);
        showKeyboardDelayed(contentInput, 500L);
    }
}
