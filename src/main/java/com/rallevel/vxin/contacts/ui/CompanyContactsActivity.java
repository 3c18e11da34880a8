/*
 * Shows the company contact tree for customers or colleagues, chosen by the "treeTable" extra (1
 * or 2), by swapping the fragment in view_Container between loading, failure and tree pages.
 * initViews picks the page from the company id, ContactManager's loaded flag and the shared
 * ContactsConstants.loadState, and starts a download when none is running. initData registers
 * ContactSyncReceiver for the update action, and releaseResources unregisters it. Once the tree is
 * shown, back navigation goes to the tree's goBack instead of closing the screen.
 */
package com.rallevel.vxin.contacts.ui;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.clock.scf.xin.R;
import com.zentarel.group.ContactGroupManager;
import com.a.a.a.contact.ContactManager;
import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.contacts.callback.ContactActionListener;
import com.rallevel.vxin.contacts.constants.ContactsConstants;
import com.rallevel.vxin.persondynamic.ui.DynamicReleaseActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.FileUtils;
import com.rallevel.vxin.utils.StringUtils3;
import com.rallevel.vxin.utils.search.SearchDialogHelper;

/**
 * 用于显示企业通讯录，客户和同事
 * */
public class CompanyContactsActivity extends BaseActivity implements ContactActionListener {

	private final int msgTree = 100;
	private int treeType = 0;// 1客户 2同事

	private ContactSyncReceiver receiver;
	private CompanyContactsFragment treeFragment;

	@Override
	public int getLayoutId() {
		return R.layout.company_contacts_layout;
	}

	/**
	 * Code 100 shows the tree and code 500 the failure page; any other code is ignored.
	 */
	@Override
	public void onHandleMessage(Message msg) {
		switch (msg.what) {
		case 500:
			showFailedFragment();
			break;
		case msgTree:
			showTreeFragment();
			break;
		}

	}


	@Override
	public void initViews() {
		// getExtras() must be non-null; a missing key reads as 0, which leaves the title unset.
		treeType = getIntent().getExtras().getInt("treeTable");
		findViewById(R.id.ll_right_image_menu).setVisibility(View.GONE);
		backLayout.setOnClickListener(this);
		if (treeType == 1) {
			setTitleText("客户");
		} else if (treeType == 2) {
			setTitleText("同事");
		}
		// With the default company id there is nothing to download, so the state is marked failed
		// (2) and the failure page is shown.
		if(AppConfig.getEcId(context).equals(AppConfig.defaultEcId)){
			ContactsConstants.loadState = 2;
			showFailedFragment();
		}else{
			// loadState is shared across screens: 1 means a download is running, so this screen
			// only shows loading, and 2 shows failure. Any other value sets 1 before starting the
			// download, so another screen opened meanwhile does not start a second one.
			if (!ContactManager.getInstance().isLoaded()) {
				if (ContactsConstants.loadState == 1) {
					showDefaultFragment();
				} else if (ContactsConstants.loadState == 2) {
					showFailedFragment();
				} else {
					ContactsConstants.loadState = 1;
					ContactGroupManager.getInstance().downloadContact(context, new CompanySyncResultCallback(this));
					showDefaultFragment();
				}
			} else {
				showTreeFragment();
			}
		}
	}
	@Override
	public void initData() {
		receiver = new ContactSyncReceiver(this);
		IntentFilter filter = new IntentFilter(ContactsConstants.updateAction);
		context.registerReceiver(receiver, filter);
	}

	@Override
	public void releaseResources() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			// Before the tree appears treeFragment is null, so back closes the screen.
			if (treeFragment != null) {
				treeFragment.goBack();
			} else {
				finish();
			}
			break;
		case R.id.ll_right_text_menu:
			finish();
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The edit item is made visible unless the id returned by readTestXmlId equals "00000001".
		String tel = FileUtils.readTestXmlId(GlobalContext.getInstance());
		getMenuInflater().inflate(R.menu.contact_menu, menu);
		if (!StringUtils3.isEqual(tel, "00000001")) {
			menu.findItem(R.id.action_edit).setVisible(true);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is consumed by returning true; only a back key-down does anything, and it is
		// routed like the title-bar back button.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (treeFragment != null) {
				treeFragment.goBack();
			} else {
				finish();
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			break;
		case R.id.menu_search:
			// Search mode 3 is used for customers and 2 for colleagues; any other tree type opens
			// no search.
			if (treeType == 1)
				SearchDialogHelper.getInstance(context).showSearch(3, null);
			else if (treeType == 2)
				SearchDialogHelper.getInstance(context).showSearch(2, null);
			break;
		case R.id.action_edit:
			Intent intent = new Intent(this, DynamicReleaseActivity.class);
			intent.putExtra("RELEASE_TYPE_Extra", -1);
			startActivity(intent);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void showDefaultFragment() {
		getFragmentManager().beginTransaction().replace(R.id.view_Container, new LoadingFragment()).commit();
	}

	@Override
	public void showTreeFragment() {
		FragmentTransaction fragmentTransaction =  getFragmentManager().beginTransaction();
		// A new fragment is built on each call and kept in treeFragment, so back navigation
		// reaches the one on screen.
		treeFragment = new CompanyContactsFragment(treeType);
		fragmentTransaction.replace(R.id.view_Container, treeFragment).commit();
	}
	/**
	 * Shows the page for the current load state: the tree once loaded, the failure page after a
	 * failed download, else the loading page.
	 */
	public void showContactView() {
		// Unlike initViews, this checks only loadState and treats 3 as loaded without consulting
		// ContactManager.
		if (ContactsConstants.loadState == 3) {
			showTreeFragment();
		} else if (ContactsConstants.loadState == 2) {
			showFailedFragment();
		} else {
			showDefaultFragment();
		}
	}

	public void showFailedFragment() {
		getFragmentManager().beginTransaction().replace(R.id.view_Container, new FailedFragment()).commit();
	}

	@Override
	public void cleanUp() {
	}

}
