package com.rallevel.vxin.location.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.http.XmlUtil;
import com.pelravio.utils.bean.Body;
import com.rallevel.vxin.http.bean.Header;
import com.rallevel.vxin.http.bean.Request;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.AppConfig;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Creates an empty folder of group files (群文件) with the typed name, through portal createFolder
 * with classify 1.
 */
public class NewFolderActivity extends Activity {

	Context context;
	EditText nameEdit;
	String requestUrl;
	private String postId;
	private int toType;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newfolder);
		context = this;
		postId = getIntent().getStringExtra("postId");
		toType = getIntent().getIntExtra("toType", 0);
		nameEdit = (EditText) findViewById(R.id.et_album_name);
		nameEdit.addTextChangedListener(new NameLengthWatcher(this));
	}

	private void createFolder() {
		String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
		requestUrl = XmlUtil.getUrlStr(serverAddress, "createFolder");
		Header header = new Header();
		header.setSignature(XmlUtil.getSignatureValue(AppConfig.getPhone(this), AppConfig.getImsi(this),
				AppConfig.getImei(this), AppConfig.getToken(this)));
		header.setMessageId(System.currentTimeMillis() + "");
		Body body = new Body();
		body.setTo(XmlUtil.getToStr(postId, toType));
		body.setclassify("1");
		body.setcreator(AppConfig.getUserName(this));
		body.setVersion("-1");
		body.setFolderName(nameEdit.getText().toString());
		String requestStr = XmlUtil.simpleobject2xml(new Request(header, body));
		printLog(requestUrl + "\n requestStr=" + requestStr);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在创建...");
		progressDialog.setOnDismissListener(new DismissDialogListener(this));
		progressDialog.setOnKeyListener(new KeyDismissListener(this));
		progressDialog.show();
		BackgroundTask task = new FolderRequestTask(this, this, requestStr);
		task.start();
	}

	final void printLog(String msg) {
		Log.v("logcat", msg);
	}

	final void onRequestFinished() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** Retcode 0 closes the screen; anything else shows the server's message. */
	final void processResult(String result) {
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(this, "操作返回为空", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(result.getBytes("UTF-8")));
			Element body = (Element) doc.getDocumentElement().getElementsByTagName("body").item(0);
			String retCode = body.getElementsByTagName("retcode").item(0).getTextContent();
			if ("0".equals(retCode)) {
				Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(this, body.getElementsByTagName("retmessage").item(0).getTextContent(),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbar_finish, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_finish) {
			if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
				Toast.makeText(this, "文件夹名称不能为空", Toast.LENGTH_SHORT).show();
			} else {
				createFolder();
			}
		} else if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
