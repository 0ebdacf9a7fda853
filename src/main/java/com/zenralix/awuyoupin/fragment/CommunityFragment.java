/*
 * Shows a pull-to-refresh list of community article categories that is fetched page by page
 * through HttpResult, with replies arriving on the Handler. The request paths and the reply
 * handler share the pageNumber field. Pull-down, the reload button and an
 * "update_communtry_active" broadcast request a page, pull-up requests the next one, and the
 * handler clears the list only when pageNumber is 1 at the moment the reply arrives. Tapping a row
 * opens CommunityActivity with that category's id, and the search icon opens SearchActivity with
 * the action "post".
 */
package com.zenralix.awuyoupin.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenralix.awuyoupin.CommunityActivity;
import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.SearchActivity;
import com.zenralix.awuyoupin.adapter.FragmentCommunityAdapter;
import com.zenralix.awuyoupin.bean.CategoriesBean;
import com.zenralix.awuyoupin.entries.CategoriesEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.BaseUtils;

import java.util.ArrayList;

/**
 * 社区
 * 
 */
@SuppressLint("HandlerLeak")
public class CommunityFragment extends BaseFragment {
	private Button back;
	private TextView title;
	private ImageView search;
	private PullToRefreshListView listView;

	private FragmentCommunityAdapter adapter;
	/**网络异常*/
	private LinearLayout view_fail;
	/** 网络数据错误提示 */
	private LinearLayout view_null;
	private TextView null_text;//文字提示
	private ImageView load_again;
    /**
     * Page most recently requested, starting at 1; the handler reads it when a reply arrives to
     * decide between replacing and appending.
     */
    private int pageNumber = 1;
    private MyReceiver mMyReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_community, null);
		context = getActivity();
		initView(view);
		registerMyReceiver();
		return view;
	}

	private void initView(View view) {
		title = (TextView) view.findViewById(R.id.tv_name);
		title.setText("社区");
		back = (Button) view.findViewById(R.id.bt_back);
		view_fail = (LinearLayout) view.findViewById(R.id.view_fail);
		back.setVisibility(View.GONE);
		search = (ImageView) view.findViewById(R.id.iv_right);
		view_null = (LinearLayout) view.findViewById(R.id.view_null);
		null_text = (TextView) view.findViewById(R.id.null_text);
		load_again = (ImageView) view.findViewById(R.id.iv_load_again);
		load_again.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				// Retries the page last requested rather than page 1.
				getCategoryList(pageNumber);	
				
			}
		});
		null_text.setText("暂时没有社区");
		search.setImageResource(R.drawable.commutry_search);
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("post");
				intent.setClass(getActivity(), SearchActivity.class);
				startActivity(intent);
			}
		});
		listView = (PullToRefreshListView) view
				.findViewById(R.id.lv_community);
		adapter = new FragmentCommunityAdapter(getActivity());
		listView.setAdapter(adapter);
		initListView(listView);
	}

	private void initListView(final PullToRefreshListView listview) {
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing before the request empties the list at once; the page-1 reply would
				// clear it as well.
				adapter.clear();
                pageNumber = 1;
				getCategoryList(pageNumber);
				// The refresh indicator is ended as soon as the request call returns, not when the
				// handler receives the reply.
				listview.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks for the next page; the handler appends it (it clears only for page 1).
				pageNumber += 1;
				getCategoryList(pageNumber);
				listview.onRefreshComplete();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter index is position minus one, so a tap reported at position 1 opens
				// the first category.
				CategoriesBean categoriesBean = (CategoriesBean) adapter.getItem(position-1);
				Intent intent = new Intent();
				intent.putExtra("articleCategoryId", categoriesBean.getArticleCategoryId());
				intent.setClass(getActivity(), CommunityActivity.class);
				startActivity(intent);
			}
		});
	}

	public void registerMyReceiver() {
		mMyReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("update_communtry_active");
		// Registered on the activity context and removed in onDestroy.
		getActivity().registerReceiver(mMyReceiver, filter);
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(mMyReceiver);
		super.onDestroy();
	}


	/**
	 * 请求获取数据
	 *@param pageNumber 页码
	 * */
	private void getCategoryList(int pageNumber){
		// Each call builds a new HttpResult bound to the same handler, so every page reply is
		// handled in one place.
		HttpResult httpResult = new HttpResult(context,handler,"加载中...");
		httpResult.getCategoryList(pageNumber);
	}
	/** 设置数据 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HttpConstant.HTTP_FAIL:
				// 无网络
				view_fail.setVisibility(View.VISIBLE);
				break;
			// URL_GET_CATEGORY_LIST carries the category response; HTTP_FAIL signals no network.
			case HttpConstant.URL_GET_CATEGORY_LIST:
				// 获取列表成功
				CategoriesEntity categoriesEntity = (CategoriesEntity) msg.obj;
				if (categoriesEntity != null) {
					if (categoriesEntity.isSuccess()) {
						ArrayList<Object> myList = new ArrayList<Object>();
						
                        // A null category list leaves the adapter unchanged. Page 1 replaces the
                        // list, later pages are appended, so an empty next page keeps what is shown.
                        if(categoriesEntity.getAppArticleCategories() != null){
                        	myList.clear();	
                        	myList.addAll(categoriesEntity.getAppArticleCategories());
                        	if (pageNumber == 1) {
                        		// Example: after pages 1 and 2 are shown, a broadcast sets
                        		// pageNumber to 1, so its reply clears both pages before adding
                        		// page 1.
                        		adapter.clear();
                        	}
            				adapter.setList(myList, true);
                        }
					}  else {
						// 得到接口请求的错误码
						if (categoriesEntity.getStates() == -104) {
							// Only status -104 shows the server message; other failures leave the
							// list as it was.
							showToastShort(categoriesEntity.getMsg());
						}
					}
					if (view_fail.getVisibility() == View.VISIBLE) {
						view_fail.setVisibility(View.GONE);
					}
					// Runs for every non-null reply and switches between the list and the empty
					// panel by the adapter's item count.
					BaseUtils.showNoMessage(listView, view_null, adapter.getSize());
				}
				break;

			}
		}
	};


	public class CommunityListener implements FragmentCommunityAdapter.communitylike {

		@Override
		public void likechang(int likeposition) {
		}
	}

	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("update_communtry_active".equals(intent.getAction())) {
				// A broadcast reloads from page 1.
				pageNumber = 1;
				getCategoryList(pageNumber);			
			}

		}
	}
}
