/*
 * Routes each launch. On every resume it clears SP_GOBack_HomePage and sets up the HTTP config and
 * service switches. It then opens GuideActivity while sp_isFirstKey is still true,
 * InitDataActivity when the user is logged in, or LoginActivity otherwise, and finishes itself.
 */
package com.rallevel.vxin.app.ui;

import android.os.Message;
import android.view.View;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.login.manager.LoginManager;
import com.rallevel.vxin.login.ui.LoginActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.storage.PreferenceUtils;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;

public class StartActivity extends BaseActivity {

	private LoginManager loginManager;// 登录管理器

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
	protected void onResume() {
		super.onResume();
		boolean isFirstKey = PreferenceUtils.getBooleanOrDefault(this,
				"sp_isFirstKey", true);
		// Cleared on every launch, so HostMainFragmentActivity does not repeat its start-up work
		// because of a flag left over from an earlier run.
		PreferenceUtils.putBoolean(this, "SP_GOBack_HomePage",false);
		loginManager = LoginManager.getInstance(this);

		ConfigManager_httpwmmp.init(this, "YOUR_APP_ID", "YOUR_APP_SECRET",
				this.getString(R.string.app_name));
		
		
		AppConfig.initServiceSwitches();

		
		if(!isFirstKey){
			if(loginManager.isLoggedIn()){
				openActivity(InitDataActivity.class);
			}else{
				// Set to true so that the next InitDataActivity run waits the longer 2000 ms
				// before opening the main screen.
				PreferenceUtils.putBoolean(this, "sp_firstinit", true);
				openActivity(LoginActivity.class);
			}
			finish();
		}else {
			openActivity(GuideActivity.class);
			finish();
		}
		
	}


	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_first;
	}

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	public void initViews() {
	}
}
