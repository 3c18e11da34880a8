/*
 * Opens DynamicActivity for a tapped post in the group feed list and passes it the post's group
 * and post ids.
 */
package com.rallevel.vxin.group.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zentarel.group.sdk.model.entity.GroupEntry;
import com.rallevel.vxin.dynamic.activity.DynamicActivity;

class GroupDynamicItemClickListener
    implements AdapterView.OnItemClickListener
{

  final GroupDynamicListActivity activity;

  GroupDynamicItemClickListener(GroupDynamicListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // The item is read from the list view's own adapter, not from parent, using the same position.
    GroupEntry post = (GroupEntry)activity.dynamicListView.getAdapter().getItem(position);
    // A position with no post opens nothing.
    if (post != null)
    {
      Intent intent = new Intent(activity, DynamicActivity.class);
      // A type of -1 and a back title are passed along with the ids for the opened screen to read.
      intent.putExtra("type", -1);
      intent.putExtra("groupId", post.getGroupId());
      intent.putExtra("postId", post.getPostId());
      intent.putExtra("back_title", "\u8FD4\u56DE");
      activity.startActivity(intent);
    }
  }
}
