/*
 * Handles a keyword search result for SearchMemberActivity in one or two stages. Each non-empty
 * list in the result map goes to searchByType under its integer key. Unless activity.searchType is
 * 5 or 6 the views refresh at once; for those two a local group-member lookup on the same keyword
 * follows, and GroupSearchCallback does the refresh.
 */
package com.rallevel.vxin.group.ui;

import com.zentarel.group.ContactGroupManager;
import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class SearchResultCallback implements ResultCallback
{
    final SearchMemberActivity activity;
    /**
     * Kept only for the second-stage local lookup.
     */
    private final String keyword;

    SearchResultCallback(SearchMemberActivity activity, String keyword)
    {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onResult(ApiResult result)
    {
        // A null result, a non-zero code or missing data skips both stages and only
        // refreshes the views.
        if (result != null && result.getCode() == 0 && result.getData() != null)
        {
            // Unchecked cast: the data must be a HashMap keyed by result type, or this throws.
            HashMap<Integer, ArrayList> resultMap =
                (HashMap<Integer, ArrayList>)result.getData();
            // HashMap order is not fixed, so searchByType may receive the types in any order.
            for (Map.Entry<Integer, ArrayList> entry: resultMap.entrySet())
            {
                Integer type = entry.getKey();
                ArrayList items = entry.getValue();
                if (items != null && items.size() > 0)
                    activity.searchByType(type, items);
            }

            if (activity.searchType != 6
                    && activity.searchType != 5)
            {
                activity.refreshViews();
            }
            else
            {
                ContactGroupManager.getInstance().loadLocalGroupMembers(
                        activity.context, keyword, new GroupSearchCallback(this));
            }
        }
        else
        {
            activity.refreshViews();
        }
    }
}
