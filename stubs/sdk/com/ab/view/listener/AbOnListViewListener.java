// Stand-in for the third-party pull-list listener: told by AbPullListView when the list is
// pulled down to refresh or scrolled to its end to load more.
package com.ab.view.listener;

public interface AbOnListViewListener {
	void onRefresh();

	void onLoadMore();
}
