/*
 * Acts when a contact row's three-page pager settles on a page. Page 0 calls the remark number and
 * toasts the location, page 2 toasts and sends an SMS to it, and page 1, the card page, does
 * nothing. After any selection the pager is sent back to page 1 after 500 ms.
 */
package com.rallevel.vxin.contacts.adapter;

import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.rallevel.vxin.contacts.view.ItemsViewPager;
import com.rallevel.vxin.contacts.utils.PhoneUtils;
import com.a.a.a.contact.CallRecord;

class ContactPageChangeListener implements ViewPager.OnPageChangeListener {
	final ContactPagerAdapter owner;
	private final CallRecord contact;
	private final ItemsViewPager pager;

	ContactPageChangeListener(ContactPagerAdapter owner, CallRecord contact,
			ItemsViewPager pager) {
		this.owner = owner;
		this.contact = contact;
		this.pager = pager;
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * If a call throws before the snap-back is posted, the exception is printed and the pager
	 * stays on the side page.
	 */
	public void onPageSelected(int position) {
		try {
			/*
			 * 0 电话 1 名片 2 短信
			 */
			switch (position) {
			case 0:
				PhoneUtils.callPhone(owner.context, contact.getRemark());
				Toast.makeText(owner.context,
						"电话：" + contact.getLocation(), Toast.LENGTH_LONG).show();
				break;

			case 1:
				break;

			case 2:
				Toast.makeText(owner.context,
						"短信：" + contact.getLocation(), Toast.LENGTH_LONG).show();
				PhoneUtils.sendSms(owner.context, contact.getRemark());
				break;
			}
			// Posted for every page, page 1 included. The snap-back itself selects page 1 again,
			// which only posts one more harmless move to page 1.
			pager.postDelayed(new ScrollToFirstPageTask(this, pager), 500L);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
