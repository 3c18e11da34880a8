/*
 * Keeps the slide dots in step with the selected page. When a swipe ends without a settling phase,
 * it wraps the pager from the last page to the first or from the first to the last. The
 * currentIndex it writes is the same field the auto-play runnable advances.
 */
package com.rallevel.vxin.contacts.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.clock.scf.xin.R;

class SlidePageChangeListener implements ViewPager.OnPageChangeListener {

    final CardSlideShowView view;
    boolean      isDragging;

    SlidePageChangeListener(CardSlideShowView cardSlideShowView) {
        view = cardSlideShowView;
        isDragging = false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // ViewPager states are 1 dragging, 2 settling and 0 idle. isDragging is set by settling
        // and cleared by a new drag, so at idle it is false only when the gesture ended without
        // settling.
        switch (state) {
            case 1:// 手势滑动中
                isDragging = false;
                break;
            case 2:// 界面切换中
                isDragging = true;
                break;
            case 0:// 滑动结束，即切换完毕或者加载完毕
                // 当前为最后一张，此时从右向左滑，则切换到第一张
                if (view.viewPager.getCurrentItem() == view.viewPager
                        .getAdapter().getCount() - 1 && !isDragging) {
                    // This case is checked first, so with one page, where count - 1 is 0, it wins
                    // and sets item 0 again.
                    view.viewPager.setCurrentItem(0);
                }
                // 当前为第一张，此时从左向右滑，则切换到最后一张
                else if (view.viewPager.getCurrentItem() == 0 && !isDragging) {
                    view.viewPager.setCurrentItem(view.viewPager.getAdapter()
                            .getCount() - 1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float f, int mi) {
    }

    @Override
    public void onPageSelected(int position) {
        view.currentIndex = position;
        // Every dot is reset; dotViews must hold an entry for each page position, or get(position)
        // fails.
        for (int i = 0; i < view.dotViews.size(); i++) {
            if (i == position) {
                ((View) view.dotViews.get(position)).setBackgroundResource(R.drawable.dot_focus);
            } else {
                ((View) view.dotViews.get(i)).setBackgroundResource(R.drawable.dot_blur);
            }
        }
    }

}
