/*
 * Selects one group title: it stores the position in the adapter, redraws, and sends the Handler a
 * message with what = 7 that carries the position under "ID" and the group's name under "name".
 */
package com.rallevel.vxin.location.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.rallevel.vxin.location.model.LocationGroup;

 class SelectableTitleClickListener  implements View.OnClickListener
{
  final SelectableTitleAdapter adapter;
  private final int position;

  SelectableTitleClickListener(SelectableTitleAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  public void onClick(View v)
  {
    this.adapter.selectedIndex = this.position;
    this.adapter.notifyDataSetChanged();
    // Message.obtain takes a pooled Message bound to the handler; sendToTarget queues it on that
    // handler's thread.
    Message message = Message.obtain(this.adapter.handler, 7);
    Bundle bundle = new Bundle();
    bundle.putInt("ID", this.position);
    bundle.putString("name",
        ((LocationGroup)this.adapter.items.get(this.position)).getName());
    message.setData(bundle);
    message.sendToTarget();
  }
}
