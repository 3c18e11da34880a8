package com.rallevel.vxin.location.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ContactManager;
import com.clock.scf.xin.R;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DrawableUtils;
import com.callarix.im.sdk.http.bean.TypeAndId;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AddLocationWeiHuActivity extends Activity implements View.OnClickListener {
    String imsi;
    String imei;
    String userToken;
    String phone;
    private String creatorMobile;
    String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
    int taskType = -1;
    ArrayList<TypeAndId> typeAndIdList = new ArrayList<TypeAndId>();
    ArrayList<CallRecord> friendList =new ArrayList<CallRecord>();
    ArrayList<CallRecord> groupList =new ArrayList<CallRecord>();

    private LinearLayout allColleagueLayout;
    private LinearLayout someColleagueLayout;
    private LinearLayout addGroupLayout;
    private CheckBox cbAllColleague;
    private TypeAndId allColleagueItem;
    CheckBox cbSomeColleague;
    CheckBox cbAddGroup;
    TextView someColleagueText;
    TextView addGroupText;
    
    private void loadIntentData(){
    	imsi = AppConfig.getImsi(this);
        imei = AppConfig.getImei(this);
        userToken = AppConfig.getToken(this);
        phone = AppConfig.getPhone(this);
        creatorMobile = getIntent().getStringExtra("creator_mobile");
    	taskType = getIntent().getIntExtra("task_type", -1);

    	// Without the extra the list stays empty and every box starts unticked.
    	if(getIntent().getSerializableExtra("typeandid_list")!=null){
            typeAndIdList =(ArrayList<TypeAndId>) getIntent().getSerializableExtra("typeandid_list");
        }
    	
    	
    	ContactManager cm = ContactManager.getInstance();
        // Entries of any type other than 0, 2 or 1 (a group, as saving writes it) are skipped, so
        // they are lost when the list is rebuilt on save.
        for(TypeAndId item: typeAndIdList){
            if(item.getType()==0){
                CallRecord rd = cm.getContact(this,item.getId() );
                // An unknown id still gets a record whose remark and location are both the id.
                // This keeps the id for the save step, which reads it back through getRemark.
                if(rd==null){
                    rd = new CallRecord();
                    rd.setRemark(item.getId());
                    rd.setLocation(item.getId());
                }
                friendList.add( rd );
              } else if(item.getType()==2){
                // The loaded object is kept so that saving sends this same item back instead of
                // building a new one.
                allColleagueItem = item;
                cbAllColleague.setChecked(true);
            } else if(item.getType()==1){
            	CallRecord rd = cm.getContact(this,item.getId() );
                if(rd==null){
                    rd = new CallRecord();
                    rd.setRemark(item.getId());
                    rd.setLocation(item.getId());
                }
                groupList.add( rd );
                cbAddGroup.setChecked(true);
            }
        }
    if( friendList.size() !=0){
        cbSomeColleague.setChecked(true);
        someColleagueText.setText("邀请好友（"+friendList.size()+"）");
    }
    if( groupList.size() !=0){
        cbAddGroup.setChecked(true);
        addGroupText.setText("邀请群组（"+friendList.size()+"）");
    }
    }

    
    
    /**
     * An empty or null response only shows a toast. A response that fails to parse, or has no root
     * element, shows nothing at all.
     */
    void handleResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            Toast.makeText(this, "操作返回为空", Toast.LENGTH_SHORT).show();
        } else {
            if (response != null && response.length() != 0) {
                Document doc = parseXml(response);
                if (doc != null) {
                    Element root = doc.getDocumentElement();
                    if (root != null) {
                        showResult(root);
                    }
                }
            }
        }
    }

    /**
     * Only root children named body are searched, and only their retcode and retmessage children
     * are read. If more than one body is present, the last value found wins.
     */
    private void showResult(Element e) {
        NodeList list = e.getChildNodes();
        int listcount = list.getLength();
        String errorCode = "";
        String errorLog = "";
        for (int i = 0; i < listcount; i++) {
            Node node = list.item(i);
            if (node.getNodeName().equals("body") &&
                    node.getNodeType() == Node.ELEMENT_NODE) {
                NodeList bodyChildren = node.getChildNodes();
                int bodyChildCount = bodyChildren.getLength();
                for (int j = 0; j < bodyChildCount; j++) {
                    Node child = bodyChildren.item(j);
                    String field = child.getNodeName();
                    if (field.equals("retcode")) {
                        errorCode = child.getTextContent();
                    }
                    if (field.equals("retmessage")) {
                        errorLog = child.getTextContent();
                    }
                }
            }
        }
        // Success needs the exact text "0". A missing retcode leaves the code empty and ends in
        // the failure toast. On success the caller gets the rebuilt list with RESULT_OK.
        if (errorCode.equals("0")) {
            Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
        	Intent data = new Intent();
        	data.putExtra("typeandid_list", typeAndIdList);
            this.setResult(RESULT_OK, data);
        	this.finish();
        }
        else {
            Toast.makeText(this, "操作失败，错误码：" + errorCode + "，错误日志：" + errorLog, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Returns null on any configuration, parse or read error, so callers must check the result.
     */
    private Document parseXml(String xml) {
        Document document = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory
                .newInstance();
        // keep external entities out of the parsed response
        try {
            // If the parser rejects these features, the exception is swallowed and parsing goes on
            // with the parser's defaults.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // the parser does not support these features
        }
        try {
            DocumentBuilder builder = dbf.newDocumentBuilder();
            StringReader sr = new StringReader(xml);
            InputSource is = new InputSource(sr);
            document = builder.parse(is);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return document;
    }


    private void bindViews(){
        addGroupLayout = (LinearLayout) findViewById(R.id.add_group);
        allColleagueLayout = (LinearLayout) findViewById(R.id.all_colleague);
        someColleagueLayout = (LinearLayout) findViewById(R.id.some_colleague);
        cbAllColleague = (CheckBox) findViewById(R.id.cb_all_colleague);
        cbSomeColleague = (CheckBox) findViewById(R.id.cb_some_colleague);
        cbAddGroup = (CheckBox) findViewById(R.id.cb_add_group);
        someColleagueText = (TextView) findViewById(R.id.tv_some_colleague);
        addGroupText = (TextView) findViewById(R.id.tv_add_group);

        allColleagueLayout.setOnClickListener(this);
        someColleagueLayout.setOnClickListener(this);
        addGroupLayout.setOnClickListener(this);
    }

    private void  setupActionBar(){
    	ActionBar actionBar = getActionBar();
    	actionBar.setDisplayHomeAsUpEnabled(true);
    	actionBar.setDisplayShowHomeEnabled(true);
    	actionBar.setDisplayShowCustomEnabled(true);
    	actionBar.setHomeButtonEnabled(true);
    	actionBar.setBackgroundDrawable(DrawableUtils.getActionBarBackground(this));
    	Drawable logoImage = getResources().getDrawable(R.drawable.group_list_logo);
        actionBar.setIcon(logoImage);
        actionBar.setTitle("");
    	LayoutInflater inflater = LayoutInflater.from(this);
		View actionbarCenter = inflater.inflate(R.layout.actionbar_center, null);
		TextView actionbarTitle = (TextView) actionbarCenter.findViewById(R.id.actionbar_center);
		actionbarTitle.setText("发布成员");;
		actionBar.setCustomView(actionbarCenter);
    }
    
    private void submitChanges(){
         new LocationWeiHuUploadTask(this,this).start();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.all_colleague:
                // Tapping this row just flips the checkbox. Saving later reads the checkbox state.
                cbAllColleague.setChecked(!cbAllColleague.isChecked()?true:false);
                break;
            case R.id.some_colleague:
                // The box is ticked before the picker opens. onResume then resets it from the list
                // size, so it is unticked again if no friends were chosen.
                cbSomeColleague.setChecked(true);
                ContactSelection.openSysContactPicker(this, new LocationWeiHuInviteSync(this), false, false, friendList, true, 10);
                break;
            case R.id.add_group:
                cbAddGroup.setChecked(true);
                ContactSelection.openGroupPicker(this,new LocationWeiHuGroupSync(this),false,false,groupList,true,100);
                break;
        }
    }

    /**
     * setupActionBar and bindViews have to run before loadIntentData, because loadIntentData
     * writes into the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtaskweihu);
        setupActionBar();
        bindViews();
    	loadIntentData();

    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.actionbar_finish, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Finish rebuilds typeAndIdList entirely from the current screen in this order:
	 * all-colleagues, then friends as type 0, then groups as type 1. After that it starts the
	 * upload.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    int id = item.getItemId();
		if (id == R.id.menu_finish) {
            // Groups alone are not enough: either all colleagues or some friends must be selected.
            // On this early return the list is neither cleared nor submitted.
            if( (!cbAllColleague.isChecked() ) && (!cbSomeColleague.isChecked()) ){
                Toast.makeText(this,"可写成员不能为空",Toast.LENGTH_SHORT).show();
                return super.onOptionsItemSelected(item);
            }
            typeAndIdList.clear();
            if(cbAllColleague.isChecked()){
            	// Reuses the entry from the intent when there was one. Otherwise a new type 2
            	// entry is keyed by AppConfig.getEcId.
            	if( allColleagueItem == null ){
            		allColleagueItem = new TypeAndId();
            		allColleagueItem.setType(2);
            		allColleagueItem.setId(AppConfig.getEcId(this));
            	}
                typeAndIdList.add(allColleagueItem);
            }
            for(CallRecord rd : friendList){
                TypeAndId entry = new TypeAndId();
                entry.setId(rd.getRemark());
                entry.setType(0);
                typeAndIdList.add(entry);
            }
            for(CallRecord rd : groupList){
                TypeAndId entry = new TypeAndId();
                entry.setId(rd.getRemark());
                entry.setType(1);
                typeAndIdList.add(entry);
            }
			submitChanges();
		}else if (id == android.R.id.home) {
			this.finish();
        }
		return super.onOptionsItemSelected(item);
	}

    /**
     * Runs after onCreate and each time the screen returns to the foreground. This is where the
     * boxes and the counts in the labels are brought back in line with the two lists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(friendList.size()!=0){
            cbSomeColleague.setChecked(true);
            someColleagueText.setText("邀请好友（"+friendList.size()+"）");
        }
        else {
            cbSomeColleague.setChecked(false);
            someColleagueText.setText("邀请好友");
        }
        if(groupList.size()!=0){
            cbAddGroup.setChecked(true);
            addGroupText.setText("邀请群组（"+groupList.size()+"）");
        }else{
            cbAddGroup.setChecked(false);
            addGroupText.setText("邀请群组");
        }
    }

}
