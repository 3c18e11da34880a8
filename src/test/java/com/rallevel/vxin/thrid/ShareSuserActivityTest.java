package com.rallevel.vxin.thrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.a.a.a.contact.CallRecord;
import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.contacts.constants.ContactsConstants;
import com.rallevel.vxin.utils.storage.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.PortalFeeds;
import stubserver.PortalGroups;

/** Text shared from another app is kept, and picking a person opens the chat with them. */
@RunWith(RobolectricTestRunner.class)
public class ShareSuserActivityTest {

    @Test
    public void sharedTextGoesToPickedChat() {
        LoggedIn.as("13900000601");
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setClass(RuntimeEnvironment.getApplication(), ShareSuserActivity.class);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, "分享的内容");
        ShareSuserActivity a = (ShareSuserActivity) StartPath.open(send);
        assertEquals("分享的内容", BaseThridActivity.sharedText);
        CallRecord friend = new CallRecord();
        friend.setRemark("13900000602");
        friend.setLocation("赵六");
        a.selectContact(a.memberAdapter, friend);
        Intent chat = StartPath.nextStarted();
        assertEquals(ShareByMsg.class.getName(), chat.getComponent().getClassName());
        assertEquals("赵六", chat.getStringExtra("chatName"));
    }

    /** A finger on 群组 opens the groups to share with: nothing laid over the list takes the touch. */
    @Test
    public void aFingerOnMyGroupsOpensThem() {
        LoggedIn.as("13900000603");
        ShareSuserActivity a = (ShareSuserActivity) StartPath.open(
                new Intent(RuntimeEnvironment.getApplication(), ShareSuserActivity.class));
        StartPath.await(() -> false, 300);
        StartPath.touch(a, a.findViewById(R.id.tv_my_group));
        assertEquals(SelectGroupActivity.class.getName(), StartPath.nextStarted().getComponent().getClassName());
    }

    /** In the company picker, a search and then its clear button: the tree comes back and the results go. */
    @Test
    public void clearedSearchHidesTheResultsOverTheTree() {
        LoggedIn.as("13900000604");
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "Sp_EcId", "1604");
        PortalFeeds.setCompany("13900000604", "1604");
        PortalFeeds.setCompany("13900000605", "1604");
        PortalGroups.addOrgPerson("研发部", "孙七", "13900000605", "工程师");
        ContactsConstants.loadState = 0;
        ShareSuserActivity share = (ShareSuserActivity) StartPath.open(
                new Intent(RuntimeEnvironment.getApplication(), ShareSuserActivity.class));
        share.onClickEvent(share.findViewById(R.id.tv_company));
        final SelectCuserActivity picker = (SelectCuserActivity) StartPath.open(StartPath.nextStarted());
        assertTrue(StartPath.await(() -> picker.memberAdapter != null && picker.memberAdapter.getCount() > 0, 15000));
        final View results = picker.findViewById(R.id.search_result_list);
        picker.searchEdit.requestFocus();
        picker.searchEdit.setText("孙七");
        picker.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(StartPath.await(results::isShown, 10000));
        StartPath.tap(picker.findViewById(R.id.del_search_key));
        assertTrue(picker.findViewById(R.id.syscontacts_xlistView).isShown());
        assertFalse(results.isShown());
    }
}
