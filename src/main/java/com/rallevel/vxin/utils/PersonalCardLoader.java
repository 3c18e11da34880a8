/*
 * Loads one contact's personal card and shows its name and head image in the given views. loadCard
 * first tries the cached JSON in FileCache under "synchroPersonalCard&" plus the contact's number.
 * When that JSON is missing or fails to parse, it starts a PersonalCardTask. parsePersonalCardXml
 * reads a server reply, takes the first JSON object from its target element, and parses it with
 * parseCardJson. The JSON is cached only after a full parse. parseCardJson fills the card fields,
 * passes moodSign to moodUpdater, and then refreshes the name and head image. The head image is
 * fetched through a signed download URL built from the device identity read in the constructor.
 */
package com.rallevel.vxin.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.utils.logger.AppLogger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 名片数据获取 赋值管理类
 *
 */
public class PersonalCardLoader {

	private Context context;

	/**
	 * True only when the last parseCardJson read every required key. It decides both whether the
	 * JSON is cached and whether loadCard falls back to the network.
	 */
	private boolean isLoaded;
	String imei;
	String imsi;
	String token;
	/**
	 * Root of the image server used to build the head-portrait download URL.
	 */
	private String baseUrl = ServerHost.at("http://203.0.113.10:8181/"); // 图片服务器
	String logDirectory = AppConfig.storageRoot + "/UserCard_Log";
	String logFileName = "UserCard_Log";
	String messageId = "";
	private String retCode = "";
	private String retMessage = "";
	private String targetJson = "";

	String mood = "";

	private String moodSign = "";
	
	private String userId="";
	
	private String name="";
	/**
	 * A fixed value sent as the timestamp parameter of the download URL.
	 */
	private String timestamp = "1414314499161";
	
    private String userName = "";
    private String nickname="";
    private String headPortrait;
    private String homepage="";
    private String company="";
    private String post="";
	private String media = "";
	private String sign = ""; // "签名"
	private String avatar = "";
	private String birthday = "";
	private String gender = "";
	private String address = "";
	private String hobby = "";
	private String school = "";
	private String occupation = "";
	private String html5Url = "";
	private String signature = "";
	String fromId = "";
	String phoneNumber = "";
	
	private String message = "";
	private String emotion = "";
	private String location = "";

	
	private TextView nameTextView;
	private ImageView headImageView;
	
	// 名片资料缓存
	private FileCache cache;
	
	/**
	 * Receives moodSign after each JSON parse that gets past the required keys.
	 */
	private ValueHolder moodUpdater = new ValueHolder(this);
	
	public PersonalCardLoader(Context context, ImageView headImageView, TextView nameTextView, String fromId) {
		this.context = context;
		this.headImageView = headImageView;
		this.nameTextView = nameTextView;
		// The fromId argument is the contact whose card is loaded, and it is stored in
		// phoneNumber. The fromId field is then set to the local phone from AppConfig, which is
		// used in the download signature.
		this.phoneNumber = fromId;

		this.fromId = AppConfig.getPhone(this.context);
		this.imei = AppConfig.getImei(this.context);
		this.token = AppConfig.getToken(context);
		this.imsi = AppConfig.getImsi(this.context);
		this.userName = AppConfig.getUserName(this.context);
		cache = FileCache.getInstance(this.context);
	}

