package com.rallevel.vxin.thrid;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.zentarel.group.ContactGroupManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The search key in the company picker searches the people of its tree (colleagues or clients)
 * and lists them in place of the tree.
 */
class SearchEditorActionListener2 implements TextView.OnEditorActionListener {

    final SelectCuserActivity activity;

    SearchEditorActionListener2(SelectCuserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        final String key = activity.searchEdit.getText().toString().trim();
        if (key.length() == 0) {
            return true;
        }
        // tree 1 holds the clients (search type 3), tree 2 the colleagues (search type 2)
        final int type = activity.treeTableType == 1 ? 3 : 2;
        ContactGroupManager.getInstance().searchMembers(activity.context, type, key, "",
                BaseThridActivity.memberMode, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        List found = new ArrayList();
                        if (result != null && result.getCode() == 0 && result.getData() instanceof Map) {
                            Object list = ((Map) result.getData()).get(type);
                            if (list instanceof List) {
                                found = (List) list;
                            }
                        }
                        activity.showSearchResultView();
                        activity.showSearchResult(found, key);
                    }
                });
        activity.hideKeyboard(v);
        return true;
    }
}
