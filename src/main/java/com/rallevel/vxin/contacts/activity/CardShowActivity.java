/*
 * Shows a business card for the signed-in user, a contact or a company, and lets the viewer chat,
 * call, text, share, edit or save that card. onCreate reads the launching intent to set
 * contactPhone, isMyself, isContact and isCompany, and binds the views. It parses any card XML
 * cached in preferences, paints it, and then starts a background sync. The parse methods fill
 * shared string fields and a six-slot bgPics list, record in selectedIndexes which slots carry
 * server media, and hand those slots to the slide show. One onClick switch routes every button and
 * popup row, and onActivityResult applies edits returned for request codes 100 and 101.
 */
package com.rallevel.vxin.contacts.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ContactManager;
import com.clock.scf.xin.R;
import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.PopupHelper;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;
import com.rallevel.vxin.contacts.bean.UserInfoUtil;
import com.rallevel.vxin.contacts.util.CardSaveHelper;
import com.rallevel.vxin.contacts.store.ContactHelper;
import com.rallevel.vxin.contacts.store.RefreshRecordStore;
import com.rallevel.vxin.contacts.ui.CompanyContactsActivity;
import com.rallevel.vxin.homepage.ResponseParser;
import com.rallevel.vxin.message.ui.MessageChatActivity;
import com.rallevel.vxin.personcenter.activity.EditMyCardActivity;
import com.rallevel.vxin.systembar.SystemBarTint;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.DimenUtils;
import com.rallevel.vxin.utils.DisplayUtils;
import com.rallevel.vxin.utils.FileCache;
import com.rallevel.vxin.utils.HeadImageLoader;
import com.rallevel.vxin.utils.ImageUtils;
import com.rallevel.vxin.utils.ShareUtils;
import com.rallevel.vxin.utils.StringUtils2;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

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

/**
 * Acts as the click listener for its own buttons and for the rows of the popup menu built in
 * bindViews, so every tap ends in onClick.
 */
public class CardShowActivity extends Activity implements View.OnClickListener {
	private String timestamp;
	
	
	/**
	 * Receives, in ascending slot order, the background cards picked by loadBusinessCards.
	 */
	private CardSlideShowView bgSlideShow;
	
	private LinearLayout editInfoLayout;
	private LinearLayout editCoverLayout;
	private LinearLayout shareLayout;
	
	private LinearLayout personInfoLayout;
	private LinearLayout signatureLayout;
	private LinearLayout homepageLayout;
	
	private LinearLayout companyInfoLayout;
	private LinearLayout usernameLayout;
	private LinearLayout deptLayout;
	
	/**
	 * In onClick, left1 opens chat only for contacts or companies and left2 sends an invite SMS.
	 * The centre and right buttons of both rows send an SMS or place a call.
	 */
	private LinearLayout bottomLeftView1;
	private LinearLayout bottomCenterView1;
	private LinearLayout bottomRightView1;
	private LinearLayout bottomLeftView2;
	private LinearLayout bottomCenterView2;
	private LinearLayout bottomRightView2;
	
	private ImageView optionIcon;
	CircleImageView headImage;
	private TextView nameText;
	private TextView phoneText;
	private TextView usernameText;
	private TextView deptText;
	private TextView signatureText;
	private TextView homepageText;
	/**
	 * Overwritten in refreshCardViews from ContactManager company info when that lookup returns at
	 * least three entries. department is also appended to shared text.
	 */
	private String companyName;
	private String department;
	
	private ImageView wifiIcon;
	
	/**
	 * Built in bindViews with this activity as listener. Its rows ll_group_bjlx, ll_group_bclxr
	 * and ll_group_fxmp each dismiss it after acting.
	 */
	private PopupWindow popupMenu;
	LinearLayout installView;
	LinearLayout noInstallView;
	
	private LinearLayout myselfView;
	
	/**
	 * Always six slots (0 to 5) after initDefaultBgPics. A media item's sequence number, or its
	 * position, chooses the slot it overwrites. An empty path marks a slot with no server media.
	 */
	private ArrayList<BusinessCardBgPic> bgPics;
	private ArrayList<BusinessCardBgPic> bgPicList = new ArrayList<BusinessCardBgPic>();
	
	/**
	 * Length of the most recently parsed media array.
	 */
	private int mediaCount;
	
	private int currentIndex = 0;
	/**
	 * Slots of bgPics that hold server media. Duplicates are removed after each parse, and
	 * loadBusinessCards sorts the indices before use.
	 */
	private ArrayList<Integer> selectedIndexes = new ArrayList<Integer>();
	/**
	 * Set when the card's phone equals the signed-in phone or the intent says so. It selects
	 * myselfView and lets parsed names be saved as the user name.
	 */
	boolean isMyself;
	
	/**
	 * Taken from the intent, and switched to true by parseCallCardXml for card type "1". When
	 * true, calls, SMS and chat target the company phone instead of contactPhone.
	 */
	boolean isCompany = false;
	/**
	 * Kept by checkContactSaved and by the save-contact menu row, which refuses to insert a second
	 * time while it is true.
	 */
	private boolean isContactSaved;
	
	private BitmapUtils bitmapUtils;
	/**
	 * Bitmap format is set in onCreate; loadBusinessCards sets the maximum decode size before the
	 * slide show is filled.
	 */
	private BitmapDisplayConfig displayConfig;
	
	/**
	 * Holds the last applied personal card JSON under "synchroPersonalCard&" plus contactPhone.
	 */
	private FileCache cacheStore;
	
	/**
	 * These fields hold the latest parsed response. Each starts as an empty string and keeps its
	 * old value whenever a parse stops early.
	 */
	String messageId = "";
	private String retCode = "";
	private String retMessage = "";
	private String targetJson = "";
	String tempText = "";
	private String moodSign = "";
	private String company = "";
	private String userId = "";
	String name = "";
	private String draftName = "";
	private String nickname = "";
	private String homepage = "";
	private String post = "";
	private String media = "";
	private String cardType = "";
	private String companyCode = "";
	String companyId = "";
	private String introduction = "";
	/**
	 * Company switchboard number from a company card; used in place of contactPhone whenever
	 * isCompany is true.
	 */
	String phone = "";
	/**
	 * Built once in onCreate. Each background's URL is this prefix followed by the item's
	 * media_id.
	 */
	private String mediaUrlPrefix = "";
	private String pendingText = "";
	private String address = "";
	private String html5Url = "";
	private String draftText = "";
	/**
	 * Signed-in user's phone; used in request signatures and as half of the refresh-record key.
	 */
	String userPhone = "";
	/**
	 * Phone of the card's owner. It keys the caches and preferences and is the call and SMS target
	 * for personal cards.
	 */
	String contactPhone = "";
	private String message = "";
	private String remarkText = "";
	/**
	 * Base for the head-portrait and card-media download URLs built in refreshCardViews and
	 * onCreate.
	 */
	private String serverUrl = com.rallevel.vxin.utils.ServerHost.at("http://203.0.113.10:8181/");
	
