package com.jalnovia.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Base of the list adapters that show one List<T>. The list is kept by reference, so a caller
 * that changes its own list changes what the adapter shows; the mutators below redraw the rows.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

	protected Context context;
	private List<T> list;

	public BaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends the next page after the rows already shown.
	 */
	public void addAll(List<T> items) {
		list.addAll(items);
		notifyDataSetChanged();
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	public View inflate(int layoutId) {
		return inflate(layoutId, null);
	}

	public View inflate(int layoutId, ViewGroup root) {
		return LayoutInflater.from(context).inflate(layoutId, root);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
