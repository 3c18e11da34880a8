/*
 * Shows a paged list of folders for one post target, fetched from the server as XML whose body
 * element carries a JSON array. refresh and loadMore set the page and a load type, requestFolders
 * builds the signed request and starts FolderLoadTask, and that task calls back into cacheFolders
 * and handleResponse on this fragment. Load type 0 replaces the list with page 1, while type 1
 * appends the next page and uses previousSize to give the adapter only the new rows. Each refresh
 * reply is cached per post and type, and that cached reply is shown at startup before the fresh
 * request returns.
 */
package com.rallevel.vxin.location.card;

import com.rallevel.vxin.notice.Folder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.http.XmlUtil;
import com.rallevel.vxin.http.bean.Header;
import com.rallevel.vxin.http.bean.Request;
import com.rallevel.vxin.location.activity.CreateFolderActivity;
import com.rallevel.vxin.location.adapter.FolderListAdapter;
import com.rallevel.vxin.location.view.StickyLayout;
import com.rallevel.vxin.location.view.StickyLayout.OnGiveUpTouchEventListener;
import com.rallevel.vxin.location.view.StickyLayout.OnReloadListView;
import com.rallevel.vxin.message.group.MessageRecord;
import com.rallevel.vxin.message.ui.FileDirSelectorActivity;
import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.FileCache;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.pelravio.utils.bean.Body;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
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

/**
 * Implements the sticky layout callbacks so that layout can ask whether the list is at its top and
 * can trigger a reload.
 */
public class DynamicFragment2 extends Fragment implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		OnGiveUpTouchEventListener, OnReloadListView {
	private View rootView;

	private ListView listView;

	private ImageView createFolderButton;

	private FolderListAdapter adapter;

	/**
	 * Rows shown by the adapter; refresh replies rebuild it and load-more replies append to it, so
	 * after several pages it holds every row fetched so far.
	 */
	private List folderList;

	private BackgroundTask loadTask;

	/**
	 * Package-visible so FolderLoadTask can read the URL and XML of the last request and store the
	 * raw reply.
	 */
	String requestUrl;

	String requestXml;

	String responseStr;
	private String retCode;
	/**
	 * Size of folderList just before a load more, so only rows appended afterwards are handed to
	 * the adapter.
	 */
	private int previousSize;
	/**
	 * Static, so it is shared by every instance of this fragment; it holds id and name pairs of
	 * the folders last parsed and is passed to CreateFolderActivity.
	 */
	public static List folderNames=new ArrayList();
	
	/**
	 * page is the page last requested; totalPage comes from the reply's totalPage element and
	 * stops loadMore once page equals it.
	 */
	private int page = 1;
	private int totalPage = 0;
	/**
	 * 0 replaces the list with page 1 and 1 appends the next page; handleResponse branches on it.
	 */
	private int loadType=0;

	private String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");

	private int pageSize = 10;

	// connection state that counts as offline
	private boolean offlineState = false;
	
	private DynamicFragment2 fragment;
	
	Context context;

	LinearLayout loadMoreLayout;

	private String phone;
	private String imsi;
	private String imei;
	private String token;
	private StickyLayout stickyLayout;
	ProgressBar reloadProgressBar;
	private int toType;
	private String postId;
	/**
	 * isLoadingMore keeps onScroll from starting a second load while one is running;
	 * FolderLoadTask clears it when a reply arrives, and refresh also clears it.
	 */
	boolean isReloading=false;
	boolean isLoadingMore=false;
	
	  private FileCache fileCache;
	private String creatorMobile;
	/**
	 * The StickyLayout is stored as a Parcelable under the key fragment; readArguments reads all
	 * four values back.
	 */
	public static DynamicFragment2 newInstance(int toType, String creatorMobile,String id,StickyLayout sticky) {
		DynamicFragment2 fragment = new DynamicFragment2();
		
		Bundle args = new Bundle();
		args.putParcelable("fragment", sticky);
		args.putInt("toType", toType);
		args.putString("id", id);
		args.putString("creatormobile", creatorMobile);
		fragment.setArguments(args);
		return fragment;
	}


