/*
 * Renders community article rows: the author's head picture, nickname, time, like and review
 * counts, title, body and a nested image grid. setLocalList appends a page of articles to the
 * shared objects list and refreshes, so repeated calls add rows rather than replace them. Each
 * getView reuses the ViewHolder from the row's tag and binds every field again, including a new
 * ImageAdapter for the grid.
 */
package com.zenralix.awuyoupin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.bean.AppArticlesBean;
import com.zenralix.awuyoupin.utils.StringUtil;
import com.zenralix.awuyoupin.utils.UtilsImageLoader;
import com.zenralix.awuyoupin.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class CommunityAdapter extends MyBaseAdapter {

	private LayoutInflater inflater;
	/**
	 * One UtilsImageLoader per adapter, built from the constructor's context and shared by all
	 * rows for head pictures.
	 */
	private UtilsImageLoader imageLoader;

	public CommunityAdapter(Context c) {
		super(c);
		inflater = LayoutInflater.from(c);
		imageLoader = new UtilsImageLoader(c);
	}

	public void setLocalList(List<AppArticlesBean> list) {
		this.objects.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_com_ac_list, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AppArticlesBean bean = (AppArticlesBean) objects.get(position);
		if (bean != null) {
			// A missing head portrait shows the default head (displayHead's empty-uri image), which
			// also drops another user's avatar from a recycled row.
			if (!StringUtil.isNull(bean.getHeadPortrait())) {
				imageLoader.displayHead(viewHolder.image, bean.getHeadPortrait());
			} else {
				imageLoader.displayHead(viewHolder.image, null);
			}
			viewHolder.name.setText(bean.getNickname());
			viewHolder.time.setText(bean.getShowTime());
			// The counts are concatenated with an empty string, so setText receives text.
			viewHolder.like_count.setText(bean.getFavoriteMemberTotal() + "");
			viewHolder.comment_count.setText(bean.getReviewTotal() + "");
			viewHolder.title.setText(bean.getTitle());
			viewHolder.content.setText(bean.getContent());
			// Every row gets a new ImageAdapter. An article without images gets one over an empty
			// list, so the grid of a recycled row shows none of its earlier pictures. getAppImages
			// must not return null, since size() is called on its result.
			if (bean.getAppImages().size() > 0) {
				viewHolder.gridView.setAdapter(new ImageAdapter(context, bean.getAppImages()));
			}else{
				viewHolder.gridView.setAdapter(new ImageAdapter(context, new ArrayList()));
			}
		}
		return convertView;
	}
	/**
	 * Holds a row's child views, found once per inflated row. The grid is cast to MyGridView when
	 * it is looked up.
	 */
	class ViewHolder {
		ImageView image;
		TextView name, title, content;
		ImageView like, comment;
		TextView like_count, comment_count;
		GridView gridView;
		TextView time;
		View line;

		public ViewHolder(View view) {
			image = (ImageView) view.findViewById(R.id.iv_head);
			name = (TextView) view.findViewById(R.id.tv_user_name);
			title = (TextView) view.findViewById(R.id.tv_title_com_ac);
			content = (TextView) view.findViewById(R.id.tv_com_content);
			like = (ImageView) view.findViewById(R.id.iv_com_like_ac);
			comment = (ImageView) view.findViewById(R.id.iv_com_comment_ac);
			like_count = (TextView) view.findViewById(R.id.tv_like_count_ac);
			comment_count = (TextView) view.findViewById(R.id.tv_comment_count_ac);
			gridView = (MyGridView) view.findViewById(R.id.gv_com_item);
			time = (TextView) view.findViewById(R.id.tv_time);
			line = view.findViewById(R.id.view_line_ac);
		}
	}
}
