// Stand-in for the third-party pull list: a ListView with a header and a footer progress row.
// A downward swipe at the top calls onRefresh(), an upward swipe or scroll reaching the last row
// calls onLoadMore(); stopRefresh()/stopLoadMore() end the loading state.
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ab.view.listener.AbOnListViewListener;

public class AbPullListView extends ListView implements AbsListView.OnScrollListener {
	private final AbListViewHeader headerView;
	private final AbListViewFooter footerView;
	private AbOnListViewListener listener;
	private boolean pullRefreshEnable, pullLoadEnable;
	/** 正在刷新或加载更多 */
	private boolean loading;
	private int scrollState = SCROLL_STATE_IDLE;
	private float downY;

	public AbPullListView(Context context) {
		this(context, null);
	}

	public AbPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = new AbListViewHeader(context);
		footerView = new AbListViewFooter(context);
		addHeaderView(headerView);
		addFooterView(footerView);
		setOnScrollListener(this);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
	}

	public AbListViewHeader getHeaderView() {
		return headerView;
	}

	public AbListViewFooter getFooterView() {
		return footerView;
	}

	public void setAbOnListViewListener(AbOnListViewListener listener) {
		this.listener = listener;
	}

	public void stopRefresh() {
		loading = false;
		headerView.progressBar.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		loading = false;
		footerView.progressBar.setVisibility(View.GONE);
	}

	/**
	 * Unlike the library's pull list, whose header grows as a finger drags it down and refreshes
	 * once it is pulled past its full height, this stub gives no feedback during the drag and only
	 * checks, on release, whether the finger moved more than 50 dp.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dy = ev.getY() - downY;
			float slop = 50 * getResources().getDisplayMetrics().density;
			if (dy > slop && getFirstVisiblePosition() == 0) {
				refresh();
			} else if (dy < -slop && getLastVisiblePosition() >= getCount() - 1) {
				loadMore();
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		scrollState = state;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 只在用户滑动时触发，布局本身不加载更多
		if (scrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadMore();
		}
	}

	private void refresh() {
		if (pullRefreshEnable && !loading && listener != null) {
			loading = true;
			headerView.progressBar.setVisibility(View.VISIBLE);
			listener.onRefresh();
		}
	}

	private void loadMore() {
		if (pullLoadEnable && !loading && listener != null) {
			loading = true;
			footerView.progressBar.setVisibility(View.VISIBLE);
			listener.onLoadMore();
		}
	}
}
