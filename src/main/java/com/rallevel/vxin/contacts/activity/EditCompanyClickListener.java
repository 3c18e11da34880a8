/*
 * Starts one of two editors for the card shown in CardMainActivity, copying the activity's current
 * field values into intent extras so the editor opens prefilled. The picture list goes along as a
 * parcelable list under "listPic" in both cases.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the company editor with the current card fields, or, on the user's own card, the editor of
 * its details. Both results come back with request code 100.
 */
class EditCompanyClickListener implements View.OnClickListener {

    final CardMainActivity activity;

    EditCompanyClickListener(CardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // isCompany is checked first, so a company card opens the company editor even when
        // isMyself is also set; a card that is neither opens nothing.
        if (activity.isCompany) {
            activity.startActivityForResult(new Intent(
                    activity, EditCompanyActivity.class).putParcelableArrayListExtra("listPic", activity.picList).putExtra(
                    "companyCode", activity.companyCode).putExtra("companyId", activity.companyId)
                    .putExtra("companyName", activity.name).putExtra("address", activity.address).putExtra("homepage",
                            activity.homepage).putExtra("phone", activity.phone).putExtra("introduction",
                            activity.introduction), 100);
        } else if (activity.isMyself) {
            // The address field is sent under the key "location" and contactPhone under
            // "userphone", so the editor must read those keys rather than the field names.
            activity.startActivityForResult(new Intent(activity, EditMyCardInfoActivity.class)
                    .putParcelableArrayListExtra("listPic", activity.picList).putExtra("userId", activity.userId)
                    .putExtra("name", activity.name).putExtra("nickname", activity.nickname)
                    .putExtra("homepage", activity.homepage).putExtra("location", activity.address)
                    .putExtra("company", activity.company).putExtra("userphone", activity.contactPhone)
                    .putExtra("moodSign", activity.moodSign), 100);
        }
    }
}
