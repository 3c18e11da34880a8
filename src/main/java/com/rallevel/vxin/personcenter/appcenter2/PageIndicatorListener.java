/*
 * Keeps three page-indicator icons on the host PersonCenterFragment in step with a ViewPager: on
 * each page selection all three are reset to the normal drawable, and the icon for the selected
 * page gets the focus drawable.
 */
package com.rallevel.vxin.personcenter.appcenter2;

import android.support.v4.view.ViewPager;

import com.clock.scf.xin.R;

class PageIndicatorListener implements ViewPager.OnPageChangeListener {
   final PersonCenterFragment host;

   PageIndicatorListener(PersonCenterFragment host) {
      this.host = host;
   }

   @Override
   public void onPageScrollStateChanged(int state) {
   }

   @Override
   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   @Override
   public void onPageSelected(int position) {
      this.host.tabIcon1.setImageResource(R.drawable.theme1_page_state);
      this.host.tabIcon2.setImageResource(R.drawable.theme1_page_state);
      this.host.tabIcon3.setImageResource(R.drawable.theme1_page_state);
      // Positions 0 to 2 map to tabIcon1 to tabIcon3; a position of 3 or more leaves all three
      // unfocused.
      switch(position) {
      case 0:
         this.host.tabIcon1.setImageResource(R.drawable.theme1_page_state_focus);
         return;
      case 1:
         this.host.tabIcon2.setImageResource(R.drawable.theme1_page_state_focus);
         return;
      case 2:
         this.host.tabIcon3.setImageResource(R.drawable.theme1_page_state_focus);
         return;
      default:
      }
   }
}
