/*
 * Shows the posts attached to one post id in a pull-to-refresh list and lets the user open a
 * publishing screen for that id. onCreate gathers the stored credentials, builds the views, then
 * starts a background fetch through loadData. A handed-back response goes through handleResponse,
 * which parses the XML envelope and converts the JSON post array in its body into TaskData entries
 * appended to comments. currentPage and totalPage decide whether pull-to-load-more stays enabled,
 * and stopLoading ends the list's refresh indicators. initViews must run before any response is
 * handled, because parsing writes to commentListView and comments.
 */
package com.rallevel.vxin.location.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.location.adapter.DynamicListAdapter2;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.utils.XListView;
import com.rallevel.vxin.notice.utils.XListViewListener;
import com.rallevel.vxin.utils.AppConfig;

import java.io.IOException;
import java.io.StringReader;
import java.util.Date;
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

public class DetailDynamicActivity extends Activity implements View.OnClickListener {
	private Context context;
	DetailDynamicActivity activity;

	String token;
	String phone;
	String imsi;
	String imei;
	String postId;
	int pageSize;

	XListView commentListView;
	/**
	 * Holds the TaskData entries built by parseComments; each parsed page is appended to the end.
	 */
	List comments;

	boolean loading = false;

	String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");

	DynamicListAdapter2 adapter;
	private String retCode;
	private String postsJson;
	int lastIndex = -1;
	int offset = 0;
	int currentPage = 1;
	/**
	 * Taken from the response's totalPage element; it stays 0 until the first response sets it.
	 */
	private int totalPage;
	int position;
	Handler handler = new DetailDynamicHandler(this);
	XListViewListener xListViewListener = new DetailDynamicRefreshListener(this);

	private ImageView newLocationButton;

	private void initViews() {
		commentListView = (XListView) findViewById(R.id.comment_list);
		comments = new LinkedList();
		commentListView.setXListViewListener(xListViewListener);
		commentListView.setPullLoadEnable(true);

		newLocationButton = (ImageView) findViewById(R.id.new_location);
		newLocationButton.setOnClickListener(this);
	}

	void handleResponse(String response) {
		// Responses without the success marker text are ignored, so nothing in the list changes.
		if (response.contains("成功")) {
			Document XmlDoc = parseXml(response);
			if (XmlDoc == null)
				return;

			Element XmlDocElement = XmlDoc.getDocumentElement();
			if (XmlDocElement != null)
				parseComments(XmlDocElement);
		}
	}

	private void parseComments(Element rootElement) {
		NodeList nodes = rootElement.getChildNodes();

		int nodesCount = nodes.getLength();

		// Only element children named body are searched; their retcode, totalPage and post
		// children overwrite the matching fields.
		for (int i = 0; i < nodesCount; i++) {
			Node node = nodes.item(i);
			// Node type 1 is the DOM element node type, so text and comment nodes named body are
			// skipped.
			if ((node.getNodeName().equals("body"))
					&& (node.getNodeType() == 1)) {
				NodeList bodyNodes = node.getChildNodes();

				for (int j = 0; j < bodyNodes.getLength(); j++) {
					Node bodyNode = bodyNodes.item(j);
					String nodeName = bodyNode.getNodeName();
					if (nodeName.equals("retcode"))
						this.retCode = bodyNode.getTextContent();
					if (nodeName.equals("totalPage")) {
						// A non-numeric totalPage throws NumberFormatException, which this method
						// does not catch.
						this.totalPage = Integer.parseInt(bodyNode
								.getTextContent());
					}
					if (nodeName.equals("post"))
						this.postsJson = bodyNode.getTextContent();
				}
			}
		}
		// Load-more stays enabled only while pages remain: with currentPage 2 and totalPage 2 it
		// is turned off, and with totalPage still 0 even page 1 turns it off.
		if (this.currentPage >= this.totalPage)
			this.commentListView.setPullLoadEnable(false);
		else {
			this.commentListView.setPullLoadEnable(true);
		}

		if (!(TextUtils.isEmpty(this.postsJson)))
			try {
				JSONArray array = new JSONArray(this.postsJson);
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = (JSONObject) array.opt(i);
					TaskData userInfo = new TaskData();
					userInfo.setPostId(obj.optString("postId"));
					userInfo.setMobile(obj.optString("mobile"));
					userInfo.setName(obj.optString("name"));
					userInfo.setCreateAt(obj.optString("createAt"));
					userInfo.setTotalComment(obj.optString("totalComment"));
					userInfo.setType(obj.optString("type"));
					// optInt yields 0 for a missing ifPraise, so such posts are set to false, like
					// an explicit 0.
					if (obj.optInt("ifPraise") == 0)
						userInfo.setTop(false);
					else {
						userInfo.setTop(true);
					}

					// The praise count is stored as text in the title slot, and a missing
					// totalPraise becomes "0".
					userInfo.setTitle(obj.optInt("totalPraise") + "");

					// content is a JSON string nested inside the post and is parsed a second time.
					// getString throws when it is absent, which ends the loop, but posts already
					// added stay in comments.
					String content = obj.getString("content");
					JSONObject contentObject = new JSONObject(content);
					userInfo.setPostTheme(contentObject.optString("title"));
					userInfo.setPostContent(contentObject.optString("text"));
					userInfo.setPostMedia(contentObject.optString("media"));
					userInfo.setViewCount(0);

					comments.add(userInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}

	/**
	 * Returns null when parsing fails for any reason, which makes handleResponse stop without
	 * touching the list.
	 */
	private Document parseXml(String xmlString) {
		Document XmlDoc = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities in server responses
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// parser does not support these features
		}
		factory.setExpandEntityReferences(false);
		try {
			DocumentBuilder documentBuilder = factory.newDocumentBuilder();
			StringReader strReader = new StringReader(xmlString);
			InputSource is = new InputSource(strReader);
			XmlDoc = documentBuilder.parse(is);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return XmlDoc;
	}

	/**
	 * Ends both the pull-down refresh and the load-more indicator, then stamps the current time as
	 * text in the device's default locale.
	 */
	final void stopLoading() {
		this.commentListView.stopRefresh();
		this.commentListView.stopLoadMore();

		this.commentListView
				.setRefreshTime(new Date().toLocaleString());
	}

	final void loadData() {
		new Thread(new DetailDynamicFetchTask(this)).start();
	}

	@Override
	public void onClick(View v) {
		// Passes this screen's postId to the publishing screen and uses request code 2.
		if (v == this.newLocationButton) {
			Intent intent = new Intent(this.activity,
					publishPostDynamicActivity.class);
			intent.putExtra("postId", this.postId);
			startActivityForResult(intent, 2);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_dynamic);
		this.context = this;
		this.activity = this;

		TelephonyManager telephonyManager = (TelephonyManager) this.context
				.getSystemService(Context.TELEPHONY_SERVICE);
		this.token = AppConfig.getToken(context);
		this.phone = AppConfig.getPhone(context);
		this.imsi = AppConfig.getImsi(context);
		this.imei = AppConfig.getImei(context);
		// Sets the page size to 6.
		this.pageSize = 6;
		// A missing stored IMSI is taken from the TelephonyManager subscriber id.
		if (TextUtils.isEmpty(this.imsi)) {
			this.imsi = telephonyManager.getSubscriberId();
		}
		this.postId = getIntent().getStringExtra("postId");

		// The views must exist before loadData starts the fetch, since the parsing path writes to
		// them.
		initViews();
		loadData();
	}
}
