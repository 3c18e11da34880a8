/*
 * Opens EditHomePageActivity for the tapped home-page item. It passes the item's title and text
 * from the fragment's paraItems maps, fixed length values of 15 and 120, and whether the user may
 * edit. The tapped index is stored in the fragment's pageIndex before the activity starts with
 * request code 112.
 */
package com.rallevel.vxin.location.card;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rallevel.vxin.contacts.activity.EditHomePageActivity;

import java.util.HashMap;

class HomePageItemClickListener implements AdapterView.OnItemClickListener {
    final CardDetailFragment owner;

    HomePageItemClickListener(CardDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int itemIndex, long id) {
        owner.pageIndex = itemIndex;

        Intent intent = new Intent(owner.getActivity(),
                EditHomePageActivity.class);
        // The empty-string prefix turns a missing key into the text "null" rather than a null
        // extra.
        intent.putExtra("homepage",
                "" + ((HashMap) owner.paraItems.get(itemIndex)).get("ItemTitle"));
        intent.putExtra("content_text",
                "" + ((HashMap) owner.paraItems.get(itemIndex)).get("ItemText"));
        intent.putExtra("card_tips", "温馨提示：" + "新增分类");
        intent.putExtra("length", 15);
        intent.putExtra("text_len", 120);
        intent.putExtra("isNeedText", true);
        intent.putExtra("canEdit", owner.isAdmin);
        owner.startActivityForResult(intent, 112);
    }
}
