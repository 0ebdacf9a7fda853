/*
 * Holds search-history words in the inherited objects list and shows each as a text row, hiding
 * the divider on the first row. New words are inserted at the front, while deleteFirst, deleteEnd
 * and deletePositionExist trim the list without requesting a redraw, so callers refresh the view
 * afterwards. getStringList and setStringList convert between the list and plain strings through
 * toString.
 */
package com.zenralix.awuyoupin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenralix.awuyoupin.R;

import java.util.ArrayList;

public class SearchAdapter extends MyBaseAdapter {
	
	private int size = 0;
	
	public SearchAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search, null); 
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only row 0 hides its divider line; every other row shows it.
		if (position == 0) {
			viewHolder.line.setVisibility(View.GONE);
		} else {
			viewHolder.line.setVisibility(View.VISIBLE);
		}
		viewHolder.si.setText(objects.get(position).toString());
		return convertView;
	}

	class ViewHolder {
		public TextView si;
		private View line;
		public ViewHolder(View view) {
			si = (TextView) view.findViewById(R.id.si);
			line = view.findViewById(R.id.v_search_line);
		}
	}
	
	public ArrayList<String> getStringList() {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < objects.size(); i++) {
			list.add(objects.get(i).toString());
		}
		return list;
	}
	
	public void setStringList(ArrayList<String> list) {
		objects.addAll(list);
        notifyDataSetChanged();
	}
	
	/**
	 * 插入一条搜索记录到第一个位置
	 */
	@Override
	public void addObject(Object obj) {
		// Inserting at index 0 keeps the newest word first; no redraw is requested here.
		objects.add(0, obj);
	}
	
	/**
	 * 删除第一个对象
	 */
	public void deleteFirst() {
		size = objects.size();
		if (size > 0) {
			objects.remove(0);
		}
	}
	
	/**
	 * 删除倒数第一个对象
	 */
	public void deleteEnd() {
		size = objects.size();
		if (size > 0) {
			objects.remove(size - 1);
		}
	}
	
	/**
	 * 删除与之相等的搜索字符
	 */
	public boolean deletePositionExist(String word) {
		// Stops at the first match, so a word stored twice loses only its earliest copy; a null
		// word throws from equals.
		for (int i = 0; i < objects.size(); i++) {
			if (word.equals(objects.get(i).toString())) {
				objects.remove(i);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 搜索的记录是否存在与等待加入list的地方
	 */
	public boolean isPositionExist(String word) {
		for (int i = 0; i < objects.size(); i++) {
			if (word.equals(objects.get(i).toString())) {
				return true;
			}
		}
		return false;
	}

}
