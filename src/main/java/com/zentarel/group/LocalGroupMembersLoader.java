package com.zentarel.group;

import android.content.Context;

import com.a.a.a.contact.ApiResult;
import com.zentarel.group.contact.DataLoader;
import com.zentarel.group.app.groups.db.ContactDataSource;

import java.util.List;

class LocalGroupMembersLoader implements DataLoader {
    final ContactGroupManager manager;
    private final String groupId;

    LocalGroupMembersLoader(ContactGroupManager manager,
                            String groupId

    ) {
        this.manager = manager;

        this.groupId = groupId;
    }

    @Override
    public ApiResult load(Context context) {
        List backDatas = null;

        backDatas = ContactDataSource.getInstance(context).getLocalGroupMembers(groupId);


        return new ApiResult(0, "", backDatas);
    }

}
