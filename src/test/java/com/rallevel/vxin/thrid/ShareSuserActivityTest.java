package com.rallevel.vxin.thrid;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.a.a.a.contact.CallRecord;
import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 13: text shared from another app is kept, and picking a person opens the chat with them. */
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
}
