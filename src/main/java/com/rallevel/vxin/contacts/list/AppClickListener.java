package com.rallevel.vxin.contacts.list;

import android.view.View;

import com.rallevel.vxin.personcenter.appcenter.AppInfo;
import com.rallevel.vxin.utils.AppUtils;

class AppClickListener implements View.OnClickListener {
    
    final AppGridAdapter owner;
	private final AppInfo app;

    AppClickListener(AppGridAdapter adapter,AppInfo app){
         owner = adapter;
         this.app = app;
          }

    @Override
    public void onClick(View view) {
        try {


              AppUtils.launchApp(owner.owner.context,
                      app.getPackageName());

              } catch (Exception e) {
        	  
              e.printStackTrace();
          }

    }

}
