package com.rallevel.vxin.contacts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.a.a.a.contact.CallRecord;
import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.contacts.activity.CardShowActivity;
import com.rallevel.vxin.contacts.activity.ThirdUrlWebActivity;
import com.rallevel.vxin.contacts.constants.ContactsConstants;
import com.rallevel.vxin.utils.storage.PreferenceUtils;
import com.sdk.contacts.core.contact.Department;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.PortalFeeds;
import stubserver.PortalGroups;

/** Colleagues by department with breadcrumbs; a user with no enterprise gets the failure page. */
@RunWith(RobolectricTestRunner.class)
public class CompanyContactsActivityTest {

	private Activity open(Context ctx) {
		ContactsConstants.loadState = 0;
		return StartPath.open(new Intent(ctx, CompanyContactsActivity.class).putExtra("treeTable", 2));
	}

	@Test
	public void userWithoutEnterpriseGetsTheFailurePage() {
		Activity company = open(LoggedIn.as("13900000092"));
		StartPath.await(() -> false, 300);
		assertTrue(company.getFragmentManager().findFragmentById(R.id.view_Container) instanceof FailedFragment);
		company.findViewById(R.id.tv_get_more_info).performClick();
		assertEquals(ThirdUrlWebActivity.class.getName(),
				shadowOf(company.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void colleaguesAreBrowsedByDepartment() {
		Context ctx = LoggedIn.as("13900000093");
		// a company of its own, so the organisation downloaded holds only what is made here
		PortalFeeds.setCompany("13900000093", "1093");
		PortalFeeds.setCompany("13800000005", "1093");
		PreferenceUtils.putString(ctx, "Sp_EcId", "1093");
		PortalGroups.addOrgPerson("研发部", "王五", "13800000005", "工程师");
		Activity company = open(ctx);
		assertTrue(StartPath.await(() -> company.getFragmentManager()
				.findFragmentById(R.id.view_Container) instanceof CompanyContactsFragment, 8000));
		CompanyContactsFragment tree = (CompanyContactsFragment) company.getFragmentManager()
				.findFragmentById(R.id.view_Container);
		LinearLayout crumbs = (LinearLayout) company.findViewById(R.id.companytreelayout);
		assertTrue(StartPath.await(() -> crumbs.getChildCount() == 1 && tree.contactAdapter.getCount() > 0, 5000));

		List<?> departments = (List<?>) tree.contactAdapter.getItem(0);
		Department rnd = (Department) departments.get(0);
		assertEquals("研发部", rnd.getName());
		tree.onDepartmentSelected(rnd);
		assertTrue(StartPath.await(() -> crumbs.getChildCount() == 2 && tree.contactAdapter.getCount() == 1
				&& tree.contactAdapter.getItem(0) instanceof CallRecord, 5000));
		assertEquals("王五", ((CallRecord) tree.contactAdapter.getItem(0)).getLocation());

		android.widget.ListView list = (android.widget.ListView) company.findViewById(R.id.syscontacts_xlistView);
		// the colleague's row shows the name and number within its 64dp swipe pager, readable
		android.view.View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
		android.view.View pager = row.findViewById(R.id.item_viewPager), number = row.findViewById(R.id.phone_item_tv);
		int y = number.getHeight();
		for (android.view.View v = number; v != pager; v = (android.view.View) v.getParent()) {
			y += v.getTop();
		}
		assertTrue("the number (" + number.getHeight() + " px) ends at " + y + " of the row's " + pager.getHeight(), number.getHeight() > 0 && y <= pager.getHeight());
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent card = shadowOf(company.getApplication()).getNextStartedActivity();
		assertEquals(CardShowActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("13800000005", ((CallRecord) card.getSerializableExtra("compayContact")).getRemark());

		// back from 研发部 goes up to the top crumb and stays on the screen
		company.findViewById(R.id.ll_back).performClick();
		assertTrue(!company.isFinishing() && crumbs.getChildCount() == 1);
		// and lists its departments again, loaded on the app's worker (its answer must not reach the next test)
		assertTrue(StartPath.await(() -> tree.contactAdapter.getCount() > 0 && tree.contactAdapter.getItem(0) instanceof List, 5000));
	}

	@Test
	public void theCustomerTreesSearchSearchesCustomers() {
		Context ctx = LoggedIn.as("13900001393");
		PortalFeeds.setCompany("13900001393", "1393");
		PreferenceUtils.putString(ctx, "Sp_EcId", "1393");
		ContactsConstants.loadState = 0;
		Activity company = StartPath.open(new Intent(ctx, CompanyContactsActivity.class).putExtra("treeTable", 1));
		assertTrue(StartPath.await(() -> company.getFragmentManager()
				.findFragmentById(R.id.view_Container) instanceof CompanyContactsFragment, 8000));
		company.findViewById(R.id.ll_search).performClick();
		assertEquals(3, shadowOf(company.getApplication()).getNextStartedActivity().getIntExtra("which_search", -1));
	}

	@Test
	public void aColleaguesRowSwipesToCallAndToText() {
		Context ctx = LoggedIn.as("13900001392");
		PortalFeeds.setCompany("13900001392", "1392");
		PortalFeeds.setCompany("13800001392", "1392");
		PreferenceUtils.putString(ctx, "Sp_EcId", "1392");
		PortalGroups.addOrgPerson("市场部", "赵六", "13800001392", "销售");
		Activity company = open(ctx);
		assertTrue(StartPath.await(() -> company.getFragmentManager()
				.findFragmentById(R.id.view_Container) instanceof CompanyContactsFragment, 8000));
		CompanyContactsFragment tree = (CompanyContactsFragment) company.getFragmentManager()
				.findFragmentById(R.id.view_Container);
		assertTrue(StartPath.await(() -> tree.contactAdapter.getCount() > 0, 5000));
		tree.onDepartmentSelected((Department) ((List<?>) tree.contactAdapter.getItem(0)).get(0));
		assertTrue(StartPath.await(() -> tree.contactAdapter.getCount() == 1
				&& tree.contactAdapter.getItem(0) instanceof CallRecord, 5000));

		// the row's pager holds the call page, the card and the text page, and rests on the card
		android.widget.ListView list = (android.widget.ListView) company.findViewById(R.id.syscontacts_xlistView);
		StartPath.await(() -> false, 300);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) list
				.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(R.id.item_viewPager);
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		Intent call = shadowOf(company.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800001392", call.getDataString());
		assertTrue(StartPath.await(() -> pager.getCurrentItem() == 1, 3000));
		pager.setCurrentItem(2);
		Intent text = shadowOf(company.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, text.getAction());
		assertEquals("smsto:13800001392", text.getDataString());
	}
}
