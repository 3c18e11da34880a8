/*
 * Reacts to a tap on a grid item. It stores the position as selectedIndex and passes the position
 * and the item's "item_mid" value to showPicMenu.
 */
package com.rallevel.vxin.contacts.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class CoverItemClickListener implements AdapterView.OnItemClickListener {
    final EditMyCardInfoActivity activity;

    CoverItemClickListener(EditMyCardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemClick(AdapterView<?> view, View v, int position, long id) {
        // Each item must be a HashMap with a non-null "item_mid", or the cast or the toString call
        // throws. Cleared slots still pass, since DeleteCoverTask puts an empty string there.
        HashMap<String, Object> map = (HashMap<String, Object>) view.getItemAtPosition(position);
        activity.selectedIndex = position;
        String picMid = map.get("item_mid").toString();
        activity.showPicMenu(position, picMid);
    }
}
