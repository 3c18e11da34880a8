package com.rallevel.vxin.contacts.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.app.ui.HostMainFragmentActivity;
import com.rallevel.vxin.contacts.PhoneBook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The contacts tab's search finds phone contacts by name, full pinyin, initials or digits. */
@RunWith(RobolectricTestRunner.class)
public class ContactSearchTest {

	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				b.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return b.toString();
	}

	private static String search(Activity screen, String key) {
		EditText box = (EditText) screen.findViewById(R.id.search_text);
		box.setText(key);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		View results = screen.findViewById(R.id.ll_view_Container);
		StartPath.await(() -> texts(results).contains("1380000000"), 3000);
		return texts(results);
	}

	@Test
	public void searchFindsContactsByNamePinyinInitialsAndDigits() {
		Context ctx = LoggedIn.as("13900000094");
		PhoneBook.install().add("张三", "13800000001").add("李四", "13800000002");
		Activity main = StartPath.open(new Intent(ctx, HostMainFragmentActivity.class));
		main.findViewById(R.id.tab_ll_contact).performClick();
		StartPath.await(() -> false, 300);
		ContactsFragment tab = (ContactsFragment) main.getFragmentManager().getFragments().stream()
				.filter(f -> f instanceof ContactsFragment).findFirst().get();
		tab.getView().findViewById(R.id.ll_search).performClick();
		Intent ask = StartPath.awaitStarted(2000);
		assertEquals(6, ask.getIntExtra("which_search", -1));
		Activity screen = StartPath.open(ask);

		assertTrue(search(screen, "张").contains("13800000001"));
		String byPinyin = search(screen, "zhangsan");
		assertTrue(byPinyin.contains("13800000001"));
		assertFalse(byPinyin.contains("13800000002"));
		assertTrue(search(screen, "ls").contains("13800000002"));
		String byDigits = search(screen, "0002");
		assertTrue(byDigits.contains("13800000002"));
		assertFalse(byDigits.contains("13800000001"));
	}
}