	/**
	 * type only reaches FolderLoadTask, which uses it to choose which indicator to hide; the page
	 * sent is the current value of page, so callers set it first. classify is fixed to 1 and count
	 * to pageSize.
	 */
	private void requestFolders(int type) {
		requestUrl = XmlUtil.getUrlStr(serverAddress,"getFolders");
		String signature = XmlUtil.getSignatureValue(phone, imsi, imei, token);
		String to = XmlUtil.getToStr(postId, toType);
		Header header = new Header();
		header.setSignature(signature);
		header.setMessageId(System.currentTimeMillis()+"");
		Body body = new Body();
		body.setTo(to);
		body.setclassify("1");
		body.setCount(pageSize+"");
		body.setPage(page+"");
		Request request = new Request(header, body);
		requestXml = XmlUtil.simpleobject2xml(request);
		logDebug(requestUrl + "\n requestStr=" + requestXml);
		// The request is logged with type 0, and FolderLoadTask logs the reply with type 1 under
		// the same card tag.
		String info = AppLogger.formatLogInfo(0, requestUrl, requestXml);
		AppLogger.writeLogToFile(context, "card", info);
      
		loadTask = new FolderLoadTask(this,getActivity(), type);
		loadTask.setShowProgress(false);
		loadTask.start();

	}

	void logDebug(String msg) {
		AppLogger.logVerbose("logcat", msg);
	}

	/**
	 * Reads retcode, totalPage and content from the children of the body element; only content
	 * becomes rows.
	 */
	private void parseFolderXml(Element rootElement) {
		String content = null;
		NodeList nodeList = rootElement.getChildNodes();

		int len_node_list = nodeList.getLength();
		for (int i = 0; i < len_node_list; i++) {
			Node node = nodeList.item(i);
			if (node.getNodeName().equals("body")
					&& node.getNodeType() == Node.ELEMENT_NODE) {
				NodeList bodyNodeList = node.getChildNodes();
				for (int j = 0; j < bodyNodeList.getLength(); j++) {
					Node bodyChildNode = bodyNodeList.item(j);
					String nodename_2 = bodyChildNode.getNodeName();
					if (nodename_2.equals("retcode")) {
						retCode = bodyChildNode.getTextContent();
						
					}
					if (nodename_2.equals("totalPage")) {
						totalPage = Integer.parseInt(bodyChildNode.getTextContent());
					}

					
					if (nodename_2.equals("content")) {
						content = bodyChildNode.getTextContent();
					}
					
				}
			}
		}
	

		
		// folderNames is cleared only when content is non-empty, and folderList is never cleared
		// here, so callers choose between replace and append. Example: with 10 rows already loaded
		// and a content array of 10 objects, folderList ends with 20 entries and folderNames with
		// 10.
		if(!TextUtils.isEmpty(content)){
			folderNames.clear();
			try {
				JSONArray array	=new JSONArray(content);

				for (int j = 0; j < array.length(); j++) {
					// Missing keys give empty strings through optString, and every row's view
					// count starts at 0.
					JSONObject object=(JSONObject) array.opt(j);
					TaskData taskData=new TaskData();
					taskData.setPostTheme(object.optString("folderName"));
					taskData.setName(object.optString("creator"));
					taskData.setMobile(object.optString("mobile"));
					taskData.setCreateAt(object.optString("createAt"));
					object.optString("totalNum");
					taskData.setPostMedia(object.optString("media"));
					taskData.setViewCount(0);
					folderNames.add(new Folder(object.optString("folderId"), object.optString("folderName")));
					folderList.add(taskData);
				}
				
			} catch (JSONException e1) {
				// If content is not a valid JSON array, nothing is added and folderNames stays
				// cleared.
				e1.printStackTrace();
			}
		}
		
			
	
		
	}

	/**
	 * Ignores any reply without the 成功 marker. For load type 0 it rebuilds folderList and makes a
	 * new adapter; for type 1 it appends and gives the adapter only the new tail. Example:
	 * previousSize 10 and a page of 10 rows make folderList 20 long, so subList(10, 20) is added.
	 */
	final void handleResponse(String responseMsg) {

		if (responseMsg.contains("成功")) {
			if (loadType == 0) {
				folderList.clear();
				parseXmlResponse(responseMsg);
				adapter = new FolderListAdapter(context, creatorMobile, null, folderList,
						com.rallevel.vxin.pic.DensityUtil.getwidth(context), postId);
				listView.setAdapter(adapter);
			} else {

				parseXmlResponse(responseMsg);
				if (adapter == null) {
					adapter = new FolderListAdapter(context, creatorMobile, null, folderList,
							com.rallevel.vxin.pic.DensityUtil.getwidth(context), postId);
					listView.setAdapter(adapter);
				} else {
					adapter.addItems(folderList.subList(previousSize, folderList.size()));
				}
			
			}

		}

	}

	/**
	 * Checks the marker again because loadCachedFolders also calls this; a null document from a
	 * failed parse is skipped.
	 */
	private void parseXmlResponse(String responseMsg) {
		if (responseMsg.contains("成功")) {
			Document doc = parseDocument(responseMsg);
			Element rootElement = doc == null ? null : doc.getDocumentElement();
			if (rootElement != null) {
				parseFolderXml(rootElement);
			}

		}
	}

