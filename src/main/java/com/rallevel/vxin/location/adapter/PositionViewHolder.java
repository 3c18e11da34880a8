/*
 * Caches the row's text view for PositionAdapter2 so recycled rows skip findViewById.
 */
package com.rallevel.vxin.location.adapter;

import android.widget.TextView;

class PositionViewHolder{
		final PositionAdapter2 adapter;
		public TextView text;
	    PositionViewHolder(PositionAdapter2 owner) {
			adapter = owner;
		}		
}
