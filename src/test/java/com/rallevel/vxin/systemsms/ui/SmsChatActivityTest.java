package com.rallevel.vxin.systemsms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.telephony.SmsManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.systemsms.PhoneSmsStore;
import com.rallevel.vxin.systemsms.service.SmsBinderServiceTest;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * A phone SMS conversation is read from the provider, answered (the phone's SMS service comes with
 * the start), and the more panel adds a phrase.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsChatActivityTest {

	private static final String PEER = "13900000061";

	private static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** The list's row at position, scrolled to and laid out. */
	private static View row(ListView list, int position) {
		list.setSelection(position);
		StartPath.await(() -> !list.isLayoutRequested() && list.getFirstVisiblePosition() <= position
				&& position <= list.getLastVisiblePosition(), 5000);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	@Test
	public void aNumberWithNoNameIsTheTitleAndLowMemoryThenLeavingDoesNotCrash() {
		Application app = RuntimeEnvironment.getApplication();
		StartPath.fresh();
		PhoneSmsStore.install().add(PEER, "在吗", 1, System.currentTimeMillis());
		// a phone's system refuses to unbind a connection that is not bound
		shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);

		SmsChatActivity activity = (SmsChatActivity) StartPath.open(
				new Intent(app, SmsChatActivity.class).putExtra("addressNum", PEER));
		assertEquals(PEER, activity.getActionBar().getTitle().toString());
		activity.onLowMemory();
		activity.finish();
		assertTrue(StartPath.await(activity::isDestroyed, 5000));
	}

	@Test
	public void conversationIsReadAnsweredAndGetsAPhrase() {
		Application app = RuntimeEnvironment.getApplication();
		// the phone's SMS service, the feature and the capability come with the start
		StartPath.fresh();
		PhoneSmsStore store = PhoneSmsStore.install();
		// both received yesterday morning; what is sent is today's
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		yesterday.set(Calendar.HOUR_OF_DAY, 10);
		store.add(PEER, "在吗", 1, yesterday.getTimeInMillis());
		store.add(PEER, "明天见", 1, yesterday.getTimeInMillis() + 1000);

		// the screen binds SmsChatBinderService through the start, as on a phone
		Intent intent = new Intent(app, SmsChatActivity.class);
		intent.putExtra("addressNum", PEER);
		intent.putExtra("addressName", "李四");
		SmsChatActivity activity = (SmsChatActivity) StartPath.open(intent);
		ListView list = (ListView) activity.findViewById(R.id.sms_chat_body_listview);
		StartPath.await(() -> rows(list) == 2 && list.getChildCount() == 2, 5000);
		assertEquals(2, rows(list));
		// received messages are drawn as received (left), with no sent state
		TextView in = (TextView) list.getChildAt(0).findViewById(R.id.sms_accept_body);
		assertEquals("在吗", in == null ? null : in.getText().toString());

		EditText input = (EditText) activity.findViewById(R.id.sms_chat_body_edittext);
		// the box to type in spans the screen's width (a dash before anything is typed otherwise)
		assertEquals(list.getWidth(), input.getWidth());
		input.setText("好的");
		activity.findViewById(R.id.sms_chat_send_button).performClick();
		assertEquals(PEER, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		StartPath.await(() -> rows(list) == 3 && !list.isLayoutRequested(), 5000);
		assertEquals(3, rows(list));
		// after a send, the first row of each day shows its date, a row of the day above none
		assertEquals(0, list.getFirstVisiblePosition());
		for (int i = 0; i < list.getChildCount(); i++) {
			View date = list.getChildAt(i).findViewById(R.id.sms_list_item_date);
			assertEquals("row " + i + "'s date", i != 1, date.getVisibility() == View.VISIBLE);
		}
		input.setText("我带电脑");
		activity.findViewById(R.id.sms_chat_send_button).performClick();
		StartPath.await(() -> rows(list) == 4, 5000);
		assertEquals(4, rows(list));
		// a sent text is drawn on the right, a received one on the left
		View sent = row(list, 2).findViewById(R.id.sms_list_sendbody);
		assertEquals("好的", ((TextView) sent).getText().toString());
		assertEquals(list.getWidth(), sent.getRight());
		assertEquals(0, in.getLeft());
		// and so after two, each row scrolled to
		boolean[] dated = { true, false, true, false };
		for (int i = 0; i < dated.length; i++) {
			View date = row(list, i).findViewById(R.id.sms_list_item_date);
			assertEquals("row " + i + "'s date", dated[i], date.getVisibility() == View.VISIBLE);
		}

		// the more button is there to be tapped by a finger
		View more = activity.findViewById(R.id.sms_chat_more_button);
		StartPath.tap(more);
		activity.findViewById(R.id.sms_chat_phrase).performClick();
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
		assertEquals(MessagePhraseActivity.class.getName(), picker.intent.getComponent().getClassName());
		shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("phrase", "马上到"));
		assertEquals("马上到", input.getText().toString());
	}

	/** A new message: two numbers typed with a space after the last, then the box left, become two chips. */
	@Test
	public void typedNumbersBecomeChipsWhenTheAddressBoxIsLeft() {
		StartPath.fresh();
		PhoneSmsStore.install();
		SmsChatActivity activity = (SmsChatActivity) StartPath.open(
				new Intent(RuntimeEnvironment.getApplication(), SmsChatActivity.class));
		EditText address = (EditText) activity.findViewById(R.id.sms_chat_address_edittext);
		address.requestFocus();
		address.setText("13900000062,13900000063 ");
		activity.findViewById(R.id.sms_chat_body_edittext).requestFocus();
		Spanned text = address.getText();
		assertEquals(2, text.getSpans(0, text.length(), ImageSpan.class).length);
	}

	/** A new message on a phone whose contacts answer no query: the address box still gets its suggestions. */
	@Test
	public void theAddressBoxIsReadyWhenTheContactsAnswerNothing() {
		StartPath.fresh();
		PhoneSmsStore.install();
		SmsBinderServiceTest.NoContacts.answerNothing();
		SmsChatActivity activity = (SmsChatActivity) StartPath.open(
				new Intent(RuntimeEnvironment.getApplication(), SmsChatActivity.class));
		AutoCompleteTextView address = (AutoCompleteTextView) activity.findViewById(R.id.sms_chat_address_edittext);
		assertTrue(StartPath.await(() -> address.getAdapter() != null, 5000));
	}
}
