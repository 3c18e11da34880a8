/*
 * Opens the attachment viewer for one row: on click it hands the adapter's context, its full
 * attachment list and the stored position to the adapter's PhotoViewLauncher.
 */
package com.rallevel.vxin.location.adapter;

import android.view.View;

class AttachmentClickListener  implements View.OnClickListener
{
  final AttachmentAdapter adapter;
  private final int position;

  AttachmentClickListener(AttachmentAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  public void onClick(View v)
  {
    this.adapter.operator.show(this.adapter.context, this.adapter.items, this.position);
  }
}
