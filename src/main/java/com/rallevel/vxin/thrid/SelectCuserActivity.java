/*
 * Lets the user pick a contact by walking a department tree, with a row of visited departments
 * above it and a keyword search list that can cover it. initViews picks one of three screens: the
 * failed page, the tree, or the loading page while contacts download. initTreeMode builds the
 * tree: it wires the list, the search box and the listeners, then asks ContactGroupManager for the
 * top level. onDepartmentSelected adds an entry to the visited row and requests that department's
 * contacts, and handleMessage code 100 replaces the list items. showContactView and
 * showSearchResultView switch which views are visible.
 */
package com.rallevel.vxin.thrid;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.zentarel.group.ContactGroupManager;
import com.sdk.contacts.core.contact.Department;
import com.rallevel.vxin.contacts.constants.ContactsConstants;
import com.rallevel.vxin.contacts.callback.ContactActionListener;
import com.rallevel.vxin.contacts.callback.ContactSelectListener;
import com.rallevel.vxin.contacts.ui.FailedFragment;
import com.rallevel.vxin.contacts.ui.LoadingFragment;
import com.rallevel.vxin.group.view.MemberListView;
import com.rallevel.vxin.utils.AppConfig;

import java.util.List;

public class SelectCuserActivity extends BaseThridActivity implements
		ContactSelectListener, ContactActionListener {
	/**
	 * Stays null until initTreeMode runs, and handleMessage code 100 needs it set.
	 */
	ContactListAdapter memberAdapter = null;
	/**
	 * Read from the "treeTable" extra in initTreeMode and passed to both the top tree load and
	 * each department load.
	 */
	int treeTableType = 0;
	private ContactChangeReceiver contactReceiver;
	private final int updateMessageCode = 100;
	private MemberListView contactListView;// 成员列表
	private HorizontalScrollView historyScrollView;
	EditText searchEdit;
	ImageView clearSearchButton;
	private MemberListView searchResultList;// 搜索结果列表
	MemberListAdapter searchAdapter;
	/**
	 * Holds one child per visited department, in visit order; the last child is the current
	 * department.
	 */
	public LinearLayout treeLayout;// 树显示布局
	HorizontalScrollView treeHistoryScroll;

	/**
	 * A new adapter is built on each call, and the click listener gets the same list, so clicked
	 * positions map into searchedContacts.
	 */
	void showSearchResult(List searchedContacts, String keyword) {
		searchResultList = (MemberListView) findViewById(R.id.search_result_list);
		searchResultList.setVisibility(View.VISIBLE);
		searchAdapter = new MemberListAdapter(context, searchedContacts, true);
		searchResultList.setAdapter(searchAdapter);
		searchAdapter.setKeyword(keyword);
		searchResultList.setOnItemClickListener(new SearchResultClickListener2(
				this, searchedContacts));
	}

	/**
	 * Expects each child of treeLayout to be a ViewGroup whose first child is the name and second
	 * the arrow. With three entries, indexes 0 and 1 get gray text and a visible arrow, and index
	 * 2 gets the theme colour with no arrow.
	 */
	final void updateTreeHistoryStyle() {
		int viewCount = treeLayout.getChildCount();
		int grayColor = Color.parseColor("#757575");
		int green = getResources()
				.getColor(R.color.theme_text_color);

		for (int i = 0; i < viewCount; i++) {
			ViewGroup layout = (ViewGroup) treeLayout.getChildAt(i);
			TextView nameView = (TextView) layout.getChildAt(0);
			TextView arrow = (TextView) layout.getChildAt(1);
			String text = nameView.getText().toString();

			int color = 0;
			if (i == viewCount - 1) {
				arrow.setVisibility(View.GONE);
				color = green;
			} else {
				arrow.setVisibility(View.VISIBLE);
				color = grayColor;
			}
			int spanLen = text.length();
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
			// The span runs from 0 to the text length, so it colours the whole name; an empty name
			// gets a zero-length span.
			builder.setSpan(colorSpan, 0, spanLen,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			nameView.setText(builder);
		}

		treeLayout.postDelayed(new RefreshTreeRunnable(this), 500);
	}

	final void showSearchResultView() {
		contactListView.setVisibility(View.GONE);
		historyScrollView.setVisibility(View.GONE);
		// searchResultList is null until the first showSearchResult call.
		if (searchResultList != null) {
			searchResultList.setVisibility(View.VISIBLE);
		}
	}

	final void showContactView() {
		contactListView.setVisibility(View.VISIBLE);
		historyScrollView.setVisibility(View.VISIBLE);
		if (searchResultList != null) {
			searchResultList.setVisibility(View.GONE);
		}
		// Dropping the reference makes the next showSearchResult look the list up again.
		searchResultList = null;
	}

	public void addDepartmentView(Context context, final Department departmentItem,
			int position) {

		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with attach set to false lets addView apply lp below.
		View v = inflater.inflate(R.layout.department_tree_layout,
				this.treeLayout, false);

		TextView textView = (TextView) v.findViewById(R.id.departmentname);
		// The name view takes the department id as its view id.
		textView.setId(departmentItem.getId());
		textView.setText(departmentItem.getName());
		textView.setGravity(Gravity.CENTER);
		textView.setFocusable(true);
		textView.setId(departmentItem.getId());
		textView.setId(departmentItem.getId());
		textView.setBackgroundResource(R.drawable.touming);
		textView.setOnClickListener(new DepartmentClickListener(this,
				departmentItem, context));

		LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		int leftPadding = (int) getResources().getDimension(
				R.dimen.tree_margin);
		lp.setMargins(leftPadding, 0, 0, 0);

		treeLayout.addView(v, lp);
		// Restyling after addView makes the new entry the current, highlighted one.
		updateTreeHistoryStyle();

	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case updateMessageCode:
			// The payload is taken as a List and replaces all adapter items.
			List groups = (List) msg.obj;
			memberAdapter.setItems(groups);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDepartmentSelected(Department departmentItem) {
		// The visited entry is added before the department's contacts are requested.
		addDepartmentView(context, departmentItem, 0);
		ContactGroupManager.getInstance().getContactData(context,
				departmentItem.getId(), treeTableType, false,
				new TreeLoadCallback(this));

	}

	@Override
	public void onEmptyHook() {

	}

	@Override
	public void registerReceivers() {
		// The receiver is kept in a field so unregisterReceivers can remove it; that method skips
		// the call when none was registered.
		contactReceiver = new ContactChangeReceiver(this);
		IntentFilter intentFilter = new IntentFilter(
				ContactsConstants.updateAction);
		context.registerReceiver(contactReceiver, intentFilter);
	}

	@Override
	public void unregisterReceivers() {
		if (contactReceiver != null) {
			context.unregisterReceiver(contactReceiver);
		}
	}

	@Override
	public void onSearchReset() {
	}// do nothing

	@Override
	public int getLayoutId() {
		return R.layout.add_company_contacts;
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		// 退出搜索树
		case R.id.del_search_key:
			// The clear button returns to the tree, empties the search text and hides itself.
			showContactView();
			searchEdit.setText("");
			clearSearchButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void initViews() {
		treeHistoryScroll = (HorizontalScrollView) findViewById(R.id.companytreehistory);
		// The default enterprise id always forces loadState 2. getEcId must not return null
		// here.
		if (AppConfig.getEcId(context).equals(AppConfig.defaultEcId)) {
			ContactsConstants.loadState = 2;
			showFailedFragment();
		} else if (ContactGroupManager.getInstance().isInstalledSyncEnabled()) {
			initTreeMode();
		} else {
			// loadState is static, so the last mode chosen carries over to later instances. Any
			// value other than 1 or 2 becomes 1 and starts a download.
			if (ContactsConstants.loadState == 1) {
				// State 1 means a download is already under way, so only the loading page is
				// shown.
				showDefaultFragment();
			} else if (ContactsConstants.loadState == 2) {
				showFailedFragment();
			} else {
				ContactsConstants.loadState = 1;
				ContactGroupManager.getInstance().downloadContact(context,
						new ContactActionCallback(this));
				showDefaultFragment();
			}
		}
	}

	/**
	 * Replaces whatever is in ll_container, so only one of the failed, loading or tree screens is
	 * shown there at a time.
	 */
	public void showFailedFragment() {

		getFragmentManager().beginTransaction()
				.replace(R.id.ll_container, new FailedFragment()).commit();

	}

	@Override
	public void showDefaultFragment() {

		getFragmentManager().beginTransaction()
				.replace(R.id.ll_container, new LoadingFragment()).commit();
	}

	/** The contacts are loaded: the tree replaces the loading page. */
	@Override
	public void showTreeFragment() {
		initTreeMode();
	}

	@Override
	public void initTreeMode() {
		// getExtras must be non-null here; getInt gives 0 when "treeTable" is absent.
		treeTableType = this.getIntent().getExtras().getInt("treeTable");
		contactListView = (MemberListView) this
				.findViewById(R.id.syscontacts_xlistView);
		treeLayout = (LinearLayout) findViewById(R.id.companytreelayout);
		historyScrollView = (HorizontalScrollView) findViewById(R.id.companytreehistory);

		searchEdit = (EditText) findViewById(R.id.et_search_member);
		clearSearchButton = (ImageView) findViewById(R.id.del_search_key);
		clearSearchButton.setOnClickListener(this);
		searchEdit.setOnClickListener(this);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		searchEdit
				.setOnEditorActionListener(new SearchEditorActionListener2(this));

		memberAdapter = new ContactListAdapter(context, true);
		memberAdapter.setSelectListener(this);
		contactListView.setAdapter(memberAdapter);
		contactListView.setOnItemClickListener(new TreeItemClickListener(this));
		// Listeners and the adapter are set before the top tree is requested, so the result has
		// somewhere to go.
		ContactGroupManager.getInstance().getContactTopTree(context,
				treeTableType, new ContactLoadCallback(this));

	}

}
