/*
 * Binds CategoriesBean items to community rows using a view holder. A new row is inflated once and
 * its views are cached in a ViewHolder tag, and recycled rows reuse them. The logo is loaded
 * through UtilsImageLoader, and null counters show as 0. This class never calls the nested
 * callback interface.
 */
package com.zenralix.awuyoupin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.bean.CategoriesBean;
import com.zenralix.awuyoupin.utils.StringUtil;
import com.zenralix.awuyoupin.utils.UtilsImageLoader;

/**
 * 社区栏目列表：图标、名称、描述、评论数和收藏数。
 */
public class FragmentCommunityAdapter extends MyBaseAdapter {

	/**
	 * One loader per adapter, created with the adapter's context.
	 */
	private UtilsImageLoader imageLoader;

	public FragmentCommunityAdapter(Context context) {
		super(context);
		imageLoader = new UtilsImageLoader(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_fragment_community, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CategoriesBean bean = (CategoriesBean) getItem(position);
		// No load starts when StringUtil.isNull reports the logo as missing, and the ImageView is
		// then left as it was.
		if (!StringUtil.isNull(bean.getLogo())) {
			imageLoader.display(viewHolder.logo, bean.getLogo());
		}
		viewHolder.name.setText(bean.getName());
		viewHolder.des.setText(bean.getSeoDescription());
		// 计数为包装类型，未设置时为null，显示0
		viewHolder.comment_count.setText(bean.getReviewTotal() == null ? "0" : bean.getReviewTotal() + "");
		viewHolder.like_count.setText(bean.getFavoriteMemberTotal() == null ? "0" : bean.getFavoriteMemberTotal() + "");
		return convertView;
	}

	/**
	 * Caches the five row views, which are looked up once for each inflated row.
	 */
	class ViewHolder {
		ImageView logo;
		TextView name, des, comment_count, like_count;

		public ViewHolder(View view) {
			logo = (ImageView) view.findViewById(R.id.iv_item_icon);
			name = (TextView) view.findViewById(R.id.tv_item_name);
			des = (TextView) view.findViewById(R.id.tv_item_des);
			comment_count = (TextView) view.findViewById(R.id.tv_comment_count_ac);
			like_count = (TextView) view.findViewById(R.id.tv_like_count_ac);
		}
	}

	/** 点赞回调 */
	public interface communitylike {
		/**
		 * Receives the position of the liked row.
		 */
		void likechang(int likeposition);
	}
}
