/*
 * Shows a pull-to-refresh list of location-based posts and comments for the current user. onCreate
 * reads the intent extras and stored credentials, sets up the action bar and list, fills the list
 * from a file cache, then asks the server for the first page through a background task that is
 * handed this activity. Responses are XML whose body carries a page count and a JSON array.
 * handleResponse and parseBody turn each array entry into a WorkingCircleBean and append it to
 * noticeList, the list the adapter is built on. loadMode and currentPage together decide which
 * page the next request asks for.
 */
package com.rallevel.vxin.wrokingcircle.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.http.XmlUtil;
import com.rallevel.vxin.http.bean.Header;
import com.rallevel.vxin.http.bean.Request;
import com.rallevel.vxin.location.model.LocationItem;
import com.rallevel.vxin.location.util2.ResourceIdLookup;
import com.rallevel.vxin.location.util.LocationLookup;
import com.rallevel.vxin.notice.utils.XListView;
import com.rallevel.vxin.notice.utils.XListViewListener;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.DrawableUtils;
import com.rallevel.vxin.utils.FileCache;
import com.rallevel.vxin.wrokingcircle.adapter.LocationNoticeAdapter;
import com.rallevel.vxin.wrokingcircle.bean.WorkingCircleBean;
import com.rallevel.vxin.wrokingcircle.util.DistanceFormatter;
import com.pelravio.utils.bean.Body;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;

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

/**
 * 通知列表
 */
public class  LocationNoticeActivity extends Activity{
	
	private  ActionBar actionBar;
	private  TextView titleView;
	/**
	 * Static, so every instance shares it; each onCreate overwrites it from the intent extras, as
	 * it does userLocation.
	 */
	public static String typeName;
	public static String userLocation;//用户定位
	private int  requestCode;
	
	Context context;
	
	static LocationNoticeAdapter adapter; 
	LocationNoticeActivity activity;
	
	private int listType;
	private int sortType;
	private int requestTimeout = 10 * 1000;
	
		
	XListView listView;
	ArrayList noticeList;
	
	boolean loadingMore=false;
	/**
	 * Read by requestData: 0 restarts at page 1, 2 advances one page, and any other value resends
	 * the current page.
	 */
	int loadMode=0;  
	
	private String userId;
	
	private int pageSize=10;   
	/**
	 * Pages are 1-based; compared with totalPage in parseBody to decide whether more pages can be
	 * pulled.
	 */
	int currentPage=1;
	private int totalPage=0;
	
	/**
	 * Sent to the server as the return parameter, and parseBody reads the same key back from each
	 * asset to pick a location item.
	 */
	private String returnParam="para_int_1";
	private FileCache cache;
	
	
	private String retCode;
	private String ecId;
	private String token;
	private String imsi;
	private String imei;
	
	String serverHost = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
	
	String requestUrl;
	
