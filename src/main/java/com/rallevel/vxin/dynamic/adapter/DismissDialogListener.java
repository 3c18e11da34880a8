/*
 * Closes the adapter's dialog when its cancel button is tapped, then sets the field to null so no
 * dismissed dialog stays referenced.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.view.View;

import com.rallevel.vxin.utils.CancelClickListener;

class DismissDialogListener
	implements CancelClickListener
{

	final DeleteClickListener owner;


	DismissDialogListener(DeleteClickListener deleteclicklistener)
	{
		owner = deleteclicklistener;
	}

	@Override
	public void onClick(View view)
	{
		owner.adapter.dialog.dismiss();
		owner.adapter.dialog = null;
	}
}
