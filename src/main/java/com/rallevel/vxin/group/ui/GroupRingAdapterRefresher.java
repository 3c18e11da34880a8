/*
 * Runnable that refreshes the ring adapter when the handler runs it.
 */
package com.rallevel.vxin.group.ui;

class GroupRingAdapterRefresher
  implements Runnable
{
  final GroupRingAdapter adapter;

  GroupRingAdapterRefresher(GroupRingAdapter adapter)
  {
    this.adapter = adapter;
  }

  public void run()
  {
    this.adapter.notifyDataSetChanged();
  }
}
