/*
 * Builds the personal-centre menu from a list of integer ids rather than the inherited item list:
 * getCount follows btnIds, and getView maps each id from 1 to 10 to an icon and a label string. Id
 * 2 shows the drawPoint text, id 3 shows a red dot when hasArticleReview is positive, id 9 shows
 * one when the shared MyConstants.sysmess_count is positive, and id 10 shows a fixed invitation
 * note. The setters for these values redraw the list, and update() redraws after sysmess_count
 * changes elsewhere.
 */
package com.zenralix.awuyoupin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.utils.MyConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName MineAdapter 个人中心列表Adapter
 */
@SuppressLint("InflateParams")
public class MineAdapter extends MyBaseAdapter {

	/**
	 * Count of article reviews; any value above zero lights the dot on id 3.
	 */
	private int hasArticleReview = 0;
	private String drawPoint = "";
	/**
	 * The order of this list is the menu order; for example, [1, 4, 9] draws three rows:
	 * purchases, collection and system messages.
	 */
	private List<Integer> btnIds = new ArrayList<Integer>();

	/**
	 * @param context
	 */
	public MineAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return btnIds.size();
	}

	public void setIds(List<Integer> listIds) {
		btnIds.clear();
		btnIds.addAll(listIds);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_center_list, null);
			mHolder = new Holder();
			mHolder.tv_item_name = (TextView) convertView
					.findViewById(R.id.tv_item_name);
			mHolder.tv_look_item = (TextView) convertView
					.findViewById(R.id.tv_item_desri);
			mHolder.iv_item_icon = (ImageView) convertView
					.findViewById(R.id.iv_item_icon);
			mHolder.iv_item_dot = (ImageView) convertView
					.findViewById(R.id.iv_item_dot);
			mHolder.item_line = convertView.findViewById(R.id.item_line);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		// Reset on every bind so that a reused row does not keep a dot or divider state from
		// another id.
		mHolder.iv_item_dot.setVisibility(View.GONE);
		mHolder.item_line.setVisibility(View.VISIBLE);

		// Ids outside 1 to 10 fall to default and keep the reused row's icon and text.
		final int id = btnIds.get(position);
		switch (id) {
		case 1:
			setUiData(mHolder, R.drawable.my_purchase, R.string.str_mine_purcharse);
			break;
		case 2:
			setUiData(mHolder, R.drawable.mine_drawable, R.string.str_mine_drawable);
			// Must come after setUiData, which clears the description text.
			mHolder.tv_look_item.setText(drawPoint);
			break;
		case 3:
			if (hasArticleReview > 0) {
				mHolder.iv_item_dot.setVisibility(View.VISIBLE);
			}
			setUiData(mHolder, R.drawable.mine_community, R.string.str_mine_communuty);
			break;
		case 4:
			setUiData(mHolder, R.drawable.mine_collect, R.string.str_mine_collect);
			break;
		case 5:
			setUiData(mHolder, R.drawable.mine_order_deatil, R.string.str_mine_order_deatil);
			break;
		case 6:
			setUiData(mHolder, R.drawable.mine_address, R.string.str_mine_address);
			break;
		case 7:
			setUiData(mHolder, R.drawable.mine_eumlv, R.string.str_mine_eumlv);
			break;
		case 8:
			setUiData(mHolder, R.drawable.mine_browe, R.string.str_mine_browe);
			break;
		case 9:
			if (MyConstants.sysmess_count > 0) {
				mHolder.iv_item_dot.setVisibility(View.VISIBLE);
			}
			setUiData(mHolder, R.drawable.mine_system_mess, R.string.str_mine_system);
			break;
		case 10:
			setUiData(mHolder, R.drawable.mine_dimension_code, R.string.str_mine_code);
			// Set after setUiData for the same reason as id 2.
			mHolder.tv_look_item.setText("邀请好礼，尽请期待");
			break;

		default:
			break;
		}
		return convertView;
	}

	/**
	 * Clears the description each time, so only ids 2 and 10 show one.
	 */
	private void setUiData(Holder mHolder, int iconId, int textId) {
		if (mHolder != null) {
			mHolder.iv_item_icon.setImageResource(iconId);
			mHolder.tv_item_name.setText(textId);
			mHolder.tv_look_item.setText("");
		}
	}

	class Holder {
		public TextView tv_item_name;// 事件名称
		public TextView tv_look_item;// 描述文字
		private ImageView iv_item_icon;// 左边的ICon
		private ImageView iv_item_dot;// 红点标记
		public View item_line;
	}

	public void setHasArticleReview(int size) {
		this.hasArticleReview = size;
		notifyDataSetChanged();
	}

	/**
	 * Redraws for changes made outside the adapter, such as a new sysmess_count.
	 */
	public void update() {
		notifyDataSetChanged();
	}

	public String getDrawPoint() {
		return drawPoint;
	}

	public void setDrawPoint(String drawPoint) {
		this.drawPoint = drawPoint;
		notifyDataSetChanged();
	}

}
