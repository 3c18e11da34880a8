package com.rallevel.vxin.contacts.list;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseFragment;
import com.rallevel.vxin.contacts.activity.CardShowActivity;
import com.rallevel.vxin.group.ui.GroupDynamicListActivity;
import com.rallevel.vxin.moremoulde.view.CloudBackupActivity;
import com.rallevel.vxin.moremoulde.view.FeedBackActivity;
import com.rallevel.vxin.moremoulde.view.SettingActivity;
import com.rallevel.vxin.personcenter.activity.AppManageActivity;
import com.rallevel.vxin.personcenter.activity.PersonCenterActivity;
import com.rallevel.vxin.personcenter.appcenter.AppInfo;
import com.rallevel.vxin.utils.AppListManager;
import com.rallevel.vxin.utils.AppUtils;
import com.rallevel.vxin.utils.PageLauncher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
　　* @ClassName: MoreFragment
　　* @Description: 更多页面切换到时处理下逻辑
　　*
 */
public class MoreFragment extends BaseFragment {

	private ImageView adImage;
	private GridView appGrid;


	private LinearLayout personalLayout;
	private LinearLayout groupDynamicLayout;
	private LinearLayout backupContactLayout;
	private LinearLayout backupMsgLayout;
	private LinearLayout installAppLayout;
	private LinearLayout feedbackLayout;
	private AppGridAdapter appAdapter;
	List<AppInfo> appList = new ArrayList<AppInfo>() ;

	
	
	@Override
	protected int getLayoutId() {
		return R.layout.main_more_layout;
	}

	public List filterVisibleApps(List apps) {
		ArrayList visibleApps = new ArrayList();
		Iterator it = apps.iterator();
		while (true) {
			if (!it.hasNext())
				return visibleApps;
			AppInfo app = (AppInfo) it.next();
			if (AppUtils.isInstalled(context, app.getPackageName())) {
				visibleApps.add(app);
			}
		}
	}
    
	@Override
	public void onHandleMessage(Message msg) {
		switch (msg.what) {
		case msgRefresh:

			appAdapter.notifyDataSetChanged();

			break;
		}
	}
	
	public final int msgRefresh = 100;

	
	@Override
	protected void initViews() {
		this.titleView.setText("更多");
		
		titleBarLayout.setVisibility(View.GONE);
		
		adImage  = (ImageView) getView()
				.findViewById(R.id.iv_adverty);
		
		appGrid = (GridView) getView()
				.findViewById(R.id.gv_apps);
		rightImageView.setBackgroundResource(R.drawable.n_more_setting);
		
		
		personalLayout = (LinearLayout) getView().findViewById(R.id.ll_personal_profile);
		groupDynamicLayout = (LinearLayout) getView().findViewById(R.id.ll_group_dynamic);
		backupContactLayout = (LinearLayout) getView().findViewById(R.id.ll_backup_contact);
		backupMsgLayout = (LinearLayout) getView().findViewById(R.id.ll_backup_msg);
		installAppLayout = (LinearLayout) getView().findViewById(R.id.ll_install_app);
		feedbackLayout = (LinearLayout) getView().findViewById(R.id.ll_feedback);
		
		adImage.setOnClickListener(this);
		personalLayout.setOnClickListener(this);
		groupDynamicLayout.setOnClickListener(this);
		backupContactLayout.setOnClickListener(this);
		backupMsgLayout.setOnClickListener(this);
		installAppLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		getView().findViewById(R.id.ll_working_circle).setOnClickListener(this);
		getView().findViewById(R.id.ll_notice_home).setOnClickListener(this);
		getView().findViewById(R.id.ll_person_center).setOnClickListener(this);
		
		appAdapter = new AppGridAdapter(this);
		appGrid.setAdapter(appAdapter);
	}

	@Override
	protected void initData() {
	
	}

	@Override
	protected void releaseResources() {
	
	}

	@Override
	public void onClickEvent(View v) {
		if (v == rightImageLayout) {
			Intent intent = new Intent(context,SettingActivity.class);
			startActivity(intent);
		
		}else if(v==personalLayout){

			Intent intent = new Intent(context,CardShowActivity.class);
			intent.putExtra("isMyself", true);
			startActivity(intent);
		
		}else if (v ==backupContactLayout) {
			
			Intent intent = new Intent(context,CloudBackupActivity.class);
			intent.putExtra("type", 0);
			intent.putExtra("back_title", "更多");
			startActivity(intent);
			
			
		}else if (v==backupMsgLayout) {
			
			Intent intent = new Intent(context,CloudBackupActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("back_title", "更多");
			startActivity(intent);
			
			
		}else if (v==installAppLayout) {
			
			Intent intent = new Intent(context,AppManageActivity.class);
			intent.putExtra("back_title", "更多");
			startActivity(intent);
			
			
		}else if (v == groupDynamicLayout) {
			
			Intent intent = new Intent(context,GroupDynamicListActivity.class);
			intent.putExtra("back_title", "更多");
			startActivity(intent);
			
			
		}else if (v==feedbackLayout) {
			
			Intent intent = new Intent(context,FeedBackActivity.class);
			intent.putExtra("back_title", "更多");
			startActivity(intent);
			
			
		}else if (v.getId() == R.id.ll_person_center) {
			startActivity(new Intent(context, PersonCenterActivity.class));
		}else if (v.getId() == R.id.ll_notice_home) {
			startActivity(new Intent(context, com.rallevel.vxin.notice.view.NoticeHostActivity.class));
		}else if (v.getId() == R.id.ll_working_circle) {
			startActivity(new Intent(context, com.rallevel.vxin.wrokingcircle.activity.MyLocationActivity.class));
		}else if (v==adImage) {
			PageLauncher.launch(context);
			
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();

		AppListManager.requestAppList(context);
		
		new LoadContactsTask(this)
				.execute();

	}
	
	
}
