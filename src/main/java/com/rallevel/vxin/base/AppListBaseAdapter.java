package com.rallevel.vxin.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 列表控件接口 使用时需继承此类，然后实现对应方法
 * 
 */
public abstract class AppListBaseAdapter extends BaseAdapter {
	private List items = new LinkedList();

	protected abstract View getItemView(final int position, View convertView,
			ViewGroup parent);

	/**
	 * 返回数据列表
	 * 
	 */
	public List getItems() {
		return items;
	}

	/**
	 * 向结尾增加数据
	 * 
	 */
	public void appendItems(List list) {
		if (list != null) {
			items.addAll(list);
			// A null list is ignored and does not trigger a refresh.
			notifyDataSetChanged();
		}
	}

	/**
	 * Called when the last row is bound. Adapters name this hook onReachEnd, reset, prepare,
	 * onContentChanged, onDataReset or onInit; each hands on to the next, so the one an adapter
	 * overrides is called.
	 */
	protected void onReachEnd() {
		reset();
	}

	protected void reset() {
		prepare();
	}

	protected void prepare() {
		onContentChanged();
	}

	protected void onContentChanged() {
		onDataReset();
	}

	protected void onDataReset() {
		onInit();
	}

	protected void onInit() {
	}

	/**
	 * 向开头增加数据
	 * 
	 */
	public void prependItems(List list) {
		if (list != null) {
			items.addAll(0, list);
			notifyDataSetChanged();
		}
	}

	public void setItems(List list) {
		replaceItems(list);
	}

	/**
	 * 替换数据
	 * 
	 */
	public void replaceItems(List list) {
		if (list != null) {
			items.clear();
			items.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	/**
	 *  获取节点数目
	 */
	public int getCount() {
		return items.size();
	}

	@Override
	/**
	 * 获取节点
	 */
	public Object getItem(int position) {
		// Positions past the end return null instead of throwing.
		return position > items.size() - 1 ? null : items.get(position);
	}

	@Override
	/**
	 *  获取节点索引
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	/**
	 *  获取节点视图
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// Fires on every bind of the last row, so onReachEnd can be called repeatedly while that
		// row is redrawn.
		if (position == getCount() - 1) {
			onReachEnd();
		}
		return getItemView(position, convertView, parent);
	}
}
