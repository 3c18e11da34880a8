/*
 * Lets the user pick a place on a Baidu map and hands it back to the caller as the activity
 * result. The start point comes either from a "latlng" extra, which is reverse-geocoded once, or
 * from the device location client. Map taps, drags, address searches and location fixes all write
 * the shared latitude, longitude and address fields. Confirming either finishes at once with those
 * fields or, when a screenshot is wanted, snapshots the map on a worker thread; SnapshotSaver
 * writes the image and ShareHandler then closes the dialog and calls finishWithResult. Marker
 * overlays passed in the intent are drawn, the first highlightCount of them stressed and numbered.
 */
package com.rallevel.vxin.app.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.clock.scf.xin.R;
import com.rallevel.vxin.app.bean.BaiDuMapParcelable;
import com.rallevel.vxin.systembar.SystemBarTint;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.HeadImageLoader;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.storage.log.LogFiles;
import com.callarix.message.utils.DBConstants;

import java.util.ArrayList;

/**
 * Runnable lets shareLocation run takeSnapshot on a plain Thread with this activity as its task.
 */
public class BaiduMapActivity extends Activity implements
		View.OnClickListener,OnMapClickListener,OnMapStatusChangeListener,OnGetGeoCoderResultListener,Runnable {

	/**
	 * MapView 是地图主控件
	 */
	
	MapView mapView;
	
	/**
	 * Package-visible so MyLocationListener can push location data onto the map.
	 */
	BaiduMap baiduMap;
	
	private ImageButton refreshButton;
	
	private LinearLayout rightImageMenu,backLayout,rightTextMenu;
	
	private TextView titleText,rightText;
	
	private TextView msgText;
	
	public ImageView locationArrows;
	
	private LocationMode locationMode;
	
	private RelativeLayout searchLayout;
	
	private EditText searchEditText;
	
	/**
	 * The point that finishWithResult returns; showLocation sets it, and so do later
	 * reverse-geocode results, which do not move the map.
	 */
	double latitude,longitude;
	
	private ImageView searchImage;
	
	// 定位相关
	LocationClient mLocClient;
	private MyLocationListener myListener = new MyLocationListener(this);
	/**
	 * Stays null until initMap calls initGeoCoder; onDestroy releases it.
	 */
	GeoCoder geoCoder = null;
	/**
	 * Only the first geocode result zooms to level 18; later search results just pan the map,
	 * and later reverse-geocode results only take the point and its address, without moving it.
	 */
	private boolean firstLocate;
	/**
	 * Set by takeSnapshot before the snapshot request so SnapshotSaver knows where to write; it
	 * stays null when no screenshot is taken, so "mapImageUrl" is then null.
	 */
	String mapImagePath;
	/**
	 * Written by MyLocationListener and by both geocode callbacks before they refresh the label,
	 * which reads this field.
	 */
	public String address;
	public String defaultMessage = "抱歉没有找到详细信息!";
	private float zoomLevel = 18;
	/**
	 * Parcelable list from the intent; addOverlays casts each element to BaiDuMapParcelable.
	 */
	private ArrayList overlayList;
	/**
	 * Count of leading overlays drawn with the stressed, numbered icon; it defaults to 0, so then
	 * none are stressed.
	 */
	private int highlightCount;
	/**
	 * needScreen makes confirming take a map screenshot first; showSureMenu decides whether the
	 * options menu gets the confirm item.
	 */
	private boolean needScreen,showSureMenu;
	/**
	 * Built on the main thread in onCreate, so the snapshot callback can post here and the result
	 * is returned on the UI thread.
	 */
	Handler saveHandler;
	ProgressDialog progressDialog;

	private void initHandler(){
		
		saveHandler = new ShareHandler(this);
	}

	/**
	 * Makes the given point the selection: it moves the location dot there with a fixed accuracy
	 * of 500 and direction of 100, centres the map, and refreshes the label from the address
	 * field, so callers set address first.
	 */
	final void showLocation(double latitude,double longitude,boolean isZoom){
		 
		LatLng marker = new LatLng(latitude,longitude);

		this.latitude = latitude;
		this.longitude = longitude;
		
		MyLocationData locData = new MyLocationData.Builder()
		.accuracy(500)
		.direction(100).latitude(latitude)
		.longitude(longitude).build();
		
		baiduMap.setMyLocationData(locData);
		
		MapStatusUpdate mapStatusUpdate;
		
		// A first geocode or reverse-geocode result and each location fix pass true and zoom to
		// 18; a map tap passes false and only pans, keeping the user's zoom.
		if(isZoom)
			mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(marker, 18);
		else
			mapStatusUpdate = MapStatusUpdateFactory.newLatLng(marker);
		
		baiduMap.setMapStatus(mapStatusUpdate);
		
		updateAddressText(address);
	}

	
 /**
     * 使状态栏透明
     */
    @TargetApi(19)
    private void setTranslucentStatus(Activity activity, boolean on) {
        // Sets or clears FLAG_TRANSLUCENT_STATUS on the window flags; setStatusBarColor calls it
        // only on KitKat and later.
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
     * With isText set, the title is drawn onto the icon through HeadImageLoader; the marker's
     * address is kept in its extra info under "address".
     */
    private void addMarker(Bitmap bitmap,String title,LatLng ll,String address,boolean isText){
    	
    	bitmap = isText ? HeadImageLoader.addTextWatermark(this, bitmap, title) : bitmap;
    	
    	//构建Marker图标
    	
		BitmapDescriptor mMarker = BitmapDescriptorFactory.fromBitmap(bitmap);

		Bundle bundle = new Bundle();
		
		bundle.putString("address", address);

		MarkerOptions option = new MarkerOptions().position(ll).icon(mMarker)
				.zIndex(9).extraInfo(bundle);

		baiduMap.addOverlay(option);
    }
    
	/**
	 * Sets up the map, location client and geocoder, then picks the start point. The order
	 * matters: overlays go on as soon as the map exists, firstLocate is set before any result can
	 * arrive, and the geocoder exists before reverseGeoCode is used.
	 */
	private void initMap(String position) {
	
		locationMode = LocationMode.NORMAL;

		mapView = (MapView) findViewById(R.id.baidu_mapview);
		
		baiduMap = mapView.getMap();
		
		if(overlayList != null){
			
			addOverlays(overlayList);
		}
		
		// The first result from either geocode callback sees this and centres and zooms the map.
		firstLocate = true;
		// 开启图层定位
		baiduMap.setMyLocationEnabled(true);
		
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(locationMode, true, null));
		
		baiduMap.setOnMapStatusChangeListener(this);
		baiduMap.setOnMapClickListener(this);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// 打开gps
		option.setCoorType("bd09ll"); 
		// 设置坐标类型
		option.setScanSpan(500);
		// Asks the client to include the address, which MyLocationListener copies into address.
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		
		//初始化地图反编码接口
		initGeoCoder();
		
		// No position extra: fixes from the started client reach MyLocationListener.
		if(position ==null){
			mLocClient.start();
			return;
		}
		
		if(mLocClient.isStarted()){
			
			mLocClient.stop();		
	    }
		
		// position must be "longitude&latitude"; for example "113.26&23.13" gives longitude 113.26
		// and latitude 23.13. A missing part or a non-number throws here.
		double longitude = Double.parseDouble(position.split("&")[0]),
       		latitude = Double.parseDouble(position.split("&")[1]);
       
        
        LatLng latlng = new LatLng(latitude, longitude);
        
        // The result lands in onGetReverseGeoCodeResult, which zooms to this point because
        // firstLocate is still true.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
        .location(latlng));
        
	}

	/**
	 * Markers are numbered from 1 in list order. With highlightCount 2 and four items, items 1 and
	 * 2 get the stressed icon labelled "1" and "2", and items 3 and 4 get the plain icon with no
	 * label.
	 */
	private void addOverlays(ArrayList dataList){
		
		if(dataList!= null){
			
			zoomLevel = 17;
			
			Bitmap normalBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.baidu_overlay);
			
			Bitmap stressBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.baidu_overlay_stress);
			
			int position = 0;
			
			for(Object object : dataList){
				
				BaiDuMapParcelable mapParcelable = (BaiDuMapParcelable)object;
				
				position++;
				
				LatLng ll = new LatLng(mapParcelable.getLatitude(), mapParcelable.getLongitude());
				
				if(position <= highlightCount){
					
					addMarker(stressBitmap,String.valueOf(position),ll,mapParcelable.getAddress(),true);
				}else{
					addMarker(normalBitmap,String.valueOf(position),ll,mapParcelable.getAddress(),false);
				}
			}
		}
	}
	
	
    /**
     * Sets up the title bar: it hides the image menu and shows the "确定" text menu, which shares
     * the location; the back area closes the screen.
     */
    private void initViews(){
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        rightImageMenu = (LinearLayout) findViewById(R.id.ll_right_image_menu);
        rightTextMenu = (LinearLayout) findViewById(R.id.ll_right_text_menu);
        rightText = (TextView) findViewById(R.id.tv_right_text_option);
        titleText  = (TextView) findViewById(R.id.tv_title);
        rightImageMenu.setVisibility(View.GONE);
        rightTextMenu.setVisibility(View.VISIBLE);
        rightText.setText("确定");
        titleText.setText("发送位置");
        backLayout.setOnClickListener(new BackClickListener(this));
        rightTextMenu.setOnClickListener(new ShareClickListener(this));
    }

    /**
     * Shows "[我的位置]" and the address field on two lines, or defaultMessage when address is null.
     */
    private void updateAddressText(String string){
    	
    	msgText.setText(address != null ? "[我的位置]\n"+address :defaultMessage);
    	msgText.setVisibility(View.VISIBLE);
    }
	
	/**
	 * msgText must be found here before updateAddressText can show anything.
	 */
	private void findViews(){
		
        refreshButton = (ImageButton) findViewById(R.id.baidu_refresh);
        
        msgText = (TextView)findViewById(R.id.baidu_msg);
        
        locationArrows = (ImageView) findViewById(R.id.baidu_location_arrows);
        
        refreshButton.setOnClickListener(this);
	}
	
	/**
	 * The first call inflates the ViewStub; if the stub has already been inflated, the views are
	 * looked up in the activity instead.
	 */
	private void initSearchView(){
		
		ViewStub stub = (ViewStub)findViewById(R.id.baidu_search_viewStub);
		
		if(stub != null){
			
			View view = stub.inflate();
			
	        searchLayout = (RelativeLayout) view.findViewById(R.id.baidu_search_layout);
	        
	        searchEditText = (EditText) view.findViewById(R.id.baidu_search_editText);
	        
	        searchImage = (ImageView) view.findViewById(R.id.baidu_search_imageview);
		}else{
			
	        searchLayout = (RelativeLayout) findViewById(R.id.baidu_search_layout);
	        
	        searchEditText = (EditText)findViewById( R.id.baidu_search_editText);
	        
	        searchImage = (ImageView) findViewById(R.id.baidu_search_imageview);
		}
		
		searchImage.setOnClickListener(this);
	}
	 /**
	  *  对经纬度进行反编码 生成地址 
	  */
	
	private void initGeoCoder(){
		
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
	}
 /**
  * Reads the extras with these defaults: no position, no screenshot, no overlays, confirm item
  * shown, and nothing stressed. It then sets up the map, views, handler and title bar.
  */
 @Override
    protected void onCreate(Bundle savedInstanceState) {
        
	    super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_baidumap);
        
		setStatusBarColor(this);
		
		Bundle bundle = getIntent().getExtras();
		
		String position = null;
		
		if(bundle != null){
			position = bundle.getString("latlng",null);
			needScreen = bundle.getBoolean("isNeedScreen",false);
			overlayList = bundle.getParcelableArrayList(com.rallevel.vxin.utils.AppConfig.baiduMapParcelableKey);
			showSureMenu = bundle.getBoolean(AppConfig.baiduMapSubmitKey, true);
			highlightCount = bundle.getInt(AppConfig.baiduMapCountKey, 0);
		}
		else{
			// Without extras the confirm item is still offered.
			showSureMenu = true;
		}
        initMap(position);
        
        findViews();
        
        initHandler();
        initViews();
    }

	/**
	 * Makes the status bar translucent on KitKat and later, then tints it with titlebar_bg.
	 */
	public void setStatusBarColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
             setTranslucentStatus(activity, true);
        }
        SystemBarTint systemBarTint = new SystemBarTint(activity);
        systemBarTint.setTintVisible(true);
        systemBarTint.setTintResource(R.color.titlebar_bg);
   }
    
    /**
     * The search item is added every time; the confirm item only when showSureMenu is set.
     */
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	
    	menu.add(0,R.id.baiDu_map_search,0,"搜索").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    	if(showSureMenu){
    	menu.add(0,R.id.baiDu_map_sure,0,"确定").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    	}
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            
    	switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            break;
        	
        case R.id.baiDu_map_sure:
        	
        	shareLocation();
            break;
            
        // The first press builds and shows the search bar; later presses toggle it between GONE
        // and VISIBLE.
        case R.id.baiDu_map_search:
        	
        	if(searchLayout == null){
        		
        		initSearchView();
        	}else{
        		
        		if(searchLayout.getVisibility() == View.GONE)
        			searchLayout.setVisibility(View.VISIBLE);
        		else
        			searchLayout.setVisibility(View.GONE);
        	}
        	
        	break;

        default:
            break;
    }
        return super.onOptionsItemSelected(item);
}
             
	/**
	 * Releases the geocoder, location client, location layer and map view in turn.
	 */
	@Override
	protected void onDestroy() {
		
		geoCoder.destroy();
		
		// 退出时销毁定位
		if(mLocClient.isStarted()){
		mLocClient.stop();
		}
		// 关闭定位图层
		baiduMap.setMyLocationEnabled(false);

		mapView.onDestroy();
		// MyLocationListener checks for null here and drops fixes that arrive after destroy.
		mapView = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Passes pause on to the MapView, as the map SDK expects.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		// Passes resume on to the MapView.
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onBackPressed() {
		
		// Leaves without setting a result.
		finish();
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		// If the client is running, this asks for a fix right away; otherwise it starts the
		// client, as when a position extra left it stopped.
		case R.id.baidu_refresh:
			
			if(mLocClient.isStarted()){
			   mLocClient.requestLocation();
			}else{
			   mLocClient.start();
			}
			break;
			
		case R.id.baidu_search_imageview:
			
			// Only non-blank text is searched, and the geocode is limited to the city "广州"; the
			// answer arrives in onGetGeoCodeResult.
			if(searchEditText.getText() != null && searchEditText.getText().toString().trim().length() > 0){
				
				ToastUtils.show(this, "正在搜索..");
				
				geoCoder.geocode(new GeoCodeOption()
			   .city("广州").address(searchEditText.getText().toString()));
			}
			
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onMapClick(LatLng latlng) {
		
		// The address field is left as it was, so the label keeps the last known address.
		showLocation(latlng.latitude, latlng.longitude, false);
	}
	
	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		
		// Returning false leaves taps on points of interest unhandled here.
		return false;
	}
	
    @Override
	public void onMapStatusChange(MapStatus mapStatus) {
		
		
	}
	
	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		
        // Each time a pan or zoom settles, the new map centre is reverse-geocoded; once
        // firstLocate is false, that result replaces the selected point and address without moving
        // the map.
        double latitude = mapStatus.target.latitude,longitude = mapStatus.target.longitude;
        
        LatLng latlng = new LatLng(latitude, longitude);
        
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
        .location(latlng));
	}

    @Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {
		
		
	}
	
	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	
		// On failure a toast is shown and the current selection and address are kept.
		if (result == null || result.error != ERRORNO.NO_ERROR) {

		     ToastUtils.show(this, "抱歉，未能找到结果");
		     
		   } else{
			   
			   address = result.getAddress();
			   showLocation(result.getLocation().latitude,result.getLocation().longitude,firstLocate);
			   firstLocate = false;
		   }
	}
	
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		
		// Failure shows a toast and leaves latitude, longitude and address unchanged.
		if (result == null || result.error != ERRORNO.NO_ERROR) {

		     ToastUtils.show(this, "抱歉，未能找到结果");
		     
		   } else{
			   address = result.getAddress();
			   if(firstLocate){
				   showLocation(result.getLocation().latitude,result.getLocation().longitude,firstLocate);
				   firstLocate = false;
			   }else{
				   latitude = result.getLocation().latitude;
				   longitude = result.getLocation().longitude;
				   updateAddressText(address);
			   }
		   }
	}
	
	@Override
	public void run() {
		// Runs on the worker thread started by shareLocation; it only requests the snapshot, and
		// SnapshotSaver finishes the work.
		takeSnapshot();
		
	}
	
	private void takeSnapshot(){
		
		// The file is named from the current time in milliseconds under PicPath, so each share
		// gets its own path.
		mapImagePath = com.callarix.message.utils.DBConstants.PicPath + System.currentTimeMillis() + ".jpg";
		
		LogFiles.ensureFile(mapImagePath);
		
		baiduMap.snapshot(new SnapshotSaver(this));
	}
	
	/**
	 * With needScreen, this shows an indeterminate dialog and snapshots off the main thread, and
	 * the result is set later by ShareHandler. Otherwise it finishes now and mapImagePath stays
	 * null.
	 */
	final void shareLocation(){
	   if(needScreen){
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("图片载入中...");
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		new Thread(this).start();
	   }else{
		finishWithResult();
	   }
   }
	
	final void finishWithResult(){
		
		// The link puts latitude first, while "coordinate" below is "longitude|latitude"; for
		// example, latitude 23.13 and longitude 113.26 give "113.26|23.13".
		String shortUrl = String.format("http://api.map.baidu.com/marker?location=%1$s,%2$s&output=html",String.valueOf(latitude),
				 String.valueOf(longitude));
		Intent intent = new Intent();
		intent.putExtra("shortUrl", "我在这里，点击查看"+shortUrl);
		intent.putExtra("mapImageUrl", mapImagePath);
		intent.putExtra("addrStr", address);
		intent.putExtra("coordinate", longitude+"|"+latitude);
		setResult(RESULT_OK, intent);
		finish();//finishing activity
	}
}
