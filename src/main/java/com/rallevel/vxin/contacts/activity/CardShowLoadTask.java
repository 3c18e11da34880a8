/*
 * Checks in the background whether the shown card's number is in a contact group, then on the main
 * thread switches the installed and not-installed views and sends the number and name to contacts.
 * queryCard picks the company phone or the contact phone by isCompany, and applyResult reads both
 * flags of the returned pair. The activity's isContact field is the state shared between the two
 * steps: it is read and then overwritten with the new flag.
 */
package com.rallevel.vxin.contacts.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.zentarel.group.ContactGroupManager;
import com.clock.scf.xin.R;
import com.rallevel.vxin.utils.ContactUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class CardShowLoadTask extends AsyncTask<Object, Object, Boolean[]> {

    final CardShowActivity activity;

    CardShowLoadTask(CardShowActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPostExecute(Boolean[] resultCode) {
        applyResult(resultCode);
    }

    protected void applyResult(Boolean[] resultCode) {
        try {

            // Flag 0 gates all the work, and the user's own card is always skipped.
            if (resultCode[0] && !this.activity.isMyself) {
                if (!this.activity.isContact) {
                    this.activity.headImage.setImageResource(R.drawable.n_default_head);
                }
                // Runs when the card was not a contact before or the new check says it is not one
                // now. A card that was a contact and still is one is left alone: isContact true
                // and resultCode[1] true skips the block.
                if (!this.activity.isContact || !resultCode[1]) {
                    this.activity.isContact = resultCode[1];
                    if (this.activity.isContact) {
                        this.activity.installView.setVisibility(View.VISIBLE);
                        this.activity.noInstallView.setVisibility(View.GONE);
                    } else {
                        this.activity.installView.setVisibility(View.GONE);
                        this.activity.noInstallView.setVisibility(View.VISIBLE);
                    }

                    String mobile;
                    if (this.activity.isCompany) {
                        mobile = this.activity.phone;
                    } else {
                        mobile = this.activity.contactPhone;
                    }
                    ArrayList<String> list = new ArrayList<String>();
                    Map<String, String> map = new HashMap<String, String>();
                    list.add(mobile);
                    map.put(mobile, this.activity.name);
                    // The last argument is 1 for a contact and 0 otherwise, taken from isContact
                    // after it was updated above.
                    ContactUtils.sendToContacts(this.activity.context, list, map, this.activity.isContact ? 1 : 0);
                }

            }
        } catch (Exception e) {
            // Any exception here, such as from a null flag, is only printed, and view changes made
            // before it stay in place.
            e.printStackTrace();
        }
    }

    protected Boolean[] queryCard(Object... params) {
        String mobile;
        if (this.activity.isCompany) {
            mobile = this.activity.phone;
        } else {
            mobile = this.activity.contactPhone;
        }

        // The returned array must hold at least two entries, because the log line and applyResult
        // both read indexes 0 and 1.
        Boolean[] resultCode = ContactGroupManager.getInstance().checkGroupExists(mobile);
        Log.i("", "--------------mobile=" + this.activity.contactPhone + ",boolean[0]=" + resultCode[0] + ",boolean[1]=" + resultCode[1]);
        return resultCode;
    }

    @Override
    protected Boolean[] doInBackground(Object... params) {
        return queryCard(params);
    }

}
