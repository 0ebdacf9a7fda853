/*
 * Shows tags (AppTag), each with a name and a grid of its brands, plus a per-row toggle that
 * expands the grid. selectList holds one SelectMore per tag. setLocalList rebuilds it with every
 * row collapsed and clear empties it, so index i of selectList matches index i of objects. The
 * toggle flips that flag and refreshes, and getView passes the flag to a fresh ClassifyAdapter,
 * which limits a collapsed grid to six brands.
 */
package com.zenralix.awuyoupin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.bean.AppTag;
import com.zenralix.awuyoupin.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ClassBrandAdapter extends MyBaseAdapter {

	/**
	 * Expanded state of one tag row; true shows all of its brands.
	 */
	class SelectMore {
		public boolean isClickMore;

		public SelectMore(boolean isClickMore) {
			this.isClickMore = isClickMore;
		}
	}

	private ArrayList<SelectMore> selectList = new ArrayList<SelectMore>();

	public ClassBrandAdapter(Context context) {
		super(context);
	}

	public void setLocalList(List<AppTag> list) {
		objects.clear();
		selectList.clear();
		// One collapsed flag per incoming tag, so the lengths of selectList and objects stay
		// equal.
		for (int i = 0; i < list.size(); i++) {
			selectList.add(new SelectMore(false));
		}
		objects.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public void clear() {
		super.clear();
		selectList.clear();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_class_brand, null);
			viewHolder = new ViewHolder(convertView);
			viewHolder.iv_up_down_inland.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The bounds check protects against a list cleared or shortened after the
					// listener was attached; the tag holds the position of the row's latest bind.
					int position = (Integer) v.getTag();
					if (position >= 0 && selectList.size() > position) {
						boolean isClickMore = selectList.get(position).isClickMore;
						// Flips the flag, and the refresh rebuilds the grid with the new limit.
						selectList.get(position).isClickMore = isClickMore ? false : true;
						notifyDataSetChanged();
					}
				}
			});
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Rewritten on every bind so the toggle's listener, attached only once per inflated row,
		// reads the row's current position.
		viewHolder.iv_up_down_inland.setTag(position);

		AppTag appTag = (AppTag) objects.get(position);
		viewHolder.tv_class_name.setText(appTag.getName());
		// A null brand list counts as size 0.
		int size = appTag.getAppBrands() != null ? appTag.getAppBrands().size() : 0;
		
			if (appTag.getAppBrands() != null && size > 0) {
				// A fresh grid adapter on every bind; it shows all brands only when the row's
				// toggle is expanded.
				ClassifyAdapter classifyAdapter = new ClassifyAdapter(context, false);
				viewHolder.gv_inland.setAdapter(classifyAdapter);
				classifyAdapter.setLocalList(appTag.getAppBrands());
				classifyAdapter.setIsShow(selectList.get(position).isClickMore);
			} else {
				// A tag without brands gets no adapter, so a recycled row drops the grid it showed
				// before.
				viewHolder.gv_inland.setAdapter(null);
			}
		return convertView;
	}

	class ViewHolder {
		public MyGridView gv_inland;
		public TextView tv_class_name;
		public ImageView iv_up_down_inland;

		public ViewHolder(View convertView) {
			this.gv_inland = (MyGridView) convertView.findViewById(R.id.gv_inland);
			this.tv_class_name = (TextView) convertView.findViewById(R.id.tv_class_name);
			this.iv_up_down_inland = (ImageView) convertView.findViewById(R.id.iv_up_down_inland);
		}
	}

}
