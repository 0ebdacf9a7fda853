/*
 * Shows the community articles for one category, taken from the launching intent, under an
 * optional ad banner header. Pull-down, the retry button and an OK result from the post or detail
 * screen all clear the adapter and fetch page 1. Pull-up fetches the next page, and isLoadMore
 * keeps only one such request pending. Each request goes through HttpResult and lands in handler,
 * which fills the adapter, shows the first ad, hides the no-network view and updates the empty
 * view; a network failure shows the no-network view and undoes a pending page advance.
 */
package com.zenralix.awuyoupin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.zenralix.awuyoupin.adapter.CommunityAdapter;
import com.zenralix.awuyoupin.bean.AppAd;
import com.zenralix.awuyoupin.bean.AppArticlesBean;
import com.zenralix.awuyoupin.bean.AppCommunityBean;
import com.zenralix.awuyoupin.entries.AppArticlesEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.AppUtils;
import com.zenralix.awuyoupin.utils.BaseUtils;
import com.zenralix.awuyoupin.utils.ImageLoaderUtil;

/***
 * 社区主界面
 *
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class CommunityActivity extends BaseActivity {
	@AbIocView(id = R.id.tv_name)
	private TextView title;
	@AbIocView(click = "onClick", id = R.id.bt_back)
	private Button back;
	@AbIocView(click = "onClick", id = R.id.iv_right)
	private ImageView add;
	@AbIocView(id = R.id.null_text)
	private TextView null_text;
	@AbIocView(id = R.id.view_null)
	private LinearLayout view_null;
	@AbIocView(id = R.id.lv_com_act)
	private AbPullListView listView;
	@AbIocView(click = "onClick", id = R.id.iv_load_again)
	private ImageView iv_load_again;
	@AbIocView(id = R.id.view_no_net)
	private LinearLayout no_net;

	private CommunityAdapter adapter;
	// Read from the intent in initView, 0 when the extra is absent. It is sent with every list
	// request and passed on to the post screen.
	private Long articleCategoryId;
	// Starts at 1; reset to 1 on pull-down, retry and after a returning child screen, and advanced
	// by one on each accepted load-more, and set back when that load-more fails.
	private int pageNumber = 1;
	// Guards against stacked load-more requests; cleared when the reply or a failure arrives.
	private boolean isLoadMore = false;
	// Banner image inside the list header; each successful reply shows or hides it depending on
	// whether it carries ads.
	private ImageView iv_comment_head;
	// Holds the first ad from the latest reply that had any; a tap on the banner passes it to
	// AppUtils.openAd.
	private AppAd appAd;

	/**************************************** 生命周期开始 ***********************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community);
		init();
		// init runs first, so articleCategoryId is already read when page 1 is requested.
		getAppArticlesList(articleCategoryId, pageNumber);
	}
	/**************************************** 生命周期结束 ***********************************************/

	/**************************************** 方法开始 ***********************************************/
	/**************************************** 初始化方法开始 ***********************************************/
	private void initView() {
		
		title.setText("社区");
		null_text.setText("暂时没有社区");
		
		add.setImageResource(R.drawable.add_community);
		articleCategoryId = this.getIntent().getLongExtra("articleCategoryId", 0);
		
		// Inflated without a parent, which is why InflateParams is suppressed on the class.
		View headView = LayoutInflater.from(context).inflate(R.layout.item_community_image, null);
		iv_comment_head = (ImageView) headView.findViewById(R.id.iv_community_title);
		iv_comment_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.openAd(context, appAd);
			}
		});
		// The header is added before setAdapter, an order that older ListView versions require.
		listView.addHeaderView(headView);
		
		adapter = new CommunityAdapter(context);
		listView.setAdapter(adapter);
		listView.setFocusable(true);
		initListView(listView);
	}

	private void initListView(final AbPullListView listview) {
		// 设置可以刷新
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(true);
		// 设置进度条的样式
		listview.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		listview.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

		listview.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				adapter.clear();
				pageNumber = 1;
				getAppArticlesList(articleCategoryId, pageNumber);
				// The pull indicator is closed at once, before the reply arrives.
				listview.stopRefresh();
			}

			@Override
			public void onLoadMore() {
				// Example: with page 1 shown, a pull-up sets page 2 and raises the flag, and
				// further pull-ups do nothing until handler clears it.
				if (!isLoadMore) {
					pageNumber++;
					getAppArticlesList(articleCategoryId, pageNumber);
					isLoadMore = true;
				}
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list's own row lookup skips the pull header, the ad header and the load-more
				// footer; a tap on any of them gives null and opens nothing.
				AppArticlesBean appArticlesBean = (AppArticlesBean) parent.getItemAtPosition(position);
				if (appArticlesBean != null) {
					Intent intent = new Intent();
					intent.putExtra("TITLE", appArticlesBean.getTitle());
					intent.putExtra("articleId", appArticlesBean.getArticleId());
					intent.putExtra("URL", appArticlesBean.getPath());
					intent.setClass(CommunityActivity.this, CommunityDetailActivity.class);
					// Request code 1 is also used for the post screen, so an OK result from either
					// screen reloads the list.
					startActivityForResult(intent, 1);
				}
			}
		});
	}

	@Override
	protected void init() {
		initView();
	}
	/**************************************** 初始化方法结束 ***********************************************/

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_load_again:
			adapter.clear();
			pageNumber = 1;
			getAppArticlesList(articleCategoryId, pageNumber);
			break;
		case R.id.bt_back:// 返回
			finish();
			break;
		case R.id.iv_right:// 点击发帖
			Intent intent = new Intent();
			intent.putExtra("articleCategoryId", articleCategoryId);
			intent.setClass(this, CommunityPostActivity.class);
			startActivityForResult(intent, 1);
			break;
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result reloads; a cancelled return leaves the list as it is.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case 1:
				adapter.clear();
				pageNumber = 1;
				getAppArticlesList(articleCategoryId, pageNumber);
				break;
			}
		}
	}

	/**************************************** 方法结束 ***********************************************/

	private void getAppArticlesList(Long articleCategoryId, int pageNumber){
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.getAppArticlesList(pageNumber, articleCategoryId);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Network failure: show the no-network view; a failed load-more asks for the same page
			// next time.
			case HttpConstant.NET_CONN_ERROR:
			case HttpConstant.HTTP_FAIL:
				no_net.setVisibility(View.VISIBLE);
				if (isLoadMore) {
					pageNumber--;
				}
				isLoadMore = false;
				listView.stopLoadMore();
				break;
			case HttpConstant.URL_GET_APPARTICLES_LIST:

				AppArticlesEntity entity = (AppArticlesEntity) msg.obj;
				if (entity != null) {
					if (entity.isSuccess()) {
						AppCommunityBean adData = entity.getAppArticleAd();
						if (adData != null) {
							// Articles reach setLocalList only when the reply has some; an empty
							// page leaves the adapter unchanged, and state -104 then shows the
							// server's message.
							if(adData.getAppArticles() != null && adData.getAppArticles().size() > 0){
								adapter.setLocalList(adData.getAppArticles());
							} else {
								if (entity.getStates() == -104) {
									showToastShort(entity.getMsg());
								}
							}
							
							if(adData.getAppAds() != null && adData.getAppAds().size() > 0){
								iv_comment_head.setVisibility(View.VISIBLE);
								// Only the first ad is used for the banner.
								appAd = adData.getAppAds().get(0);
								ImageLoaderUtil.display(appAd.getPath(), iv_comment_head);
							} else {
								iv_comment_head.setVisibility(View.GONE);
							}
						}
					} else {
						showToastShort(entity.getMsg());
					}
					// 获取数据 在调用下面的方法
					listView.stopLoadMore();
					// 判断网络显示隐藏的问题
					if (no_net.getVisibility() == View.VISIBLE) {
						no_net.setVisibility(View.GONE);
					}
					// Cleared so the next pull-up can send a request.
					isLoadMore = false;
					BaseUtils.showNoMessage(listView, view_null, adapter.getSize());
				}
				break;
			}
		}
	};

}
