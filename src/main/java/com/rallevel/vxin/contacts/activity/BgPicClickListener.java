/*
 * Reacts to a tap on one background picture cell shown by BusinessCardBgAdapter. Every tap first
 * records position as the activity's selectedIndex, then branches on whether the picture's path is
 * empty. An empty path starts a picker: ShowImageActivity with request code 101, or
 * BaiduMapActivity with request code 1027 for a company card's fifth slot. A non-empty path calls
 * setCover for that slot. Results from the started activity come back to the card activity under
 * those request codes.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.rallevel.vxin.app.view.BaiduMapActivity;
import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;
import com.rallevel.vxin.pic.ShowImageActivity;

class BgPicClickListener implements View.OnClickListener {
    final BusinessCardBgAdapter adapter;
    private final BusinessCardBgPic pic;
    private final int position;

    BgPicClickListener(BusinessCardBgAdapter adapter, int position, BusinessCardBgPic pic) {
        this.adapter = adapter;
        this.position = position;
        this.pic = pic;
    }

    /**
     * Starts ShowImageActivity only for an empty slot, passing the boolean extras radio and
     * cut_pic as true; a filled slot is made the cover instead.
     */
    private void pickImage(int index) {
        if ("".equals(pic.getPath())) {
            Intent intent = new Intent(adapter.activity, ShowImageActivity.class);
            Bundle args = new Bundle();
            args.putBoolean("radio", true);
            args.putBoolean("cut_pic", true);
            intent.putExtras(args);
            adapter.activity.startActivityForResult(intent, 101);
        } else {
            adapter.activity.setCover(index);
        }
    }

    @Override
    public void onClick(View view) {
        // Stored before any branch runs, so whichever picker is started, selectedIndex names the
        // tapped slot when its result comes back.
        adapter.activity.selectedIndex = position;
        Log.d("logcat", "position=" + position);
        // For a company card the fifth slot holds a map screenshot instead of a picture
        if (adapter.activity.isCompany && position == 4) {
            if ("".equals(pic.getPath())) {
                Intent intent = new Intent(adapter.activity, BaiduMapActivity.class);
                intent.putExtra("isNeedScreen", true);
                adapter.activity.startActivityForResult(intent, 1027);
            } else {
                adapter.activity.setCover(position);
            }
        } else if ("".equals(pic.getPath())) {
            // onClick only reaches this call with an empty path, so pickImage's own check always
            // passes here and it always starts the picker.
            pickImage(position);
        } else {
            adapter.activity.setCover(position);
        }
    }
}
