package com.rallevel.vxin.utils.search;

import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.group.ui.SearchMemberActivity;

/**
 * Opens the search screen, SearchMemberActivity, for one kind of search: the type goes in the
 * "which_search" extra that the screen reads (16 also searches chats, 17 also call records), and
 * groupId, when given, limits the search to that group.
 */
public class SearchDialogHelper {

	private final Context context;

	private SearchDialogHelper(Context context) {
		this.context = context;
	}

	public static SearchDialogHelper getInstance(Context context) {
		return new SearchDialogHelper(context);
	}

	public void show(int searchType, String groupId) {
		Intent intent = new Intent(context, SearchMemberActivity.class);
		intent.putExtra("which_search", searchType);
		if (groupId != null) {
			intent.putExtra("group_id", groupId);
		}
		context.startActivity(intent);
	}

	public void showSearch(int searchType, String groupId) {
		show(searchType, groupId);
	}
}