	// 解析名片列表
	final void parsePersonalCardXml(String xmlMsg) {
		Log.e("logcat", "Parser_PersonalCard  Xml");
		// 解析全部数据
		AppLogger.writeDailyLog(GlobalContext.getInstance(), logDirectory, logFileName,
				"Parser_PersonalCard" + xmlMsg, true);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		InputStream stream = null;
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			// The bytes come from the platform default charset.
			stream = new ByteArrayInputStream(xmlMsg.getBytes());
			Element elementNode = builder.parse(stream).getDocumentElement();
			// 解析header
			NodeList headers = elementNode.getElementsByTagName("header");
			// A missing header, messageId, body, retcode or retmessage element makes the chain
			// throw a NullPointerException, which is caught below. Fields already set by then keep
			// their new values.
			Element headerElement = (Element) headers.item(0);
			NodeList messageIdElement = headerElement.getElementsByTagName(
					"messageId").item(0).getChildNodes();
			messageId = messageIdElement.item(0).getNodeValue();
			// 解析body
			NodeList bodys = elementNode.getElementsByTagName("body");
			Element bodyElement = (Element) bodys.item(0);
			NodeList retCodeElement = bodyElement
					.getElementsByTagName("retcode");
			// The + "" step turns a null text content into the string "null".
			retCode = retCodeElement.item(0).getTextContent() + "";
			NodeList retMessageElement = bodyElement
					.getElementsByTagName("retmessage");
			retMessage = retMessageElement.item(0).getTextContent() + "";

			// 如果是返回成功 0 的话 返回target有值
			if ("0".equals(retCode)) {
				NodeList targetElement = bodyElement
						.getElementsByTagName("target");
				targetJson = targetElement.item(0).getTextContent() + "";
				
				// 查询联系人的jsonStr
				JSONArray jsonArray = new JSONArray(targetJson);
				Object jsonContact = jsonArray.get(0);
				String jsonStr = jsonContact.toString();
				
				// 解析个人名片数据
				parseCardJson(jsonStr);
				
				// 缓存名片数据
				if (isLoaded) {
					cache.putString("synchroPersonalCard&" + phoneNumber, jsonStr);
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
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if(stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 解析个人名片数据
	 * @param jsonStr
	 */
	private void parseCardJson(String jsonStr) {

		/**
		 * 解析 key=value 依次设置各种控件属性
		 */
		 if (phoneNumber.equals("10000000000")) {
		 // Logs the raw JSON only for this one number.
		 Log.i("","-------------jsonStr="+jsonStr);
		 }
		try {
			JSONObject obj = new JSONObject(jsonStr);

			 // isLoaded is cleared first, so it stays false if any getString below throws on a
			 // missing key. Keys read before that one keep their new values.
			 isLoaded = false;
			 moodSign = obj.getString("moodSign");
			 company = obj.getString("company");
			 media = obj.getString("media");
			 name = obj.getString("name");
			 this.userId=obj.getString("userId");
			 nickname=obj.getString("nickname");
			 this.homepage=obj.getString("homepage");
			 this.html5Url=obj.getString("html5Url");
			 // The empty-string prefix keeps these fields as strings. A JSON null comes back as
			 // the literal "null", which showName and showHeadPortrait treat as empty.
			 headPortrait=""+obj.getString("headPortrait");
			 location= ""+obj.getString("location");
			 message = obj.getString("message");
			 post=""+obj.getString("post");
			 moodUpdater.setValue(moodSign);
			 isLoaded = true;
			if(TextUtils.isEmpty(message) || message.equals("null")){
				Log.v("logcat",""+message+";isEmpty:true");
			}else{
				Log.v("logcat",""+message+";isEmpty:false");
			}
		} catch (JSONException e) {
			isLoaded = false;
			e.printStackTrace();
		}
		
		
		// 赋值
		if(nameTextView != null) {
			showName();
		}
		
		if(headImageView != null) {
			showHeadPortrait();
		}
		
	}

	/**
	 * 加载名片信息数据
	 */
	public void loadCard() {
		// An empty cache entry skips parsing, and then the network request below runs.
		String cardJson = cache.getString("synchroPersonalCard&" + phoneNumber);
		if (!TextUtils.isEmpty(cardJson)) {
			// 解析名片数据
			parseCardJson(cardJson);
		}
		// The request runs when nothing is cached or the cached JSON failed to parse, so a good
		// cache hit makes no request.
		if (TextUtils.isEmpty(cardJson) || !isLoaded) {
			PersonalCardTask ct = new PersonalCardTask(this,context);
			ct.setShowDialog(false);
			ct.startRequest();
		}
	}
	
	
	public void loadHeadPortrait(Context context, String userId, String headUrl, ImageView headImageView) {
		// Builds the download URL. The signature is the comma-joined fromid, imsi, imei and token,
		// and mediaId is the head-portrait id from the card.
		String urlPictx = baseUrl
				+ "/portal/api/downloadHeadPortrait?type=2"
				+ "&signature=fromid:"+fromId
				+ ",imsi:"+imsi
				+ ",imei:"+imei
				+ ",token:"+token
				+ "&timestamp=" + timestamp 
				+ "&mediaId=" +headUrl;

		Log.d("logcat","urlPictx mediaId="+headUrl);
		// The image is saved to a path derived from the user id and media id. HeadImageCallBack
		// gets the loader, the user id, that path and the view.
		String savePath = HeadImageLoader.getHeadImagePath(userId, headUrl);
		ImageLoader.getInstance().loadImage(urlPictx, savePath, headImageView,new HeadImageCallBack(this, userId, savePath, headImageView));
	}
	
	protected void reloadHeadPortrait() {
		// 加载头像
		loadHeadPortrait(context, phoneNumber, headPortrait, headImageView);
	}

	/**
	 * 设置昵称
	 */
	public void showName() {
		// Leaves the current text in place when the name is empty or the literal "null".
		if (!TextUtils.isEmpty(name) && !"null".equals(name)) {
			nameTextView.setText(name);
		}
	}

	/**
	 * 设置头像
	 */
	public void showHeadPortrait() {
		if(!TextUtils.isEmpty(headPortrait) && !"null".equals(headPortrait)) {
			reloadHeadPortrait();
		} else {
			// Shows the bundled default head image when the card has no portrait id.
			headImageView.setImageResource(R.drawable.n_default_head_install);
		}
	}

}
