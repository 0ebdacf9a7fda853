/*
 * Keeps the ad list behind an AdapterView and answers count, item and id queries from it, leaving
 * row building to subclasses through getView. setList replaces the contents and then always
 * triggers a redraw.
 */
package com.zenralix.awuyoupin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenralix.awuyoupin.bean.AppAd;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告列表的基础适配器，子类覆写getView
 */
public abstract class AdBaseAdapter extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	/**
	 * setList copies the entries into this list, so later edits to the caller's list are not seen.
	 */
	protected List<AppAd> objects = new ArrayList<AppAd>();

	public AdBaseAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * 替换为新的广告列表并刷新
	 */
	public void setList(List<AppAd> list) {
		objects.clear();
		// A null list simply leaves the adapter empty.
		if (list != null) {
			objects.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public Object getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay stable across setList calls.
		return position;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);
}
