/*
 * Hosts a card page with four tabs (home, dynamic, file, album) for one of three subject kinds
 * chosen by the "typename" extra: asset, ContentType or group. onCreate must run initViews before
 * loadIntentData, because loadIntentData hides icons and shows the first tab through the views
 * found there. Each kind sets the flags, the mainType and toType codes and the postId that the tab
 * fragments and the interest request use. Each fragment is created on first use, added once to the
 * same container and then only hidden or shown. The interest icon builds a signed XML request and
 * starts AssetCardFollowTask.
 */
package com.rallevel.vxin.location.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.http.XmlUtil;
import com.rallevel.vxin.http.bean.Header;
import com.rallevel.vxin.http.bean.Request;
import com.rallevel.vxin.location.card.AssetCardDetailFragment;
import com.rallevel.vxin.location.card.AssetCardFragment;
import com.rallevel.vxin.location.card.CardDetailFragment;
import com.rallevel.vxin.location.card.DynamicFragment;
import com.rallevel.vxin.location.card.DynamicFragment2;
import com.rallevel.vxin.location.card.DynamicPhotoFragment;
import com.rallevel.vxin.location.model.LocationDetail;
import com.rallevel.vxin.location.view.StickyLayout;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.utils.ActionBarUtils;
import com.rallevel.vxin.utils.AppConfig;
import com.lidroid.xutils.util.LogUtils;
import com.pelravio.utils.bean.Body;

public class AssetCardMainActivity extends FragmentActivity implements View.OnClickListener{

    private ImageView newContactIcon, interestIcon, typeIcon;
    private ColorStateList tabColor;
    private StickyLayout stickyLayout;
    /**
     * Set from outside through setNeedRefresh; when true, pressing Back returns RESULT_OK to the
     * caller.
     */
    private boolean needRefresh;
    int flagB;
    /**
     * Both are rebuilt by each sendInterestRequest call, so they hold the most recent interest
     * request.
     */
    String interestUrl, requestXml;
    String returnCode; // retcode of the last follow reply
    String title;
    protected ActionBar actionBar;
    private LocationDetail taskType;
    private String userPhone, imei, imsi, token, creatorMobile;
    /**
     * Each stays null until its tab is first shown, and from then on it is reused.
     */
    private Fragment homeFragment, dynamicFragment, fileFragment, albumFragment;
    /**
     * Tab shown first, from the "setSelect" extra, 0 (home) by default.
     */
    private int selectTab;
    private Resources resources;
    private String typeName;
    private String groupName;
    private String titleText = "";
    private boolean isOwner = false;
    View tabGroup;
    boolean interested = false;
    private boolean atMentioned = false;
    private TaskData taskData;
    private String groupId, postId;
    private int positionType;
    private boolean isAssetType = false;
    private boolean isGroupType = false;
    private Button tabHome, tabDynamic, tabFile, tabAlbum;
    /**
     * Used as the target type in the interest request body: 5 for asset and 6 for ContentType; the
     * group kind never sets it, so it stays 0.
     */
    private int toType;
    /**
     * Passed to the dynamic, file and album fragments: 6 for asset and group, 5 for ContentType.
     */
    private int mainType;

    private void showTab(int tabIndex) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Every existing fragment is hidden first, so only the one chosen below is visible after
        // the commit.
        hideFragments(fragmentTransaction);
        // The selected tab's text gets the enabled colour; onClick resets every tab to the default
        // colour before calling here.
        tabColor = this.resources
                .getColorStateList(R.color.tab_state_enabled);

