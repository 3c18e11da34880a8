/*
 * Shows one person's or company's business card. onCreate reads intent extras to decide whose card
 * it is and whether it is the user's own. It fills the name, description and phone views from card
 * XML cached in UserInfoUtil preferences, when there is any, and then starts CardMainQueryTask or
 * SyncCompanyCardTask. Parsing puts the XML fields into the activity's fields and spreads the
 * pictures from the "media" JSON over the six slots of picList, with used slot indexes kept in
 * picIndexes. showBgPics draws the slot named "y" as the background and slots named "n" as up to
 * four thumbnails. Clicks on these views open either the map screen or a PhotoActivity gallery,
 * and onActivityResult applies edits that come back.
 */
package com.rallevel.vxin.contacts.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.a.a.contact.CallRecord;
import com.clock.scf.xin.R;
import com.rallevel.vxin.app.view.BaiduMapActivity;
import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;
import com.rallevel.vxin.contacts.bean.UserInfoUtil;
import com.rallevel.vxin.pic.PhotoActivity;
import com.rallevel.vxin.pic.PicModel;
import com.rallevel.vxin.systemsms.ui.SmsChatActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ImageUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Acts as its own click listener for the background layout and the four thumbnail views, and as
 * the touch listener that dims the avatar button while it is pressed.
 */
public class CardMainActivity extends Activity implements View.OnClickListener,View.OnTouchListener {

	private ImageView bgImageView,pic1View,pic2View,pic3View,pic4View;
	private ImageButton setButton,avatarButton,homeButton;
	private Button closeButton,leftButton,rightButton;
	private TextView saveView,editView,shareView,nameView,describeView,phoneView;
	private RelativeLayout bgLayout;
	LinearLayout setLayout;

	private BitmapUtils bitmapUtils;
	private BitmapDisplayConfig displayConfig ;
	/**
	 * Map coordinates, read only from a mediaDetail whose sequence is "4". onClick joins them as
	 * "X&Y" for the map screen.
	 */
	private String posX="0",posY="0";
	/**
	 * mediaCount is the length of the last parsed media array. currentItem is the position,
	 * counted in picIndexes, that the photo gallery opens at.
	 */
	private int mediaCount,currentItem=0;
	String messageId="";
	private String timestamp;
	private String retCode = "";
	private String retMessage = "";
	boolean isMyself;
	String cardText="";
	String moodSign="";
	UserInfoUtil cardCache;
	Context context;
	String userId="";
	String name = "";
	String nickname = "";
	String homepage = "";
	String company = "";
	private String post = "";
	private String media = "";
	private String type = "";
	boolean isCompany;
	String companyCode="";
	String companyId="";
	String introduction = "";
	String phone = ""; 
	/**
	 * Number of the card being shown. It is the cache key for personal card XML and the SMS
	 * recipient for personal cards.
	 */
	String contactPhone="13800000000";
	private String picUrlPrefix="";
	private String bgPicUrl="";
	String address = "";
	private String html5Url = "";
	private String extraText = "";
	/**
	 * Base of picUrlPrefix, so every picture URL is built from it.
	 */
	private String serverUrl =com.rallevel.vxin.utils.ServerHost.at("http://203.0.113.10:8181/");//外网
	String myPhone="13800000000";  
	String imsi,imei,token;
	/**
	 * Six slots indexed by a picture's "sequence" (0 to 5). Name "y" marks the background and "n"
	 * any other picture. Order 0 means empty, 1 means a picture, and 2 marks slot 4 as the company
	 * map picture.
	 */
	ArrayList<BusinessCardBgPic> 
	picList 
	= new ArrayList<BusinessCardBgPic>();
	/**
	 * Gallery entries, rebuilt on every click from slots whose path is non-empty.
	 */
	private ArrayList<PicModel> photoList = new ArrayList<PicModel>();
	/**
	 * Slot indexes that hold a picture. After each parse it has no duplicates, and showBgPics
	 * sorts it.
	 */
	private ArrayList<Integer> picIndexes = new ArrayList<Integer>();

