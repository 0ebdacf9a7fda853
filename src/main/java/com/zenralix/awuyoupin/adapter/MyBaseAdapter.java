/*
 * Holds the rows of a list view in one shared ArrayList of plain objects and reports their count
 * and positions to the widget. Subclasses override getView and cast each entry to their own bean
 * type. Every loader method appends to that list rather than replacing it, so callers call clear()
 * before a reload. Some overloads also keep a handler, an id or a location for subclasses to read.
 */
package com.zenralix.awuyoupin.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.zenralix.awuyoupin.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装基本的BaseAdapter
 */
public class MyBaseAdapter extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	/**
	 * Rows in display order; the positions handed to getView index straight into this list.
	 */
	protected ArrayList<Object> objects = new ArrayList<Object>();
	protected Handler handler;
	protected String id;
	protected int location = 0;

	public MyBaseAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return objects.size();
	}

	public Object getItem(int position) {
		return objects.get(position);
	}

	public long getItemId(int position) {
		// The row id is the position itself, so a row's id changes when rows are inserted or
		// removed before it.
		return position;
	}

	/**
	 * @param objectList 集合元素
	 * @param isUpdate 是否更新界面
	 * @return 始终为null
	 */
	public ListAdapter setList(ArrayList<Object> objectList,final boolean isUpdate) {
		this.objects.addAll(objectList);
		if(isUpdate){
			this.notifyDataSetChanged();
		}
		return null;
	}

	/**
	 * Like the other overloads, this appends and returns null; location is only stored for
	 * subclasses and does not filter the rows.
	 */
	public ListAdapter setList(ArrayList<Object> list, boolean isChange,int location) {
		this.objects.addAll(list);
		this.location = location;
		if(isChange){
			this.notifyDataSetChanged();
		}
		return null;
	}

	public ListAdapter setList(ArrayList<Object> objectList, boolean isChange,String id) {
		this.objects.addAll(objectList);
		this.id = id;
		if(isChange){
			this.notifyDataSetChanged();
		}
		return null;
	}

	/**
	 * 直接将元数据进行赋值，不使用网络请求
	 */
	public void setLocalList(List<? extends BaseBean> objectList,boolean isUpdate){
		this.objects.addAll(objectList);
		if(isUpdate) {
			this.notifyDataSetChanged();
		}
	}

	public ListAdapter setList(ArrayList<Object> objectList, boolean isChange,Boolean showUnderline) {
		this.objects.addAll(objectList);
		if(isChange){
			this.notifyDataSetChanged();
		}
		return null;
	}

	public ListAdapter setList(ArrayList<Object> objectList, Handler handler, boolean isChange) {
		this.objects.addAll(objectList);
		this.handler = handler;
		if(isChange){
			this.notifyDataSetChanged();
		}
		return null;
	}


	public ArrayList<Object> getList() {
		// Returns the live list itself, so changes made through it show only after the adapter is
		// notified.
		return objects;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Does not notify the widget, so the caller calls notifyDataSetChanged after a batch of
	 * additions.
	 */
	public void addObject(Object object) {
		this.objects.add(object);
	}

	public int getSize() {
		return this.objects.size();
	}

	public void clear() {
		this.objects.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * 需要覆写
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