        switch (tabIndex) {
        case 0:
            // The home fragment class is fixed at first creation by the type flags: asset gives
            // AssetCardDetailFragment, group gives AssetCardFragment, and anything else gives
            // CardDetailFragment.
            if (homeFragment == null) {
                if (isAssetType) {
                    homeFragment = AssetCardDetailFragment.newInstance(stickyLayout);
                    ((AssetCardDetailFragment)homeFragment).bindStickyLayout();
                } else if (isGroupType){
                    newContactIcon.setVisibility(View.GONE);
                    homeFragment = AssetCardFragment.newInstance(stickyLayout);
                    ((AssetCardFragment)homeFragment).attachStickyLayout();
                } else {
                    newContactIcon.setVisibility(View.GONE);
                    homeFragment = CardDetailFragment.newInstance(stickyLayout);
                    ((CardDetailFragment)homeFragment).setupStickyLayout();
                }
                fragmentTransaction.add(R.id.id_assetdetail_main, homeFragment);
            } else {
                fragmentTransaction
                    .show(homeFragment);
            }
            tabHome.setTextColor(tabColor);
            // The new-contact icon shows only on the home tab, for the owner of an asset; every
            // other tab hides it.
            if (isOwner && isAssetType) {
                newContactIcon.setVisibility(View.VISIBLE);
            }
            break;
        case 1:
            if (dynamicFragment == null) {
                // Receives every id and type that loadIntentData set, so that method must run
                // before this tab is first opened.
                dynamicFragment =
                        DynamicFragment.newInstance(mainType, postId, positionType, isAssetType, stickyLayout, isGroupType, groupId);
                fragmentTransaction.add(R.id.id_assetdetail_main,
                        dynamicFragment);
                ((DynamicFragment)dynamicFragment).readArguments();
            } else {
                fragmentTransaction
                    .show(dynamicFragment);
                // A tab shown again reloads; a new one loads itself once its views exist.
                ((DynamicFragment)dynamicFragment).startReload();
            }
            tabDynamic.setTextColor(tabColor);
            newContactIcon.setVisibility(View.GONE);
            break;
        case 2:
            if (fileFragment == null) {
                // File tab content comes from DynamicFragment2, keyed by the creator's mobile
                // number and postId.
                fileFragment =
                        DynamicFragment2.newInstance(mainType, creatorMobile, postId, stickyLayout);
                fragmentTransaction.add(R.id.id_assetdetail_main,
                        fileFragment);
                ((DynamicFragment2)fileFragment).readArguments();
            } else {
                fragmentTransaction
                    .show(fileFragment);
                // A tab shown again reloads; a new one loads itself once its views exist.
                ((DynamicFragment2)fileFragment).startReload();
            }
            tabFile.setTextColor(tabColor);
            newContactIcon.setVisibility(View.GONE);
            break;
        case 3:
            if (albumFragment == null) {
                albumFragment =
                        DynamicPhotoFragment.newInstance(mainType, creatorMobile, postId, stickyLayout);
                fragmentTransaction.add(R.id.id_assetdetail_main,
                        albumFragment);
                ((DynamicPhotoFragment)albumFragment).readArguments();
            } else {
                fragmentTransaction
                    .show(albumFragment);
                // A tab shown again reloads; a new one loads itself once its views exist.
                ((DynamicPhotoFragment)albumFragment).startReload();
            }
            tabAlbum.setTextColor(tabColor);
            newContactIcon.setVisibility(View.GONE);
            break;
        default:
            break;
        }
        // One commit per call applies the hide and show steps together.
        fragmentTransaction.commit();
    }

    private void hideFragments(FragmentTransaction ft) {
        if (this.homeFragment != null) {
            ft.hide(this.homeFragment);
        }
        if (dynamicFragment != null) {
            ft.hide(dynamicFragment);
        }
        if (fileFragment != null) {
            ft.hide(fileFragment);
        }
        if (albumFragment != null) {
            ft.hide(albumFragment);
        }
    }
    
    void logDebug(String msg){
        Log.v("logcat", msg);
    }
    
    private void loadIntentData() {
        userPhone = AppConfig.getPhone(this);
        imsi = AppConfig.getImsi(this);
        imei = AppConfig.getImei(this);
        Intent intent = getIntent();
        this.typeName = intent.getStringExtra("typename");
        this.selectTab =
                intent.getIntExtra("setSelect", 0);
        this.groupId = intent.getStringExtra("groupId");
        // The extra's key differs by kind: "creatMobile" for asset and "creatormobile" for the
        // other kinds.
        this.creatorMobile = "asset".equalsIgnoreCase(typeName) ? intent.getStringExtra("creatMobile") : intent.getStringExtra("creatormobile");
        
            //“位置” 动态
            if ("asset".equalsIgnoreCase(typeName)) {
                this.isAssetType = true;
                this.isGroupType = false;
                this.mainType = 6;
                this.toType = 5;
                this.postId = intent.getStringExtra("postId");
                // Asset kind: the position type comes from "positiontype_id", with -1 when it is
                // absent.
                this.positionType = intent.getIntExtra("positiontype_id", -1);
                this.taskData =
                        (TaskData)intent.getSerializableExtra("TaskData");
                // The action bar title comes from TaskData.getVideoUrl, and it stays "" when no
                // TaskData extra is present.
                LogUtils.d("title=" + (taskData != null ? taskData.getVideoUrl() : null));
                if (taskData != null) {
                    this.titleText = this.taskData.getVideoUrl();
                }
               LogUtils.v("main.type="+positionType);
                // The asset kind requires the creator mobile extra; ownership means it equals the
                // phone number stored in AppConfig.
                if(creatorMobile.equals(AppConfig.getPhone(this))){
                    this.isOwner=true;
                }
                // Each known kind shows its first tab here; an unknown typename shows no tab.
                this.showTab(this.selectTab);
            } else if ("ContentType".equalsIgnoreCase(typeName)) {
                // "分类”动态
                this.isGroupType = false;
                this.isAssetType = false;
                this.interestIcon.setVisibility(View.GONE);
                this.typeIcon.setVisibility(View.GONE);
                this.mainType = 5;
                this.toType = 6;
                this.positionType = intent.getIntExtra("type", -1);
                this.taskType =
                        (LocationDetail)intent.getSerializableExtra("Tasktype_Model");
                this.taskData =
                        (TaskData)intent.getSerializableExtra("TaskData");
                if (taskData != null) {
                    this.titleText = this.taskData.getVideoUrl();
                }
                // ContentType kind requires the "Tasktype_Model" extra: ownership is its isOpen()
                // and postId is its getAvatar().
                this.isOwner = taskType.isOpen();
                this.postId = taskType.getAvatar();
                this.showTab(this.selectTab);
                    Log.v("logcat", "main.type="+positionType);
            } else if ("group".equalsIgnoreCase(typeName)) {
                // “组”动态
                this.isGroupType = true;
                this.isAssetType = false;
                this.interestIcon.setVisibility(View.GONE);
                this.typeIcon.setVisibility(View.GONE);
                this.mainType = 6;
                // The group kind reads no TaskData, so the title stays empty, and it has no
                // position type (-1).
                this.positionType = -1;
                this.groupName = intent.getStringExtra("groupName");
                this.postId = intent.getStringExtra("postId");
                this.showTab(this.selectTab);
            }
    }

    private void initViews() {
        this.stickyLayout =
                (StickyLayout)findViewById(R.id.sticky_layout);
        this.newContactIcon =
                (ImageView)findViewById(R.id.iv_new_contact);
        this.interestIcon = (ImageView)findViewById(R.id.iv_interest);
        this.typeIcon = (ImageView)findViewById(R.id.iv_ype);
        this.tabGroup = findViewById(R.id.main_tab_group);
        tabHome =
                (Button)tabGroup.findViewById(R.id.asset_tab_home);
        tabDynamic =
                (Button)tabGroup
                        .findViewById(R.id.asset_tab_dongtai);
        tabFile =
                (Button)tabGroup
                        .findViewById(R.id.asset_tab_wenjian);
        tabAlbum =
                (Button)tabGroup
                        .findViewById(R.id.asset_tab_xiangce);
        // Registers a layout listener for the tab bar; the listener gets this activity.
        this.tabGroup.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new AssetCardLayoutListener(this));
        this.tabHome.setOnClickListener(this);
        this.tabDynamic.setOnClickListener(this);
        this.tabFile.setOnClickListener(this);
        this.tabAlbum.setOnClickListener(this);
        this.interestIcon.setOnClickListener(this);
    }
    
    private void sendInterestRequest() {
        // The endpoint is named "addInterest" on the fixed server host.
        interestUrl =
                XmlUtil.getUrlStr(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"),
                        "addInterest");
        // The token is read again on each request instead of once in loadIntentData.
        token = AppConfig.getToken(this);
        String xmlVerifyCode =
                XmlUtil.getSignatureValue(userPhone, imsi, imei,
                        token);
        String xmlToStr =
                XmlUtil.getToStr(postId, toType);

        Header xmlHeader = new Header();
        xmlHeader.setSignature(xmlVerifyCode);
        // The current time in milliseconds serves as the message id, so two requests in the same
        // millisecond share an id.
        xmlHeader.setMessageId(System.currentTimeMillis() + "");

        Body xmlBody = new Body();
        xmlBody.setTo(xmlToStr);

        Request requestXmlObj = new Request(xmlHeader, xmlBody);
        this.requestXml = XmlUtil.simpleobject2xml(requestXmlObj);
        // 请求内容含签名，不写入日志
        logDebug(interestUrl);
        // Runs the follow request with this activity as its context and as its second argument;
        // the call does not wait for the reply.
        new AssetCardFollowTask(this, this)
                .start();
    }
    
    private void resetTabColors() {
        // Puts every tab back to the default colour; a null colour list leaves the tabs as they
        // are.
        this.tabColor = this.resources
                .getColorStateList(R.color.tab_state_fault);
        if (this.tabColor != null) {
            this.tabHome.setTextColor(this.tabColor);
            this.tabDynamic.setTextColor(this.tabColor);
            this.tabFile.setTextColor(this.tabColor);
            this.tabAlbum.setTextColor(this.tabColor);
        }

    }

    public void setActionBar(String title) {
        // Keeps the ActionBar that ActionBarUtils configured with the given title.
        this.actionBar = ActionBarUtils.setupActionBarWithTitle(this, title);
    }
    
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
  
    /**
     * Updates the flag together with its icon, so the two always agree.
     */
    public void setAtMentioned(boolean atMentioned) {
        this.atMentioned = atMentioned;
        if (this.atMentioned) {
            typeIcon.setBackgroundResource(R.drawable.at_yes);
        } else {
            typeIcon.setBackgroundResource(R.drawable.at_no);
        }
    }
    /**
     * Same pattern for the interest state; onCreate starts it as false.
     */
    public void setInterested(boolean interested){
        this.interested = interested;
        if(interested){
            interestIcon.setBackgroundResource(R.drawable.interested_blue);
        }else{
            interestIcon.setBackgroundResource(R.drawable.interest_default_blue);
        }
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void onBackPressed() {
        // The result must be set before super.onBackPressed() closes the activity, or the caller
        // never sees it.
        if (isNeedRefresh()) {
            setResult(RESULT_OK);
            
        }
        super.onBackPressed();
        Log.v("logcat",isNeedRefresh()+";" + "assetHome_onBackPressed");
    }
    
    @Override
    public void onClick(View view) {
        // Every click, tab or interest icon, first resets all tab colours to the default.
        this.resetTabColors();
        switch (view.getId()) {
        case R.id.asset_tab_home:
            this.showTab(0);
            break;
        case R.id.asset_tab_dongtai:
            this.showTab(1);
            break;
        case R.id.asset_tab_wenjian:
            this.showTab(2);
            break;
        case R.id.asset_tab_xiangce:
            this.showTab(3);
            break;
        case R.id.iv_interest:
            sendInterestRequest();
            break;
        }
    }
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assetcard_main_fragment);
        // Resources must be ready before initViews and loadIntentData, since showTab reads tab
        // colours from them.
        this.resources = getBaseContext().getResources();
        initViews();
        loadIntentData();
        // Uses the titleText that loadIntentData just set, so it must follow that call.
        setActionBar(this.titleText);
        setInterested(false);
        setAtMentioned(false);
    }
    
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
 
}