	/**
	 * True when the contact record's call type is 1. It chooses which listener the left button
	 * gets.
	 */
	private boolean isFriendCard =false;

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_card_info);
		// The device credentials read next are put into picUrlPrefix further down, so they must be
		// read before that URL is built.
		context = this;
		myPhone = AppConfig.getPhone(context);
		imsi = AppConfig.getImsi(context);
		imei = AppConfig.getImei(context);
		token = AppConfig.getToken(context);
		Log.e("logcat", "PrefConfig.TOKEN="+(TextUtils.isEmpty(token)?"":"***"));
		bindViews();	
		initPicList();
		// Failed and still-loading images both show the empty-photo drawable. RGB_565 uses two
		// bytes per pixel instead of the four of ARGB_8888.
		bitmapUtils =ImageUtils.getBitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.photo_filter_image_empty);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.photo_filter_image_empty);
		displayConfig = new BitmapDisplayConfig();
		displayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		cardCache = new UserInfoUtil(this);
		Intent intent = getIntent();
		// A contact record passed in sets the card's phone from its remark and the name from its
		// location.
		CallRecord compayContact = (CallRecord) getIntent().getSerializableExtra("compayContact");
		if (compayContact != null){
			contactPhone = compayContact.getRemark();
			// The card counts as the user's own when its phone equals the stored phone.
			if (contactPhone.equals(AppConfig.getPhone(context))){
				isMyself=true;
			}
			nameView.setText(compayContact.getLocation()==null?"":compayContact.getLocation());
			phoneView.setText(contactPhone);
			compayContact = (CallRecord) intent.getSerializableExtra("compayContact");
			isFriendCard = compayContact.getCallType()==1;
			companyId = intent.getStringExtra("companyId")+"";
			name = compayContact.getLocation()==null?"":compayContact.getLocation();
			nameView.setText(name);
		}else{
			// Without a contact record, the caller says through an extra whether this is the
			// user's own card, and the stored phone and user name fill it.
			isMyself = intent.getBooleanExtra("isMyself", false);
			if (isMyself){
				contactPhone = AppConfig.getPhone(context);
				phoneView.setText(contactPhone);
				nameView.setText(AppConfig.getUserName(context));
			}
		}
		
		
		timestamp = "1414314499161";
		// Built before any XML is parsed, because both parsers append media_id values to it. type
		// is still empty here, since parsing sets it only later.
		picUrlPrefix = serverUrl+"portal/api/downloadCard?signature=fromid:"+myPhone+",imsi:"+imsi+",imei:"+imei+",token:"+token+"&type="+type+"&officeNumber="+myPhone+"&timestamp="+timestamp+"&mediaId=";
		// A missing companyId extra becomes "" instead of the text "null" that the earlier
		// concatenation gives.
		companyId = intent.getStringExtra("companyId")==null?"":intent.getStringExtra("companyId")+"";
		Log.v("logcat", "companyId="+companyId);
		isCompany = intent.getBooleanExtra("isCompany", false);
		// Company cards are cached under the user's own phone plus "companyinfo". The cached copy
		// is shown first, then the card is loaded again.
		if (isCompany){
			String companyInfo = cardCache.getPref(AppConfig.getPhone(context)+"companyinfo");
			avatarButton.setBackground(getResources().getDrawable(R.drawable.business_card_d_pic_company));
			if (!TextUtils.isEmpty(companyInfo)){
				System.out.println("db xml="+companyInfo);
				parseCompanyCardXml(companyInfo);
				fillCompanyView();
			}
			loadCompanyCard();
		}else{
			// isCompany is false in this branch, so the key is always contactPhone.
			String xml = cardCache.getPref(isCompany?phone:contactPhone); 
			if (!TextUtils.isEmpty(xml)){
				parseCardXml(xml);
				// parseCardXml sets isCompany to true for type "1", so it has to be checked again
				// after parsing.
				if (isCompany){
					avatarButton.setBackground(getResources().getDrawable(R.drawable.business_card_d_pic_company));
					fillCompanyView();
				}else{
					fillPersonalView();
				}
			}
			loadPersonalCard();
		}
		// The user's own card hides both action buttons, although their listeners are still set
		// below.
		if (isMyself){
			leftButton.setVisibility(View.INVISIBLE);
			rightButton.setVisibility(View.INVISIBLE);
		}
		if (isFriendCard||isCompany){
			leftButton.setOnClickListener(new CardMainClickListener(this));
		}else{
			leftButton.setOnClickListener(new CardMainEditListener(this));
		}

		closeButton.setOnClickListener(new CardMainFinishListener(this));
		saveView.setOnClickListener(new CardMainSaveListener(this));

		// Bound here and not in bindViews. It must come before its click listener is set.
		bgLayout=(RelativeLayout)findViewById(R.id.rl_business_card_bg);
		bgLayout.setOnClickListener(this);
		pic1View.setOnClickListener(this);
		pic2View.setOnClickListener(this);
		pic3View.setOnClickListener(this);
		pic4View.setOnClickListener(this);
		editView.setOnClickListener(new EditCompanyClickListener(CardMainActivity.this));
		shareView.setOnClickListener(new EmptyClickListener(CardMainActivity.this));
		setButton.setOnClickListener(new ToggleVisibilityClickListener(CardMainActivity.this));
		homeButton.setOnClickListener(new HomepageClickListener(CardMainActivity.this));
		rightButton.setOnClickListener(new RightClickListener(this));

	}


	// 解析
	protected void parseCardXml(String xml){
		// Expects a root holding header/messageId and body/retcode and retmessage. Other fields
		// are read only when retcode is "0": type "0" gives personal fields, and type "1" gives
		// company fields and sets isCompany to true and isMyself to false. A missing element makes
		// item(0) null. The resulting NullPointerException is caught, so the fields read so far
		// remain, and the media step below still runs on whatever media now holds.
		Log.e("logcat", "解析Parser_CallCard  Xml");
		DocumentBuilderFactory domfac=DocumentBuilderFactory.newInstance();    
		try {
			DocumentBuilder dombuilder=domfac.newDocumentBuilder();
			// getBytes() uses the platform default charset.
			InputStream is=new ByteArrayInputStream(xml.getBytes());    
			Document doc=dombuilder.parse(is);
			Element root=doc.getDocumentElement();

			Element header = (Element) root.getElementsByTagName("header").item(0);
			messageId=header.getElementsByTagName("messageId").item(0).getFirstChild().getNodeValue();

			Element body = (Element) root.getElementsByTagName("body").item(0); 
			retCode =  body.getElementsByTagName("retcode").item(0).getTextContent()+"";
			retMessage =  body.getElementsByTagName("retmessage").item(0).getTextContent()+"";
			if ("0".equals(retCode)){
				Log.v("logcat", "retmessage="+retMessage);
				type =  body.getElementsByTagName("type").item(0).getTextContent()+"";
				if (type.equals("0")){
					isCompany = false;
					moodSign =  body.getElementsByTagName("moodSign").item(0).getTextContent()+"";
					company  =  body.getElementsByTagName("company").item(0).getTextContent()+"";
					media  =  body.getElementsByTagName("media").item(0).getTextContent()+"";
					name  =  body.getElementsByTagName("name").item(0).getTextContent()+"";
					userId  =  body.getElementsByTagName("userId").item(0).getTextContent()+"";
					nickname  =  body.getElementsByTagName("nickname").item(0).getTextContent()+"";
					homepage  =  body.getElementsByTagName("homepage").item(0).getTextContent()+"";
					html5Url  =  body.getElementsByTagName("html5Url").item(0).getTextContent()+"";
					post  =  body.getElementsByTagName("post").item(0).getTextContent()+"";
				}else if(type.equals("1")){
					isMyself =  false;
					isCompany = true;
					companyCode =  body.getElementsByTagName("companyCode").item(0).getTextContent()+"";
					companyId = body.getElementsByTagName("companyId").item(0).getTextContent()+""; 
					Log.v("logcat", "re_xml_companyId="+companyId+";companyCode="+companyCode);
					name =  body.getElementsByTagName("name").item(0).getTextContent()+"";
					address =  body.getElementsByTagName("address").item(0).getTextContent()+"";
					introduction =  body.getElementsByTagName("introduction").item(0).getTextContent()+"";
					phone =  body.getElementsByTagName("phone").item(0).getTextContent()+"";
					homepage =  body.getElementsByTagName("homepage").item(0).getTextContent()+"";
					html5Url  =  body.getElementsByTagName("html5Url").item(0).getTextContent()+"";
					media =  body.getElementsByTagName("media").item(0).getTextContent()+"";
				}
			}
		} catch (ParserConfigurationException e) {  
			e.printStackTrace();  
		} catch (SAXException e) {  
			e.printStackTrace();  
		} catch (IOException e) {  
			e.printStackTrace();  
		}catch(NullPointerException e){
			e.printStackTrace();
		}
		// media is a JSON array whose entries hold cover, media_id and a mediaDetail string. That
		// string is itself JSON with sequence and, for slot 4, X and Y.
		if (media!=null && !media.equals("")){
			try {
				JSONArray mediaArray= new JSONArray(media);
				mediaCount = mediaArray.length();
				// Clearing the indexes and resetting all six slots keeps pictures from an earlier
				// parse from staying on the card.
				picIndexes.clear();
				initPicList();
				for (int k = 0; k < mediaCount; k++) {
					JSONObject object = mediaArray.getJSONObject(k);
					String mediaDetailStr = object.getString("mediaDetail");
					String sequence ="";
					if (mediaDetailStr!=null && !"".equals(mediaDetailStr)){
						JSONObject mediaDetail=new JSONObject(mediaDetailStr);
						sequence = mediaDetail.getString("sequence");
						if ("4".equals(sequence)){
							posX = mediaDetail.getString("X");
							posY = mediaDetail.getString("Y");
						}
					}else{
						// Without mediaDetail, an entry's position picks its slot. The third entry
						// (k=2) goes to slot 2, and the sixth and any later ones go to slot 4.
						if (k<5){
							sequence=k+"";
						}else{
							sequence="4";
						}
					}
					int i = Integer.parseInt(sequence);
					picList.get(i).setName(object.getString("cover"));
					picList.get(i).setPath(object.getString("media_id"));
					picList.get(i).setUrl(picUrlPrefix+object.getString("media_id"));
					// Only a company card marks slot 4 as the map picture (order 2).
					if (i == 4 && isCompany){
						picList.get(i).setOrder(2);
					}else{
						picList.get(i).setOrder(1);
					}
					picIndexes.add(i);
				}
				// Removes duplicate slots. Sequences 1, 3, 1 give {1, 3} and a size of 2. A
				// HashSet has no defined order, which is why showBgPics sorts the list.
				HashSet<Integer> picIndexesSet = new HashSet<Integer>(picIndexes);   
				picIndexes.clear();
				picIndexes.addAll(picIndexesSet);
				showBgPics(picIndexes.size());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			// With no media, every slot is emptied but showBgPics is not called, so the image
			// views keep what they last showed.
			initPicList();//初始化picList
		}
	}

	/**
	 * 解析  companyxml
	 */
	final void parseCompanyCardXml(String xml){
		// Same XML shape as parseCardXml, but company fields are read without checking type.
		// Entries past the fifth with no mediaDetail go to slot 0, and slot 4 is always marked as
		// the map picture.
		Log.e("logcat", "解析companyCardXml 企业");
		DocumentBuilderFactory domfac=DocumentBuilderFactory.newInstance();    
		try {
			DocumentBuilder dombuilder=domfac.newDocumentBuilder();
			InputStream is=new ByteArrayInputStream(xml.getBytes());    
			Document doc=dombuilder.parse(is);
			Element root=doc.getDocumentElement();

			Element header = (Element) root.getElementsByTagName("header").item(0);
			// Failures are handled as in parseCardXml: the NullPointerException from a missing
			// element is caught and the media step still runs.
			messageId=header.getElementsByTagName("messageId").item(0).getFirstChild().getNodeValue();

			Element body = (Element) root.getElementsByTagName("body").item(0); 
			retCode =  body.getElementsByTagName("retcode").item(0).getTextContent()+"";
			retMessage =  body.getElementsByTagName("retmessage").item(0).getTextContent()+"";
			if ("0".equals(retCode)){
				Log.v("logcat", "retmessage="+retMessage);
				type =  body.getElementsByTagName("type").item(0).getTextContent()+"";
				companyCode =  body.getElementsByTagName("companyCode").item(0).getTextContent()+"";
				companyId = body.getElementsByTagName("companyId").item(0).getTextContent()+"";
				Log.v("logcat", "re_xml_companyId="+companyId+";companyCode="+companyCode);
				name =  body.getElementsByTagName("name").item(0).getTextContent()+"";
				address =  body.getElementsByTagName("address").item(0).getTextContent()+"";
				introduction =  body.getElementsByTagName("introduction").item(0).getTextContent()+"";
				phone =  body.getElementsByTagName("phone").item(0).getTextContent()+"";
				homepage =  body.getElementsByTagName("homepage").item(0).getTextContent()+"";
				html5Url  =  body.getElementsByTagName("html5Url").item(0).getTextContent()+"";
				media =  body.getElementsByTagName("media").item(0).getTextContent()+"";
			}
		} catch (ParserConfigurationException e) {  
			e.printStackTrace();  
		} catch (SAXException e) {  
			e.printStackTrace();  
		} catch (IOException e) {  
			e.printStackTrace();  
		}catch(NullPointerException e){
			e.printStackTrace();
		}
		if (media!=null && !media.equals("")){
			try {
				JSONArray mediaArray= new JSONArray(media);
				mediaCount = mediaArray.length();
				picIndexes.clear();
				initPicList();
				for (int k = 0; k < mediaCount; k++) {
					JSONObject object = mediaArray.getJSONObject(k);
					String mediaDetailStr = object.getString("mediaDetail");
					String sequence ="";
					if (mediaDetailStr!=null && !"".equals(mediaDetailStr)){
						JSONObject mediaDetail=new JSONObject(mediaDetailStr);
						sequence = mediaDetail.getString("sequence");
						if ("4".equals(sequence)){
							posX = mediaDetail.getString("X");
							posY = mediaDetail.getString("Y");
						}
					}else{
						if (k<5){
							sequence=k+"";
						}else{
							sequence="0";
						}
					}
					int i = Integer.parseInt(sequence);
					picIndexes.add(i);
					Log.d("logcat", "解析服务端企业xml之背景图片下标："+i);
					picList.get(i).setName(object.getString("cover"));
					picList.get(i).setPath(object.getString("media_id"));
					picList.get(i).setUrl(picUrlPrefix+object.getString("media_id"));
					if (i == 4){
						picList.get(i).setOrder(2);
					}else{
						picList.get(i).setOrder(1);
					}
				}
				HashSet<Integer> picIndexesSet = new HashSet<Integer>(picIndexes);   
				picIndexes.clear();
				picIndexes.addAll(picIndexesSet);
				showBgPics(picIndexes.size());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			initPicList();//初始化picList
		}
	}

	final void onSyncDone(String pref, String value){
	}

	/**
	 * For a company card the SMS goes to the phone parsed from its XML, and otherwise to
	 * contactPhone. It is passed as "addressNum".
	 */
	final void openSmsChat(){
		//打开短信
		String smsTo = isCompany?phone:contactPhone;
		Intent intent = new Intent(this, SmsChatActivity.class);
		intent.putExtra("addressNum", smsTo);
		startActivity(intent);
	}

	/**
	 * 加载个人卡片信息
	 */
	private void loadPersonalCard(){
		new CardMainQueryTask(CardMainActivity.this, this).start();
	}
	
	/**
	 * 加载企业卡片信息
	 */
	private void loadCompanyCard(){
		new SyncCompanyCardTask(CardMainActivity.this, this).start();
	}

	
	/**
	 * 背景图与四张图默认  不显示
	 */
	private void initPicList(){
		// Clears first, so repeated calls always leave exactly six empty slots (name "n", empty
		// path and URL, order 0). That makes indexes 0 to 5 valid for any sequence.
		picList.clear();
		for (int i = 0; i < 6; i++) {
			BusinessCardBgPic busCardBgPic_d = new BusinessCardBgPic();
			busCardBgPic_d.setName("n");
			busCardBgPic_d.setPath("");
			busCardBgPic_d.setUrl("");
			busCardBgPic_d.setOrder(0);
			picList.add(busCardBgPic_d);
		}
	}
	
	
	/**
	 * 显示图片
	 * @param arrlength
	 */
	private void showBgPics(int arrlength){
		// Sorting makes the thumbnails follow slot order whatever order the set gave.
		Collections.sort(picIndexes);
		displayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(this));
		// The first slot named "y" is shown at its stored URL as the background, and the loop
		// stops there. Each slot before it requests an empty URL for the background and sets
		// bgPicUrl to prefix plus path. With no "y" slot, bgPicUrl ends as slot 5's prefix plus
		// path.
		for (int i = 0; i < picList.size(); i++) {
			if (picList.get(i).getName().equals("y")){
				String picpath = picList.get(i).getPath();
				bgPicUrl =picList.get(i).getUrl();
				Log.d("logcat", "urlPicBg="+picpath);
				bitmapUtils.display(bgImageView, bgPicUrl, displayConfig);
				break;
			}else{
				bitmapUtils.display(bgImageView, "", displayConfig);
				String picpath = picList.get(i).getPath();
				bgPicUrl =picUrlPrefix+picpath;
				Log.d("logcat", "urlPicBg="+picpath);
			}
		}
		
		//背景图之外的4张图片
		Log.d("logcat", "0!=listPicOb.get(listhavePic.get(i)).getHavepic()&& n.equals(listPicOb.get(listhavePic.get(i)).getCover())"+arrlength);
		// Thumbnails are the first arrlength sorted indexes whose slot has a picture and is named
		// "n". For picIndexes [0,2,4] with slot 2 named "y", the list is [0,4].
		ArrayList<Integer> listhavePicOthers = new ArrayList<Integer>();
		String n = "n";
		for (int i = 0; i < arrlength; i++) {
			if (picList.get(picIndexes.get(i)).getOrder() !=0&& n.equals(picList.get(picIndexes.get(i)).getName())){
				listhavePicOthers.add(picIndexes.get(i));
				Log.d("logcat", "getHavepic="+picList.get(picIndexes.get(i)).getOrder());
				Log.d("logcat", "getCover="+picList.get(picIndexes.get(i)).getName());
			}
		}
		int len = listhavePicOthers.size();
		Log.d("logcat", "listhavePicOthers_len="+len);
		String mediaId0="",mediaId1="",mediaId2="",mediaId3="";
		// The shared config was sized to the screen for the background and is now limited to
		// 240x240 for the thumbnails, so these two settings must keep this order.
		BitmapSize bpsize = new BitmapSize(240, 240);
		displayConfig.setBitmapMaxSize(bpsize);
		// The count picks how many thumbnail views get filled. More than four fills only four, and
		// zero fills none.
		switch (len) {
		case 0:
			break;
		case 1:
			mediaId0=picList.get(listhavePicOthers.get(0)).getPath();
			showPic1(mediaId0);
			break;
		case 2:
			mediaId0=picList.get(listhavePicOthers.get(0)).getPath();
			mediaId1=picList.get(listhavePicOthers.get(1)).getPath();
			showPic1(mediaId0);
			showPic2(mediaId1);
			break;
		case 3:
			mediaId0 = picList.get(listhavePicOthers.get(0)).getPath();
			mediaId1 = picList.get(listhavePicOthers.get(1)).getPath();
			mediaId2 = picList.get(listhavePicOthers.get(2)).getPath();
			showPic1(mediaId0);
			showPic2(mediaId1);
			showPic3(mediaId2);
			break;
		default:
			mediaId0 = picList.get(listhavePicOthers.get(0)).getPath();
			mediaId1 = picList.get(listhavePicOthers.get(1)).getPath();
			mediaId2 = picList.get(listhavePicOthers.get(2)).getPath();
			mediaId3 = picList.get(listhavePicOthers.get(3)).getPath();
			showPic1(mediaId0);
			showPic2(mediaId1);
			showPic3(mediaId2);
			showPic4(mediaId3);
			break;
		};

		Log.d("logcat", "listhavePicOthers_mediaId0="+mediaId0);
		Log.d("logcat", "listhavePicOthers_mediaId1="+mediaId1);
		Log.d("logcat", "listhavePicOthers_mediaId2="+mediaId2);
		Log.d("logcat", "listhavePicOthers_mediaId3="+mediaId3);
	}
	
	/**
	 * Loads prefix plus media id into the first thumbnail and makes it visible. The other three
	 * below work the same way.
	 */
	private void showPic1(String picPath){
		bitmapUtils.display(pic1View,picUrlPrefix+picPath,displayConfig);
		pic1View.setVisibility(View.VISIBLE);
		Log.d("logcat", "pic0:"+picPath);
	}
	
	private void showPic2(String picPath){
		bitmapUtils.display(pic2View,picUrlPrefix+picPath,displayConfig);
		pic2View.setVisibility(View.VISIBLE);
	}
	
	private void showPic3(String picPath){
		bitmapUtils.display(pic3View,picUrlPrefix+picPath,displayConfig);
		pic3View.setVisibility(View.VISIBLE);
	}
	
	private void showPic4(String picPath){
		bitmapUtils.display(pic4View,picUrlPrefix+picPath,displayConfig);
		pic4View.setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing when no slot has a picture. Otherwise it opens the gallery at currentItem with
	 * downloading turned off.
	 */
	private void openPhotoList(){
		if (photoList.size()!=0){
			Intent intent = new Intent(CardMainActivity.this,PhotoActivity.class);
			intent.putExtra("piclist", photoList);
			intent.putExtra("can_download", false);
			intent.putExtra("bottom_layout", 1);
			intent.putExtra("CurrentItem", currentItem);
			startActivity(intent);
		}
	}
	
	/**
	 * The avatar also gets the touch listener, which gives press feedback through alpha.
	 */
	private void bindViews(){
		bgImageView = (ImageView)findViewById(R.id.iv_business_card_bg);
		pic1View = (ImageView)findViewById(R.id.business_card_bg_image_1);
		pic2View = (ImageView)findViewById(R.id.business_card_bg_image_2);
		pic3View = (ImageView)findViewById(R.id.business_card_bg_image_3);
		pic4View = (ImageView)findViewById(R.id.business_card_bg_image_4);

		setButton = (ImageButton)findViewById(R.id.ib_business_card_set);
		homeButton = (ImageButton)findViewById(R.id.ib_business_card_home);
		closeButton = (Button)findViewById(R.id.business_card_info_close);
		setLayout = (LinearLayout)findViewById(R.id.ll_set);
		saveView = (TextView)findViewById(R.id.tv_business_card_save);
		editView = (TextView)findViewById(R.id.tv_business_card_edit);
		shareView = (TextView)findViewById(R.id.tv_business_card_share);

		nameView = (TextView)findViewById(R.id.business_card_name);
		describeView = (TextView)findViewById(R.id.business_card_describe);
		phoneView = (TextView)findViewById(R.id.business_card_phone);

		leftButton = (Button)findViewById(R.id.business_card_bt_left);
		rightButton = (Button)findViewById(R.id.business_card_bt_right);	
		avatarButton = (ImageButton)findViewById(R.id.business_card_touxiang);
		avatarButton.setOnTouchListener(this);
	}

	/**
	 * 设置默认显示
	 */
	protected void fillPersonalView(){
		// An empty parsed name leaves the name already set from the intent. The phone shown is
		// always contactPhone, not a value from the XML.
		if (!TextUtils.isEmpty(name)){
			nameView.setText(name);
		}
		describeView.setText(moodSign);
		phoneView.setText(contactPhone);
	}

	/**
	 * 设置默认显示
	 */
	protected void fillCompanyView(){
		// Unlike the personal view, the phone shown here is the one parsed from the company XML.
		if (!TextUtils.isEmpty(name)){
			nameView.setText(name);
		}
		describeView.setText(introduction);
		phoneView.setText(phone);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Result pair 1027 carries a new slot list under "listPic". Every slot with a non-zero
		// order becomes an index again, and the pictures are redrawn.
		if(requestCode == 1027 && resultCode ==1027 ){
			picList = data.getParcelableArrayListExtra("listPic");
			Log.d("logcat", "onActivityResult_listPicOb.size()="+picList.size());
			picIndexes.clear();
			for (int i = 0; i < picList.size(); i++) {
				if (0!=picList.get(i).getOrder()){
					picIndexes.add(i);
				}
			}
			showBgPics(picIndexes.size());
		}else if(requestCode == 100 && resultCode ==RESULT_OK ){
			if (isCompany){
				loadCompanyCard();
			}else{
				loadPersonalCard();
			}
			picList = data.getParcelableArrayListExtra("listPic");
			if (null!=picList){
				Log.d("logcat", "onActivityResult_listPicOb.size()="+picList.size());
				picIndexes.clear();
				for (int i = 0; i < picList.size(); i++) {
					if (0!=picList.get(i).getOrder()){
						picIndexes.add(i);
					}
				}
				showBgPics(picIndexes.size());
			}
			// Each returned text replaces its field only when it is non-empty. An empty moodSign
			// keeps the old one.
			if(!TextUtils.isEmpty(data.getStringExtra("moodSign"))){
				moodSign = data.getStringExtra("moodSign");
				describeView.setText(moodSign);
			}
			if(!TextUtils.isEmpty(data.getStringExtra("phone"))){
				phone = data.getStringExtra("phone");
				phoneView.setText(phone);
			}
			if(!TextUtils.isEmpty(data.getStringExtra("phone"))){
				phone = data.getStringExtra("phone");
				phoneView.setText(phone);
			}
			if(!TextUtils.isEmpty(data.getStringExtra("phone"))){
				phone = data.getStringExtra("phone");
				phoneView.setText(phone);
			}
			if(!TextUtils.isEmpty(data.getStringExtra("phone"))){
				phone = data.getStringExtra("phone");
				phoneView.setText(phone);
			}
			if(!TextUtils.isEmpty(data.getStringExtra("userId"))){
				userId = data.getStringExtra("userId");
			}
			if(!TextUtils.isEmpty(data.getStringExtra("homepage"))){
				homepage = data.getStringExtra("homepage");
			}
			if(!TextUtils.isEmpty(data.getStringExtra("companyId"))){
				companyId = data.getStringExtra("companyId");
			}
			if(!TextUtils.isEmpty(data.getStringExtra("address"))){
				address = data.getStringExtra("address");
			}
		}
	}


	@Override
	public void onClick(View v) {
		// clickList holds positions 0 to 4. getCurrentIndex returns an Integer, so remove picks
		// remove(Object) and drops the background's position by value. The four thumbnails then
		// map to the positions that remain, in order. With the background at position 1, the list
		// is [0,2,3,4] and image 2 gives 2.
		int vid = v.getId();
		ArrayList<Integer> clickList = new ArrayList<Integer>();
		for (int i = 0; i < 5; i++) {
			clickList.add(i);
		}
		if (vid == R.id.rl_business_card_bg){
			currentItem = getCurrentIndex();
		}else if (vid == R.id.business_card_bg_image_1){
			clickList.remove(getCurrentIndex());
			currentItem =clickList.get(0);
		}else if (vid == R.id.business_card_bg_image_2){
			clickList.remove(getCurrentIndex());
			currentItem =clickList.get(1);
		}else if (vid == R.id.business_card_bg_image_3){
			clickList.remove(getCurrentIndex());
			currentItem =clickList.get(2);
		}else if (vid == R.id.business_card_bg_image_4){
			clickList.remove(getCurrentIndex());
			currentItem =clickList.get(3);
		}
		Log.v("logcat", "listPicOb.get(4).getHavepic()="+picList.get(4).getOrder()+";CurrentItem="+currentItem+";listhavePic.size()="+picIndexes.size());
		// When slot 4 is the company map picture and the click resolved to the last used slot, the
		// map screen opens instead of the gallery.
		if((picList.get(4).getOrder()==2) && currentItem== (picIndexes.size()-1)){
		//当背景图为企业卡片上的地图，并且展示在地图图片上的话....
			Intent baiduintent = new Intent(CardMainActivity.this,BaiduMapActivity.class);
			String latlng=posX+"&"+posY;
			baiduintent.putExtra("latlng", latlng);
			Log.d("logcat", "latlng="+latlng);
			startActivity(baiduintent);
			return;
		}else{
			// Every slot with a media path goes into the gallery, with the same URL used for the
			// large and small image.
			photoList.clear();
			for (int i = 0; i < picList.size(); i++) {
				if (!"".equals(picList.get(i).getPath())){
					PicModel model = new PicModel();
					String path = picList.get(i).getUrl();
					model.setPic_url_B(path);
					model.setPic_url_S(path);
					photoList.add(model);
				}
			}
			openPhotoList();
		}
	}
	
	/**
	 * 获取当前下标
	 * @return
	 */
	private Integer getCurrentIndex(){
		// Returns the position within picIndexes of the first slot named "y", or 0 when none is,
		// and stores it in currentItem. For [0,3,4] with slot 3 named "y", it returns 1. With no
		// indexes, it returns currentItem unchanged.
		for(int i=0;i<picIndexes.size();i++){
			if (("y").equals(picList.get(picIndexes.get(i)).getName())){
				currentItem = i;
				break;
			}else{
				currentItem = 0;
			}
		}
		Log.d("logcat", "获取设置背景下标为："+currentItem);
		return currentItem;
	}


	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Halves the alpha on press and restores it on release. Returning false leaves the event
		// unconsumed, so clicks still reach the view.
		if (event.getAction() == MotionEvent.ACTION_DOWN){
			v.setAlpha((float) 0.5);
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			v.setAlpha((float) 1);
		}
		return false;
	}

	@Override
	protected void onResume() {
		// Reads the token again each time the screen comes back to the front.
		token = AppConfig.getToken(context);
		super.onResume();
	}

}