	/**
	 * True only when the CallRecord passed in has callType 1. It chooses the installView button
	 * row and enables chat.
	 */
	boolean isContact = false;
	
	/**
	 * CallRecord from the "compayContact" extra. openChatWithCard writes the name and address into
	 * it before storing it.
	 */
	private CallRecord contactInfo;
	private CallRecord savedContact;
	/**
	 * Name exactly as the card JSON gives it; saved as the user name when showing the user's own
	 * card.
	 */
	private String rawName = null;

	
	String headPortraitUrl;
	/**
	 * Media id of the head picture. It is appended to the download URL and forms part of the local
	 * cache file name.
	 */
	String headPortraitId;
	
	String logTag = "UserCard_Log";
	/**
	 * Daily log file that receives the raw personal card XML.
	 */
	String logPath = AppConfig.storageRoot + "/UserCard_Log";
	
	private boolean isGroupEnter;
	
	/**
	 * Captured once when the activity is constructed, and stored as the refresh time for this user
	 * and contact pair.
	 */
	private long startTime = System.currentTimeMillis();
	
	/**
	 * Device and session values embedded in every download signature. token is reread in onResume.
	 */
	String imsi;
	String imei;
	String token;
	
	/**
	 * Preference store that onCreate reads for cached card XML.
	 */
	UserInfoUtil cardDbHelper;
	Context context ;
	
