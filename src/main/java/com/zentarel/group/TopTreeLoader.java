package com.zentarel.group;

import android.content.Context;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ContactManager;
import com.zentarel.group.contact.DataLoader;
import com.a.a.a.contact.LogWriter;
import com.sdk.contacts.core.contact.Department;

import java.util.ArrayList;

class TopTreeLoader implements DataLoader {
    final ContactGroupManager manager;
    private final int treeType;

    TopTreeLoader(ContactGroupManager manager,
                  int treeType
    ) {
        this.manager = manager;
        this.treeType = treeType;
    }

    /**
     * Uses the same 1/2 mapping as getContactData, so any other treeType queries getTrees with an
     * empty table name.
     */
    @Override
    public ApiResult load(Context context) {
        String tableName = "";
        if (treeType == 1) {
            tableName = "client_tree";
        } else if (treeType == 2) {
            tableName = "company_tree";
        }
        ArrayList trees = ContactManager.getInstance().getTrees(tableName);
        String log = "方法：getContactTopTree(),action：返回，返回数据：rCode=0";
        LogWriter.writeLog(log + "");
        // A null or empty list gives code -1. Otherwise only the first tree is returned, and it
        // must be a Department.
        if (trees == null || trees.size() == 0) {
            return new ApiResult(-1, "获取最顶层组织失败", null);
        }
        return new ApiResult(0, "获取最顶层组织成功", (Department) trees.get(0));
    }
}
