/*
 * Handles taps on the tiles of a NoteFragment app grid, where fillAppGrid has set each tile's tag
 * to either a package name or the "添加" placeholder.
 */
package com.rallevel.vxin.personcenter.appcenter2;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.rallevel.vxin.personcenter.activity.AppCenterActivity;
import com.rallevel.vxin.utils.AppUtils;
import com.rallevel.vxin.utils.ToastUtils;

class AppClickListener implements View.OnClickListener {
   final NoteFragment fragment;

   AppClickListener(NoteFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      Log.e("touch", "" + view.getTag().toString());
      // The placeholder tag opens AppCenterActivity; every other tag is treated as a package name
      // to launch.
      if(view.getTag().toString().equals("添加")) {
         Intent intent = new Intent(this.fragment.getActivity(), AppCenterActivity.class);
         this.fragment.startActivity(intent);
      } else {
         try {
            AppUtils.openApp(this.fragment.getActivity(), view.getTag().toString());
         } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(this.fragment.getActivity(), "没找到应用");
         }
      }

   }
}
