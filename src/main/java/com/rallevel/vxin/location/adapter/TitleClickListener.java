/*
 * Selects one title: it stores the position in the adapter, redraws so the highlight moves, then
 * sends the Handler a message with what = 8 that holds the position under "ID".
 */
package com.rallevel.vxin.location.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

 class TitleClickListener  implements View.OnClickListener
{
  final TitleAdapter adapter;
  private final int position;

  TitleClickListener(TitleAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  public void onClick(View v)
  {
    this.adapter.selectedIndex = this.position;
    this.adapter.notifyDataSetChanged();
    Message message = Message.obtain(this.adapter.handler, 8);
    Bundle bundle = new Bundle();
    bundle.putInt("ID", this.position);
    message.setData(bundle);
    message.sendToTarget();
  }
}
