/*
 * Screen for creating or editing a location category, with title and content editors, an optional
 * cropped picture and a submit action. onCreate sets up the action bar and views, prefills the
 * editors from a LocationDetail passed in the intent, then reads the credentials from AppConfig.
 * The finish menu item checks the network and the title before starting AddContentTypeTask.
 * handleResponse takes a reply XML string: a retcode of "0" returns RESULT_OK to the caller and
 * closes the screen, and any other code shows a toast.
 */
package com.rallevel.vxin.location.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.location.model.LocationDetail;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.persondynamic.posting.UserInfoTask;
import com.rallevel.vxin.pic.ShowImageActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DrawableUtils;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.io.IOException;
import java.io.StringReader;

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

public class AddPositionTypeActivity extends Activity implements View.OnClickListener {
    
    EditText titleEdit;
    TextView titleCountTips;
    EditText contentEdit;
    TextView contentCountTips;
    /**
     * Category being edited, read from the "mTaskTypeModel" intent extra; when it is null the
     * editors start empty and nothing is prefilled.
     */
    public LocationDetail taskType;
    /**
     * Path of the cropped picture, filled only by a RESULT_OK reply to request code 100.
     */
    public String picPath;
    /**
     * Request credentials read from AppConfig in onCreate; imsi falls back to the telephony
     * subscriber id when the stored value is null or empty.
     */
    String imei, imsi, phoneNumber, token, userName;
    String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
    String extraText;

    
    //用户信息
    private void loadUserInfo() {
        // A non-empty stored user name is used as is; otherwise UserInfoTask runs on the shared
        // thread pool with null params, and this method does not wait for it.
        userName = AppConfig.getUserName(this);
        if (TextUtils.isEmpty(userName)) {
            new UserInfoTask(this).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, null);
        }
    }
    
    @SuppressWarnings("unused")
    void handleResponse(String xmlString) {
        // A null or empty reply is ignored silently, with no toast and no result set.
        if (xmlString == null || xmlString.length() == 0)
            return;
        Document document = parseXml(xmlString);
        // parseXml returns null on any parse error, so a malformed reply also ends here without
        // feedback.
        if (document == null)
            return;
        Element rootElement = document.getDocumentElement();
        if (rootElement == null)
            return;
        // 解析Result
        parseResultElement (rootElement);
    }
    
    /**
     * Looks only at direct children of the root that are elements named "body", and inside each at
     * children named retcode and retmessage; if they repeat, the last one wins. Both start as "",
     * so a reply without retcode takes the failure branch with an empty code. Example:
     * <r><body><retcode>0</retcode></body></r> sets RESULT_OK and finishes, while retcode "3" with
     * retmessage "busy" shows a toast containing 3 and busy.
     */
    private void parseResultElement (Element resultElement){
        String rt_code = "";
        String rt_msg = "";
        NodeList resuleList = resultElement.getChildNodes();
        int nodeCount = resuleList.getLength();

        for (int i = 0; i < nodeCount; i++) {

            Node node = resuleList.item(i);
            String name = node.getNodeName();
            // Whitespace text nodes report the name "#text", so they are skipped here.
            if(name.equals("body") && node.getNodeType() == Node.ELEMENT_NODE){
                Element toElement = (Element) node;
                NodeList rcList = toElement.getChildNodes();
                for(int j = 0; j < rcList.getLength(); j++){
                    Node toNode = rcList.item(j);
                    String toName = toNode.getNodeName();
                    if(toName.equals("retcode")){
                        rt_code = toNode.getTextContent();
                    }
                    if(toName.equals("retmessage")){
                        rt_msg = toNode.getTextContent();
                    }
                }
            }
        }
        
        // The text content is compared untrimmed, so only the exact string "0" counts as success.
        if(rt_code.equals("0")){
            // The result is set before finish() so the calling activity receives RESULT_OK.
            setResult(RESULT_OK, new Intent());
            AddPositionTypeActivity.this.finish();
        }else{
            Toast.makeText(this, "操作失败，错误码：" + rt_code + "，错误日志：" + rt_msg, Toast.LENGTH_SHORT).show();
        }
        
    }

    /**
     * Builds a fresh DOM parser on each call and parses the whole string in memory. Every
     * exception is printed and null is returned, so callers must check for null.
     */
    private Document parseXml(String xmlString) {

        Document document = null;
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder db;

        try {

            db = dbFactory.newDocumentBuilder();
            // 不加载外部实体
            db.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            StringReader sr = new StringReader(xmlString);
            InputSource is = new InputSource(sr);
            document = db.parse(is);
        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return document;

    };
    
    
    
    //初始化视图
    private void initViews() {
        this.titleEdit = (EditText) findViewById(R.id.et_title);
        this.titleCountTips = (TextView) findViewById(R.id.et_num_tips);
        this.contentEdit = (EditText) findViewById(R.id.et_content);
        this.contentCountTips = (TextView) findViewById(R.id.et_content_num_tips);
        // The watchers receive this activity so they can update the two count tips as the user
        // types.
        this.titleEdit.addTextChangedListener(new TitleLengthWatcher(this));
        this.contentEdit.addTextChangedListener(new ContentLengthWatcher(this));
        // Edit mode only: copies the name and description into the editors and calls getDownUrl
        // with fixed arguments, ignoring its return value.
        if(this.taskType != null) {
            this.titleEdit.setText(taskType.getName());
            this.contentEdit.setText(taskType.getDescription());
            PersonPostsHandle.getDownUrl(serverAddress, phoneNumber, imsi, imei, token,  
                    1, "1417143704255", "mTaskTypeModel.getMId()");
        }
    }

    //actionbar设置
    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setBackgroundDrawable(DrawableUtils
                .getActionBarBackground(this));

        actionBar.setIcon(getResources().getDrawable(
                R.drawable.group_list_logo));
        // The default title is cleared so that only the centred custom view shows the caption.
        actionBar.setTitle("");
        View customView = LayoutInflater.from(this).inflate(
                R.layout.actionbar_center, null);
        ((TextView)customView.findViewById(R.id.actionbar_center)).setText("创建位置分类");
        actionBar.setCustomView(customView);
    }
    
    //提交位置分类
    private void submitPosition() {
       // The task receives this activity both as a context and as a second argument; start() runs
       // it.
       AddContentTypeTask addContentTypeTask = 
                new AddContentTypeTask(this, this);
        addContentTypeTask.start();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies to request 100 that carry data are handled; every other result is
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 100:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    this.picPath = extras.getString("pic_path");
                    Log.e("裁剪返回图片1...", this.picPath);
                    return;
                }
            }
        }
    }
    
    public void onClick(View view) {
        switch (view.getId()) {
        // Opens the picture picker in single-choice, crop mode; its answer comes back through
        // onActivityResult with the same request code, 100.
        case R.id.iv_pic:
            Intent intent = new Intent(this, ShowImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("radio", true);
            bundle.putBoolean("cut_pic", true);
            intent.putExtras(bundle);
            startActivityForResult(intent, 100);
            break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addpositiontype);
        // Must run before initViews, which prefills the editors from this value.
        this.taskType = (LocationDetail) getIntent().getSerializableExtra("mTaskTypeModel");
        setupActionBar();
        initViews();
        loadUserInfo();
        imsi = AppConfig.getImsi(AddPositionTypeActivity.this);
        imei = AppConfig.getImei(AddPositionTypeActivity.this);
        token = AppConfig.getToken(AddPositionTypeActivity.this);
        phoneNumber = AppConfig.getPhone(AddPositionTypeActivity.this);
        // Reading the subscriber id requires the phone-state permission, and it can still return
        // null.
        if(imsi == null || "".equals(imsi)) {
            TelephonyManager telephonyManager = 
                    (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
            imsi = telephonyManager.getSubscriberId();
        }
        // The title count tip stays hidden until the title watcher changes it.
        this.titleCountTips.setVisibility(View.INVISIBLE);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar_finish, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up navigation simply closes the screen without setting a result.
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.menu_finish) {
            // No network or a title that is blank after trimming shows a toast and skips
            // submitting; each path still returns the superclass result.
            if (!NetworkUtils.isNetworkConnected(this)) {
                Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
                return super.onOptionsItemSelected(item);
            }
            String title = this.titleEdit.getText().toString().trim();

            if (TextUtils.isEmpty(title)) {
                Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
                return super.onOptionsItemSelected(item);
            }
            this.submitPosition();
        }
        return super.onOptionsItemSelected(item);
    }
}
