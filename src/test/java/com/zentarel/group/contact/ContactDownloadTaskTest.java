package com.zentarel.group.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ContactManager;
import com.rallevel.vxin.LoggedIn;
import com.sdk.contacts.core.contact.Department;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.PortalFeeds;
import stubserver.PortalGroups;

/** The organisation download fills what the company pickers and name lookups read. */
@RunWith(RobolectricTestRunner.class)
public class ContactDownloadTaskTest {

    @Test
    public void downloadedOrganisationIsLookedUp() {
        LoggedIn.as("13900000631");
        // a company of its own, so the organisation downloaded holds only what is made here
        PortalFeeds.setCompany("13900000631", "1631");
        PortalFeeds.setCompany("13900000632", "1631");
        PortalGroups.addOrgPerson("销售部", "张三", "13900000632", "经理");
        assertEquals(0, new ContactDownloadTask(RuntimeEnvironment.getApplication(), null).download().getCode());

        ContactManager cm = ContactManager.getInstance();
        assertTrue(cm.isDownloaded());
        Department root = (Department) cm.getTrees("company_tree").get(0);
        Department sales = (Department) cm.getChildren("company_tree", root.getId()).get(0);
        assertEquals("销售部", sales.getName());
        CallRecord p = cm.findByPhone(RuntimeEnvironment.getApplication(), "13900000632");
        assertEquals("张三", p.getLocation());
        assertEquals(root.getName() + "/销售部", p.getUrl());
        assertEquals(1, cm.getPersons("company_person", sales.getId(), false).size());
    }
}
