/*
 * Screen for one location-type card that shows its details and lets the user edit them: it reads a
 * LocationDetail from the launching intent, binds the views, starts CardDetailLoadTask and builds
 * a six-slot picture grid. parseCardDetail turns a server XML reply into the title, text, time,
 * location, attachments, permission lists and picture slots, then redraws the grid and text views.
 * It relies on initGridView having already built picList, gridItems and adapter. Row clicks open
 * editor screens under request codes, and onActivityResult writes their results back into fields.
 * Title and text changes are pushed at once through EditCardTask2; the menu's finish item starts
 * LocationCardSaveTask, whose reply handleSaveResult reads.
 */
package com.rallevel.vxin.location.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.contacts.activity.CardVoiceActivity;
import com.rallevel.vxin.contacts.activity.EditHomePageActivity;
import com.rallevel.vxin.contacts.adapter.ImageGridAdapter;
import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;
import com.rallevel.vxin.contacts.view.DragGridView;
import com.rallevel.vxin.contacts.view.GridTouchListener;
import com.rallevel.vxin.location.model.LocationDetail;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DrawableUtils;
import com.rallevel.vxin.utils.FileCache;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.bean.MediaUpDetail;
import com.callarix.im.sdk.http.bean.TypeAndId;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class LocationCardDetailActivity extends Activity implements View.OnClickListener{
	private RelativeLayout typeNameLayout;
	private RelativeLayout typeAdminsLayout;
	private RelativeLayout typeTextLayout;
	private RelativeLayout adminLayout, writeLayout, readLayout;
	private RelativeLayout accessoryLayout, statusLayout, voiceLayout;
	private View typeAdminsLine;
	private ImageView typeTextIcon, typeNameIcon;
	private TextView typeNameText;
	private TextView typeTextView, typeTimeText;
	private TextView adminCountText, adminNamesText;
	private TextView locationText;
	private TextView voiceText;
	private LinearLayout cardAdminLayout;

	/**
	 * States list handed to StateActivity and replaced wholesale by its result under request code
	 * 110.
	 */
	private ArrayList stateList = new ArrayList();
	
	/**
	 * Attachment list: parseCardDetail appends entries from the content JSON's "media", and
	 * request code 109 replaces the whole list with the one AddFileActivity returns.
	 */
	private ArrayList mediaList = new ArrayList();
// 照片
	private DragGridView dragGridView;
	ImageGridAdapter adapter;
	BitmapUtils bitmapUtils;
	BitmapDisplayConfig bitmapDisplayConfig;
	/**
	 * Six BusinessCardBgPic slots. Name "y" marks the cover. Path holds the server media id, ""
	 * for an empty slot or "sd_tempf" for a locally picked image. Order 1 means the slot was
	 * filled from the server.
	 */
	ArrayList picList = new ArrayList();
	/**
	 * Grid rows as HashMaps with item_image, item_text and item_mid. In editable mode there is one
	 * row per slot; otherwise there is only one row per filled slot.
	 */
	List gridItems = new ArrayList();
// 权限
	private ArrayList adminList = new ArrayList();
	private ArrayList writerList = new ArrayList();
	private ArrayList readerList = new ArrayList();
// 编辑
	String location = "";
	boolean pendingSave = false;
	private String uploadHeadUrl = com.rallevel.vxin.utils.ServerHost.at("http://203.0.113.10:8181/portal/api/uploadHeadPortrait");
	String pendingText = "";
	 
	/**
	 * Parsed from taskModel.getAvatar(). Values below 5 block renaming, and the value is sent to
	 * child screens as task_type or toid.
	 */
	int cardType;
	private String cardTitle; 
	private String cardText;
	String voiceTitle;
	private String voicePath;
	private int voiceTime;
	private int mediaCount;
	private FileCache cacheHelper;
	Context context;
	/**
	 * The credential fields are filled from AppConfig in onCreate and feed mediaUrlPrefix; retCode
	 * and retMessage are overwritten by both reply parsers.
	 */
	public String accountId, imsi, imei, token, fromId, retCode, retMessage;
	/**
	 * Holds the content JSON's "media" at first, then is overwritten with the body's "media",
	 * which is what the picture pass reads.
	 */
	private String mediaJson;
	private String rightJsonRaw;
	private String paraInt1;
	/**
	 * Download URL that ends in "mediaId=", so a media id is appended to form each picture URL.
	 */
	String mediaUrlPrefix;


	ImageView coverImage;
	private String cardLocation;
	
	String homePageResult;
	/**
	 * Slot index that applyPickedPic writes the picked image into.
	 */
	int currentIndex;
	public String currentPicId;
	String messageId;
	private String voiceMid;
	/**
	 * editable, canComment and canShare come from taskModel's isVisible, isOpen and isPinned
	 * respectively.
	 */
	private boolean editable;
	private boolean canShare;
	private boolean canComment;
	private LocationDetail taskModel;
	/**
	 * When true, handleSaveResult closes the screen after a "0" retcode.
	 */
	boolean finishOnSuccess = false;
	/**
	 * Coordinates are taken from the picture whose detail sequence is "4"; they stay "0"
	 * otherwise.
	 */
	private String coordX = "0";
	private String coordY = "0";
	String mediaType = "3";
	/**
	 * Slot indices filled by the last picture pass, de-duplicated through a HashSet, so their
	 * order is not kept.
	 */
	private ArrayList mediaIds = new ArrayList();
	private String createTime;
	private String contentJson;
	public String mobile;
	private String rightJson;
	private ArrayList extraList = new ArrayList();
	int classify;
	String logPath = AppConfig.storageRoot + "/locationCard_Log";
	String logModule = "ContentCard";
	
	//刷新
		private void reloadCardInfo() {
			// parseCardDetail only appends to these lists, so they are emptied before each reload
			// to avoid duplicate entries.
			adminList.clear();
			readerList.clear();
			writerList.clear();
			new CardDetailLoadTask(this, LocationCardDetailActivity.this).execute();
		}
	
	 

/**
 * 初始化默认图片列表
 * @param which 图片数量
 */
	private void initPicList(int which) {
			// Builds `which` placeholder slots, each with name "n", an empty path, the default
			// asset image and order 0; initGridView asks for 6.
			picList = new ArrayList();
			picList.clear();
			for (int i = 0; i < which; i++) {
				BusinessCardBgPic bgpic = new BusinessCardBgPic();
				bgpic.setName("n");
				bgpic.setPath("");
				bgpic.setUrl("assets/img/business_card_pic_default.png");
				bgpic.setOrder(0);
				picList.add(bgpic);
			}
	}
	/**
	 * 获取卡片详细信息
	 */
	void parseCardDetail(String result) {

		// The raw reply goes to logcat and also to the daily log file under logPath.
		Log.v("logcat", "getContentTypeCardDetail_xml="+result);
		AppLogger.writeDailyLog(GlobalContext.getInstance(), logPath, logModule, "getContentTypeCardDetail_xml="+result, true);
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory
				.newInstance();
		DocumentBuilder builder;
		Element rootElement = null;
		Element headerElement = null;

		InputStream inputStream = null;
		boolean parsed = false;

		try {
			builder = builderFactory.newDocumentBuilder();
			// Bytes come from the platform default charset before the DOM parse.
			inputStream = new ByteArrayInputStream(result.getBytes());
			Document document = builder.parse(inputStream);
			rootElement = document.getDocumentElement();
			NodeList headerNodeList = rootElement
					.getElementsByTagName("header");
			if (headerNodeList != null) {
				// Only the first header is read. If a tag is absent, item(0) returns null, and the
				// resulting NullPointerException is caught below, leaving parsed false.
				headerElement = (Element) headerNodeList.item(0);
				NodeList messageIdNodeList = headerElement
						.getElementsByTagName("messageId");
				if (messageIdNodeList != null) {
					messageId = messageIdNodeList.item(0).getFirstChild()
							.getNodeValue();
				}
			}
			/* body */
			Element bodyElement = null;
			NodeList bodyNodeList = rootElement.getElementsByTagName("body");
			if (bodyNodeList != null) {
				bodyElement = (Element) bodyNodeList.item(0);
				// 返回状态retcode
				NodeList retcodeNodeList = bodyElement
						.getElementsByTagName("retcode");
				if (retcodeNodeList != null) {
					retCode = retcodeNodeList.item(0).getTextContent()
							+ "";
				}
				// 返回消息retmessage
				NodeList retmessageNodeList = bodyElement
						.getElementsByTagName("retmessage");
				if (retmessageNodeList != null) {
					retMessage = retmessageNodeList.item(0).getTextContent()
							+ "";
				}

				// Card fields are filled only for retcode "0". Any other code still counts as
				// parsed, so the grid and text views are redrawn with whatever they held before.
				if ("0".equals(retCode)) {
					// The raw XML is cached under "getContentTypeCardDetail&" plus the account id.
					cacheHelper.putString("getContentTypeCardDetail&"
							+ accountId, result);
					NodeList createTimeNodeList = bodyElement
							.getElementsByTagName("createAt");
					if (createTimeNodeList != null) {
						createTime = createTimeNodeList.item(0).getTextContent()
								+ "";
					}
					NodeList contentNodeList = bodyElement
							.getElementsByTagName("content");
					if (contentNodeList != null) {
						contentJson = contentNodeList.item(0).getTextContent()
								+ "";
					}
					// Content is JSON. title and text are required, because getString throws a
					// JSONException that fails the whole parse. media is optional, because
					// optString yields "" when it is missing.
					JSONObject contentObject = new JSONObject(contentJson);
					cardTitle = contentObject.getString("title");
					cardText = contentObject.getString("text");
					mediaJson = contentObject.optString("media");

					NodeList mobileNodeList = bodyElement
							.getElementsByTagName("mobile");
					if (mobileNodeList != null) {
						mobile = mobileNodeList.item(0).getTextContent()
								+ "";
					}
					NodeList rightNodeList = bodyElement
							.getElementsByTagName("right");
					if (rightNodeList != null) {
						rightJson = rightNodeList.item(0).getTextContent() + "";
					}
					NodeList rightNodeListraw = bodyElement
							.getElementsByTagName("right");
					if (rightNodeListraw != null) {
						rightJsonRaw = rightNodeListraw.item(0).getTextContent() + "";
					}
					
					NodeList locationNodeList = bodyElement
							.getElementsByTagName("location");
					if (locationNodeList != null) {
						location = locationNodeList.item(0).getTextContent() + "";
						// Example: "Park||12.3,45.6" becomes "Park&12.3,45.6", which splits to
						// "Park". A location with neither separator is kept whole.
						cardLocation = location.replace("||", "&").split("&")[0];
					}
					NodeList paraintNodeList = bodyElement
								.getElementsByTagName("para_int_1");
					if (paraintNodeList != null) {
						paraInt1 = paraintNodeList.item(0).getTextContent() + "";
						
					}

					if (!TextUtils.isEmpty(mediaJson)) {

						JSONArray jsmediaJson = new JSONArray(mediaJson);
						MediaUpDetail mediaUpDetail = null;
						for (int i = 0; i < jsmediaJson.length(); i++) {

							JSONObject infoJsonObject = jsmediaJson
									.getJSONObject(i);
							mediaUpDetail = new MediaUpDetail();
							mediaUpDetail.setmDetail(infoJsonObject
									.getString("mDetail"));
							mediaUpDetail.setmId(infoJsonObject
									.getString("mId"));
							mediaUpDetail.setmName(infoJsonObject
									.getString("mName"));
							// mType arrives as a string and is converted with Integer.parseInt; a
							// NumberFormatException is not among the caught types.
							mediaUpDetail.setmType(Integer.parseInt(infoJsonObject
									.getString("mType")));
							mediaList.add(mediaUpDetail);
						}
					}

					
					if (!TextUtils.isEmpty(rightJson)) {
						JSONObject rightJsonObject = new JSONObject(rightJson);
						// admin is required, because getJSONArray throws when it is absent;
						// reading and writing default to empty arrays.
						JSONArray jaAdmin = rightJsonObject.getJSONArray("admin");
						JSONArray jaReading = rightJsonObject.has("reading") ? rightJsonObject.getJSONArray("reading") : new JSONArray();
						JSONArray jaWriting = rightJsonObject.has("writing") ? rightJsonObject.getJSONArray("writing") : new JSONArray();
						TypeAndId typeAndId = null;
						if (!TextUtils.isEmpty(jaAdmin.toString()) && jaAdmin.length() != 0) {
							for(int i=0; i< jaAdmin.length();i++)
							{
								JSONObject obj = jaAdmin.getJSONObject(i);
								typeAndId = new TypeAndId();
								// type and role are cast straight to Integer from the JSON value.
								typeAndId.setType((Integer) obj.get("type"));
								typeAndId.setRole((Integer) obj.get("role"));
								typeAndId.setId(obj.get("id").toString());
								adminList.add(typeAndId);
							}

						} else {
							Log.v("logcat", "jaAdmin.toString" + jaAdmin.toString());
						}
						// The summary shows the count, then the ids each followed by ".". Example:
						// ids 11, 12, 13 give "11.12.13.". Five or more admins give the first five
						// ids followed by ".....", so exactly five also get the trailing dots.
						int adminListSizeInt = adminList.size();
						adminCountText.setText(String.valueOf(adminListSizeInt));
						StringBuilder adminNames = new StringBuilder();
						if(adminListSizeInt<5){
							for(int i =0;i<adminListSizeInt;i++){
								adminNames.append(((TypeAndId)adminList.get(i)).getId());
								adminNames.append(".");
							}
						}else{
							for(int i =0;i<5;i++){
								adminNames.append(((TypeAndId)adminList.get(i)).getId());
								adminNames.append(".");
							}
							adminNames.append(".....");
						}
						
						adminNamesText.setText(adminNames.toString());
						if (!TextUtils.isEmpty(jaReading.toString())&&jaReading.length()!=0) {

							for(int i=0; i< jaReading.length();i++)
							{
								JSONObject obj = jaReading.getJSONObject(i);
								typeAndId = new TypeAndId();
								typeAndId.setType((Integer) obj.get("type"));
								typeAndId.setRole((Integer) obj.get("role"));
								typeAndId.setId(obj.get("id").toString());
								readerList.add(typeAndId);
							}
						} else {

							Log.v("logcat", "jaReading.toString" + jaReading.toString());
						}
						if (!TextUtils.isEmpty(jaWriting.toString())&&jaWriting.length()!=0) {

							for(int i=0; i< jaWriting.length();i++)
							{
								JSONObject obj = jaWriting.getJSONObject(i);
								typeAndId = new TypeAndId();
								typeAndId.setType((Integer) obj.get("type"));
								typeAndId.setRole((Integer) obj.get("role"));
								typeAndId.setId(obj.get("id").toString());
								writerList.add(typeAndId);
							}
						} else {
							Log.v("logcat", "jaWriting.toString" + jaWriting.toString());
						}
					}
					// 图片 come in the body's media; the content's media are the attachments
					mediaJson = bodyElement.getElementsByTagName("media").item(0).getTextContent() + "";

				}
			}
			// Reached only when every step above ran without a caught exception.
			parsed = true;

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}  finally {
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		// On failure the user sees a toast and the grid is left untouched.
		if (!parsed) {
			Toast.makeText(context, "获取分类详情失败", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (mediaJson != null && !mediaJson.equals("")) {
			try {
				JSONArray jsonMedia = new JSONArray(mediaJson);

				mediaCount = jsonMedia.length();

				Log.v("logcat", "media=" + mediaJson + ";jsonLength="
						+ mediaCount);

				mediaIds.clear();

				// Each entry's mediaDetail JSON names its slot in "sequence". Without a detail,
				// entries 0 to 5 use their own position and any later entry uses slot 5, so it
				// overwrites that slot.
				for (int i = 0; i < mediaCount; i++) {
					JSONObject obj = jsonMedia.getJSONObject(i);
					String detail = obj.getString("mediaDetail");
					String seq = "";
					if (detail != null && !"".equals(detail)) {
						JSONObject detailObj = new JSONObject(detail);
						seq = detailObj.getString("sequence");
						// Sequence "4" also carries the X and Y coordinates.
						if ("4".equals(seq)) {
							coordX = detailObj.getString("X");
							coordY = detailObj.getString("Y");
						}
					} else {
						if (i < 6) {
							seq = i + "";
						} else {
							seq= "5";
						}
					}

					// A non-numeric sequence makes parseInt throw a NumberFormatException, which
					// the JSONException handler does not catch.
					int index = Integer.parseInt(seq);
					// Out-of-range slots are skipped; for example, sequence "7" against six slots
					// is ignored.
					if (index < 0 || index >= picList.size()) {
						continue;
					}
					
					((BusinessCardBgPic) picList.get(index)).setName(obj.getString("cover"));
					((BusinessCardBgPic) picList.get(index)).setPath(obj.getString("media_id") + "");
					((BusinessCardBgPic) picList.get(index)).setUrl(mediaUrlPrefix + obj.getString("media_id"));
					

					((BusinessCardBgPic) picList.get(index)).setOrder(1);


					mediaIds.add(index);

				}
				HashSet hs = new HashSet(mediaIds);
				mediaIds.clear();
				mediaIds.addAll(hs);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		 

		Log.v("logcat", "listPicOb.size()=" + picList.size());
		if (editable) {
			// Editable mode updates the six existing rows in place, so empty slots keep the
			// default image and stay fillable. This needs gridItems to be no longer than picList.
			for (int i = 0; i < gridItems.size(); i++) {
				HashMap map = ((HashMap) gridItems.get(i));
				map.put("item_image", ((BusinessCardBgPic) picList.get(i)).getUrl());
				String txt = "y".equals(((BusinessCardBgPic) picList.get(i)).getName()) ? "封面"
						: "";
			
				map.put("item_text", txt);
				map.put("item_mid", ((BusinessCardBgPic) picList.get(i)).getPath()
						+ "");
				Log.v("logcat", (String) map.get("item_mid"));
			}
		} else {
			// Read-only mode rebuilds the rows from filled slots only, so for example slots 1 and
			// 3 become rows 0 and 1.
			gridItems.clear();
			for (int i = 0; i < picList.size(); i++) {
				if (!TextUtils.isEmpty(((BusinessCardBgPic) picList.get(i)).getPath())) {
					boolean iscover = "y".equals(((BusinessCardBgPic) picList
							.get(i)).getName()) ? true : false;
					HashMap map = new HashMap();
					map.put("item_image", ((BusinessCardBgPic) picList.get(i))
							.getUrl());
					
					String txt = iscover ? "封面" : "";
				
					map.put("item_text", txt);
					map.put("item_mid", ((BusinessCardBgPic) picList.get(i))
							.getPath());
					gridItems.add(map);
				}
			}
		}
		// The same gridItems list handed to the adapter is mutated in place, so the adapter is
		// notified afterwards.
		adapter.notifyDataSetChanged();
		refreshTextViews();
	}

	/** 编辑卡片标题/内容 */
	private void updateCardContent(String title, String content) {

		// Both values are always sent together. Callers pass the current title or text for the
		// field that did not change.
		new EditCardTask2(this, LocationCardDetailActivity.this, title, content).execute();
	}
	
	/** 刷新界面 */
	private void refreshTextViews() {
		
			// Shows the parsed text, creation time and first location part; this runs after a
			// parse and also reflects edits.
			typeTextView.setText(cardText);
			typeTimeText.setText(createTime);
			locationText.setText(cardLocation);
		
	}

	/** 设置封面，解析 */
	private void loadCoverPic(int position) {
		// The slot's media id decides the path. An empty id means nothing is on the server, so the
		// row is only re-rendered locally. Otherwise SetCoverTask2 is started for that position.
		currentPicId = ((BusinessCardBgPic) picList.get(position)).getPath();

		if ("".equals(currentPicId)) {
			HashMap map = ((HashMap) gridItems.get(position));
			map.put("item_image", ((BusinessCardBgPic) picList.get(position))
					.getUrl());
			String txt = "y".equals(((BusinessCardBgPic) picList.get(position))
					.getName()) ? "封面" : "";
		
			map.put("item_text", txt);
			map.put("item_mid", ((BusinessCardBgPic) picList.get(position))
					.getPath());
			adapter.notifyDataSetChanged();
		} else {
			new SetCoverTask2(this, LocationCardDetailActivity.this, position).execute();

		}
	}

	/**
	 * 解析选择图片后上传 uploadFile
	 * @param path 图片路径
	 */
	private void applyPickedPic(String path) {
		((BusinessCardBgPic) picList.get(currentIndex)).setUrl(path);
		((BusinessCardBgPic) picList.get(currentIndex)).setPath("sd_tempf");
		// The slot now shows the local file and has the path "sd_tempf", so it counts as non-empty
		// while CardImageUploadTask runs.
		HashMap map = ((HashMap) gridItems.get(currentIndex));
		map.put("item_image", ((BusinessCardBgPic) picList.get(currentIndex))
				.getUrl());
		String txt = "y".equals(((BusinessCardBgPic) picList.get(currentIndex))
				.getName()) ? "封面" : "";
	
		map.put("item_text", txt);
		map.put("item_mid", ((BusinessCardBgPic) picList.get(currentIndex)).getPath());
		adapter.notifyDataSetChanged();

		// Marks that the home action must return picList.
		picsChanged = true;
		new CardImageUploadTask(this, LocationCardDetailActivity.this, path).execute();
		// Runs after the upload is started. Because this method leaves order unchanged, only
		// server-filled slots can become the automatic cover.
		autoLoadNextPic();
		
	}
/**
 * 拖动照片+上传
 * 
 */
	private void initGridView() {
		dragGridView = (DragGridView) findViewById(R.id.dragGridView);

		// Creates the six slots that parseCardDetail and the index-based methods assume.
		initPicList(6);

		for (int i = 0; i < picList.size(); i++) {
			// All fresh slots are named "n", so no row gets the cover label at this point.
			boolean iscover = "y".equals(((BusinessCardBgPic) picList.get(i))
					.getName()) ? true : false;
			HashMap map = new HashMap();
			map.put("item_image", ((BusinessCardBgPic) picList.get(i)).getUrl());
			String txt = iscover ? "封面" : "";

			map.put("item_text", txt);
			map.put("item_mid", ((BusinessCardBgPic) picList.get(i)).getPath());

			gridItems.add(map);
		}

		// Drag handling is attached to the grid before the adapter is set.
		dragGridView.setOnTouchListener(new GridTouchListener(this));

		adapter = new ImageGridAdapter(this, gridItems);
		dragGridView.setAdapter(adapter);
	}
	/**
	 * 创建卡片成功后跳转,处理结果
	 * @param cardBizResult 服务器返回的xml
	 */
	final void handleSaveResult(String cardBizResult) {

		// Only a "0" retcode acts, by setting RESULT_OK and optionally finishing. Other codes are
		// just stored in retCode and retMessage, and exceptions are printed.
		Log.e("retcode", "xml=" + cardBizResult);
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory
				.newInstance();
		DocumentBuilder builder;
		Element rootElement = null;
		Element headerElement = null;
		InputStream inputStream = null;
		try {
			builder = builderFactory.newDocumentBuilder();
			inputStream = new ByteArrayInputStream(cardBizResult.getBytes());
			Document document = builder.parse(inputStream);
			rootElement = document.getDocumentElement();
			NodeList headerNodeList = rootElement
					.getElementsByTagName("header");
			if (headerNodeList != null) {
				headerElement = (Element) headerNodeList.item(0);
				// 返回消息ID messageId
				NodeList messageIdNodeList = headerElement
						.getElementsByTagName("messageId");
				if (messageIdNodeList != null) {
					// This local variable shadows the messageId field, so the field keeps the
					// value from the detail reply.
					String messageId = messageIdNodeList.item(0)
							.getFirstChild().getNodeValue();
					System.out.println("messageId:" + messageId);
				}
			}
			Element bodyElement = null;
			NodeList bodyNodeList = rootElement.getElementsByTagName("body");
			if (bodyNodeList != null) {
				bodyElement = (Element) bodyNodeList.item(0);
				// 返回状态 retcode
				NodeList retcodeNodeList = bodyElement
						.getElementsByTagName("retcode");
				if (retcodeNodeList != null) {
					String retcode = retcodeNodeList.item(0).getFirstChild()
							.getNodeValue();
					retCode = retcode;

					NodeList retmessageNodeList = bodyElement
							.getElementsByTagName("retmessage");
					if (retmessageNodeList != null) {
						retMessage = retmessageNodeList.item(0)
								.getTextContent();
						
					}
					Log.e("retcode", retcode);
					if (retcode.equals("0")) {
						setResult(RESULT_OK);
						if (finishOnSuccess) {
							finish();
						}
					}
				}
			}

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	 
/**
 * 获取意图参数
 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		classify = intent.getIntExtra("classify", 0);
		// The card model must be present under "Tasktype_Model", and its avatar must be numeric
		// for cardType.
		taskModel = (LocationDetail) intent.getSerializableExtra("Tasktype_Model");
		cardTitle = taskModel.getName();
		editable = taskModel.isVisible();
		canComment = taskModel.isOpen();
		canShare = taskModel.isPinned();
		cardType = Integer.parseInt(taskModel.getAvatar());
		// Views are written here, so bindViews must run first.
		typeNameText.setText(cardTitle);

		// Editable cards show the admin block and hide the admin summary row; read-only cards hide
		// the two edit icons instead.
		if (editable) {
			cardAdminLayout.setVisibility(View.VISIBLE);
			typeAdminsLayout.setVisibility(View.GONE);
			typeAdminsLine.setVisibility(View.GONE);
		} else {
			typeTextIcon.setVisibility(View.INVISIBLE);
			typeNameIcon.setVisibility(View.INVISIBLE);
		}

	}
	 
	/** 绑定 */
	private void bindViews() {
		typeNameLayout = (RelativeLayout) findViewById(R.id.rl_type_name);
		typeTextLayout = (RelativeLayout) findViewById(R.id.ll_type_text);
		accessoryLayout = (RelativeLayout) findViewById(R.id.rl_card_accessory);
		statusLayout = (RelativeLayout) findViewById(R.id.rl_type_status);
		voiceLayout = (RelativeLayout) findViewById(R.id.rl_card_voice);
		adminLayout = (RelativeLayout) findViewById(R.id.rl_admin);
		writeLayout = (RelativeLayout) findViewById(R.id.rl_write);
		readLayout = (RelativeLayout) findViewById(R.id.rl_read);
		typeAdminsLayout = (RelativeLayout) findViewById(R.id.rl_type_admins);
		typeAdminsLine = findViewById(R.id.line_type_admins);

		typeTextIcon = (ImageView) findViewById(R.id.iv_type_text);
		typeNameIcon = (ImageView) findViewById(R.id.iv_type_name);

		typeNameText = (TextView) findViewById(R.id.type_name);
		typeTextView = (TextView) findViewById(R.id.tv_type_text);
		typeTimeText = (TextView) findViewById(R.id.tv_type_time);
		 
		adminCountText = (TextView) findViewById(R.id.tv_tv_admin);
		adminNamesText = (TextView) findViewById(R.id.tv_type_admins);
		locationText = (TextView) findViewById(R.id.tv_card_location);
		 
		voiceText = (TextView) findViewById(R.id.tv_card_voice);

		cardAdminLayout = (LinearLayout) findViewById(R.id.ll_task_card_admin);

		// Every bound row routes to onClick, which switches on the view id.
		typeNameLayout.setOnClickListener(this); 
		typeTextLayout.setOnClickListener(this); 
		adminLayout.setOnClickListener(this);
		writeLayout.setOnClickListener(this);
		readLayout.setOnClickListener(this);
		accessoryLayout.setOnClickListener(this);
		statusLayout.setOnClickListener(this);
		voiceLayout.setOnClickListener(this);

	}
	/** 自动查又没有封面的图片 */
	private void autoLoadNextPic() {
		// Scans the six slots for a cover named "y", ignoring case. If none is found, the first
		// slot with order other than 0 goes to loadCoverPic. Example: with slot 0 empty and slot 2
		// loaded from the server, slot 2 is picked.
		boolean hasNewPic = false;
		for (int i = 0; i < 6; i++) {
			if ("y".equalsIgnoreCase(((BusinessCardBgPic) picList.get(i)).getName())) {
				hasNewPic = true;
				break;
			}
		}if (hasNewPic == false) {
			for (int i = 0; i < 6; i++) {
				if (((BusinessCardBgPic) picList.get(i)).getOrder() != 0) {
					loadCoverPic(i);
					break;
				}
			}
		}
	}
	 
	private void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setBackgroundDrawable(DrawableUtils.getActionBarBackground(this));
		actionBar.setIcon(getResources().getDrawable(R.drawable.group_list_logo));
		// Uses cardTitle, so readIntentExtras must have run first.
		actionBar.setTitle(cardTitle);
		LayoutInflater inflater = LayoutInflater.from(this);
		View customView = inflater.inflate(R.layout.actionbar_edit, null);
	 
		// The inflated actionbar_edit view is installed as the custom view.
		actionBar.setCustomView(customView);
	}
	
	private void submitCard() {
		// Saves the card; the server reply is read by handleSaveResult.
		new LocationCardSaveTask(this, this).execute();
	 
	}
	
	/**
	 * 回调处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only the title (102) and text (105) results are sent to the server at once. The other
		// codes just replace fields, lists or the voice label.
		if (requestCode == 102 && resultCode == RESULT_OK) {//卡片名称
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				homePageResult = bundle.getString("home_page");
				cardTitle = homePageResult;
				typeNameText.setText(cardTitle);
				updateCardContent(cardTitle, cardText);
			}
		} else if (requestCode == 105 && resultCode == RESULT_OK) {//卡片介绍
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				homePageResult = bundle.getString("home_page");
				cardText = homePageResult;
				updateCardContent(cardTitle, cardText);
				typeTextView.setText(cardText);
			}
		 
		} else if (requestCode == 107 && resultCode == RESULT_OK) {//卡片语音
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				voiceTime = bundle.getInt("messageTime");
				voiceMid = bundle.getString("messageMid");
				// Voice length is shown as seconds followed by "”".
				voiceText.setText( voiceTime + "”");
			}
		} else if (requestCode == 109 && resultCode == RESULT_OK) {
			if (intent.getExtras() != null&&intent.getSerializableExtra("MediaUpDetailList")!=null) {
				// Replaces the attachment list with the one returned from AddFileActivity.
				mediaList = (ArrayList) intent.getSerializableExtra("MediaUpDetailList");
				System.out.println(mediaList.toString());
			}
			 
		} else if (requestCode == 100 && resultCode == RESULT_OK) {//管理员权限
				adminList = (ArrayList) intent.getSerializableExtra("typeandid_list");
		} else if (requestCode == 103 && resultCode == RESULT_OK) {//观察者权限
				readerList = (ArrayList) intent.getSerializableExtra("typeandid_list");
		} else if (requestCode == 104 && resultCode == RESULT_OK) {//编辑者权限
				writerList = (ArrayList) intent.getSerializableExtra("typeandid_list");
		
				
		} else if (requestCode == 106 && resultCode == RESULT_OK) {
		
		} else if (requestCode == 108 && resultCode == RESULT_OK) {
			if (intent != null) {
				Bundle bundle = intent.getExtras();
				String picPath = bundle.getString("pic_path");
				Log.e("裁剪返回图片1...", picPath);
				// A cropped image path goes into slot currentIndex and is uploaded.
				applyPickedPic(picPath);
			}
		} else if (requestCode == 110 && resultCode == RESULT_OK) {//状态设置
				stateList = (ArrayList) intent.getSerializableExtra("State_list");
			
		}
	}

	/**
	 * 点击跳转
	 * 
	 */
	@Override
	public void onClick(View view) {
		
		Intent intent;
	
		switch (view.getId()) {
		// 名字
		case R.id.rl_type_name:
			if (editable) {

				// Cards with a type below 5 cannot be renamed, even when editable.
				if (cardType < 5) {
					Toast.makeText(context, "该名称不支持修改", Toast.LENGTH_SHORT).show();
				} else {
					intent = new Intent(this, EditHomePageActivity.class);
					intent.putExtra("homepage", cardTitle);
					intent.putExtra("card_tips", "温馨提示：设置分类名称");
					// The editor receives a length limit, 4 for the name and 120 for the text
					// below.
					intent.putExtra("length", 4);
					startActivityForResult(intent, 102);
				}
			}
			break;
		case R.id.ll_type_text:
			if (editable) {
				intent = new Intent(this, EditHomePageActivity.class);
				intent.putExtra("homepage", cardText);
				intent.putExtra("card_tips", "温馨提示：设置分类介绍");
				intent.putExtra("length", 120);
				startActivityForResult(intent, 105);
			}
			break;
		case R.id.rl_type_status:
			// Unlike the name and text rows, the status, voice, attachment and permission rows
			// open regardless of editable.
			startActivityForResult(new Intent(this, StateActivity.class)
					.putExtra("State_list", stateList)
					.putExtra("cardType", cardType),110);
			break;
		case R.id.rl_card_voice:
			intent = new Intent(LocationCardDetailActivity.this, CardVoiceActivity.class);
			intent.putExtra("messageMid", voiceMid);
			Log.v("logcat", "messageMid="+voiceMid);
			intent.putExtra("messageTime", voiceTime);
			intent.putExtra("usertype", "4");
			// The card type is sent as the voice target id.
			intent.putExtra("toid", String.valueOf(cardType));// 将任务id发过去
			intent.putExtra("vociePath", voicePath);
			startActivityForResult(intent, 107);
			break;
		case R.id.rl_card_accessory://附件
			intent = new Intent(this, AddFileActivity.class);
			intent.putExtra("FINISH_TYPE", 3);
			intent.putExtra("classify", classify);
			intent.putExtra("cardType", cardType);
			intent.putExtra("location_type", taskModel);
			intent.putExtra("MediaUpDetailList", mediaList);
			startActivityForResult(intent, 109);
			break;
		case R.id.rl_read:
			intent = new Intent(this, AddLocationTypeReaderActivity.class);
			intent.putExtra("typeandid_list", readerList);
			intent.putExtra("creator_mobile", mobile);
			intent.putExtra("task_type", cardType);
			startActivityForResult(intent, 103);
			break;
		case R.id.rl_admin:// 管理员
			intent = new Intent(this, AddLocationTypeAdminerActivity.class);
			intent.putExtra("typeandid_list", adminList);
			intent.putExtra("creator_mobile", mobile);
			intent.putExtra("task_type", cardType);
			startActivityForResult(intent, 100);
			break;
		case R.id.rl_write:
			intent = new Intent(this, AddLocationTypeWriterActivity.class);
			intent.putExtra("typeandid_list", writerList);
			intent.putExtra("creator_mobile", mobile);
			intent.putExtra("task_type", cardType);
			startActivityForResult(intent, 104);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_card);
		context = this;
		// The logged-in phone serves as both account id and sender id.
		accountId = AppConfig.getPhone(context);// 获取登录用户
		imsi = AppConfig.getImsi(context);
		imei = AppConfig.getImei(context);
		token = AppConfig.getToken(context);
		fromId = accountId;
		cacheHelper = FileCache.getInstance(context);
		// The signature carries the sender, imsi, imei and token, the type is mediaType, and the
		// URL ends with "mediaId=" so an id can be appended.
		mediaUrlPrefix = com.rallevel.vxin.utils.ServerHost.at("http://203.0.113.10:8181") + "/portal/api/downloadCard" + "?signature=fromid:" +fromId + ",imsi:" + imsi + ",imei:"
				+ imei + ",token:" + token + "&type=" + mediaType + "&officeNumber="
				+ fromId + "&timestamp=1414314499161&mediaId=";
		// The window resizes for the keyboard and keeps it hidden at start.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// The order matters: views are bound before intent data fills them, the action bar needs
		// cardTitle, and the grid must exist before a parse touches picList and adapter.
		bindViews();
		readIntentExtras();
		setupActionBar();
		reloadCardInfo();
		initGridView();
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.actionbar_finish, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		// The finish item saves the card. Home returns picList only if a picture was picked, which
		// requires parcelable slot objects.
		if (id == R.id.menu_finish) {
			submitCard();
		} else if (id == android.R.id.home) {
			if (picsChanged) {
				Intent intent = new Intent();
				intent.putParcelableArrayListExtra("listPic", picList);
				setResult(Activity.RESULT_OK, intent);
			}
			finish();
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always reports RESULT_OK and closes the screen without attaching picList, unlike
		// the home action.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Set only by applyPickedPic.
	 */
	private boolean picsChanged = false;

}
