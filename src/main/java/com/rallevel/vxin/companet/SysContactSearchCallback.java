/*
 * Rebuilds the search results panel from a grouped search reply. The panel is cleared, and each
 * non-empty list in the reply map is added as its own section with its integer key and the current
 * search text. A non-zero code or null data shows a failure message instead.
 */
package com.rallevel.vxin.companet;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

class SysContactSearchCallback implements ResultCallback {
    final SysContactSearchEditorListener parent;

    SysContactSearchCallback(SysContactSearchEditorListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(ApiResult result) {
        if(result.getCode() == 0 && result.getData() != null)
        {
            // Clearing first stops sections from an earlier search from piling up.
            parent.activity.searchResultsLayout.removeAllViews();
            Map<Integer, ArrayList> dataMap = (Map<Integer, ArrayList>) result.getData();

            String keyword = parent.activity.searchEdit.getText().toString();

            Set<Map.Entry<Integer, ArrayList>> entrySet = dataMap.entrySet();
            for (Map.Entry<Integer, ArrayList> e : entrySet) {
                Integer key  = e.getKey();
                ArrayList value = e.getValue();
                if(value != null && value.size() > 0)
                {
                    parent.activity.addSearchSection(key, keyword, value);
                }
            }
        }
        else
        {
            parent.activity.showMessage("提示","搜索失败");
        }
    }
}