	/**
	 * Returns null when the builder cannot be made or the text is not well-formed XML.
	 */
	private Document parseDocument(String xml) {
		Document doc = null;
		DocumentBuilderFactory dFactory = DocumentBuilderFactory.newInstance();
		// refuse DOCTYPE declarations where the parser supports it
		try {
			dFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// Where the DOCTYPE feature is not supported, entity references are at least left
			// unexpanded.
			dFactory.setExpandEntityReferences(false);
		}
		DocumentBuilder builder;
		try {
			builder = dFactory.newDocumentBuilder();
			StringReader sr = new StringReader(xml);
			doc = builder.parse(new InputSource(sr));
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
	 * Must run before loadCachedFolders and refresh, since it creates folderList and binds the
	 * list view they fill. The progress bar, load-more footer and sticky layout are looked up in
	 * the host activity, not in this fragment's view.
	 */
	private void initViews() {
		this.createFolderButton = ((ImageView) this.rootView.findViewById(R.id.new_location));
		this.listView = ((ListView) this.rootView.findViewById(R.id.comment_list));
		listView.setOnItemClickListener(this);
		reloadProgressBar = (ProgressBar) getActivity().findViewById(R.id.progressBarReLoad);

		loadMoreLayout = (LinearLayout) getActivity().findViewById(R.id.loadMoreing);

		this.listView.setOnScrollListener(this);
		this.stickyLayout.setOnGiveUpTouchEventListener(this);
		this.stickyLayout.setReloadCallBack(this);

		this.createFolderButton.setOnClickListener(this);

		createFolderButton.setBackgroundResource(R.drawable.creat_file);

	
		folderList = new LinkedList();
		reloadProgressBar = (ProgressBar) getActivity().findViewById(R.id.progressBarReLoad);

		loadMoreLayout = (LinearLayout) getActivity().findViewById(R.id.loadMoreing);
		stickyLayout = (StickyLayout) getActivity().findViewById(R.id.sticky_layout);

	}

	/**
	 * The key is postId, an ampersand, toType and a fixed suffix, so post 42 with type 3 gives
	 * 42&3dynamicForders; cacheFolders writes to the same key.
	 */
	private void loadCachedFolders() {
		if (fileCache != null) {
			String jsonStr = fileCache.getString(postId
					+ "&" + toType + "dynamicForders");
			if (!TextUtils.isEmpty(jsonStr)) {
				if (jsonStr.contains("成功")) {
					folderList.clear();
					parseXmlResponse(jsonStr);
					adapter = new FolderListAdapter(context, creatorMobile, null, folderList,
							com.rallevel.vxin.pic.DensityUtil.getwidth(context), postId);
					listView.setAdapter(adapter);
				}
			}
		}
	}

	/**
	 * Called by FolderLoadTask for refresh replies only.
	 */
	final void cacheFolders(String responseMsg) {
		if (fileCache != null) {
			fileCache.putString(postId
					+ "&" + toType + "dynamicForders", responseMsg);
		}
	}

	
	 /**
	  * toType and postId feed both the request's to field and the cache key.
	  */
	 public void readArguments()
	 {
		 toType = getArguments().getInt("toType");
		 postId = getArguments().getString("id");
		 creatorMobile = getArguments().getString("creatormobile");
		 stickyLayout = (StickyLayout) getArguments().getParcelable("fragment");
		 stickyLayout.setOnGiveUpTouchEventListener(this);
		 stickyLayout.setReloadCallBack(this);
	 }

	 /**
	  * offlineState is false, so the comparison is true exactly when no network is connected. When
	  * online, it clears folderNames and asks for page 1 with load type 0.
	  */
	 public void refresh() {
			isLoadingMore=false;
			if (offlineState == NetworkUtils.isNetworkConnected(this.context)) {
				Toast.makeText(DynamicFragment2.this.context, "网络异常，无法获得新数据。",
						Toast.LENGTH_LONG).show();
				
			} else {
				folderNames.clear();
				loadType = 0;
				page = 1;
				requestFolders(loadType);
			}

		}
	 

	/**
	 * Called from onScroll with isLoadingMore already set. On the last page it hides the footer
	 * and leaves the flag set, so scrolling stops asking until refresh clears it; offline, the
	 * flag also stays set. Otherwise it records the current size and requests the next page, so
	 * page 2 of 5 moves on to page 3.
	 */
	public void loadMore() {
		if (offlineState == NetworkUtils.isNetworkConnected(this.context)) {
			Toast.makeText(DynamicFragment2.this.context, "网络异常，无法加载更多数据。",
					Toast.LENGTH_LONG).show();
			loadMoreLayout.setVisibility(View.GONE);
			reloadProgressBar.setVisibility(View.GONE);

		} else {
			if (totalPage == page) {

				loadMoreLayout.setVisibility(View.GONE);
				isLoadingMore = true;
			} else {

				loadType = 1;
				page++;
				previousSize = folderList.size();

				requestFolders(loadType);

			}
		}

	}



	/**
	 * Returns true when there are no folders, or when the first row is visible with its top not
	 * above the list's top edge; it returns false while the list is scrolled or has no child views
	 * yet.
	 */
	@Override
	public boolean giveUpTouchEvent(MotionEvent event) {
		if(folderNames.size()==0)
		{
			return true;
		}
		if (this.listView.getFirstVisiblePosition() == 0) {
			View view = this.listView.getChildAt(0);
			if (view != null) {
				if (view.getTop() < 0) {
					return false;
				}
				return true;

			}

			return false;
		}

		return false;

	}


	

	/**
	 * Credentials are read before initViews; the cached list is shown first and then replaced when
	 * the refresh reply arrives.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		fragment = this;
		token = AppConfig.getToken(context);
		phone = AppConfig.getPhone(context);

		imsi = AppConfig.getImsi(context);

		imei = AppConfig.getImei(context);
		initViews();
		loadCachedFolders();
       refresh();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Activity activity = getActivity();
		if (resultCode == activity.RESULT_OK) {

			// 根据上面发送过去的请求吗来区别
			switch (requestCode) {
			case 100:
				if (data != null) {
					ArrayList<MessageRecord> file_list = (ArrayList<MessageRecord>) data
							.getSerializableExtra("OfficeFileModel_List");
					List<MediaItem> FileModel_list=new ArrayList<MediaItem>();
					for (int i = 0; i < file_list.size(); i++) {
						
						int ctype=0;
						
                          // Maps the record kind to a media type: 1 to 100, 2 to 101, 3 to 102, 4
                          // to 105, and anything else to 100.
                          switch (file_list.get(i).getKind()) {
						case 1:
							ctype=100;
							break;
						case 2:
							ctype=101;
							break;
						case 3:
							ctype=102;
							break;
						case 4:
							ctype=105;
							break;
						default:
							ctype=100;
							break;
						}
						
						MediaItem fileModel=new MediaItem(file_list.get(i).getMessageId(), ctype);
						// info joins the type, session id and content with commas, for example
						// 101,s1,report.
						fileModel.setInfo(ctype+","+file_list.get(i).getSessionId()+","+file_list.get(i).getContent());
						FileModel_list.add(fileModel);
						

					}

					/* 将数据传递给下一个页面 */
					Intent intent = new Intent(getActivity(),
							CreateFolderActivity.class);
					
					// folderNames was created as an ArrayList, so the cast holds; it carries the
					// folders from the page parsed last.
					intent.putExtra("folderList", (ArrayList<Folder>) folderNames);
					intent.putExtra("FileModel_list", (Serializable) FileModel_list);
					intent.putExtra("postId", postId);
					intent.putExtra("toType", toType);
					startActivityForResult(intent, 101);
				}

				break;

			case 101:
                refresh();
				break;

			default:
				break;
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View view) {
		// Up to 9 items may be chosen, and the result returns under request code 100.
		if (view == this.createFolderButton) {
			Intent intent = new Intent(context,
					FileDirSelectorActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("MAX_NUM", 9);
			intent.putExtras(bundle);
			startActivityForResult(intent, 100);
		}

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 // The cache is obtained here because onActivityCreated, which reads it, runs after
		 // onCreateView.
		 fileCache = FileCache.getInstance(getActivity());
		this.rootView = inflater.inflate(R.layout.activity_detail_dynamic, container,
				false);

		// Hides a button in the host activity, not in this fragment's layout.
		getActivity().findViewById(R.id.iv_new_contact).setVisibility(
				View.GONE);
		return this.rootView;
	}



	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
	}



	@Override
	public void onResume() {
		// Refreshes only once an adapter exists, that is, once a cached or fetched list has been
		// shown.
		if (adapter != null) {
			refresh();

		}

		super.onResume();
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Fires when the last row is visible in a non-empty list, for example a first visible row
		// of 5 plus 6 visible rows equals 11 of 11 rows. The flag is set before loadMore so that
		// later scroll callbacks start no second request.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount != 0 && !isLoadingMore) {
			isLoadingMore = true;
			loadMoreLayout.setVisibility(View.VISIBLE);
			loadMore();
		}

	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	@Override
	public void startReload() {
         // Shows the reload bar, which FolderLoadTask hides when a mode 0 reply arrives, then
         // refreshes.
         isReloading=false;
         
         if(!isReloading){
        	 reloadProgressBar.setVisibility(View.VISIBLE);
        	 refresh();
         }

	}

}
