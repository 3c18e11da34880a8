/*
 * Shows one page of the person-center panel in a mode chosen by setNoteData: modes 1 and 2 hide
 * all eight app tiles and the divider, mode 2 also fills the note text, and mode 3 hides the note
 * area and fills the tiles from a PackageInfo list. refreshNotes works on the cached rootView, so
 * it does nothing until onCreateView inflates the layout, and onCreateView runs it again.
 * setNoteData can therefore come before or after the view exists. Taps on filled tiles go to
 * AppClickListener.
 */
package com.rallevel.vxin.personcenter.appcenter2;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clock.scf.xin.R;

import java.util.ArrayList;
import java.util.List;

public class NoteFragment extends Fragment {
   /**
    * The three id arrays are parallel: index i names the icon, label and container of the same
    * tile, and their length of eight caps how many apps are shown.
    */
   private int[] appIconIds = new int[]{R.id.iv_app1, R.id.iv_app2, R.id.iv_app3, R.id.iv_app4, R.id.iv_app5, R.id.iv_app6, R.id.iv_app7, R.id.iv_app8};
   private int[] appLabelIds = new int[]{R.id.tv_app1, R.id.tv_app2, R.id.tv_app3, R.id.tv_app4, R.id.tv_app5, R.id.tv_app6, R.id.tv_app7, R.id.tv_app8};
   private int[] appLayoutIds = new int[]{R.id.ll_app1, R.id.ll_app2, R.id.ll_app3, R.id.ll_app4, R.id.ll_app5, R.id.ll_app6, R.id.ll_app7, R.id.ll_app8};
   private List apps = new ArrayList();
   private View.OnClickListener appClickListener = new AppClickListener(this);
   private LinearLayout container;
   /**
    * Only 1, 2 and 3 change the view; the default 0, or any other value, leaves the inflated
    * layout as it is.
    */
   private int mode;
   private TextView noteDetail;
   private RelativeLayout noteLayout;
   private View rootView;

   private void fillAppGrid() {
      DisplayMetrics metrics = new DisplayMetrics();
      this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
      int width = metrics.widthPixels;
      int heightPixels = metrics.heightPixels;
      float density = metrics.density;
      int densityDpi = metrics.densityDpi;
      // Widths of 720, 768, 800, 1080 and 1200 pixels give each tile a quarter of the screen, for
      // example 1080 / 4 = 270; any other width uses a fixed 250 pixels.
      if(width != 720 && width != 800) {
         if(width != 768) {
            if(width != 1080 && width != 1200) {
               width = 250;
            } else {
               width /= 4;
            }
         } else {
            width /= 4;
         }
      } else {
         width /= 4;
      }

      for(int index = 0; index < this.appLayoutIds.length; ++index) {
         LinearLayout layout = (LinearLayout)this.container.findViewById(this.appLayoutIds[index]);
         ImageView iconView = (ImageView)this.container.findViewById(this.appIconIds[index]);
         TextView labelView = (TextView)this.container.findViewById(this.appLabelIds[index]);
         // Tiles past the end of the list are hidden, so three apps plus the placeholder fill four
         // tiles and hide four; entries past the eighth are never shown.
         if(index < this.apps.size()) {
            layout.setVisibility(View.VISIBLE);
            PackageInfo info = (PackageInfo)this.apps.get(index);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)layout.getLayoutParams();
            params.width = width;
            layout.setLayoutParams(params);
            Drawable icon;
            // The placeholder is a bare PackageInfo with no applicationInfo, so it must be caught
            // here before loadLabel and loadIcon are called.
            if(info.packageName.equals("添加")) {
               labelView.setText("添加");
               icon = this.getResources().getDrawable(R.drawable.app_add_icon);
            } else {
               labelView.setText(info.applicationInfo.loadLabel(this.getActivity().getPackageManager()).toString());
               icon = info.applicationInfo.loadIcon(this.getActivity().getPackageManager());
            }

            // The tag carries the package name to AppClickListener, which decides from it between
            // launching and opening the app center.
            layout.setTag(info.packageName);
            layout.setOnClickListener(this.appClickListener);
            labelView.setTextColor(this.getActivity().getResources().getColor(R.color.black));
            iconView.setBackgroundDrawable(icon);
         } else {
            layout.setVisibility(View.GONE);
         }
      }

   }

   protected void refreshNotes() {
      if(this.rootView != null) {
         this.container = (LinearLayout)this.rootView.findViewById(R.id.rl_container);
         this.noteLayout = (RelativeLayout)this.rootView.findViewById(R.id.rl_note);
         this.noteDetail = (TextView)this.rootView.findViewById(R.id.tv_note_detail);
         switch(this.mode) {
         case 1:
            for(int index = 0; index < this.appLayoutIds.length; ++index) {
               ((LinearLayout)this.container.findViewById(this.appLayoutIds[index])).setVisibility(View.GONE);
            }

            this.container.findViewById(R.id.v_line).setVisibility(View.GONE);
            break;
         case 2:
            for(int index = 0; index < this.appLayoutIds.length; ++index) {
               ((LinearLayout)this.container.findViewById(this.appLayoutIds[index])).setVisibility(View.GONE);
            }

            this.container.findViewById(R.id.v_line).setVisibility(View.GONE);
            this.noteDetail.setText("\t全球资讯，一手掌握，内置新闻、电影、百时通，各种热门应用，一个客户端即可");
            break;
         case 3:
            this.noteLayout.setVisibility(View.GONE);
            this.fillAppGrid();
         }
      }

   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
      // The inflated hierarchy is kept, so a recreated fragment view reuses the same rootView
      // instead of inflating a new one.
      if(this.rootView == null) {
         this.rootView = inflater.inflate(R.layout.person_center_note, group, false);
      }

      this.refreshNotes();
      return this.rootView;
   }

   public void setNoteData(int mode, List apps) {
      this.mode = mode;
      // Clearing before adding means a null list empties the grid rather than keeping the old
      // apps.
      this.apps.clear();
      if(apps != null) {
         this.apps.addAll(apps);
      }

      this.refreshNotes();
   }
}
