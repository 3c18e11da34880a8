package com.rallevel.vxin.location.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.clock.scf.xin.R;
import com.rallevel.vxin.location.adapter.PositionAdapter;
import com.rallevel.vxin.location.model.LocationDetail;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The location task types (位置分类) of the enterprise as a grid. The current position comes from
 * the Baidu location client; a tapped type opens its dynamic list at that position.
 */
public class TaskLocationActivity extends Activity {

	Context context;
	String account, imsi, imei, userToken;
	String locationInfo = "";
	ArrayList<LocationDetail> taskTypeList = new ArrayList<LocationDetail>();
	private GridView typeGrid;
	private LocationClient locationClient;
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tasklocation);
		context = this;
		account = AppConfig.getPhone(this);
		imsi = AppConfig.getImsi(this);
		imei = AppConfig.getImei(this);
		userToken = AppConfig.getToken(this);
		typeGrid = (GridView) findViewById(R.id.gv_share_photo);
		typeGrid.setOnItemClickListener(new TaskLocationItemClickListener(this));

		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(new BaiduLocationListener(this));
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(800);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.start();

		handler.post(new TaskLocationRefresher(this));
	}

	/** Loads the task types from the server again. */
	final void refresh() {
		BackgroundTask task = new CategoryUpdateTask(this, this);
		task.setShowDialog(false);
		task.start();
	}

	/** Reads the queryContentType reply: postType holds a JSON array of {type, content, right}. */
	final void handleCategoryResult(String result) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(result.getBytes("UTF-8")));
			Element body = (Element) doc.getDocumentElement().getElementsByTagName("body").item(0);
			String retcode = body.getElementsByTagName("retcode").item(0).getTextContent();
			if (!"0".equals(retcode)) {
				Toast.makeText(this, body.getElementsByTagName("retmessage").item(0).getTextContent(),
						Toast.LENGTH_SHORT).show();
				return;
			}
			taskTypeList.clear();
			String postType = body.getElementsByTagName("postType").getLength() == 0 ? ""
					: body.getElementsByTagName("postType").item(0).getTextContent();
			if (!TextUtils.isEmpty(postType)) {
				JSONArray types = new JSONArray(postType);
				for (int i = 0; i < types.length(); i++) {
					try {
					JSONObject item = types.getJSONObject(i);
					JSONObject content = new JSONObject(item.getString("content"));
					LocationDetail type = new LocationDetail();
					type.setAvatar(item.getString("type"));
					type.setName(content.optString("title"));
					type.setDescription(content.optString("text"));
					JSONArray rights = item.optJSONArray("right");
					for (int j = 0; rights != null && j < rights.length(); j++) {
						if ("admin".equals(rights.getString(j)))
							type.setOpen(true);
						else if ("writing".equals(rights.getString(j)))
							type.setVisible(true);
						else if ("reading".equals(rights.getString(j)))
							type.setEnabled(true);
					}
					taskTypeList.add(type);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			typeGrid.setAdapter(new PositionAdapter(this, taskTypeList));
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbar_more, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/** Add a category, or delete some: both come back with RESULT_OK when the list changed. */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == R.id.add_type) {
			startActivityForResult(new Intent(this, AddPositionTypeActivity.class), 100);
		} else if (item.getItemId() == R.id.del_type) {
			startActivityForResult(new Intent(this, DelPositionTypeActivity.class).putExtra("Tasktype_list", taskTypeList), 101);
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			refresh();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		locationClient.stop();
	}
}
