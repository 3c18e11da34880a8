/*
 * Pages a caller-supplied list of fragments for a pager, holding the list by reference.
 * FragmentPagerAdapter keeps created fragments in the FragmentManager and calls getItem only when
 * none exists for a position.
 */
package com.rallevel.vxin.app.pager;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentListAdapter extends FragmentPagerAdapter {
    private ArrayList fragments;
    private FragmentManager fragmentManager;

    public FragmentListAdapter(FragmentManager fragmentManager, ArrayList fragments) {
        super(fragmentManager);
        this.fragments = fragments;
        this.fragmentManager  = fragmentManager;
    }

    @Override
    public Fragment getItem(int position) {
        // Position must lie in 0..size-1 and the element must be a Fragment, or this throws.
        return (Fragment) this.fragments.get(position);
    }

    public int getCount() {
        return this.fragments.size();
    }

    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
