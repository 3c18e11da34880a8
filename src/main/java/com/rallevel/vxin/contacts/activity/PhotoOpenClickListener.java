package com.rallevel.vxin.contacts.activity;

import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.pic.PhotoActivity;

/**
 * Opens the gallery at the tapped page.
 */
class PhotoOpenClickListener implements View.OnClickListener {

    final CardSlidePagerAdapter adapter;
    private final int                   position;

    PhotoOpenClickListener(CardSlidePagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        // Opens only when pics is non-empty. CurrentItem is the pager position, so pics must
        // follow the page order.
        if (adapter.view.pics.size() > 0) {
            Intent it1 = new Intent(adapter.view.context,
                    PhotoActivity.class);
            it1.putExtra("piclist", adapter.view.pics);
            it1.putExtra("can_download", false);
            it1.putExtra("bottom_layout", 1);
            it1.putExtra("CurrentItem", position);
            adapter.view.context.startActivity(it1);
        }
    }
}
