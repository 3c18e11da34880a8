/*
 * Lists LocationDetail items by name, one text row each, using detail_position_item. The
 * constructor keeps the caller's list itself rather than a copy, so changes the caller makes show
 * up after notifyDataSetChanged. getView reuses convertView when one is given and looks up the
 * text view only once, keeping it in a PositionViewHolder tag.
 */
package com.rallevel.vxin.location.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.location.model.LocationDetail;
import com.rallevel.vxin.utils.ImageUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/** 
 * Position list adapter.
 */
public class PositionAdapter2 extends BaseAdapter {
	private Context context;
	
	/**
	 * A collection of all position items.
	 */
	private ArrayList items = new ArrayList();
	public BitmapUtils bitmapUtils;

	/**
	 * Constructor.
	 */
	public PositionAdapter2(Context context,ArrayList items) {
		this.context = context;
		// Only the reference is stored, so the list must be non-null before getCount is called.
		this.items = items;
		 bitmapUtils=ImageUtils.getBitmapUtils(context);
		
	}

	/**
	 * @see android.widget.ListAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int index) {
		return this.items.get(index);
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int index) {
		return 0;
	}

	/**
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
      PositionViewHolder viewHolder;
		
		if (convertView == null) {
			viewHolder = new PositionViewHolder(this);
			convertView = View.inflate(context, R.layout.detail_position_item, null);
			viewHolder.text = (TextView) convertView.findViewById(R.id.text2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder= (PositionViewHolder) convertView.getTag();
		}
		
		// Each element must be a LocationDetail, or this cast throws ClassCastException.
		LocationDetail item = (LocationDetail) items.get(position);
		viewHolder.text.setText(item.getName());
		
		return convertView;	
	}
}
