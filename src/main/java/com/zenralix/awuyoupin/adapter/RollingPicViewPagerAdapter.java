/*
 * Serves a fixed list of ImageViews as ViewPager pages, adding a position's view when the pager
 * asks for it and removing it when the pager drops it.
 */
package com.zenralix.awuyoupin.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 轮播图的适配器：每页就是列表中对应下标的ImageView
 */
public class RollingPicViewPagerAdapter extends PagerAdapter {

	/**
	 * The caller's list is kept by reference, so changes to it need notifyDataSetChanged before
	 * the pager sees them.
	 */
	private List<ImageView> mViewList;

	public RollingPicViewPagerAdapter(List<ImageView> viewList) {
		this.mViewList = viewList;
	}

	@Override
	public int getCount() {
		return mViewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = mViewList.get(position);
		// A view can have only one parent, so destroyItem must remove it before it can be added
		// again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
