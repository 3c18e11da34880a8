/*
 * Lets the user choose who can see a task: the whole group, individual contacts, or both, then
 * sends that choice to the server. onCreate binds the views first, and loadExtras then turns the
 * incoming "typeandid_list" extra into checkbox state and into selectedColleagues, the list handed
 * to the contact picker. When the finish menu item is pressed, onOptionsItemSelected rebuilds
 * typeAndIdList from the checkboxes and selectedColleagues, then starts ModifyReadingContentTask.
 * handleResult takes the server's XML reply, and when its retcode is "0" the screen returns
 * RESULT_OK and closes.
 */
package com.rallevel.vxin.notice.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ContactManager;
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

/**
 * 任务类型选择界面—阅读任务
 * 我可以看到
 *
 */
public class AddTaskTypeReaderActivity extends Activity implements View.OnClickListener {

	//最外层布局控件
	private LinearLayout allColleagueLayout;
	private LinearLayout someColleagueLayout;
	//阅读权限选择控件
	CheckBox someColleagueCheckBox;
	private CheckBox allColleagueCheckBox;
	//阅读权限文本
	TextView someColleagueText;
	//阅读权限链表
	ArrayList typeAndIdList = new ArrayList();
	/**
	 * Whole-group entry (type 2) taken from the incoming list. It is reused on submit so its id is
	 * kept, and it is built from AppConfig.getEcId only when none arrived.
	 */
	private TypeAndId checkedTypeAndId;
	private String creatorMobile;
	//已选联系人，回传给联系人选择器
	ArrayList selectedColleagues = new ArrayList();

	String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.68:8181");
	String imei;
	String imsi;
	String phone;
	String token;

