package com.rallevel.vxin.group.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.companet.AddGroupMemberActivity;
import com.rallevel.vxin.companet.ContactSelection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.PortalGroups;

/** A group's profile, a conference from it (at most 8) and dissolving it. */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoActivityTest {

    private GroupInfoActivity open(String owner, String name) throws Exception {
        LoggedIn.as(owner);
        PortalGroups.newGroup(owner, name, "13900000522", "13900000523");
        Intent i = new Intent();
        i.putExtra("group", GroupTestSupport.fromServer(name));
        final GroupInfoActivity a = (GroupInfoActivity) GroupTestSupport.open(GroupInfoActivity.class, i);
        assertTrue(StartPath.await(() -> "3人".equals(a.memberCountText.getText().toString()), 10000));
        return a;
    }

    @Test
    public void profileShowsMembersAndConferencePickerIsLimited() throws Exception {
        GroupInfoActivity a = open("13900000521", "资料群");
        // a row shows its normal background until pressed
        View chat = a.findViewById(R.id.ll_group_chat);
        Object normal = chat.getBackground().getCurrent();
        chat.setPressed(true);
        assertNotSame(normal, chat.getBackground().getCurrent());
        chat.setPressed(false);
        View call = new View(a);
        call.setId(R.id.ll_meetting_call);
        a.onClickEvent(call);
        Intent picker = StartPath.nextStarted();
        assertEquals(AddGroupMemberActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(8, ContactSelection.maxCount);
    }

    /** The conference picker shows its search box, and keeps it when a search finds no member. */
    @Test
    public void conferencePickerKeepsItsSearchBox() throws Exception {
        GroupInfoActivity a = open("13900000525", "搜索群");
        View call = new View(a);
        call.setId(R.id.ll_meetting_call);
        a.onClickEvent(call);
        final AddGroupMemberActivity picker = (AddGroupMemberActivity) StartPath.open(StartPath.nextStarted());
        final ListView list = (ListView) picker.findViewById(R.id.memeberListView);
        assertTrue(StartPath.await(() -> list.getAdapter().getCount() > 1, 10000));
        final EditText search = (EditText) picker.findViewById(R.id.et_search_member);
        assertTrue(search.isShown());
        search.setText("13900000599");
        assertTrue(StartPath.await(() -> picker.findViewById(R.id.no_result).isShown(), 5000));
        assertTrue(search.isShown());
    }

    @Test
    public void ownerDissolvesGroup() throws Exception {
        final GroupInfoActivity a = open("13900000524", "解散群");
        // the title bar's menu (编辑群资料, 个人设置, 解散群组) can be seen
        assertTrue(a.findViewById(R.id.iv_right_image_option).getBackground() != null);
        View dissolve = new View(a);
        dissolve.setId(R.id.ll_dissolve_group);
        a.onClickEvent(dissolve);
        new DissolveGroupClickListener(a).onClick(null);
        assertTrue(StartPath.await(a::isFinishing, 10000));
        assertEquals(-1, GroupTestSupport.memberCount("解散群"));
    }
}
