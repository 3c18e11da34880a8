/*
 * Handles a tap on a grid cell's delete icon. It copies the picture's path into the activity's
 * picPath, then shows a toast when that path is empty, or calls deletePic with the cell's position
 * otherwise.
 */
package com.rallevel.vxin.contacts.activity;

import android.view.View;
import android.widget.Toast;

import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;

class BgPicDeleteListener implements View.OnClickListener {
    final BusinessCardBgAdapter adapter;
    private final BusinessCardBgPic pic;
    private final int position;

    BgPicDeleteListener(BusinessCardBgAdapter adapter, BusinessCardBgPic pic, int position) {
        this.adapter = adapter;
        this.pic = pic;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // picPath is shared on the activity, and getView also writes it for each cell it binds, so
        // this value holds only until the next bind.
        adapter.activity.picPath = pic.getPath();
        if ("".equals(adapter.activity.picPath)) {
            Toast.makeText(adapter.activity, "没有图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            adapter.activity.deletePic(position);
            return;
        }
    }
}
