package com.rallevel.vxin.group.ui;

import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.StartPath;
import com.zentarel.group.app.groups.db.ContactDataSource;
import com.zentarel.group.app.groups.parser.GroupListParser;
import com.zentarel.group.sdk.model.entity.GroupEntry;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import stubserver.PortalGroups;

/** Reads a group the server holds into the phone's store, as the group list would. */
public final class GroupTestSupport {

    private GroupTestSupport() {
    }

    public static GroupEntry fromServer(String name) throws Exception {
        String json = PortalGroups.groupNamed(name);
        GroupEntry g = GroupListParser.parseGroupList("{\"groupList\":[" + json + "]}").get(0);
        ContactDataSource.getInstance(RuntimeEnvironment.getApplication()).saveGroups(
                java.util.Collections.singletonList(g));
        return g;
    }

    static int memberCount(String name) throws Exception {
        String json = PortalGroups.groupNamed(name);
        return json == null ? -1 : new JSONObject(json).getJSONArray("members").length();
    }

    static Object open(Class<?> screen, Intent extras) {
        Context app = RuntimeEnvironment.getApplication();
        Intent i = extras == null ? new Intent() : extras;
        i.setClass(app, screen);
        return StartPath.open(i);
    }
}
