/*
 * Shows a four-page intro in a ViewPager, where each page is the guide_item layout with its own
 * picture, and swaps the title text as pages are selected. The go-home button stores sp_isFirstKey
 * as false, then opens LoginActivity and closes this activity. StartActivity reads that flag, so
 * the guide is skipped on later launches. All other screen callbacks here are empty.
 */
package com.rallevel.vxin.app.ui;

import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.app.pager.ViewListAdapter;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.login.ui.LoginActivity;
import com.rallevel.vxin.utils.storage.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private ViewListAdapter adapter;
	private List pageViews;
	private TextView tvTitle;

	@Override
	public void onLeftClick() {

	}

	@Override
	public void initListeners() {
		
	}

	@Override
	public void onRightClick() {

	}

	@Override
	public void loadData() {

	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public void initViews() {
		// Turns off the base activity's title bar, back and right buttons and network tip so the
		// guide fills the page.
		showTitleBar = false;
		showBackButton = false;
		showRightButton = false;
		showNetTip = false;
		// The order in which pages are added here sets their indices, 0 to 3, which onPageSelected
		// matches to titles.
		pageViews = new ArrayList();
		LayoutInflater mInflater = LayoutInflater.from(this);
		View v_one = mInflater.inflate(R.layout.guide_item, null);
		ImageView iv1 = (ImageView) v_one.findViewById(R.id.guide_item_iv);
		iv1.setImageResource(R.drawable.guide_first);
		pageViews.add(v_one);
		View v_two = mInflater.inflate(R.layout.guide_item, null);
		ImageView iv2 = (ImageView) v_two.findViewById(R.id.guide_item_iv);
		iv2.setImageResource(R.drawable.guide_second);
		pageViews.add(v_two);
		View v_three = mInflater.inflate(R.layout.guide_item, null);
		ImageView iv3 = (ImageView) v_three.findViewById(R.id.guide_item_iv);
		iv3.setImageResource(R.drawable.guide_third);
		pageViews.add(v_three);
		View v_four = mInflater.inflate(R.layout.guide_item, null);
		ImageView iv4 = (ImageView) v_four.findViewById(R.id.guide_item_iv);
		iv4.setImageResource(R.drawable.guide_fouth);
		pageViews.add(v_four);
		viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		adapter = new ViewListAdapter(pageViews);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		// onClickEvent picks out this button by its id.
		this.findViewById(R.id.btn_go_home).setOnClickListener(this);
		// No title is set for the first page here; onPageSelected runs only when the selection
		// changes.
		tvTitle = (TextView) this.findViewById(R.id.txt_title);

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Index follows the order pages were added in initViews; any index outside 0 to 3 leaves
		// the title unchanged.
		switch (arg0) {
		case 0:
			tvTitle.setText("方便通讯录管理与查找");
			break;
		case 1:
			tvTitle.setText("来去电弹屏，联系人信息一目了然");
			break;
		case 2:
			tvTitle.setText("多种聊天方式满足您的不同需求");
			
			break;
		case 3:
			tvTitle.setText("协同办公，提高工作效率");
			
			break;

		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_guide;
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_go_home:
			// Stored before leaving, so the next launch's StartActivity routes by login state
			// instead of showing this guide again.
			PreferenceUtils.putBoolean(this, "sp_isFirstKey", false);
			openActivity(LoginActivity.class);
			finish();
			break;
		default:
			break;
		}
	}

}
