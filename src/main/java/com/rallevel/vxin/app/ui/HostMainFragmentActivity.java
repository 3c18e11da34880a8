/*
 * Main screen after start-up: four fragment tabs (call log, messages, contacts, more) in a
 * ViewPager that is set not scrollable, switched by the bottom tab bar. A tab click sets the pager
 * item, and the pager's onPageSelected callback then highlights that tab's button and text.
 * onCreate also checks for updates, schedules log upload, starts the SIP engine, loads posts and
 * sets the server addresses. Back sends the app to the home screen and sets SP_GOBack_HomePage;
 * onResume finds that flag, clears it and repeats the start-up work. A CLOSE_MAIN_TAB broadcast
 * finishes the activity.
 */
package com.rallevel.vxin.app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.app.pager.FragmentListAdapter;
import com.rallevel.vxin.app.service.AppService;
import com.rallevel.vxin.app.service.ListenNetStateService;
import com.rallevel.vxin.app.update.UpdateChecker;
import com.rallevel.vxin.app.upload.LogUploader;
import com.rallevel.vxin.base.BaseMainActivity;
import com.rallevel.vxin.contacts.list.CallLogFragment;
import com.rallevel.vxin.contacts.list.ContactsFragment;
import com.rallevel.vxin.contacts.list.MessageListFragment;
import com.rallevel.vxin.contacts.list.MoreFragment;
import com.rallevel.vxin.persondynamic.posting.UserInfoTask;
import com.rallevel.vxin.sipcall.main.SipEngine;
import com.rallevel.vxin.sipcall.service.SipIntentService;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.AppUtils;
import com.rallevel.vxin.utils.StringUtils3;
import com.rallevel.vxin.utils.commview.controlscrollviewpager.ControlScrollViewPager;
import com.rallevel.vxin.utils.storage.PreferenceUtils;
import com.callarix.im.sdk.http.config.PropertiesConfig;

import java.util.ArrayList;

