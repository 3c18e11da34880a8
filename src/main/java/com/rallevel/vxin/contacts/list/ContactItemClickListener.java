/*
 * Opens CardShowActivity for a tapped contact, passing the adapter's CallRecord under
 * "compayContact" with the "common" card type; a null item is ignored.
 */
package com.rallevel.vxin.contacts.list;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.contacts.activity.CardShowActivity;

// 通讯录的单击事件处理
class ContactItemClickListener implements AdapterView.OnItemClickListener {

	final ContactsFragment host;
	ContactItemClickListener(ContactsFragment host){
		this.host = host;
	}
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The item is read from the list's own adapter, the same one whose positions the click
        // reports.
        CallRecord rec = (CallRecord) host.contactList.getAdapter()
                .getItem(position);
        if (rec == null) {
            return;
        }
        Intent intent = new Intent(host.context,
                CardShowActivity.class);
        intent.putExtra("compayContact", rec);
        intent.putExtra("cardType", "common");
        host.startActivity(intent);
    }
}
