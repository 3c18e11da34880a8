package com.zentarel.group.app.groups.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.a.a.a.contact.CallRecord;
import com.zentarel.group.app.groups.parser.GroupListParser;
import com.zentarel.group.sdk.model.entity.GroupEntry;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The local group store the group screens read: what the server's group list leaves in it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactDataSourceTest {

    private static final String LIST = "{\"groupList\":[{\"groupId\":\"7\",\"groupName\":\"项目组\",\"creator\":\"13800000001\","
            + "\"createTime\":\"2026-01-02\",\"remark\":\"r\",\"icon\":\"\",\"assetId\":\"a7\",\"members\":["
            + "{\"memberId\":\"m1\",\"phone\":\"13800000001\",\"displayName\":\"王五\",\"userType\":\"1\"},"
            + "{\"memberId\":\"m2\",\"phone\":\"13900000002\",\"displayName\":\"张三\",\"userType\":\"0\"}]}]}";

    @Test
    public void serverListIsStoredAndReadBackPerMember() {
        ContactDataSource store = ContactDataSource.getInstance(RuntimeEnvironment.getApplication());
        List<GroupEntry> groups = GroupListParser.parseGroupList(LIST);
        store.saveGroups(groups);

        GroupEntry g = store.getGroupEntry("7");
        assertEquals("项目组", g.getGroupName());
        assertEquals(2, g.getMembers().size());
        assertEquals("a7", g.getGroupNo());
        // the list filter keeps the groups the user is a member of
        assertEquals("m2", store.getGroupValue("7", "13900000002"));
        assertNull(store.getGroupValue("7", "13700000000"));
        // only the creator manages the group
        assertTrue(store.isGroupMember("7", "13800000001"));
        assertFalse(store.isGroupMember("7", "13900000002"));
        // search by name and by pinyin initials
        assertEquals(1, store.queryByKeyword("王五", false).size());
        assertEquals(1, store.queryAllByKeyword("zs").size());
        CallRecord member = (CallRecord) store.queryAllByKeyword("zs").get(0);
        assertEquals("13900000002", member.getRemark());

        store.deleteGroup("7");
        assertNull(store.getGroupEntry("7"));
        assertEquals(0, store.getGroupCount("7"));
    }

    @Test
    public void memberDepartmentIsStoredAndReadBack() {
        ContactDataSource store = ContactDataSource.getInstance(RuntimeEnvironment.getApplication());
        store.saveGroups(GroupListParser.parseGroupList("{\"groupList\":[{\"groupId\":\"8\",\"groupName\":\"设计组\",\"members\":["
                + "{\"memberId\":\"m3\",\"phone\":\"13900000003\",\"displayName\":\"李四\",\"department\":\"工程部\"}]}]}"));
        assertEquals("工程部", store.getContact("8", "13900000003").getGroupName());
    }
}
