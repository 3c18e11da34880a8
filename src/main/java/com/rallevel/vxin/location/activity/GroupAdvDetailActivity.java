/*
 * Shows one group notice passed in the "groupAdv" extra and lets either that notice's author or
 * the group's creator publish an edited version or delete it. initViews loads the notice into two
 * editors and shows the publish control only for those two users. Both the title-bar text menu and
 * the R.id.menu_del action item choose between publishing and a delete confirmation. They decide
 * by the shared editing flag or by the item's current title. publishAdv checks both fields and
 * sends a fresh AdvRequest through GroupAdvPublishTask. The listener, watcher and task classes
 * each receive this activity.
 */
package com.rallevel.vxin.location.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.zentarel.group.data.bean.AdvRequest;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.DialogUtils;

public class GroupAdvDetailActivity extends BaseActivity{

	/**
	 * Set in initViews and read by the menu callbacks and publishAdv, so it must be non-null
	 * before any of them runs.
	 */
	AdvRequest groupAdv; 	
	EditText titleEdit;
	EditText contentEdit;
	LinearLayout publishLayout;
	TextView titleCountView;
	TextView contentCountView;
	/**
	 * May be null when the extra is missing, which is why the checks call equals on the app's
	 * phone instead of on this field.
	 */
	private String creatorMobile;
	/**
	 * False by default, so the right text menu and the action item start in delete mode.
	 */
	boolean editing=false;
	Context context;
	/**
	 * Holds the last confirmation from showDeleteDialog and stays null until one is shown.
	 */
	Dialog dialog = null;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_detail_groupadv;
	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public void initViews() {
		context=this;
		Intent intent = getIntent();
		// The caller must supply this extra; when it is absent this is null and the getTitle call
		// below throws.
		groupAdv = (AdvRequest)intent.getSerializableExtra("groupAdv");
		creatorMobile = intent.getStringExtra("creatormobile");
		titleEdit = (EditText)findViewById(R.id.adv_title);
		contentEdit = (EditText)findViewById(R.id.adv_content);
		publishLayout = (LinearLayout)findViewById(R.id.adv_pubbtn);

		titleEdit.setText(groupAdv.getTitle());
		contentEdit.setText(groupAdv.getContent());
		
	 titleCountView = (TextView) findViewById(R.id.tv_title_count);
		contentCountView = (TextView) findViewById(R.id.tv_content_couwnt);
		
		setupTitleBar();
		
		// Only the notice's author or the group's creator may edit it
		if(groupAdv.getCreatorMobile().equals(AppConfig.getPhone(context)) || AppConfig.getPhone(context).equals(creatorMobile)){
			// Only permitted users get visibility changed and a click listener here; everyone else
			// keeps the layout's default.
			publishLayout.setVisibility(View.VISIBLE);
			publishLayout.setOnClickListener(new GroupAdvEditClickListener(this));
		}
	}
	
	private void setupTitleBar() {
		setTitleText("公告详情");
		rightImageMenu.setVisibility(View.GONE);
		rightTextMenu.setVisibility(View.VISIBLE);
		// The label stays as is; onClickEvent reads editing to decide whether a tap deletes or
		// publishes.
		rightMenuText.setText("删除");
	}
	
	/**
	 * Puts each cursor after the preloaded text and seeds the counters from the original notice.
	 * For example, a 7-character title shows "7/20". It then attaches watchers that receive this
	 * activity.
	 */
	final void setupTextCounters(){
			titleCountView.setVisibility(View.VISIBLE);
			contentCountView.setVisibility(View.VISIBLE);
        
			
		int  wordNum = groupAdv.getTitle().length();
		titleEdit.setSelection(wordNum);
		this.titleCountView.setText(wordNum + "/20");
		
		titleEdit.addTextChangedListener(new GroupAdvTitleWatcher(this));

		
		wordNum = groupAdv.getContent().length();
		contentEdit.setSelection(wordNum);
		this.contentCountView.setText(wordNum + "/120");
	
		contentEdit.addTextChangedListener(new GroupAdvContentWatcher(this));
		
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListeners() {

	}

	
	/**
	 * The title is checked first, so only the first empty field is reported and focused;
	 * whitespace-only text passes because only "" is rejected.
	 */
	private void publishAdv(){
		
		String title = titleEdit.getText().toString();
		String content = contentEdit.getText().toString();
		
		if(title.equals("")){
			Toast.makeText(context, "请输入公告标题", Toast.LENGTH_SHORT).show();
			titleEdit.requestFocus();
		}else if(content.equals("")){
			Toast.makeText(context, "请输入公告内容", Toast.LENGTH_SHORT).show();
			contentEdit.requestFocus();
		}else{
			// Only title and content come from the editors; group id, creator mobile and advId are
			// copied so the request targets the existing notice.
			AdvRequest publishGroupadv = new AdvRequest();
			publishGroupadv.setGroupId(groupAdv.getGroupId());
			publishGroupadv.setTitle(title);
			publishGroupadv.setContent(content);
			publishGroupadv.setCreatorMobile(groupAdv.getCreatorMobile());
			publishGroupadv.setAdvId(groupAdv.getAdvId());
			
			BackgroundTask task = new GroupAdvPublishTask(this, context,publishGroupadv);
			task.setShowDialog(true);
			task.execute();
		}
	}
	
	private void showDeleteDialog(){
		// Confirm runs GroupAdvDeleteClickListener and cancel runs GroupAdvCancelClickListener,
		// both bound to this activity.
		dialog = DialogUtils.showAlertDialog(context,
				"提示", "你确定要删除该条群公告吗？",
				"确定", "取消", new GroupAdvDeleteClickListener(this),
				new GroupAdvCancelClickListener(this));

	}
	
	public void onResumeData() {

	}

	public void onDestroyData() {

	}

	@Override
	public void onClickEvent(View view) {
		if (view == rightTextMenu) {
			if(editing){
				publishAdv();
			}else{
				showDeleteDialog();
			}
		}
	}
	
	  @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
		  // The same permission rule as in initViews; other users get no R.id.menu_del item at
		  // all.
		  if(groupAdv.getCreatorMobile().equals(AppConfig.getPhone(context)) || AppConfig.getPhone(context).equals(creatorMobile)){
			  getMenuInflater().inflate(R.menu.action_del, menu);
		  }

	        return super.onCreateOptionsMenu(menu);
	    }

	    @Override
	    public boolean onMenuItemSelected(int featureId, MenuItem item) {
	        switch (item.getItemId()) {
	            case android.R.id.home:
	                finish();
	                break;
	            case R.id.menu_del:
	            	
	            	// The title starts as "删除" and onPrepareOptionsMenu changes it to "发布" while
	            	// editing, so that text picks the action.
	            	if(item.getTitle().equals("删除")){
	            		showDeleteDialog();
	            	}else{
	            		publishAdv();
	            	}
	            	
	            break;
	            default:
	                break;
	        }
	        // Every item, known or not, is reported as handled.
	        return true;
	    }
	    
	    @Override
	    public boolean onPrepareOptionsMenu(Menu menu) {
	             
	    	if(editing){
	    		MenuItem menusend = menu.findItem(R.id.menu_del);
		    	// The icon is cleared so the item shows its new text.
		    	menusend.setIcon(null);
		    	menusend.setTitle("发布");
	    	}
	    	
	        return super.onPrepareOptionsMenu(menu);
	    }

}
