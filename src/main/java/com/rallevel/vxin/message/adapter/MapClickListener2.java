/*
 * Handles a tap on a map message by opening BaiduMapActivity with one coordinate string in the
 * "latlng" extra. It acts only for category 6 messages that have a media path; any other message
 * does nothing. The coordinate is the EXIF make value read from that path, or the first entry of
 * the coordinates array given at construction.
 */
package com.rallevel.vxin.message.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.rallevel.vxin.app.view.BaiduMapActivity;
import com.rallevel.vxin.utils.ImageUtils;
import com.callarix.message.bean.MessageModel;

/**
 * 地图消息
 *
 * 
 */
class MapClickListener2 implements View.OnClickListener {

    private final String[] coordinates;
    final ConversationAdapter owner;
    private final MessageModel model;

    MapClickListener2(ConversationAdapter adapter, MessageModel model, String[] coordinates) {
        owner = adapter;
        this.model = model;
        this.coordinates = coordinates;
    }

    @Override
    public void onClick(View v) {
        Log.d("Orlan","DiTu");
        if (
                model.getCategory() == 6 &&
                        !TextUtils.isEmpty(model.getMediaResource())) {
            // 跳转到地图查看界面
            String exif = ImageUtils.readExifMake(model.getMediaResource());
            // When the EXIF value is null or empty, coordinates must hold a first element that is
            // not null.
            String coordinate = TextUtils.isEmpty(exif) ? coordinates[0] : exif;
            Log.d("Orlan","line:"+model.getMediaResource()+" coordinate:"+coordinate);
            Intent intent = new Intent(owner.activity, BaiduMapActivity.class);
            // Every "|" becomes "&", so "a|b" is sent as "a&b".
            intent.putExtra("latlng", coordinate.replace("|", "&"));
            owner.activity.startActivity(intent);
        }
    }
}
