/*
 * Pages a list of ready-made views, returning each view itself as the page object so that
 * isViewFromObject can match by identity.
 */
package com.rallevel.vxin.app.pager;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewListAdapter extends PagerAdapter {
    private List views;

    public ViewListAdapter(List views) {
        this.views = views;
    }

    public List getViews() {
        return this.views;
    }


    /**
     * PagerAdapter's ViewGroup overload forwards to this View form; the container must be a
     * ViewPager.
     */
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView((View) this.views.get(position));
    }

    public int getCount() {
        if (this.views != null)
            return this.views.size();
        return 0;
    }

    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    public Object instantiateItem(ViewGroup container, int position) {

        // A view still attached to a parent is detached first, because adding a view that already
        // has a parent throws IllegalStateException; it is then inserted at child index 0.
        if (((View) this.views.get(position)).getParent() == null) {
            ((ViewPager) container).addView((View) this.views.get(position), 0);
        } else {
            ((ViewGroup) ((View) this.views.get(position)).getParent()).removeView((View) this.views.get(position));

            ((ViewPager) container).addView((View) this.views.get(position), 0);

        }

        return this.views.get(position);

    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
