/*
 * Handles single-choice clicks in StateActivity's item list. Clicking an unchecked item checks
 * only that item and makes it the sole entry of selectedItems, which is the list StateEditTask
 * reads. Clicking the checked item unchecks it and empties the list.
 */
package com.rallevel.vxin.location.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rallevel.vxin.location.model.LocationItem;

class StateItemClickListener implements AdapterView.OnItemClickListener {
   final StateActivity activity;

   StateItemClickListener(StateActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id) {
      boolean isChecked = true;
      int i;
      // Single choice: clear the other items before checking this one
      if(!((LocationItem)this.activity.itemList.get(position)).isChecked()) {
         for(i = 0; i < this.activity.itemList.size(); ++i) {
            ((LocationItem)this.activity.itemList.get(i)).setChecked(false);
         }
      }

      LocationItem mLocationItem = (LocationItem)this.activity.itemList.get(position);
      // The loop above runs only for an unchecked item, so at this point the clicked item is still
      // checked only if it was checked before the click. isChecked therefore flips the item's
      // state.
      if(((LocationItem)this.activity.itemList.get(position)).isChecked()) {
         isChecked = false;
      }

      mLocationItem.setChecked(isChecked);
      if(((LocationItem)this.activity.itemList.get(position)).isChecked()) {
         this.activity.selectedItems.clear();
         this.activity.selectedItems.add((LocationItem)this.activity.itemList.get(position));
      } else if(this.activity.selectedItems != null) {
         this.activity.selectedItems.clear();
      }

      this.activity.itemAdapter.notifyDataSetChanged();
   }
}
