/*
 * Runnable that refreshes the background adapter's grid when a handler runs it.
 */
package com.rallevel.vxin.group.ui;

class AdapterNotifyRunnable
  implements Runnable
{

  final BgImageAdapter adapter;

  AdapterNotifyRunnable(BgImageAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public void run()
  {
    adapter.notifyDataSetChanged();
  }
}