	/**
	 * Set from the "task_type" extra, which gives -1 when the extra is absent.
	 */
	int taskType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtasktype_writer);
        setupActionBar();
        // bindViews must run before loadExtras, because loadExtras sets the checkboxes and the
        // label; in the other order those fields would still be null.
        bindViews();
        loadExtras();
    }



	/**
	 * 获取Intent中的数据
	 */
	private void loadExtras() {
		//获取配置信息
		imsi = AppConfig.getImsi(this);
		imei = AppConfig.getImei(this);
		token = AppConfig.getToken(this);
		phone = AppConfig.getPhone(this);

		// 获取发布人号码
		creatorMobile = getIntent().getStringExtra("creator_mobile");

		//得到任务类型
		taskType = getIntent().getIntExtra("task_type", -1);
		//得到已选阅读成员链表
		if (getIntent().getSerializableExtra("typeandid_list")!=null) {
			// The extra replaces the empty default list. When it is absent, the loop below runs
			// over nothing and the contacts box ends up unchecked.
			typeAndIdList = (ArrayList)getIntent().getSerializableExtra("typeandid_list");
		}

		//将已经选择的人添加到已选人链表中
		ContactManager contactManager = ContactManager.getInstance();
		CallRecord userRecord;
		for (Object object : typeAndIdList) {
			TypeAndId tai = (TypeAndId)object;
			// Type 0 entries carry a contact id. Each becomes a CallRecord looked up through
			// ContactManager, so the picker can show it as already selected.
			if (tai.getType()==0) {
				userRecord = contactManager.getContact(this, tai.getId());
				// An id with no matching contact gets a placeholder record that stores the id as
				// both remark and location; onOptionsItemSelected later sends the remark back as
				// the id.
				if (userRecord == null) {
					userRecord = new CallRecord();
					userRecord.setRemark(tai.getId());
					userRecord.setLocation(tai.getId());
				}
				selectedColleagues.add(userRecord);
			} else if (tai.getType()==2) {
				checkedTypeAndId = tai;
				allColleagueCheckBox.setChecked(true);
			}
		}

		//设置显示文本
		if (selectedColleagues.size()==0) {
			// Example: a list with two type 0 entries and one type 2 entry leaves both boxes
			// checked and sets the label to "邀请成员（2）".
			someColleagueCheckBox.setChecked(false);
			someColleagueText.setText("邀请成员");
		} else {
			someColleagueCheckBox.setChecked(true);
			someColleagueText.setText("邀请成员"+"（"+selectedColleagues.size()+"）");
		}
	}


	/**
	 * 处理接口返回值
	 * @param response 接口返回的xml字符串
	 */
	final void handleResult(String response) {
		// 判断结果
		if(TextUtils.isEmpty(response)){
			// An empty or null reply only shows a toast, and the screen stays open so the user can
			// submit again.
			Toast.makeText(AddTaskTypeReaderActivity.this, "操作返回为空", Toast.LENGTH_SHORT).show();
		}else{
			if(response != null && response.length() != 0){
				// parseXml returns null on malformed XML, so such a reply ends here without any
				// message.
				Document doc = parseXml(response);
				if (doc != null) {
					Element root = doc.getDocumentElement();
					if (root != null) {
						handleResponseElement(root);
					}
				}
			}
		}
	}


	/**
	 * 从根元素下的body元素中读取retcode和retmessage，并提示处理结果。
	 * 函数参数说明：参数result是返回字符串形成的Document 的根元素 。
	 */
	private void handleResponseElement(Element result) {
		// Both values default to "", so a reply that has no body or no retcode counts as a failure
		// and shows an empty code.
		String retCode = "";
		String retMsg = "";
		NodeList rootChildNode = result.getChildNodes();//获得根元素result的子元素 。
		int rootTemp = rootChildNode.getLength();
		for(int i=0;i<rootTemp;i++){
			Node body = rootChildNode.item(i);
			// Only element children named "body" are searched. Text and whitespace nodes between
			// the elements fail the type check.
			if(body.getNodeName().equals("body")&&body.getNodeType()==Node.ELEMENT_NODE){
				NodeList bodyChild = body.getChildNodes(); //获得body元素的子元素
				for(int j=0;j<bodyChild.getLength();j++){
					Node child = bodyChild.item(j);
					String childName = child.getNodeName();
					// Nodes are matched by name alone, and if a tag repeats, the last one wins.
					if(childName.equals("retcode")){
						retCode = child.getTextContent();
					}
					if(childName.equals("retmessage")){
						retMsg = child.getTextContent();
					}
				}
			}
		}
		if (retCode.equals("0")) {
			Toast.makeText(AddTaskTypeReaderActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
			// The empty Intent carries no data, so the caller learns only that the change
			// succeeded.
			setResult(RESULT_OK, new Intent());
			finish();
		} else {

			Toast.makeText(AddTaskTypeReaderActivity.this, "操作失败，错误码："+retCode+"，错误日志："+retMsg, Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * 将xml字符串解析为Document，解析失败时返回null。
	 */
	private Document parseXml(String xmlStr) {
		Document document = null;
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		try {
			// Turning off external entities stops the parser from loading outside content named in
			// the reply. A parser that lacks these features throws here, and parsing then goes on
			// with its defaults.
			builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// 解析器不支持这些特性时按默认方式解析
		}
		DocumentBuilder builder;
		try {
			builder = builderFactory.newDocumentBuilder();
			StringReader sr = new StringReader(xmlStr);
			// Any parse or read failure is printed and leaves document null, and handleResult
			// checks for that.
			document = builder.parse(new InputSource(sr));
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e1) {
			e1.printStackTrace();
		}catch (IOException e2) {
			e2.printStackTrace();
		}
		return document;
	}



	/**
	 * 绑定监听器
	 */
	private void bindViews() {
		allColleagueLayout = (LinearLayout) findViewById(R.id.all_colleague);
		someColleagueLayout = (LinearLayout) findViewById(R.id.some_colleague);

		allColleagueCheckBox = (CheckBox) findViewById(R.id.cb_all_colleague);
		someColleagueCheckBox = (CheckBox) findViewById(R.id.cb_some_colleague);
		someColleagueText = (TextView) findViewById(R.id.tv_some_colleague);

		allColleagueLayout.setOnClickListener(this);
		someColleagueLayout.setOnClickListener(this);
	}

	// 设置自定义的ActionBar
	private void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setBackgroundDrawable(DrawableUtils.getActionBarBackground(this));
		actionBar.setIcon(getResources().getDrawable(R.drawable.group_list_logo));
		actionBar.setTitle("");
		View navigationBarView = LayoutInflater.from(this).inflate(R.layout.actionbar_center, null);
		((TextView)navigationBarView.findViewById(R.id.actionbar_center)).setText("可看成员");
		actionBar.setCustomView(navigationBarView);
	}


	/**
	 * 向服务器提交任务阅读人修改
	 */
	private void submit() {
		ModifyReadingContentTask messageSender = new ModifyReadingContentTask(this, this);
		messageSender.start();
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.all_colleague:
				// Toggles the whole-group box without touching selectedColleagues.
				allColleagueCheckBox.setChecked(allColleagueCheckBox.isChecked() ? false : true);
				break;
			case R.id.some_colleague:
				someColleagueCheckBox.setChecked(true);
				// The box is checked before the picker opens. If selectedColleagues is still empty
				// when the activity comes back, onResume unchecks it again.
				ContactSelection.openSysContactPicker(this, new ReaderContactSelectListener(this),false, false, selectedColleagues, true, 10);
				break;
			default:
				break;
		}

	}


	// 设置ActionBar的menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbar_finish, menu);
		return super.onCreateOptionsMenu(menu);
	}

	// 设置menu里各个item的功能
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_finish) {
			// At least one box must be checked; otherwise nothing is submitted and a toast asks
			// for members.
			if (allColleagueCheckBox.isChecked()||someColleagueCheckBox.isChecked()) {
				// The list is cleared and rebuilt so that choices no longer checked drop out. When
				// the intent supplied a list, this is that same list object.
				typeAndIdList.clear();
				if (allColleagueCheckBox.isChecked()) {
					if (checkedTypeAndId == null) {
						checkedTypeAndId = new TypeAndId();
						checkedTypeAndId.setType(2);
						checkedTypeAndId.setId(AppConfig.getEcId(this));
					}
					typeAndIdList.add(checkedTypeAndId);
				}
				// Every selected contact is added as type 0 with its remark as the id. The
				// contacts box is checked whenever selectedColleagues is non-empty, so this
				// matches that box.
				for (Object object : selectedColleagues) {
					CallRecord cRecord = (CallRecord)object;
					TypeAndId tai = new TypeAndId();
					tai.setId(cRecord.getRemark());
					tai.setType(0);
					typeAndIdList.add(tai);
				}

				// submit does not close the screen; it closes only when handleResponseElement sees
				// retcode "0" or the user presses home.
				submit();
			} else {
				Toast.makeText(this, "可看成员不能为空", Toast.LENGTH_SHORT).show();
			}

		} else if (id == android.R.id.home) {
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The checkbox and count are recomputed each time the activity returns to the front, such
		// as after the contact picker, so the label follows selectedColleagues.
		if (selectedColleagues.size()==0) {
			someColleagueCheckBox.setChecked(false);
			someColleagueText.setText("邀请成员");
		} else {
			someColleagueCheckBox.setChecked(true);
			someColleagueText.setText("邀请成员"+"（"+selectedColleagues.size()+"）");
		}
	}
}
