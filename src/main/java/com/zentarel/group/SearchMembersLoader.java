package com.zentarel.group;

import android.content.Context;

import com.a.a.a.contact.ApiResult;
import com.zentarel.group.contact.DataLoader;
import com.a.a.a.contact.LogWriter;
import com.a.a.a.contact.QueryTask;

class SearchMembersLoader implements DataLoader {
    final ContactGroupManager manager;
    private final int treeType;
    private final String keyword;
    private final String groupId;
    private final boolean onlyInstalled;
    private final com.a.a.a.contact.ResultCallback callback;

    SearchMembersLoader(ContactGroupManager manager,
                        int treeType,
                        String keyword,
                        String groupId,
                        boolean onlyInstalled,
                        com.a.a.a.contact.ResultCallback callback) {
        this.manager = manager;
        this.treeType = treeType;
        this.keyword = keyword;
        this.groupId = groupId;
        this.onlyInstalled = onlyInstalled;
        this.callback = callback;
    }

    /**
     * QueryTask receives null as its second argument, along with the callback. Its ApiResult is
     * returned to DataLoadTask unchanged.
     */
    @Override
    public ApiResult load(Context context) {
        ApiResult result = new QueryTask(context, null, treeType, keyword, groupId, onlyInstalled, callback).queryByType(context);
        String log = "方法：searchMembers(),action：返回，返回数据：rCode=0";
        LogWriter.writeLog(log + "");
        return result;
    }
}
