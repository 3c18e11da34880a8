/*
 * Screen that shows the position categories passed in the launching Intent as a grid and deletes
 * one after the user confirms. onCreate reads the list, filters it through refreshGrid and loads
 * the credentials, using the telephony subscriber id when AppConfig has no IMSI. confirmDelete
 * shows a dialog and passes the item and its grid position to the positive-button listener.
 * deleteType starts a DeletePositionTypeTask with the same pair. handleResponse parses an XML
 * reply, and when retcode is "0" it removes the item at that position and sets dataChanged.
 * Leaving through the back key, the home button or the finish menu item returns the current list
 * as the result only if something was deleted.
 */
package com.rallevel.vxin.location.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.location.adapter.DelPositionAdapter;
import com.rallevel.vxin.location.model.LocationDetail;
import com.rallevel.vxin.notice.view.MyGridView;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DrawableUtils;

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

public class DelPositionTypeActivity extends Activity {

	private DelPositionAdapter typeAdapter;

	private MyGridView typeGrid;

	/**
	 * Replaced by refreshGrid with a filtered copy, so indexes here always match the grid's
	 * positions.
	 */
	ArrayList<LocationDetail> typeList = new ArrayList<LocationDetail>();

	/**
	 * Set only by a successful delete; it decides whether leaving the screen returns the list.
	 */
	private boolean dataChanged = false;

	String imsi;

	String imei;

	String token;

	String userId;

	/**
	 * Returns null after printing the stack trace on any parser setup, XML or read error;
	 * handleResponse checks for this null.
	 */
	private Document parseXml(String xmlString) {

		Document document = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		try {
			builder = factory.newDocumentBuilder();
			StringReader sr = new StringReader(xmlString);
			document = builder.parse(new InputSource(sr));
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return document;
	}

	private void initActionBar() {
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setBackgroundDrawable(DrawableUtils
				.getActionBarBackground(this));
		actionBar.setIcon(getResources().getDrawable(R.drawable.group_list_logo));
		actionBar.setTitle("");
		final View view = LayoutInflater.from(this).inflate(
				R.layout.actionbar_center, null);
		TextView textView = (TextView) view.findViewById(R.id.actionbar_center);
		textView.setText("位置");
		actionBar.setCustomView(view);
	}

	/**
	 * position is the grid index given when the delete was requested. It must still point at the
	 * same typeList entry when the reply arrives.
	 */
	void handleResponse(String xml, int position) {
		if (xml != null && xml.length() != 0) {
			Document doc = parseXml(xml);
			if (doc == null) {
				return;
			}
			Element rootElement = doc.getDocumentElement();
			if (rootElement != null) {
				handleResultElement(rootElement, position);
			}

		}
	}
	
	/**
	 * Reads retcode and retmessage from the direct children of a body element, with the last tag
	 * winning. Only "0" removes the item at position and rebuilds the grid; any other value,
	 * including a missing tag, shows a toast.
	 */
	private void handleResultElement(Element rootElement, int position) {
		String retcode = "";
		String retmessage = "";

		NodeList rootNodeList = rootElement.getChildNodes();

		for (int j = 0, n = rootNodeList.getLength(); j < n; j++) {

			Node rootNode = rootNodeList.item(j);

			if (rootNode.getNodeName().equals("body")) {
				if (rootNode.getNodeType() == Node.ELEMENT_NODE) {
					NodeList childNode = rootNode.getChildNodes();
					for (int k = 0; k < childNode.getLength(); k++) {
						Node childBody = childNode.item(k);
						String nodeName = childBody.getNodeName();
						if (nodeName.equals("retcode")) {
							retcode = childBody.getTextContent();
						}

						if (nodeName.equals("retmessage")) {
							retmessage = childBody.getTextContent();
						}
					}
				}
			}
		}

		if (retcode.equals("0")) {
			Toast.makeText(DelPositionTypeActivity.this, "删除位置分类成功", Toast.LENGTH_SHORT).show();
			dataChanged = true;
			typeList.remove(position);
			refreshGrid();
		} else {
			Toast.makeText(DelPositionTypeActivity.this, "操作失败，错误码：" + retcode + "，错误日志：" + retmessage, Toast.LENGTH_SHORT).show();
		}
	}

	private void bindViews() {
		this.typeGrid = ((MyGridView) findViewById(R.id.gv_share_photo));
	}

	final void deleteType(LocationDetail detail, int position) {
		new DeletePositionTypeTask(this, this, detail, position).execute();
	}

	/**
	 * Keeps only categories with a non-empty avatar. Example: [A "x", B "", C "y"] becomes [A, C],
	 * so grid position 1 now means C. The filtered list is also what gets returned to the caller.
	 * A new adapter and click listener are attached on each call.
	 */
	private void refreshGrid() {

		ArrayList list = new ArrayList();

		for (int i = 0; i < typeList.size(); ++i) {
			if (!TextUtils.isEmpty(typeList.get(i).getAvatar())) {
				list.add(typeList.get(i));
			}
		}

		typeList = list;

		this.typeAdapter = new DelPositionAdapter(this, this.typeList);
		this.typeGrid.setAdapter(this.typeAdapter);
		this.typeGrid.setOnItemClickListener(new PositionItemClickListener(this));
	}

	/**
	 * The dialog names the category and warns that the posts filed under it are deleted along with
	 * it.
	 */
	public void confirmDelete(LocationDetail detail, int position) {
		new AlertDialog.Builder(this)
				.setTitle("请选择操作")
				.setMessage("是否确定删除分类：“" + detail.getName() + "”\n如果删除，其分类下的动态也会一起删除。")
				.setPositiveButton("确定", new DeletePositionTypeListener(this, detail, position))
				.setNegativeButton("取消", new EmptyDialogClickListener(this)).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delpositiontype);
		initActionBar();
		bindViews();
		// Requires the Tasktype_list extra; refreshGrid reads the list's size right away.
		typeList = (ArrayList) getIntent().getSerializableExtra("Tasktype_list");
		refreshGrid();
		
		imsi = AppConfig.getImsi(this);
		imei = AppConfig.getImei(this);
		token = AppConfig.getToken(this);
		userId = AppConfig.getPhone(this);
		// Falls back to the subscriber id from TelephonyManager when AppConfig has no stored IMSI.
		if (TextUtils.isEmpty(imsi)) {
			TelephonyManager mTm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE); 
			imsi = mTm.getSubscriberId();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.actionbar_finish, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed: the result is set only after a deletion, and then the screen
		// finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (dataChanged) {
				Intent intent = new Intent();
				intent.putExtra("Tasktype_list", (ArrayList) typeList);
				setResult(Activity.RESULT_OK, intent);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// The home button and the finish item behave the same way, and every item reports itself
		// as handled.
		switch (item.getItemId()) {
		case android.R.id.home:
			if (dataChanged) {
				Intent intent = new Intent();
				intent.putExtra("Tasktype_list", (ArrayList) typeList);
				setResult(Activity.RESULT_OK, intent);
			}
			finish();
			break;

		case R.id.menu_finish:
			if (dataChanged) {
				Intent intent = new Intent();
				intent.putExtra("Tasktype_list", (ArrayList) typeList);
				setResult(Activity.RESULT_OK, intent);
			}
			finish();
			break;
		default:
			break;
		}
		return true;
	}
}