	// 缓存
	void saveCache(String info) {
		cache = FileCache.getInstance(this);
		cache.putString("noticelocationlist" + userId, info);
	}
	// 处理响应
	final void handleResponse(String xml, int folderType) {
		
		// The success check runs on the raw text before any parsing, so a response without that
		// marker is ignored entirely.
		if (xml.contains("成功")) {
			Document doc = parseXml(xml);
			Element root = doc == null ? null : doc.getDocumentElement();
			// parseXml yields null on any parse error. A folderType of 0 also returns without
			// touching the list; loadCache passes 1.
			if (root == null || folderType == 0) {
				return;
			}
			
			parseBody(root);
		
		}
	}
	
	
	private void parseBody(Element element) {
	    String targetJson = null;
	    NodeList nodeList = element.getChildNodes();
	    int nodeLen = nodeList.getLength();
	    for (int i = 0; i < nodeLen; i++) {
	      Node node = nodeList.item(i);
	      
	      // Only element children named body are searched; retcode, totalPage and target are taken
	      // from that body's direct children.
	      if (node.getNodeName().equals("body")&&node.getNodeType() == Node.ELEMENT_NODE) {
	        NodeList child = node.getChildNodes();
	        for (int j = 0; j < child.getLength(); j++) {
	          Node item = child.item(j);
	          
	          String name = item.getNodeName();

	          if (name.equals("retcode")) {
	            retCode = item.getTextContent();
	          }
	          
	          if (name.equals("totalPage")) {
	        	  // A non-numeric value throws NumberFormatException, which the JSONException
	        	  // catch below does not handle. If the element is absent, totalPage keeps its
	        	  // previous value, starting at 0.
	        	  totalPage = Integer.parseInt(item.getTextContent());
	          }
	          if (name.equals("target")) {
	        	  targetJson = item.getTextContent(); 
	          }
	        }
	      }
	    }
	    
	    // Example: currentPage 1 with totalPage 3 keeps load-more enabled; currentPage 3 with
	    // totalPage 3, or a totalPage still at 0, disables it.
	    if (currentPage >= totalPage) {
	    	listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
	    
		if (!TextUtils.isEmpty(targetJson)) {
			try {
				DistanceFormatter formator = new DistanceFormatter(); 
				JSONArray targetArray = new JSONArray(targetJson);
				
				// Each entry reads post and asset sub-objects, plus a comment when dymType is "2".
				// Each of these, and the content fields inside them, is itself a JSON string that
				// is parsed a second time.
				for (int i = 0; i < targetArray.length(); i++) {
					JSONObject dymatic = (JSONObject)targetArray.opt(i);
					WorkingCircleBean bean = new WorkingCircleBean();
					
					String dymType = dymatic.getString("dymType"); 
					bean.setDymType(dymType);
					
					String postJson = dymatic.getString("post");
					JSONObject post = new JSONObject(postJson);
					bean.setPostCreateAt(post.getString("createAt")); 
					bean.setPostName(post.getString("name")); 
					bean.setPostPostId(post.getString("postId"));
					String contentJson = post.getString("content");
					
					JSONObject content = new JSONObject(contentJson);
					bean.setPostTitle(content.optString("title"));
					bean.setPostText(content.optString("text"));
					
					if (dymType.equals("2")) {//评论数据
						String commentJson = dymatic.getString("comment");
						JSONObject comment = new JSONObject(commentJson);
						bean.setComCreateAt(comment.getString("comCreateAt"));
						bean.setComName(comment.getString("comName"));
						bean.setCommentId(comment.getString("commentId"));
						bean.setComMobile(comment.optString("comMobile"));
						
						
						String commentContentJson = comment.getString("content");
						JSONObject commentContent = new JSONObject(commentContentJson);
						bean.setComText(commentContent.optString("text"));
					}
					
					String assetJson = dymatic.getString("asset");
					JSONObject asset = new JSONObject(assetJson);
					bean.setAssetPostId(asset.getString("postId")); 
					bean.setDistance(formator.formatDistance(asset.getString("distance")));  
					bean.setAssetLoc(asset.getString("assetLoc")); 
					bean.setMobile(asset.getString("mobile")); 
					bean.setName(asset.getString("name")); 
					bean.setTotalComment(asset.getString("totalComment")); 
					bean.setType(asset.getString("type")); 
					
					String mediaJson = asset.getString("media");
					// Only the first media entry is read, and its mediaId is set only when
					// present, non-null and non-empty.
					if (!TextUtils.isEmpty(mediaJson)) {
						JSONArray mediaArray = new JSONArray (mediaJson);
						
						if (mediaArray != null) {
							JSONObject mediaObject = (JSONObject)mediaArray.opt(0);
							if (mediaObject != null) {
								if (!mediaObject.isNull("mediaId")) {
									String mediaId = mediaObject.getString("mediaId");
									if (!TextUtils.isEmpty(mediaId)) {
										bean.setMediaId(mediaId); 
									}
								}
							}
						}
					}
					 
					// optInt falls back to 0 when the field is missing or not numeric, so the bean
					// always gets a number string such as "0".
					bean.setTotalPraise(""+asset.optInt("totalPraise")); 
					
					// Any ifPraise value other than "0" or "1" leaves the bean's praised flag
					// unchanged.
					if (asset.optString("ifPraise").equals("0")) {
						bean.setPraised(false); 
					} else if (asset.optString("ifPraise").equals("1")) {
						bean.setPraised(true);
					}
								
					
					String assetContentJson = asset.getString("content");
					JSONObject assetContent = new JSONObject(assetContentJson);
					bean.setTitle(assetContent.optString("title"));
					bean.setText(assetContent.optString("text"));
					
					LocationItem location = null;
					
					if (!asset.isNull("para_int_1")) {
						int locationType = Integer.valueOf(asset.optString("para_int_1")).intValue();
						// A non-numeric para_int_1 throws NumberFormatException. Values below 4
						// are looked up in the raw location resource; anything else leaves the
						// bean without a location item.
						if (locationType < 4) {
							location = LocationLookup.findItem(Integer.valueOf(asset.optString("para_int_1")).intValue(), ResourceIdLookup
									.getRawResourceId(this, "location_20150209_edit"), this);
							bean.setLocationItem(location);
						}
				
					}
					
					// Entries are appended after whatever noticeList already holds.
					noticeList.add(bean);
				}
						
					
			} catch (JSONException e) {
				// A malformed entry stops the loop; entries added before it stay in the list.
				e.printStackTrace();
			}
			
			
		}
	
	  }
	// 读取响应
	private Document parseXml(String data) {
		// Stays null if configuration, parsing or reading fails, so callers must check for null.
		Document doc = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			StringReader xmlReader = new StringReader(data);
			doc = builder.parse(new InputSource(xmlReader));
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return doc;
	}

	
	private void initActionBar(){
		actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setBackgroundDrawable(DrawableUtils.getActionBarBackground(this));
		// Uses the activity field, so onCreate has to assign it before calling this method.
		Drawable actionbarIcon = activity.getResources().getDrawable(R.drawable.group_list_logo);
		actionBar.setIcon(actionbarIcon);
		View leftNav = LayoutInflater.from(this).inflate(R.layout.actionbar_center_type, null);
		titleView = (TextView) leftNav.findViewById(R.id.actionbar_center);
		titleView.setText(typeName);
		actionBar.setCustomView(leftNav);
	}
	 
	private void initListView(){
		listView = (XListView) this.findViewById(R.id.task_list);
		listView.setXListViewListener(listener);
		listView.setPullLoadEnable(true);
		// Must run before loadCache and any response handling, since parseBody writes to this list
		// and to listView.
		noticeList = new ArrayList();
	}
	 
	final void onRefreshComplete() {
		// Both indicators are stopped, because the same completion path follows both a refresh and
		// a load-more.
		listView.stopRefresh(); 
		listView.stopLoadMore();
		listView.setRefreshTime(new Date().toLocaleString());
	}
	 
	final void reload() {
		requestData();
	}
	 
	
	private void loadCache(){
		cache = FileCache.getInstance(this);
		String info= cache.getString("noticelocationlist"+ userId);
		// The same success marker that handleResponse checks is required here before the adapter
		// is replaced.
		if(!TextUtils.isEmpty(info)&&info.contains("成功")){
			handleResponse(info, 1);
        	adapter = new LocationNoticeAdapter(context, noticeList);
    		listView.setAdapter(adapter);
		}
	}
	
	/**
	 * Built during field initialisation, so the listener receives this activity before onCreate
	 * has run.
	 */
	XListViewListener listener = new LocationNoticeRefreshListener(this);
	 
	Handler handler = new Handler();
	 
	private void requestData(){
		// Example: a pull-up with loadMode 2 and currentPage 1 requests page 2 with a count of 10.
		if(loadMode==0){
			currentPage=1;
		}else
		if (loadMode==2) {
			currentPage++;		
		}
		
		requestUrl = XmlUtil.getUrlStr(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), "getDymaticRemaidContent");
		String signature = XmlUtil.getSignatureValue(userId, imsi, imei, token);
		
		Header hd = new Header();
		hd.setSignature(signature);
		hd.setMessageId(System.currentTimeMillis() + "");
		 
		Body   bd = new Body();
		bd.setToType("5");
		bd.setCount(pageSize+"");
		bd.setPage(currentPage+"");
		bd.setLocation(userLocation);
		bd.setReturnPara(returnParam);
		// Asks for both item types that parseBody understands: "1" for plain posts and "2" for
		// posts with a comment.
		bd.setDymType("1,2");
	
		Request request = new Request(hd, bd);
		String xmlParam=XmlUtil.simpleobject2xml(request);
		
		// The task receives this activity both as context and as owner, and it is presumably the
		// path through which the response reaches handleResponse.
		BackgroundTask task = new LocationNoticeLoadTask(this, this, xmlParam);
		
		task.setShowProgress(false);
		task.start();
	}
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attation_my_location_activity);
		
		context = this;
		activity = this;
		
		Intent intent = getIntent();
		userLocation = intent.getStringExtra("userLocation");
		requestCode = -1;
		typeName = intent.getStringExtra("typeName");
		
		// Credentials come from AppConfig. Only the IMSI falls back to the device subscriber ID,
		// and only when the stored value is empty.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		token = AppConfig.getToken(context);
		userId = AppConfig.getPhone(context); 
		imsi = AppConfig.getImsi(context);
		imei = AppConfig.getImei(context);
		ecId = AppConfig.getEcId(context);

		listType = 2;
		sortType = 0;
		
		if (TextUtils.isEmpty(imsi)) {
			imsi = tm.getSubscriberId();
		}
		// Order matters: the action bar needs typeName, the list must exist before the cache fills
		// it, and the cache is shown before the network request replaces it.
		initActionBar();
		initListView();
		loadCache();
		reload();
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference so that it no longer points at an adapter built with this
		// activity's context.
		adapter = null;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:
				break;
		}
		// Returns true for every item, so the home button closes the screen and other items are
		// consumed without action.
		return true;
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			// Both request codes, on RESULT_OK only, reset paging to the first page and request
			// the list again.
			case 4:
				loadMode = 0;
				reload();
				break;
			case 5:
				loadMode = 0;
				reload();
				break;
			default:
				break;
			}
		}
	} 
	
}
