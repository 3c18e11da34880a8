/*
 * Opens PhotoActivity on the slide view's picture list, starting at the clicked page, but only
 * when that list is not empty.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.pic.PhotoActivity;

class PhotoOpenClickListener implements View.OnClickListener {

    final CardSlidePagerAdapter adapter;
    private final int                   position;

    PhotoOpenClickListener(CardSlidePagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        if (adapter.view.pics.size() > 0) {
            Intent intent = new Intent(adapter.view.context,
                    PhotoActivity.class);
            intent.putExtra("piclist", adapter.view.pics);
            // Downloading is turned off and bottom layout 1 is requested.
            intent.putExtra("can_download", false);
            intent.putExtra("bottom_layout", 1);
            // The pager position captured when the page was built becomes the starting index into
            // pics.
            intent.putExtra("CurrentItem", position);
            adapter.view.context.startActivity(intent);
        }
    }
}