import org.quasatro.ngn.services.INgnConfigurationService;
import org.quasatro.ngn.utils.NgnConfigurationEntry;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class HostMainFragmentActivity extends BaseMainActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private Context context;
	private CloseMainTabReceiver closeReceiver;
	
	private ControlScrollViewPager viewPager = null;
	// The order of fragments in this list sets the page index used by onClick, selectTab and
	// onPageSelected.
	private ArrayList fragments = new ArrayList();
	private int initialPage = 0;
	// Last position reported by onPageSelected.
	private int selectedPage = 0;
	private ImageButton btnCall;
	private ImageButton btnMessage;
	private ImageButton btnContact;
	private ImageButton btnMore;
	private TextView tvCall;
	private TextView tvMessage;
	private TextView tvContact;
	private TextView tvMore;
	private LinearLayout llCall;
	private LinearLayout llMessage;
	private LinearLayout llContact;
	private LinearLayout llMore;
	private SipEngine sipManager;
	private INgnConfigurationService configService;// ngn工程，配置信息类

	@Override
	protected void onCreate(Bundle arg0) {
		Log.i("HostMainFragmentActivity", "onCreate-----------------------------");
		super.onCreate(arg0);
		setContentView(R.layout.host_main_activity);
		context = this;
		applyTitleBarStatus(this);
		// initTabViews has to run before initFragments, because initFragments uses the pager,
		// btnCall and tvCall found here.
		initTabViews();
		initFragments();
		initNetwork();
		startSip();


		// 加载动态跟帖
		loadDynamicData();

		 // Sets up the IM SDK properties and points the group module at AppConfig.serverIp, the
		 // same host given to the SIP engine below.
		 PropertiesConfig.loadProp(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8182"));
		com.evranor.group.util.AppConfig.setServerAddress(AppConfig.serverIp,
				"8181");

		
	}

	// Positions 0 to 3 follow the fragment order; any other position changes no highlight.
	private void selectTab(int position) {
		switch (position) {
		case 0:
			selectCallTab();
			break;
		case 1:
			selectMessageTab();
			break;
		case 2:
			selectContactTab();
			break;
		case 3:
			selectMoreTab();
			break;
		}
	}

	// Called from onCreate and again from onResume after Back. The update check runs on every
	// call, but a log upload is scheduled only when none is scheduled yet, so repeated calls do
	// not stack uploads.
	private void initNetwork() {
		UpdateChecker.getInstance().checkUpdate(this, false);

		if (!AppUtils.isUploadScheduled(context)) {
			LogUploader.getInstance(this).scheduleUpload();
		}
	}

	private void initTabViews() {
		viewPager = (ControlScrollViewPager) this.findViewById(R.id.vpager);
		btnCall = (ImageButton) this.findViewById(R.id.tab_button_call);
		btnMessage = (ImageButton) this.findViewById(R.id.tab_button_message);
		btnContact = (ImageButton) this.findViewById(R.id.tab_button_contact);
		btnMore = (ImageButton) this.findViewById(R.id.tab_button_more);
		tvCall = (TextView) this.findViewById(R.id.tab_textview_call);
		tvMessage = (TextView) this.findViewById(R.id.tab_textview_message);
		tvContact = (TextView) this.findViewById(R.id.tab_textview_contact);
		tvMore = (TextView) this.findViewById(R.id.tab_textview_more);

		llCall = (LinearLayout) this.findViewById(R.id.tab_ll_call);
		llMessage = (LinearLayout) this.findViewById(R.id.tab_ll_message);
		llContact = (LinearLayout) this.findViewById(R.id.tab_ll_contact);
		llMore = (LinearLayout) this.findViewById(R.id.tab_ll_more);
		viewPager.setScrollable(false);
		viewPager.setOnPageChangeListener(this);
		llCall.setOnClickListener(this);
		llMessage.setOnClickListener(this);
		llContact.setOnClickListener(this);
		llMore.setOnClickListener(this);
	}

	// All four select methods work the same way: they mark one button selected with the selected
	// text color and reset the other three to the default color.
	private void selectCallTab() {
		btnCall.setSelected(true);
		btnMessage.setSelected(false);
		btnContact.setSelected(false);
		btnMore.setSelected(false);
		tvCall.setTextColor(getResources().getColor(R.color.tab_selected_color));
		tvMessage.setTextColor(getResources().getColor(
				R.color.tab_default_color));
		tvContact.setTextColor(getResources().getColor(
				R.color.tab_default_color));
		tvMore.setTextColor(getResources().getColor(R.color.tab_default_color));
	}

	private void selectMessageTab() {
		btnCall.setSelected(false);
		btnMessage.setSelected(true);
		btnContact.setSelected(false);
		btnMore.setSelected(false);
		tvCall.setTextColor(getResources().getColor(R.color.tab_default_color));
		tvMessage.setTextColor(getResources().getColor(
				R.color.tab_selected_color));
		tvContact
				.setTextColor(getResources().getColor(R.color.tab_default_color));
		tvMore.setTextColor(getResources().getColor(R.color.tab_default_color));
	}

	private void selectContactTab() {
		btnCall.setSelected(false);
		btnMessage.setSelected(false);
		btnContact.setSelected(true);
		btnMore.setSelected(false);
		tvCall.setTextColor(getResources().getColor(R.color.tab_default_color));
		tvMessage.setTextColor(getResources().getColor(
				R.color.tab_default_color));
		tvContact.setTextColor(getResources().getColor(
				R.color.tab_selected_color));
		tvMore.setTextColor(getResources().getColor(R.color.tab_default_color));
	}

	private void selectMoreTab() {
		btnCall.setSelected(false);
		btnMessage.setSelected(false);
		btnContact.setSelected(false);
		btnMore.setSelected(true);
		tvCall.setTextColor(getResources().getColor(R.color.tab_default_color));
		tvMessage.setTextColor(getResources().getColor(
				R.color.tab_default_color));
		tvContact.setTextColor(getResources().getColor(
				R.color.tab_default_color));
		tvMore.setTextColor(getResources().getColor(R.color.tab_selected_color));
	}

	private void initFragments() {
		CallLogFragment callFragment = new CallLogFragment();
		MessageListFragment messageFragment = new MessageListFragment();
		ContactsFragment contactFragment = new ContactsFragment();
		MoreFragment moreFragment = new MoreFragment();

		fragments.add(callFragment);
		fragments.add(messageFragment);
		fragments.add(contactFragment);
		fragments.add(moreFragment);

		// Built with the framework FragmentManager, so the fragments in this list are framework
		// fragments.
		FragmentListAdapter mAdapter = new FragmentListAdapter(
				getFragmentManager(), fragments);
		viewPager.setAdapter(mAdapter);
		// Setting the first item on a new adapter does not fire onPageSelected, so the call tab is
		// highlighted by hand in the next lines.
		viewPager.setCurrentItem(initialPage);
		// A limit of 3 keeps all three other pages alive, so none of the four fragments is torn
		// down when tabs change.
		viewPager.setOffscreenPageLimit(3);
		btnCall.setSelected(true);
		tvCall.setTextColor(getResources().getColor(R.color.tab_selected_color));
	}

	private void startSip() {
		// Uses getEngine first and falls back to the base engine only when it is a SipEngine. If
		// neither exists, nothing is configured and neither service is started.
		sipManager = SipEngine.getEngine();
		if (sipManager == null && SipEngine.getBaseEngine() != null
				&& SipEngine.getBaseEngine() instanceof SipEngine) {
			sipManager = (SipEngine) SipEngine.getBaseEngine();
		}
		if (sipManager != null) {
			configService = sipManager.getConfigurationService();
			// The P-CSCF host is written and committed before start, so the engine starts with the
			// current server address.
			configService.putString(
					NgnConfigurationEntry.NETWORK_PCSCF_HOST, AppConfig.serverIp);
			configService.commit();
			sipManager.start();

			startService(new Intent(this, ListenNetStateService.class));
			SipIntentService.start(this, null, null);

		}

	}

	/**
	 * 加载动态跟帖
	 */
	private void loadDynamicData() {
		String userName = AppConfig.getUserName(this);
		// Posts are loaded only when a user name is stored.
		if (StringUtils3.isNotEmpty(userName)) {
			new UserInfoTask(this)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
		}
	}

	@Override
	public void attachToGlobalContext() {
		GlobalContext.getInstance().setMainActivity(this);
	}

	@Override
	public void detachFromGlobalContext() {
		GlobalContext.getInstance().clearMainActivity();
	}

	@Override
	public void registerReceivers() {
		closeReceiver = new CloseMainTabReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.rallevel.vxin.CLOSE_MAIN_TAB");
		registerReceiver(closeReceiver, filter);
	}

	@Override
	public void unregisterReceivers() {
		// The null check lets unregisterReceivers run safely even when registerReceivers never
		// ran.
		if (closeReceiver != null) {
			unregisterReceiver(closeReceiver);
		}
	}

	@Override
	public void initComponents() {
	}

	@Override
	public void releaseComponents() {

	}

	@Override
	public void onClick(View v) {
		// Only sets the pager item; the tab highlight is updated when the pager calls
		// onPageSelected.
		switch (v.getId()) {
		case R.id.tab_ll_call:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tab_ll_message:
			viewPager.setCurrentItem(1);
			break;
		case R.id.tab_ll_contact:
			viewPager.setCurrentItem(2);
			break;
		case R.id.tab_ll_more:
			viewPager.setCurrentItem(3);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// Returns true for every key code, so the default Back handling, which would finish the
	// activity, never runs. Back instead shows the home screen and leaves this activity alive.
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			Intent reloadlocalNumber = new Intent(Intent.ACTION_MAIN);
			reloadlocalNumber.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			reloadlocalNumber.addCategory(Intent.CATEGORY_HOME);
			startActivity(reloadlocalNumber);
			// Read and cleared by onResume, so the start-up work is repeated on the next return to
			// this activity.
			PreferenceUtils.putBoolean(context,"SP_GOBack_HomePage",true);
		}
		return true;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		selectedPage = position;
	}

	@Override
	protected void onResume() {
		Log.i("HostMainFragmentActivity", "onResume");
		super.onResume();
		// The flag is cleared before the work starts, so one Back press causes one repeat. Unlike
		// onCreate, this path also starts AppService.
		boolean goBackHome=PreferenceUtils.getBooleanOrDefault(this, 
				"SP_GOBack_HomePage", false);
		if(goBackHome){
			PreferenceUtils.putBoolean(this,"SP_GOBack_HomePage",false);
			initNetwork();
			startSip();


			// 加载动态跟帖
			loadDynamicData();

			 PropertiesConfig.loadProp(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8182"));
			com.evranor.group.util.AppConfig.setServerAddress(AppConfig.serverIp,
					"8181");
			startService(new Intent(this,AppService.class));
		}
	}
	
}
