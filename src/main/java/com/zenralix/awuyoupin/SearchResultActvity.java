/*
 * Shows posts matching the keyword passed in the search_word extra, fetched page by page through
 * HttpResult.QueryPost. Replies arrive as messages to the handler, which fills CommunityAdapter
 * and switches the empty and failure views by adapter size. pageNumber is shared state: the
 * refresh callbacks set or raise it before each request, and the handler lowers it after a failed
 * one. Tapping a post opens CommunityDetailActivity with its id and path.
 */
package com.zenralix.awuyoupin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenralix.awuyoupin.adapter.CommunityAdapter;
import com.zenralix.awuyoupin.bean.AppArticlesBean;
import com.zenralix.awuyoupin.entries.AppArticlesEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.BaseUtils;

public class SearchResultActvity extends BaseActivity
{
	@AbIocView(click = "onClick", id = R.id.bt_back)
	private Button back;
	@AbIocView(id = R.id.tv_name)
	private TextView title;
	@AbIocView(id = R.id.lv_searchresult_act)
	private PullToRefreshListView listview;
	@AbIocView(id = R.id.null_text)
	private TextView null_text;
	@AbIocView(id = R.id.ll_no_result)
	private LinearLayout noresult;
	
	/**
	 * Starts at 1. Pull-down resets it to 1, and failure handling never takes it below 1.
	 */
	private int pageNumber = 1;//页数
	private CommunityAdapter adapter;
	
	@AbIocView(id = R.id.ll_fail_result)
	private LinearLayout fail;//查询失败
	@AbIocView(id = R.id.ll_network)
	private LinearLayout network;//网络异常
	@AbIocView(id = R.id.view_null)
	private LinearLayout view_null;
	private String keyword;//搜索关键字
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		init();
	}
	 @SuppressLint("HandlerLeak")
	 private  Handler handler=new Handler(){
			@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A failed request or connection: the fail view is shown based on how many
			// items are already listed, and a failed pull-up asks for the same page next time.
			case HttpConstant.HTTP_FAIL :
			case HttpConstant.NET_CONN_ERROR :
				// Example: a pull-up from page 2 requests page 3. If that fails, pageNumber goes
				// back to 2, so the next pull-up asks for page 3 again.
				if (pageNumber > 1) {
					pageNumber--;
				}
				BaseUtils.showFailMessage(fail,adapter.getSize());
				break;
		
				
			// The query result; a successful page is handed to the adapter, and the
			// empty view is then updated from the adapter size.
			case HttpConstant.URL_QUERY_POST_KEYWORD:
				AppArticlesEntity entity=(AppArticlesEntity) msg.obj ;
				if(entity!=null){
					if(entity.isSuccess()){
						// A successful reply with a null article list leaves the adapter
						// unchanged.
						if(entity.getAppArticles()!=null){											
						 adapter.setLocalList(entity.getAppArticles());						  
						}
						
					}else{
						// Only state -104 shows the server's message. Other unsuccessful states go
						// straight to the empty-view update.
						if(entity.getStates()==-104)
						{
							//加载失败给出提示
							showToastShort(entity.getMsg());
						}
						
					}
					BaseUtils.showNoMessage(listview, view_null,adapter.getSize());
				}
				break;
			case HttpConstant.SEARCH_RESULT:
				showNoMessage();
				break;
			default:
				break;
			}
		}
	 }; 
	
	
	@Override
	protected void init()
	{
		title.setText("搜索结果");
		null_text.setText("暂时没有帖子");
		keyword = getIntent().getStringExtra("search_word");
		SearchResult(keyword,pageNumber);
		adapter=new CommunityAdapter(this);
		listview.setAdapter(adapter);
		initListView(listview);
	}
	/**
	 * 搜索查询
	 * 
	 * @param keyword
	 * @param pageNumber
	 */
	private void SearchResult(String keyword,int pageNumber)
	{
		// A new HttpResult is built for each request, and each one posts its reply to the shared
		// handler.
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.QueryPost(keyword,pageNumber);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.bt_back:
			finish();
			break;
		}

	}
	// 下拉刷新
	private void initListView(final PullToRefreshListView listview)
	{
		
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                //下拉刷新
				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// Clearing first drops the earlier pages before page 1 is fetched again.
					adapter.clear();
					pageNumber = 1;
					SearchResult(keyword,pageNumber);
					// The refresh indicator closes as soon as the request is sent, not when the
					// reply arrives.
					listview.onRefreshComplete();
				}
                //上拉加载
				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// Pull-up asks for the next page; the handler sets the number back if that
					// request fails.
					pageNumber+=1;
					SearchResult(keyword,pageNumber);
					listview.onRefreshComplete();
				}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			// 进入详情
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position , long id)
			{
				// List positions run one ahead of adapter indexes, so row 1 is adapter item 0. The
				// intent carries the article id, and the path goes under
				// CommunityDetailActivity.HTTP_URL.
				AppArticlesBean	appArticlesBean = (AppArticlesBean) adapter
						.getItem(position -1);
				Intent intent = new Intent();
				intent.putExtra("articleId", appArticlesBean
						.getArticleId());
				intent.putExtra(CommunityDetailActivity.HTTP_URL, appArticlesBean.getPath());
				intent.setClass(SearchResultActvity.this,
						CommunityDetailActivity.class);
				 startActivity(intent);
			}
		});
		
	}

	private   void showNoMessage()
	{
	}
	
}
