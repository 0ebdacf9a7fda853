/*
 * Lists OptionsBean rows by their text; rows whose text equals one of the strings given to
 * setTitles are section headers. Header rows get the bg_page background and are not clickable, and
 * other rows get white. Header positions are learned while getView binds rows: each bound header
 * adds a Title entry, and isEnabled checks those entries, so a header is disabled only after it
 * has been drawn. getPositionFor finds the first row with a given text, for example to jump to a
 * section.
 */
package com.zenralix.awuyoupin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.bean.OptionsBean;

import java.util.ArrayList;
import java.util.List;

public class LoctionAdapter extends MyBaseAdapter {
	/**
	 * Header texts, compared with each row's text.
	 */
	private List<String> titles = new ArrayList<String>();
	/**
	 * Positions of headers seen during getView; a header is added again each time it is rebound.
	 */
	private List<Title> classTitles = new ArrayList<LoctionAdapter.Title>();

	public LoctionAdapter(Context context) {
		super(context);
		classTitles.clear();
	}

	@Override
	public boolean isEnabled(int position) {
		return isTitle(position) ? false : super.isEnabled(position);
	}

	/**
	 * Title positions belong to the old rows, so they go with them.
	 */
	@Override
	public void clear() {
		super.clear();
		classTitles.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OptionsBean cityModel = (OptionsBean) getItem(position);
		ViewHodler hodler;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_city_list, null);
			hodler = new ViewHodler();
			hodler.cityName = (TextView) convertView.findViewById(R.id.tv_name);
			hodler.ll_list_item = (LinearLayout) convertView
					.findViewById(R.id.ll_list_item);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}

		if (hodler != null) {
			hodler.cityName.setText(cityModel.getText());
			if (isTitle(cityModel)) {
				hodler.ll_list_item.setBackgroundColor(context.getResources()
						.getColor(R.color.bg_page));
				classTitles.add(new Title(cityModel.getText(), position));
			} else {
				hodler.ll_list_item.setBackgroundColor(context.getResources()
						.getColor(R.color.white));
			}
		}
		return convertView;
	}

	/**
	 * The match is exact and case-sensitive through String.equals, and the bean's text must not be
	 * null.
	 */
	public boolean isTitle(OptionsBean cityModel) {
		if (titles.size() > 0) {
			for (int i = 0; i < titles.size(); i++) {
				if (cityModel.getText().equals(titles.get(i))) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isTitle(int position) {
		if (classTitles.size() > 0) {
			for (int i = 0; i < classTitles.size(); i++) {
				if (classTitles.get(i).position == position) {
					return true;
				}
			}
		}
		return false;
	}

	class ViewHodler {
		public TextView cityName;
		public LinearLayout ll_list_item;
	}

	/**
	 * Linear scan that returns -1 when no row matches; for example, texts ["A", "Anshan"] and name
	 * "Anshan" give 1.
	 */
	public int getPositionFor(String name) {
		for (int i = 0; i < getCount(); i++) {
			OptionsBean cityModel = (OptionsBean) getItem(i);
			if (cityModel.getText().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	public List<String> getTitles() {
		return titles;
	}

	/**
	 * Copies into the adapter's own list, so later changes to the caller's list have no effect;
	 * this does not redraw.
	 */
	public void setTitles(List<String> titles) {
		this.titles.clear();
		this.titles.addAll(titles);
	}

	class Title {
		public String text;
		public int position;

		public Title(String text, int position) {
			this.text = text;
			this.position = position;
		}
	}
}
