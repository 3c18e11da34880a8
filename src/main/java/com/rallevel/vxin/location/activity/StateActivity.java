package com.rallevel.vxin.location.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.location.adapter.StateAdapter;
import com.rallevel.vxin.location.model.LocationGroup;
import com.rallevel.vxin.location.model.LocationItem;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.AppConfig;
import com.callarix.im.sdk.http.bean.MediaUpDetail;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Picks the state (状态) of an asset card from the list of its states and saves it as para_int_1.
 * ParaEditActivity is the same screen for one custom parameter: it overrides where the values come
 * from, where they go back and how they are saved.
 */
public class StateActivity extends Activity {

	Context context;
	String serverHost = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
	String account, imsi, imei, userToken;
	// The editAsset arguments in the order the edit task sends them: card title, card postId,
	// card location, card media and the type text (not sent).
	String assetId, assetName, assetType, assetRemark;
	ArrayList<MediaUpDetail> assetCode = new ArrayList<MediaUpDetail>();
	String errorCode = "", errorLog = "";
	ArrayList itemList = new ArrayList();
	ArrayList<LocationItem> selectedItems = new ArrayList<LocationItem>();
	StateAdapter itemAdapter;

	private void readCard(Intent intent) {
		context = this;
		account = AppConfig.getPhone(this);
		imsi = AppConfig.getImsi(this);
		imei = AppConfig.getImei(this);
		userToken = AppConfig.getToken(this);
		assetName = intent.getStringExtra("cardType");
		assetType = intent.getStringExtra("contentType");
		assetId = intent.getStringExtra("title");
		if (intent.getSerializableExtra("MediaUpDetailList") != null) {
			assetCode = (ArrayList<MediaUpDetail>) intent.getSerializableExtra("MediaUpDetailList");
		}
	}

	private void showItems() {
		for (Object item : itemList) {
			if (((LocationItem) item).isChecked()) {
				selectedItems.add((LocationItem) item);
			}
		}
		ListView listView = (ListView) findViewById(R.id.lv_type_list);
		itemAdapter = new StateAdapter(this, itemList);
		listView.setAdapter(itemAdapter);
		listView.setOnItemClickListener(itemClickListener());
	}

	AdapterView.OnItemClickListener itemClickListener() {
		return new StateItemClickListener(this);
	}

	/** Reads retcode and retmessage of the editAsset reply into errorCode and errorLog. */
	final void parseResult(String result) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(result.getBytes("UTF-8")));
			Element body = (Element) doc.getDocumentElement().getElementsByTagName("body").item(0);
			errorCode = body.getElementsByTagName("retcode").item(0).getTextContent();
			errorLog = body.getElementsByTagName("retmessage").item(0).getTextContent();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbar_finish, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_state);
		readCard(getIntent());
		loadItems(getIntent());
		showItems();
	}

	void loadItems(Intent intent) {
		if (intent.getSerializableExtra("State_list") != null) {
			itemList = (ArrayList) intent.getSerializableExtra("State_list");
		}
	}

	final void onEditSuccess() {
		Intent data = new Intent();
		putResult(data);
		setResult(RESULT_OK, data);
		finish();
	}

	/** The states go back with the new one checked. */
	void putResult(Intent data) {
		data.putExtra("State_list", itemList);
	}

	void save() {
		if (selectedItems.isEmpty()) {
			Toast.makeText(this, "请选择状态", Toast.LENGTH_SHORT).show();
		} else {
			BackgroundTask task = new StateEditTask(this, this);
			task.start();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_finish) {
			save();
		} else if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
