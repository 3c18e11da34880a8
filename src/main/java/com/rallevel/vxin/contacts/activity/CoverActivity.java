/*
 * Lets the user manage a row of business-card background pictures and pick one as the cover.
 * onCreate reads the picture list and flags from the launching intent, fills five empty slots when
 * none arrive, finds the cover slot (name "y"), picks a fromType/toId pair from the flags, shows
 * the cover and attaches the list adapter. A picture coming back from the crop screen (request
 * 101) or map screen (request 1027) goes through applyCroppedPic, which fills the pending slot,
 * starts an upload task and makes sure some slot is the cover. Pressing back returns the list and
 * the needRefresh flag with result code 1027.
 */
package com.rallevel.vxin.contacts.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;
import com.rallevel.vxin.pic.PhotoActivity;
import com.rallevel.vxin.pic.PicModel;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ImageUtils;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CoverActivity extends Activity {
	private Context context;
	String userId;
	ImageView coverView;
	BitmapUtils bitmapUtils;
	BitmapDisplayConfig displayConfig;
	Boolean isLoaded;
	CoverPicAdapter adapter;
	/**
	 * Slot most recently filled by applyCroppedPic, which copies pendingIndex into it.
	 */
	int selectedIndex=0;
	ArrayList<BusinessCardBgPic>  picList= 	new ArrayList<BusinessCardBgPic>();
	/**
	 * coverIndex is the last slot whose name is exactly "y" when onCreate runs, or 0 when there is
	 * none.
	 */
	int pendingIndex=0,coverIndex=0;
	/**
	 * Kept as strings and reset to "0" when a map result carries no coordinate.
	 */
	String longitude="0";
	String latitude="0";
	String downloadUrl,imsi,imei,token,picId;
	private String phone;
	private ListView listView;
	private  String companyId,companyCode;
	Boolean isCompany;
	private  Boolean isAsset,isPostType,isAssetType;
	private String  messageId;
	private String baseUrl=com.rallevel.vxin.utils.ServerHost.at("http://203.0.113.10:8181/");
	/**
	 * Set in onCreate from the intent flags: "2" company, "5" asset, "4" asset type, "3" post
	 * type, "0" otherwise.
	 */
	String fromType="0";
	String retCode,retMessage,toId="";
	/**
	 * Sent back to the caller as "isNeedRefresh" in onBackPressed.
	 */
	boolean needRefresh=false;

	/**
	 * Looks at the first five slots for a name of "y", ignoring case; if there is none, it calls
	 * loadCoverAt on the first slot whose order is non-zero. For example, names all "n" with
	 * orders 0,3,0,0,0 lead to loadCoverAt(1), and if every order is 0 nothing happens. picList
	 * must hold at least five entries.
	 */
	private void ensureCoverSelected() {
		Boolean flag=false;
		for (int i = 0; i < 5; i++) {
			if("y".equalsIgnoreCase(picList.get(i).getName())){
				flag=true;
				break;
			}
		}

		if(!flag){
			for (int i = 0; i < 5; i++) {
				if (picList.get(i).getOrder()!=0) {
					loadCoverAt(i);
					break;
				}
			}
		}
	}

	/**
	 * Runs a DeleteMediaTask that is given this activity and the slot index.
	 */
	void startPicTask(int index){
		DeleteMediaTask deleteMediaTask = new DeleteMediaTask(this, this,index);
		deleteMediaTask.execute();
	}
	/**
	 * Reads header/messageId and body/retcode and body/retmessage from each element's first child
	 * node. The fields are assigned in that order, so if an element is missing or empty the
	 * NullPointerException is caught and the remaining fields keep their earlier values.
	 */
	void parseMessageXml(String xml)
	{		
		System.out.println("xml="+xml);
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// With this feature set, a document that carries a DOCTYPE makes parse throw. A parser
			// that lacks the feature still parses, without the restriction.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// 解析器不支持该特性
		}
		
		try 
		{
			DocumentBuilder builder = factory.newDocumentBuilder();  
			
			// getBytes uses the platform default charset, so the parser decodes the bytes the same
			// way they were written.
			ByteArrayInputStream in = new ByteArrayInputStream(xml.getBytes());
			
			Document doc = builder.parse(in);
			
			Element root = doc.getDocumentElement();
			NodeList headLists = root.getElementsByTagName("header");
			Element header = (Element)headLists.item(0);

			NodeList messageIdList = header.getElementsByTagName("messageId");
			messageId = messageIdList.item(0).getFirstChild().getNodeValue();
			System.out.println("messageId:"+messageId);
			
			NodeList bodyLists = root.getElementsByTagName("body");
			Element body = (Element)bodyLists.item(0);
			
			NodeList recodeList = body.getElementsByTagName("retcode");
			retCode = recodeList.item(0).getFirstChild().getNodeValue();
		
			NodeList recodeMessageList = body.getElementsByTagName("retmessage");
			retMessage = recodeMessageList.item(0).getFirstChild().getNodeValue();

		} 
		catch (ParserConfigurationException e) 
		{
			e.printStackTrace();
		}
		catch (SAXException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		catch (NullPointerException e) 
		{
			e.printStackTrace();
		}
	}
//显示图片
	void showPhoto(int index){
		// Opens PhotoActivity on a one-item list in which the big and small URLs are both the
		// slot's URL, with downloads turned off and item 0 shown first.
		ArrayList<PicModel> mPics = new ArrayList<PicModel>();
		
        PicModel mPicModel = new PicModel();
    	String url=picList.get(index).getUrl();

        mPicModel.setPic_url_B(url);
        mPicModel.setPic_url_S(url);

        mPics.add(mPicModel);
        

        Intent intent = new Intent(this, PhotoActivity.class);

        intent.putExtra("piclist", mPics);
        
        intent.putExtra("can_download", false);
        intent.putExtra("bottom_layout", 1);
        
        intent.putExtra("CurrentItem", 0);

        startActivity(intent);
		
	}

	/**
	 * Differs from parseMessageXml in two ways: messageId is found anywhere under the root, not
	 * only in header, and getTextContent is used, so an empty element gives "" where the other
	 * method would skip the assignment. A missing element still ends in the caught
	 * NullPointerException.
	 */
	void parseMessageXmlText(String xml)	{		
		System.out.println("xml="+xml);
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// 解析器不支持该特性
		}
		
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();  
			
			ByteArrayInputStream in = new ByteArrayInputStream(xml.getBytes());
			
			Document doc = builder.parse(in);

			Element root = doc.getDocumentElement();

			NodeList messageIdList = root.getElementsByTagName("messageId");
			messageId =""+messageIdList.item(0).getTextContent() ;
			System.out.println("messageId:"+messageId);
			
			NodeList bodyLists = root.getElementsByTagName("body");
			Element body = (Element)bodyLists.item(0);
			
			NodeList recodeList = body.getElementsByTagName("retcode");
			
			retCode =""+recodeList.item(0).getTextContent();
		
			NodeList recodeMessageList = body.getElementsByTagName("retmessage");
			retMessage =""+recodeMessageList.item(0).getTextContent();

		} 
		catch (ParserConfigurationException e) 
		{
			e.printStackTrace();
		}
		catch (SAXException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		catch (NullPointerException e) 
		{
			e.printStackTrace();
		}
	}
	//设置封面
	void loadCoverAt(int index) {
		// An empty path marks a slot that has no server picture, so the list is only redrawn.
		// picId keeps this path after the call.
		picId=picList.get(index).getPath();
		if("".equals(picId)){
			adapter.notifyDataSetChanged();
			return;
		}
		SetCoverTask upCoverMediaTask = new SetCoverTask(this, this,index);
		upCoverMediaTask.execute();

	}
	private void applyCroppedPic(String path) {
		// Copies pendingIndex into selectedIndex, points that slot at the local file, marks its
		// path "sd_temp", redraws the list, then starts the upload. ensureCoverSelected runs last
		// so that it sees the updated slot.
		selectedIndex = pendingIndex;
		picList.get(selectedIndex).setUrl(path);
		picList.get(selectedIndex).setPath("sd_temp");
		adapter.notifyDataSetChanged();

		UploadCoverPicTask upLocalMediaTask = new UploadCoverPicTask(this, this, path);
		upLocalMediaTask.execute();
		
		ensureCoverSelected();

	}
	  @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	        // A crop result without data is ignored.
	        if (requestCode == 101 && resultCode == RESULT_OK) {
	        	if(null!=data){
	        		 String picPath = data.getExtras().getString("pic_path");
		             Log.e("裁剪返回图片1...", picPath);
		             applyCroppedPic(picPath);
	        	}
	        } else if (requestCode == 1027 && resultCode == RESULT_OK) {

	            // A map result reads its extras without a null check on data.
	            Bundle bundle = data.getExtras();

	            String mapUrl = bundle.getString("mapImageUrl");

	            Log.e("logcat", "裁剪地图图片="+mapUrl);

	            String coordinate = bundle.getString("coordinate");
	            if (null!=coordinate && !"".equals(coordinate)) {
	    			// A coordinate such as "116.3|39.9" becomes "116.3&39.9" and is split into
	    			// longitude "116.3" and latitude "39.9".
	    			coordinate = coordinate.replace("|", "&");
	    			String[] strs = coordinate.split("&");
	    			longitude = strs[0];
	    			latitude = strs[1];
	    		} else {
	    			longitude = "0";
	    			latitude = "0";
	    		}
	            Log.d("logcat","coordinate="+coordinate+";longitude="+longitude+";latitude="+latitude);
	            applyCroppedPic(mapUrl);
	        }

	    }

		/** 按下返回键时，把当前的封面信息返回给上一界面 */
		@Override
		public void onBackPressed() {
			// setResult has to come before super.onBackPressed, which finishes the activity and
			// delivers the result. The bundle is stored under the key "coverAcitivty" as spelled.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			for (int i = 0; i < picList.size(); i++) {

				AppLogger.logDebugTagged("logcat","onBackPressedmsg:"+picList.get(i).getUrl());
			}
			bundle.putBoolean("isNeedRefresh", needRefresh);
			bundle.putParcelableArrayList("listPic", picList);
			intent.putExtra("coverAcitivty", bundle);
			setResult(1027, intent);
			super.onBackPressed();
		}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_card_conver_main);
		context=this;

		coverView = (ImageView) findViewById(R.id.iv_user_cover_pic);
		Button bt_back=(Button) findViewById(R.id.bt_back);
		Button bt_back_pic=(Button) findViewById(R.id.bt_back_pic);
		bt_back.setOnClickListener(new CoverReturnClickListener(this));
		bt_back_pic.setOnClickListener(new CoverExitClickListener(this));
		bitmapUtils=ImageUtils.getBitmapUtils(this);
		// The same placeholder drawable is shown while a picture loads and when loading fails.
		bitmapUtils.configDefaultLoadingImage(R.drawable.photo_filter_image_empty);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.photo_filter_image_empty);
		
		displayConfig = new BitmapDisplayConfig();
        // RGB_565 uses 2 bytes per pixel where ARGB_8888 uses 4, and decoding is limited to the
        // screen size.
        displayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
        displayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(this));
        
        phone=AppConfig.getPhone(context);
		imsi=AppConfig.getImsi(context);
		imei=AppConfig.getImei(context);
		token=AppConfig.getToken(context);
		// userId holds the same value as phone and is used as the sender id in downloadUrl.
		userId=AppConfig.getPhone(context);
        
        Intent intent=getIntent();

		isCompany= intent.getBooleanExtra("isCompany", false);
		isPostType= intent.getBooleanExtra("isPostType", false);
		isAsset= intent.getBooleanExtra("isAsset", false);
		isAssetType= intent.getBooleanExtra("isAssetType", false);
		toId =intent.getStringExtra("toid");
		// This replaces the list created in the field initializer.
		picList=intent.getParcelableArrayListExtra("listPic");


		// A null or empty list becomes five placeholder slots (order 0, empty path and url, name
		// "n"). A shorter non-empty list is kept as is, while ensureCoverSelected and the slot-4
		// check expect five entries.
		if (picList==null||picList.size() == 0) {
			if (picList==null) {
				picList=new ArrayList();
			}
			for (int i = 0; i < 5; i++) {
				BusinessCardBgPic info = new BusinessCardBgPic();
				info.setOrder(0);
				info.setPath("");
				info.setUrl("");
				info.setName("n");
				picList.add(info);
			}
		}
		// This check is case-sensitive, while ensureCoverSelected ignores case.
		for (int i = 0; i < picList.size(); i++) {
			String cover = picList.get(i).getName();
			if ("y".equals(cover)) {
				coverIndex = i;
			}
		}
		companyId ="" +intent.getStringExtra("companyId");
		// A missing companyCode extra becomes "".
		if(intent.getStringExtra("companyCode")==null){
			companyCode="";
		}else{
			companyCode ="" +intent.getStringExtra("companyCode");
		}
		Log.v("logcat","companyCode="+companyCode);
		// The flags are tested in a fixed order, so company wins over asset, then asset type, then
		// post type. For example, isAsset and isPostType both true gives fromType "5" and toId "".
		// Asset type and post type keep the "toid" extra.
		if(isCompany){
			toId =companyCode;
			fromType="2";
        	Log.v("logcat","isCompany="+isCompany+";toid&companyId="+companyId);
        }else if(isAsset){
        	fromType="5";
        	toId ="";
		}else if(isAssetType){
			fromType="4";
		}else if(isPostType){
			fromType="3";
		}else{
			toId =userId;
			fromType="0";
        	Log.v("logcat","isCompany="+isCompany+";toid&fromid="+userId);
		}
		listView = (ListView) findViewById(R.id.business_card_conver_list);
		// For a company whose slot 4 has order 0, slot 4 is set to a built-in drawable and marked
		// as not uploaded.
		if(isCompany&&picList.get(4).getOrder()==0){
			picList.get(4).setUrl("drawable://2130837587");
			picList.get(4).setOrder(0);
			picList.get(4).setName("n");
			picList.get(4).setPath( "");
		}
		//下载API 接口
		downloadUrl = baseUrl + "portal/api/download?signature=fromid:"+userId+",imsi:"+imsi+",imei:"+imei+",token:"+token+"&type=1&officeNumber="+userId+"&timestamp=1414314499161&mediaId=";
		bitmapUtils.display(coverView, picList.get(coverIndex).getUrl(), displayConfig);

		coverView.setOnClickListener(new CoverPicClickListener(this));

		// The adapter is created last, once picList is final.
		adapter = new CoverPicAdapter( this ,this);
		listView.setAdapter(adapter);
	}
}