	/**
	 * Scans every phone row in the device contacts provider and returns the CONTACT_ID of the
	 * first row whose number PhoneNumberUtils.compare matches numberKey. That compare tolerates
	 * formatting differences such as spaces or dashes. It returns null when nothing matches, when
	 * the query yields no rows, or when any exception occurs, and the cursor is closed on every
	 * path.
	 */
	public static String findContactIdByPhone(Context context ,String numberKey) {
		String contactId = null;
		Cursor cursor = null;
		try {
			cursor = context
					.getContentResolver()
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER },
							null, null, null);
			// moveToFirst is false for an empty result, so the loop is skipped and null is
			// returned.
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast() ) {
					String number = cursor.getString(1);
					if (PhoneNumberUtils.compare(numberKey, number)) {
						contactId = cursor.getString(0);
						break;
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contactId;
	}
	
	
	/**
	 * Caps decoded backgrounds at a 76dp square and passes the selected bgPics slots to the slide
	 * show. For example, selectedIndexes [4, 0, 2] becomes [0, 2, 4], and slots 0, 2 and 4 are
	 * shown in that order. Every index must be below bgPics.size(), which is six after
	 * initDefaultBgPics.
	 */
	private void loadBusinessCards(int count){
		// The HashSet de-duplication in the parse methods leaves the order arbitrary, so sorting
		// here restores slot order.
		Collections.sort(selectedIndexes);
		
		int wh = DisplayUtils.dip2px(context,76f);
		BitmapSize maxSize = new BitmapSize(wh, wh);
		displayConfig.setBitmapMaxSize(maxSize);

		ArrayList<BusinessCardBgPic> data = new ArrayList<BusinessCardBgPic>();
		for (int i = 0; i < selectedIndexes.size(); i++) {
			data.add(bgPics.get(selectedIndexes.get(i)));
		}
		bgSlideShow.setCards(data);
	}
	
	 /**
	  * Sets or clears FLAG_TRANSLUCENT_STATUS on the window attributes and reapplies them. The
	  * flag exists only from API 19, which is why applyStatusBarStyle checks the version first.
	  */
	 @TargetApi(19)
	    private void setWindowTranslucent(Activity activity, boolean on) {
	        Window win = activity.getWindow();
	        WindowManager.LayoutParams winParams = win.getAttributes();
	        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	        if (on) {
	            winParams.flags |= bits;
	        } else {
	            winParams.flags &= ~bits;
	        }
	        win.setAttributes(winParams);
	    }
	
	/**
	 * Falls back to the name field when the argument is empty. contactInfo must be non-null, which
	 * holds only when onCreate received the "compayContact" extra.
	 */
	private void openChatWithCard(String name, String address) {
		
		if (TextUtils.isEmpty(name)) {
			name = this.name;
		}
		contactInfo.setLocation(name);
		
		contactInfo.setAddress(address);
		// Stored under the same name that is then passed as the contactName extra.
		ContactSelection.contactMap.put(name,contactInfo);
		sendBroadcast(new Intent("closeActivityFlag"));
		
		Intent intent = new Intent(this, MessageChatActivity.class);
		intent.putExtra("contactName", name);
		intent.putExtra("sessionType", 0);
		intent.putExtra("contactAddress", address);
		startActivity(intent);
	}
	
	/**
	 * Expects a root element with header/messageId and body/retcode/retmessage. When retcode is
	 * "0", body/target is read as a JSON array, its first element is applied to the views and then
	 * cached for contactPhone. Any other retcode updates only the three envelope fields. A missing
	 * element raises a NullPointerException and an empty target array raises a JSONException; both
	 * are caught and logged, so fields set before the failure keep their new values.
	 */
	final void parsePersonalCardXml(String xmlStr) {
		Log.e("logcat","Parser_PersonalCard  Xml");
		// Writes the whole raw XML to the daily log before parsing.
		AppLogger.writeDailyLog(GlobalContext.getContext(), logPath,logTag, "Parser_PersonalCard" + xmlStr, true);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		InputStream stream = null;
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			// getBytes uses the platform default charset, which is UTF-8 on Android.
			stream = new ByteArrayInputStream(xmlStr.getBytes());
			Document doc = builder.parse(stream);
			Element rootElement = doc.getDocumentElement();
			NodeList nodes = rootElement.getElementsByTagName("header");
			Element element = (Element) nodes.item(0);
			messageId = element.getElementsByTagName("messageId").item(0)
					.getFirstChild().getNodeValue();
			
			nodes = rootElement.getElementsByTagName("body");
			element = (Element) nodes.item(0);
			retCode = element.getElementsByTagName("retcode").item(0).getTextContent() + "";
			retMessage = element.getElementsByTagName("retmessage").item(0).getTextContent() + "";
			
			if("0".equals(retCode)){ 
				targetJson = element.getElementsByTagName("target").item(0).getTextContent() + "";
				
				JSONArray array = new JSONArray(targetJson);
				String content = array.get(0).toString();
				applyPersonalCardJson(content);
				// Caching happens after applyPersonalCardJson, which catches its own
				// JSONException, so a card whose fields fail to parse is still cached.
				cacheStore.putString("synchroPersonalCard&" + contactPhone, content);
			}

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (NullPointerException e) {
		        e.printStackTrace();
		}catch (JSONException e) {
			e.printStackTrace();
		}finally{
			if(stream != null){
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
			
		}
	}

	
	/**
	 * Must run after setContentView, and after context is assigned because the popup is built from
	 * it. Every field view used by the refresh methods and onClick is assigned here.
	 */
	private void bindViews(){
		bgSlideShow = (CardSlideShowView) findViewById(R.id.iv_business_card_bg);
		
		headImage = (CircleImageView) findViewById(R.id.business_card_touxiang);
		nameText = (TextView) findViewById(R.id.business_card_name);
		phoneText = (TextView) findViewById(R.id.business_card_phone);
		
		wifiIcon = (ImageView) findViewById(R.id.iv_wifi);
		
		usernameText = (TextView) findViewById(R.id.tv_c_username);
		deptText = (TextView) findViewById(R.id.tv_c_dept);
		companyInfoLayout = (LinearLayout) findViewById(R.id.company_info);
		usernameLayout = (LinearLayout) findViewById(R.id.liner_username);
		deptLayout = (LinearLayout) findViewById(R.id.liner_dept);
		deptLayout.setOnClickListener(this);
		
		signatureText = (TextView) findViewById(R.id.tv_person_signature);
		homepageText = (TextView) findViewById(R.id.tv_person_homepage);
		homepageLayout = (LinearLayout) findViewById(R.id.liner_homepage);
		signatureLayout = (LinearLayout) findViewById(R.id.liner_signature);
		personInfoLayout = (LinearLayout) findViewById(R.id.person_info);
	
		homepageLayout.setOnClickListener(this);
		homepageText.setOnClickListener(this);
		
		installView = (LinearLayout) findViewById(R.id.ll_isInstall_view);
		
		bottomLeftView1 = (LinearLayout) findViewById(R.id.business_card_bt_left1);
		bottomCenterView1 = (LinearLayout) findViewById(R.id.business_card_bt_center1);
		bottomRightView1 = (LinearLayout) findViewById(R.id.business_card_bt_right1);
		bottomLeftView1.setOnClickListener(this);
		bottomCenterView1.setOnClickListener(this);
		bottomRightView1.setOnClickListener(this);
		noInstallView = (LinearLayout) findViewById(R.id.ll_noInstall_view);
		
		bottomLeftView2 = (LinearLayout) findViewById(R.id.business_card_bt_left2);
		bottomCenterView2 = (LinearLayout) findViewById(R.id.business_card_bt_center2);
		bottomRightView2 = (LinearLayout) findViewById(R.id.business_card_bt_right2);
		bottomCenterView2.setOnClickListener(this);
		bottomRightView2.setOnClickListener(this);
		bottomLeftView2.setOnClickListener(this);	
		
		myselfView = (LinearLayout) findViewById(R.id.ll_isMyself_view);
		

		editInfoLayout = (LinearLayout) findViewById(R.id.business_card_bjmp);
		editCoverLayout = (LinearLayout) findViewById(R.id.business_card_bjfm);
		shareLayout = (LinearLayout) findViewById(R.id.business_card_fxmp);
		editInfoLayout.setOnClickListener(this);
		editCoverLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);

		findViewById(R.id.bt_back).setOnClickListener(this);
		findViewById(R.id.bt_back_pic).setOnClickListener(this);
		
		optionIcon = (ImageView) findViewById(R.id.iv_right_image_option);
		optionIcon.setOnClickListener(this);
		
		// Inflates card_show_menu_layout with this activity as the click listener for its rows.
		popupMenu = PopupHelper.createPopupWindow(context, R.layout.card_show_menu_layout,this);
		
	}
	
	
	/**
	 * Fields read with getString throw a JSONException when their key is missing. That stops the
	 * field reads there, so keys earlier in the order take new values and later ones keep old
	 * values. moodSign, company, name, userId, nickname, html5Url, headPortrait, message and post
	 * are required; media and homepage use optString and default to an empty string.
	 * refreshCardViews runs at the end whatever happened.
	 */
	private void applyPersonalCardJson(String json){
		try {
			JSONObject cardObj = new JSONObject(json);
			isCompany = false;
			moodSign = cardObj.getString("moodSign");
			company = cardObj.getString("company");
			media = cardObj.optString("media");

			// The local name is replaced only when it is empty or all digits. For example, a
			// contact saved as "12345" takes the card's name, while "A" is kept.
			if(TextUtils.isEmpty(name) || StringUtils2.isNumeric(name)){
				if(!TextUtils.isEmpty(cardObj.getString("name")))
					name = cardObj.getString("name");
			}
			
			rawName = cardObj.getString("name");
			userId = cardObj.getString("userId");
			nickname = cardObj.getString("nickname");
			homepage = cardObj.optString("homepage");
			html5Url = cardObj.getString("html5Url");
			headPortraitId = cardObj.getString("headPortrait") + "";
			message = cardObj.getString("message");
			post =  cardObj.getString("post")+"";
			
			if(!TextUtils.isEmpty(message) && !message.equals("null")){
				Log.v("logcat", message + ";" + "isEmpty:false");
			}else{
				Log.v("logcat", message + ";" + "isEmpty:true");
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// media is a JSON array of objects with cover, media_id and mediaDetail. mediaDetail, when
		// present, is a JSON object whose sequence field names the slot.
		if(media != null && !media.equals("")){
			try {
				JSONArray mediaArray = new JSONArray(media);
				mediaCount = mediaArray.length();
				
				Log.v("logcat", "media=" + media + ";" + "jsonLength=" + mediaCount);
				
				JSONObject mediaObject = null;
				selectedIndexes.clear();
				// Resets all six slots so that slots not named in this response return to the
				// default picture.
				initDefaultBgPics();
				for (int i = 0; i < mediaCount; i++) {
					mediaObject = mediaArray.getJSONObject(i);
					String sq = "";
					
	                String mediaDetail = mediaObject.getString("mediaDetail");
	                if(mediaDetail != null && !"".equals(mediaDetail)){
		                JSONObject mediaDetailObj = new JSONObject(mediaDetail);
		                sq = mediaDetailObj.getString("sequence");
		                if("4".equals(sq)){
		                }
	                }else{
	                	// Without a sequence, item i fills slot i for the first six items, and
	                	// every later item overwrites slot 5. For example, eight plain items fill
	                	// slots 0 to 5, then items 6 and 7 both land in slot 5.
	                	if (i < 6) {
	                		sq = i + "";
	                	} else {
	                		sq = "5";
	                	}
	                }
	                // sequence must be a decimal from 0 to 5. Anything else throws
	                // NumberFormatException or IndexOutOfBoundsException, which the JSONException
	                // handler does not catch.
	                int index = Integer.parseInt(sq);
					bgPics.get(index).setName(mediaObject.getString("cover"));
					bgPics.get(index).setPath(mediaObject.getString("media_id"));
					bgPics.get(index).setUrl(mediaUrlPrefix+mediaObject.getString("media_id"));
					
					if(index == 4 && isCompany) {
						bgPics.get(index).setOrder(2);
					} else {
						bgPics.get(index).setOrder(1);
	                }
					selectedIndexes.add(index);
				}
				
				
				// Two items naming the same slot leave one index, and the last item written wins
				// that slot.
				HashSet<Integer> h  =   new  HashSet<Integer>(selectedIndexes);
				selectedIndexes.clear();
				selectedIndexes.addAll(h);
				
				
				loadBusinessCards(selectedIndexes.size());

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else{
			// With no media every slot is reset to the default, and the slide show keeps what it
			// last displayed.
			bgPics.clear();
			initDefaultBgPics();
		}
		
		refreshCardViews();
	}
	
	/**
	 * Runs a CardShowLoadTask bound to this activity; onCreate calls it last.
	 */
	private void loadCardTask(){
		CardShowLoadTask ct = new CardShowLoadTask(this);
		ct.execute();
	}
	
	
	/**
	 * Uses the same envelope as the personal card XML. On retcode "0" it reads the company fields
	 * straight from body elements. It neither refreshes the views nor fills the slide show;
	 * onCreate follows it with refreshCompanyViews. The media step runs even if the XML parse
	 * failed, using whatever media held before.
	 */
	final void parseCompanyCardXml(String xmlStr) {

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputStream stream = new ByteArrayInputStream(xmlStr.getBytes());
			Document doc = builder.parse(stream);
			Element rootElement = doc.getDocumentElement();
			
			NodeList nodes = rootElement.getElementsByTagName("header");
			Element element = (Element) nodes.item(0);
			this.messageId = element.getElementsByTagName("messageId").item(0).getFirstChild().getNodeValue();
			
			nodes = rootElement.getElementsByTagName("body");
			element = (Element) nodes.item(0);
			this.retCode = element.getElementsByTagName("retcode").item(0).getTextContent()+"";
			this.retMessage = element.getElementsByTagName("retmessage").item(0).getTextContent()+"";
						
			if("0".equals(retCode)){
				Log.v("logcat", "retmessage=" + retMessage);
				
				this.cardType = element.getElementsByTagName("type").item(0).getTextContent()+"";
				this.companyCode = element.getElementsByTagName("companyCode").item(0).getTextContent()+"";
				this.companyId = element.getElementsByTagName("companyId").item(0).getTextContent()+"";
				Log.v("logcat", "re_xml_companyId=" + companyId+";"+"companyCode=" + companyCode);
				this.name = element.getElementsByTagName("name").item(0).getTextContent()+"";
				this.address = element.getElementsByTagName("address").item(0).getTextContent()+"";
				this.introduction = element.getElementsByTagName("introduction").item(0).getTextContent()+"";
				this.phone = element.getElementsByTagName("phone").item(0).getTextContent()+"";
				this.homepage = element.getElementsByTagName("homepage").item(0).getTextContent()+"";
				this.html5Url = element.getElementsByTagName("html5Url").item(0).getTextContent()+"";
				this.media = element.getElementsByTagName("media").item(0).getTextContent()+"";	
				this.headPortraitId = element.getElementsByTagName("headPortrait").item(0).getTextContent()+"";
			}
			
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (NullPointerException e) {
	        e.printStackTrace();
		}

		if(media != null && !media.equals("")){
			try {
				JSONArray mediaArray = new JSONArray(media);
				mediaCount = mediaArray.length();
				
				JSONObject mediaObject = null;
				selectedIndexes.clear();
				initDefaultBgPics();
				for (int i = 0; i < mediaCount; i++) {
					mediaObject = mediaArray.getJSONObject(i);
					String sq = "";
					
	                String mediaDetail = mediaObject.getString("mediaDetail");
	                if(mediaDetail != null && !"".equals(mediaDetail)){
		                JSONObject mediaDetailObj = new JSONObject(mediaDetail);
		                sq = mediaDetailObj.getString("sequence");
		                if("4".equals(sq)){
		                }
	                }else{
	                	// Unlike the personal parsers, items beyond the sixth without a sequence
	                	// overwrite slot 0.
	                	if (i < 6) {
	                		sq = i + "";
	                	} else {
	                		sq = "0";
	                	}
	                }
	                int index = Integer.parseInt(sq);
	                selectedIndexes.add(index);
	                Log.d("logcat", "解析服务端企业xml之背景图片下标：" + index);
					bgPics.get(index).setName(mediaObject.getString("cover"));
					bgPics.get(index).setPath(mediaObject.getString("media_id"));
					bgPics.get(index).setUrl(mediaUrlPrefix+mediaObject.getString("media_id"));
					
					// On a company card slot 4 always gets order 2, and every other slot gets
					// order 1.
					if(index == 4) {
						bgPics.get(4).setOrder(2);
					} else {
						bgPics.get(index).setOrder(1);
	                }
				
				}
				
				
				HashSet<Integer> h  =   new  HashSet<Integer>(selectedIndexes);
				selectedIndexes.clear();
				selectedIndexes.addAll(h);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else{
			initDefaultBgPics();
		}
		
	}
	
	/**
	 * Looks up contactPhone through ContactHelper, keeps the result in savedContact, and mirrors
	 * whether it was found in isContactSaved.
	 */
	private boolean checkContactSaved() {
			
			savedContact = ContactHelper.findContact(context,contactPhone);
			if(savedContact!=null){
				isContactSaved = true;
			}else{
				isContactSaved = false;
			}
			return isContactSaved;
	}
	
	private void openHomepage() {
		if (!TextUtils.isEmpty(homepage)) {
			
			Intent intent = new Intent(this, ThirdUrlWebActivity.class);
			
			if(!homepage.startsWith("http://") && !homepage.startsWith("https://")) {
				homepage = "http://" + homepage;
			}
			intent.putExtra("url", homepage);
			
			startActivity(intent);
		}
	}
	
	/**
	 * Records the refresh time for the pair (userPhone, contactPhone). It inserts a record when
	 * none exists and otherwise overwrites it with startTime. It then starts PersonalCardSyncTask
	 * with this activity, without a progress dialog.
	 */
	private void refreshCardFromServer() {
		
		RefreshRecordStore store = new RefreshRecordStore(context);
		Map<String, Object> record = store.getRefreshRecord(userPhone, contactPhone);
		if (record == null) {
			store.saveRefreshTime(userPhone, contactPhone, startTime);
		} else {
			String temp = record.get("refresh_time").toString();
			long interval = startTime - Long.parseLong(temp);
			store.updateRefreshTime(userPhone, contactPhone, startTime);
		}
		
		String content = cacheStore.getString("synchroPersonalCard&" + contactPhone);
		
		if (TextUtils.isEmpty(content)) {
		}
		BackgroundTask pcs = new PersonalCardSyncTask(this, this);
		pcs.setShowProgressDialog2(false);
		pcs.start();
		
	}
	
	/**
	 * Starts CompanyCardSyncTask with this activity; onCreate calls it after any cached company
	 * XML has been shown.
	 */
	private void requestCompanyCard(){
		CompanyCardSyncTask pcs = new CompanyCardSyncTask(this, this);
		pcs.start();
	}
	
	/**
	 * Builds a fresh list of six placeholder entries: name "n", empty path, default asset URL,
	 * order 0. Because the list is new rather than cleared, any reference to the previous list is
	 * left untouched.
	 */
	private void initDefaultBgPics() {
		bgPics = new ArrayList<BusinessCardBgPic>();
		bgPics.clear();
		for (int i = 0; i < 6; i++) {
			BusinessCardBgPic pic = new BusinessCardBgPic();
			pic.setName("n");
			pic.setPath("");
			pic.setUrl("assets/img/business_card_pic_default.png");
			pic.setOrder(0);
			bgPics.add(pic);
		}

	}
	
	/**
	 * Builds plain share text from a header with the app name, then the name, phone and department
	 * lines, and opens a chooser.
	 */
	private void shareCard() {
		Intent intent = new Intent("android.intent.action.SEND");
		intent.setType("text/plain");
		String shareContent = "来自'" + getString(R.string.app_name) + "'的分享\n姓名:";
		// The name comes from draftName, then the name view, then the company-name view. For
		// example, with an empty draftName and the name view showing "A", the text gets "A".
		String showName = draftName;
		
		
		if (StringUtils2.isBlank(showName)) {
			showName = nameText.getText().toString();
		}
		
		if (StringUtils2.isBlank(showName)) {
			showName = usernameText.getText().toString();
		}
		
		if (!StringUtils2.isBlank(showName)) {
			shareContent = shareContent + showName;
		}
		
		String contact = contactPhone;
		// The phone line uses contactPhone unless no name was found at all, in which case it uses
		// the text of the phone view.
		if (StringUtils2.isBlank(showName)) {
			if (phoneText != null) {
				contact = phoneText.getText().toString();
			}
		}
		
		if (!StringUtils2.isBlank(contact)) {
			shareContent = shareContent + "\n电话:" + contact;
		}
		
		if (!StringUtils2.isBlank(department)) {
			shareContent = shareContent + "\n部门:" + department;
		}
		
		intent.putExtra("android.intent.extra.TEXT", shareContent);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(Intent.createChooser(intent, "分享联系人"));
	}
	
	
	/**
	 * Copies the parsed fields into the views; bindViews must already have run. A signature or
	 * homepage that is present makes personInfoLayout visible, and a blank one hides only its own
	 * row. Company name and department behave the same way for companyInfoLayout.
	 */
	protected void refreshCardViews() {
		
		if(!TextUtils.isEmpty(name)){
			nameText.setText(name);
			
			// Saves rawName, the card's own name, rather than a locally kept display name.
			if(isMyself && !StringUtils2.isBlank(rawName)) {
				AppConfig.saveUserName(context, rawName);
			}
		}
		
		phoneText.setText(contactPhone);
		
		if(!StringUtils2.isBlank(moodSign)){
			signatureText.setText(moodSign);
			personInfoLayout.setVisibility(View.VISIBLE);
		}else{
			signatureLayout.setVisibility(View.GONE);
		}
		
		if(!StringUtils2.isBlank(homepage)){
			homepageText.setText(homepage);
			personInfoLayout.setVisibility(View.VISIBLE);
		}else{
			homepageLayout.setVisibility(View.GONE);
		}
		
		String[] contactCompanyInfo = ContactManager.getInstance().getCompanyInfo(contactPhone);
		// Entry 1 is the company and entry 2 the department. A shorter or null result keeps the
		// previous values.
		if (contactCompanyInfo != null && contactCompanyInfo.length >= 3) {
			department = contactCompanyInfo[2];
			companyName = contactCompanyInfo[1];
		}
		
		if(!StringUtils2.isBlank(companyName)){
			usernameText.setText(companyName);
			companyInfoLayout.setVisibility(View.VISIBLE);
		}else{
			usernameLayout.setVisibility(View.GONE);
		}
		
		if(!StringUtils2.isBlank(department)){
			deptText.setText(department);
			companyInfoLayout.setVisibility(View.VISIBLE);
		}else{
			deptLayout.setVisibility(View.GONE);
		}
		

		String postKey = "postList-"+contactPhone;
		String temp = FileCache.getInstance(context).getString(postKey);
		
		if (temp!=null) {
			try {
				ResponseParser.parsePostPage(temp,context).getItems().isEmpty();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		
		timestamp = "1414314499161";
		// The download URL signs the request with userPhone, imsi, imei and token, and names the
		// picture by headPortraitId.
		headPortraitUrl = serverUrl + "portal/api/downloadHeadPortrait?signature=fromid:" + userPhone + ",imsi:" + imsi + ",imei:" + imei +",token:"+ token +"&timestamp=" + timestamp+"&mediaId="+ headPortraitId;
		// Non-contacts other than the user get a fixed default picture. Others are loaded with
		// type=2 and cached as smallHeadDir plus contactPhone_head_id.jpg, for example
		// "123_head_9.jpg" for phone 123 and id 9.
		if(!isContact && !isMyself){
			headImage.setImageResource(R.drawable.n_default_head);
		}else{
			headImage.setImageResource(R.drawable.n_default_head_install);
			
			String picName = AppConfig.smallHeadDir + contactPhone + "_head_" + headPortraitId + ".jpg";
			String headUrl = headPortraitUrl + "&type=2";
			HeadImageLoader.displayHeadImage(context, headUrl, picName, headImage, null, R.drawable.n_default_head_install);
		}
		
		headImage.setOnClickListener(new PhotoPreviewClickListener(this));
		
	}
	
	/**
	 * Makes the status bar translucent on KitKat and later, then tints it transparent on every
	 * version.
	 */
	public void applyStatusBarStyle(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){ 
			setWindowTranslucent(activity, true);
			
		}
		SystemBarTint mTintManager = new SystemBarTint(activity);
		mTintManager.setTintVisible(true);
		mTintManager.setTintResource(R.color.transparent);
	}

	
	
	/**
	 * Handles both card kinds according to body/type. Type "0" fills the personal fields and sets
	 * name unconditionally, and type "1" fills the company fields and forces isMyself false and
	 * isCompany true. Any other type, or a non-zero retcode, updates only the envelope. The media
	 * step then works like applyPersonalCardJson and fills the slide show, but no view is
	 * refreshed here. onCreate picks refreshCardViews or refreshCompanyViews afterwards from the
	 * resulting isCompany.
	 */
	protected void parseCallCardXml(String xmlStr) {
		Log.e("logcat","解析Parser_CallCard  Xml");
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		InputStream stream = null;
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			stream = new ByteArrayInputStream(xmlStr.getBytes());
			Document doc = builder.parse(stream);
			Element rootElement = doc.getDocumentElement();
			NodeList nodes = rootElement.getElementsByTagName("header");
			Element element = (Element) nodes.item(0);
			messageId = element.getElementsByTagName("messageId").item(0)
					.getFirstChild().getNodeValue();
			
			nodes = rootElement.getElementsByTagName("body");
			element = (Element) nodes.item(0);
			retCode = element.getElementsByTagName("retcode").item(0).getTextContent() + "";
			retMessage = element.getElementsByTagName("retmessage").item(0).getTextContent() + "";
			
			if("0".equals(retCode)){ 
				Log.v("logcat", "retmessage=" + retMessage);
				
				cardType = element.getElementsByTagName("type").item(0).getTextContent() + "";
				
				if (cardType.equals("0")) {
					isCompany = false;
					moodSign = element.getElementsByTagName("moodSign").item(0).getTextContent() + "";
					company = element.getElementsByTagName("company").item(0).getTextContent() + "";
					media = element.getElementsByTagName("media").item(0).getTextContent() + "";
					name = element.getElementsByTagName("name").item(0).getTextContent() + "";
					userId = element.getElementsByTagName("userId").item(0).getTextContent() + "";
					nickname = element.getElementsByTagName("nickname").item(0).getTextContent() + "";
					homepage = element.getElementsByTagName("homepage").item(0).getTextContent() + "";
					html5Url = element.getElementsByTagName("html5Url").item(0).getTextContent() + "";
					headPortraitId = element.getElementsByTagName("headPortrait").item(0).getTextContent() + "";
					post = element.getElementsByTagName("post").item(0).getTextContent() + "";
					
					
				}else if (cardType.equals("1")) {
					isMyself = false;
					isCompany = true;
					companyCode = element.getElementsByTagName("companyCode").item(0).getTextContent() + "";
					companyId = element.getElementsByTagName("companyId").item(0).getTextContent() + "";
					
					Log.v("logcat", "re_xml_companyId=" + companyId+";"+"companyCode=" + companyCode);
					name = element.getElementsByTagName("name").item(0).getTextContent() + "";
					address = element.getElementsByTagName("address").item(0).getTextContent() + "";
					introduction = element.getElementsByTagName("introduction").item(0).getTextContent() + "";
					phone = element.getElementsByTagName("phone").item(0).getTextContent() + "";
					homepage = element.getElementsByTagName("homepage").item(0).getTextContent() + "";
					html5Url = element.getElementsByTagName("html5Url").item(0).getTextContent() + "";
					media = element.getElementsByTagName("media").item(0).getTextContent() + "";
					
				}
				
			}

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (NullPointerException e) {
	        e.printStackTrace();
	}finally
		{
			if(stream != null){
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
			
			
		}
		
		// Runs even when the XML parse failed, using whatever media held before.
		if(media != null && !media.equals("")){
			try {
				JSONArray mediaArray = new JSONArray(media);
				mediaCount = mediaArray.length();
				
				Log.v("logcat", "media=" + media + ";" + "jsonLength=" + mediaCount);
				
				JSONObject mediaObject = null;
				selectedIndexes.clear();
				initDefaultBgPics();
				for (int i = 0; i < mediaCount; i++) {
					mediaObject = mediaArray.getJSONObject(i);
					String sq = "";
					
	                String mediaDetail = mediaObject.getString("mediaDetail");
	                if(mediaDetail != null && !"".equals(mediaDetail)){
		                JSONObject mediaDetailObj = new JSONObject(mediaDetail);
		                sq = mediaDetailObj.getString("sequence");
		                if("4".equals(sq)){
		                }
	                }else{
	                	if (i < 6) {
	                		sq = i + "";
	                	} else {
	                		sq = "5";
	                	}
	                }
	                int index = Integer.parseInt(sq);
					bgPics.get(index).setName(mediaObject.getString("cover"));
					bgPics.get(index).setPath(mediaObject.getString("media_id"));
					bgPics.get(index).setUrl(mediaUrlPrefix+mediaObject.getString("media_id"));
					
					if(index == 4 && isCompany) {
						bgPics.get(index).setOrder(2);
					} else {
						bgPics.get(index).setOrder(1);
	                }
					selectedIndexes.add(index);
				}
				
				
				
				HashSet<Integer> h  =   new  HashSet<Integer>(selectedIndexes);
				selectedIndexes.clear();
				selectedIndexes.addAll(h);
				loadBusinessCards(selectedIndexes.size());
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else{
			initDefaultBgPics();
		}
	}
	
	/**
	 * Shows only the company name, when present, and the company phone.
	 */
	protected void refreshCompanyViews() {
		
		if(!TextUtils.isEmpty(name)){
			nameText.setText(name);
		}
		
		phoneText.setText(phone);
		
	}
	
	/**
	 * resultCode -1 is Activity.RESULT_OK, and data is assumed non-null in both branches. Code 100
	 * comes from EditMyCardActivity. It updates the signature and name views, the homepage field
	 * used by openHomepage and shareCard, and the head picture from a local path.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if ((requestCode == 100) && (resultCode == -1)) {
						
			if (!TextUtils.isEmpty(data.getStringExtra("moodSign"))) {
				signatureText.setText(data.getStringExtra("moodSign"));
			}
			
			if (!TextUtils.isEmpty(data.getStringExtra("nickname"))) {
				nameText.setText(data.getStringExtra("nickname"));
			}
			
			if (!TextUtils.isEmpty(data.getStringExtra("homepage"))) {
				homepage = data.getStringExtra("homepage");
			}
			
			if (!TextUtils.isEmpty(data.getStringExtra("pic_path_"))) {
				HeadImageLoader.displayHeadImage(context, "", data.getStringExtra("pic_path_"), headImage, null, R.drawable.n_default_head_install);
			}
			
		}else if (requestCode == 101 && resultCode == -1) {
			
			// Code 101 comes from EditCoverActivity. The returned list replaces bgPics, and only
			// slots with a non-empty path are selected. For example, paths "a", "", "b", "", "",
			// "" select slots [0, 2].
			bgPics = data.getParcelableArrayListExtra("listPic");
			selectedIndexes.clear();
			for (int i = 0; i < bgPics.size(); i++) {
				if (!TextUtils.isEmpty(bgPics.get(i).getPath())) {
					selectedIndexes.add(i);
				}
			}
			loadBusinessCards(0);
		}
		
	}
	
	/**
	 * Call and SMS targets use the company phone when isCompany is true and contactPhone
	 * otherwise. ACTION_CALL dials directly, which Android permits only with the CALL_PHONE
	 * permission.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_right_image_option:
			  if (popupMenu.isShowing()) {
				popupMenu.dismiss();
			} else {
				// Drops the menu 10dp left of and 4dp above the option icon's lower-left corner.
				popupMenu.showAsDropDown(optionIcon, -DimenUtils.dpToPx(10),  -DimenUtils.dpToPx(4));
				
			}
			break;
		
		case R.id.bt_back:
		case R.id.bt_back_pic:
			finish();
			break;
			
		case R.id.business_card_bt_left1:
			// Chat opens only for contacts and companies; for others the button does nothing.
			if (isContact || isCompany) {
				openChatWithCard(name, (isCompany ? phone : contactPhone));
			}
			break;
			
		case R.id.business_card_bt_right1:
			Intent it = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+(isCompany ? phone : contactPhone)));
			startActivity(it);
			
			break;		
		case R.id.business_card_bt_center1:
			Uri uri = Uri.parse("smsto://"+(isCompany ? phone : contactPhone));
			ShareUtils.sendSms(uri,context);
			break;
		case R.id.business_card_bjmp:
			startActivityForResult(new Intent(context, EditMyCardActivity.class), 100);
			break;
		case R.id.business_card_bjfm:
			Intent intent = new Intent(context, EditCoverActivity.class);
			intent.putParcelableArrayListExtra("listPic", bgPics);
			intent.putExtra("isCompany", isCompany);
			startActivityForResult(intent, 101);
			break;
		case R.id.business_card_fxmp:
			shareCard();
			break;
			
			
		case R.id.business_card_bt_right2:
			Intent callIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+(isCompany ? phone : contactPhone)));
			startActivity(callIntent);
			break;	
		case R.id.business_card_bt_center2:
			Uri smsUri = Uri.parse("smsto://"+(isCompany ? phone : contactPhone));
			ShareUtils.sendSms(smsUri,context);
			break;	
		case R.id.business_card_bt_left2:
			Uri inviteUri = Uri.parse("smsto://"+(isCompany ? phone : contactPhone));
			ShareUtils.sendInviteSms(inviteUri,context);
			break;
		
		case R.id.liner_dept:
			Intent iDept = new Intent(context, CompanyContactsActivity.class);
			iDept.putExtra("treeTable", 2);
			iDept.putExtra("back_title", "通讯录");
			startActivity(iDept);
			break;
		
		case R.id.tv_person_homepage:
			openHomepage();
			break;
		case R.id.ll_group_bjlx:
			// Opens the system contact editor for the stored contact that matches contactPhone, or
			// shows a toast asking the user to save the number first.
			String contactId = findContactIdByPhone(CardShowActivity.this, contactPhone);
		    if(!StringUtils2.isBlank(contactId)){
		        Intent editIntent = new Intent("android.intent.action.EDIT", Uri.parse("content://com.android.contacts/contacts/" + contactId));
		        startActivity(editIntent);
		    }else{
				ToastUtils.show(context, "本地不存在此号码请先保存。");
			}
		    popupMenu.dismiss();
			break;
		case R.id.ll_group_bclxr:
			if(isContactSaved){
				ToastUtils.show(context, "本地已保存该手机号码了。");
			}else{
				// Inserts the name currently shown together with contactPhone, and sets
				// isContactSaved from the result.
				boolean ret = CardSaveHelper.insertContact(CardShowActivity.this, nameText.getText().toString(), contactPhone);
				if(ret){
					isContactSaved = true;
					Toast.makeText(CardShowActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
				}else{
					isContactSaved = false;
					Toast.makeText(CardShowActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
				}
			}
			popupMenu.dismiss();
			break;
		case R.id.ll_group_fxmp:
			shareCard();
			popupMenu.dismiss();
			break;
		}
		
	}

	/**
	 * The order matters. Views are bound before the intent is read because the branches write to
	 * them. The cached card XML is parsed and painted before the server sync starts, and the
	 * button row is chosen last from isMyself and isContact.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_show);
		context = this;
		
		userPhone = AppConfig.getPhone(context);
		imsi = AppConfig.getImsi(context);
		imei = AppConfig.getImei(context);
		token = AppConfig.getToken(context);
		cacheStore = FileCache.getInstance(this);

		applyStatusBarStyle(this);
		
		bindViews();
		initDefaultBgPics();
		
		bitmapUtils = ImageUtils.getBitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.photo_filter_image_empty);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.photo_filter_image_empty);
		displayConfig = new BitmapDisplayConfig();
		displayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		
		cardDbHelper = new UserInfoUtil(CardShowActivity.this);
		
		Intent initIntent = getIntent();
		
		
		
		// The CallRecord extra carries the phone in remark, the name in location, and callType 1
		// for a known contact. Its remark must be non-null because equals is called on it.
		if (initIntent.getSerializableExtra("compayContact")!=null) {
			contactInfo = (CallRecord) getIntent().getSerializableExtra("compayContact");
			contactPhone = contactInfo.getRemark();
			if (contactPhone.equals(AppConfig.getPhone(this))) {
				isMyself = true;
			}
			
			if(contactInfo.getLocation()==null){
				nameText.setText("");
			}else{
				nameText.setText(contactInfo.getLocation());
			}
			if(!TextUtils.isEmpty(contactPhone)){
				phoneText.setText(contactPhone);
			}
			
			final CallRecord contactinfoSerializable = initIntent
					.getSerializableExtra("compayContact") != null ? (CallRecord) initIntent
					.getSerializableExtra("compayContact") : null;
			isContact = contactinfoSerializable.getCallType() == 1 ? true
					: false;
			
			companyId = initIntent.getStringExtra("companyId")+"";
			
			name = contactinfoSerializable.getLocation()==null?"":contactinfoSerializable.getLocation();
			draftName = name;
			draftName = name;
			nameText.setText(name);
			
			if(isMyself && !StringUtils2.isBlank(name)) {
				AppConfig.saveUserName(context, name);
			}
		}else{
			isMyself = initIntent.getBooleanExtra("isMyself", false);
			if(isMyself){
				contactPhone = AppConfig.getPhone(this);
				phoneText.setText(contactPhone);
				nameText.setText(AppConfig.getUserName(this));
			}
		}
		// Runs once contactPhone is known, so the save-contact row sees the current state.
		checkContactSaved();
		
		
		timestamp = "1414314499161";
		mediaUrlPrefix = serverUrl + "portal/api/downloadCard?signature=fromid:" + userPhone  + ",imsi:" + imsi + ",imei:" + imei + ",token:" + token + "&type=" + cardType + "&officeNumber=" + userPhone + "&timestamp=" + timestamp + "&mediaId=";
		
		
		if(initIntent.getStringExtra("companyId") == null) {
			companyId = "";
		} else {
			companyId = initIntent.getStringExtra("companyId") + "";
		}
		
		Log.v("logcat", "companyId=" + companyId);
		// The intent's flag replaces whatever the extra-reading branch implied.
		isCompany = initIntent.getBooleanExtra("isCompany", false);
		isGroupEnter = initIntent.getBooleanExtra("isGroupEnter", false);
		
		// Company cards are cached under the signed-in phone followed by "companyinfo". The cached
		// copy is shown first, then requestCompanyCard fetches a fresh one.
		if(isCompany){
			String xml =  cardDbHelper.getPref(AppConfig.getPhone(this)+"companyinfo");
			headImage.setImageResource(R.drawable.business_card_d_pic_company);
			if(!TextUtils.isEmpty(xml)){
				System.out.println("db xml="+xml);
				parseCompanyCardXml(xml);
				refreshCompanyViews();
			}
			
			requestCompanyCard();
		}else{
			// isCompany is false in this branch, so the preference key is contactPhone.
			String xml = cardDbHelper.getPref(isCompany ? phone : contactPhone);
			
			
			if (!TextUtils.isEmpty(xml)) {
				parseCallCardXml(xml);
				// parseCallCardXml can switch isCompany to true for a type "1" card, so the flag
				// is checked again after parsing.
				if(isCompany){
					headImage.setImageResource(R.drawable.business_card_d_pic_company);
					refreshCompanyViews();
				}else{
					refreshCardViews();
					
				}
			} 
			refreshCardFromServer();
		}
		
		// The user's own card shows only myselfView, a contact gets installView, and anyone else
		// gets noInstallView with the wifi icon left as it is.
		if(isMyself){
			installView.setVisibility(View.GONE);
			noInstallView.setVisibility(View.GONE);
			myselfView.setVisibility(View.VISIBLE);
			wifiIcon.setVisibility(View.GONE);
		}else{
			if(isContact){
				installView.setVisibility(View.VISIBLE);
			    noInstallView.setVisibility(View.GONE);
			    myselfView.setVisibility(View.GONE);
			    wifiIcon.setVisibility(View.GONE);
			}else{
				installView.setVisibility(View.GONE);
			    noInstallView.setVisibility(View.VISIBLE);
			    myselfView.setVisibility(View.GONE);
			}
		}
		
		loadCardTask();
		
	}

	@Override
	protected void onResume() {
    	// Reread on every resume so that URLs built afterwards carry the current token.
    	token = AppConfig.getToken(this);
		super.onResume();
	}
}
