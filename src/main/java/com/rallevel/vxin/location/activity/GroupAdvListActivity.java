/*
 * Lists the notices of the group named by the "groupId" extra and opens AddGroupAdvActivity to
 * create new ones. initViews starts GroupAdvLoadTask, and every onResume starts
 * GroupAdvRefreshTask, both with a progress dialog. The title-bar image and the R.id.menu_add item
 * both open the add screen with request code 22. A result of 200 then reloads the list.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.notice.utils.BackgroundTask;

public class GroupAdvListActivity extends BaseActivity {

    String creatorMobile;
    Context context;
    ListView listView;
    String groupId;
	GroupAdvListAdapter adapter;
  
	@Override
	public int getLayoutId() {
		return R.layout.activity_groupadvs;
	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public void initViews() {
		context=this;
		Intent intent = getIntent();
		groupId = intent.getStringExtra("groupId");
		creatorMobile =intent.getStringExtra("creatormobile");
		listView=(ListView) findViewById(R.id.list_view);
		
		setupTitleBar();
		fetchGroupAdvs();
		
		
	}
	
	private void setupTitleBar() {
			setTitleText("群公告");
			rightImageView.setBackgroundResource(R.drawable.n_titlebar_add);
	}
	
	private void fetchGroupAdvs(){
		BackgroundTask task  = new GroupAdvLoadTask(this,context);
		task.setShowDialog(true);
		task.execute();
	}
	
	/**
	 * onResume calls this each time the activity resumes, so returning from any screen refreshes
	 * the list.
	 */
	final void refreshGroupAdvs(){
		BackgroundTask task  = new GroupAdvRefreshTask(this,context);
		task.setShowDialog(true);
		task.execute();
	}


	@Override
	public void initData() {

	}

	@Override
	public void initListeners() {

	}

	public void onResumeData() {

	}

	public void onDestroyData() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 22 with result 200 reloads. For example, RESULT_OK (-1) or RESULT_CANCELED
		// (0) from the add screen changes nothing.
		switch (requestCode) {
		case 22:
			switch (resultCode) {
			case 200:
				fetchGroupAdvs();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	
	
	
	@Override
	public void onClickEvent(View view) {
		if (view == rightImageMenu) {
			Intent intent = new Intent(context, AddGroupAdvActivity.class);
			intent.putExtra("groupId", groupId);
			// Only this path passes back_title; the action-item path below omits it.
			intent.putExtra("back_title", "群公告");
			// Request code 22 must match the case in onActivityResult or the reload after adding
			// never happens.
			startActivityForResult(intent, 22);
			
		}
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_add:
            	Intent intent = new Intent(context, AddGroupAdvActivity.class);
    			intent.putExtra("groupId", groupId);
    			startActivityForResult(intent, 22);
                break;
            default:
                break;
        }
        // Every item, including unknown ones, is reported as handled.
        return true;
    }
	
    @Override
    protected void onResume() {
    	// The refresh is started before super.onResume runs.
    	refreshGroupAdvs();
    	super.onResume();
    }
 
    

}
