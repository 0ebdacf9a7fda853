/*
 * Lists the member's own posts (operate 1) or replies (operate 2) in a pull-to-refresh list, one
 * page per request. A tab tap sets operate, restyles the tabs through setTitleState and reloads
 * from page 1; pull-down also reloads, and pull-up asks for the next page. Every request goes
 * through HttpResult to one Handler, which fills the CommunityAdapter and switches between the
 * list and the empty view. Tapping a row opens CommunityDetailActivity with the post's id and
 * path.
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
import android.widget.ImageView;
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
import com.zenralix.awuyoupin.utils.MyConstants;

import java.util.ArrayList;

/**
 * 社区消息：我的发帖和我的回帖
 */
@SuppressLint({"ResourceAsColor", "HandlerLeak"})
public class CommunityMessActivity extends BaseActivity {
    // 申明标题
    @AbIocView(id = R.id.tv_name)
    private TextView tv_head_name;

    @AbIocView(click = "onClick", id = R.id.bt_back)
    private Button bt_back;

    // Reload button; tapping it restarts the current tab from page 1.
    @AbIocView(click = "onClick", id = R.id.iv_load_again)
    private ImageView iv_load_again;
    @AbIocView(click = "onClick", id = R.id.tv_my_post)
    private TextView tv_my_post;
    @AbIocView(id = R.id.iv_my_post)
    private ImageView iv_my_post;
    @AbIocView(click = "onClick", id = R.id.tv_my_return)
    private TextView tv_my_return;
    @AbIocView(id = R.id.iv_my_return)
    private ImageView iv_my_return;

    @AbIocView(id = R.id.view_no_net)
    private LinearLayout no_net;
    @AbIocView(id = R.id.view_null)
    private LinearLayout view_null;

    // Empty-state text, chosen by the handler from operate.
    @AbIocView(id = R.id.null_text)
    private TextView null_text;

    @AbIocView(id = R.id.lv_community_list)
    private PullToRefreshListView lv_community_list;
    private CommunityAdapter messageAdapter;// 数据适配器
    // 1 selects my posts and 2 my replies; it is sent as the request parameter and also picks the
    // highlighted tab and the empty-state text.
    private Integer operate = 1;
    // Current page; pull-up raises it before the request, and the handler reads it to decide
    // whether to clear the adapter first.
    private Integer pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_mess);
        init();
        // Runs after init so that the adapter already exists when updatePost clears it.
        updatePost();
    }

    protected void init() {
        tv_head_name.setText("社区消息");
        messageAdapter = new CommunityAdapter(context);
        lv_community_list.setAdapter(messageAdapter);
        this.initListView(lv_community_list);
        // Highlights tab 1 before the first load, matching the initial operate.
        setTitleState(operate);
    }

    /**
     * 从第一页重新加载数据
     */
    private void updatePost() {
        // Clearing before the request empties old rows at once, even if the reply never fills the
        // list.
        messageAdapter.clear();// 清空数据
        this.pageNumber = 1;
        getMemberPostList(operate, pageNumber);
    }

    private void initListView(PullToRefreshListView listview) {
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                updatePost();
                // Ends the refresh indicator as soon as the request is issued, not when the
                // handler receives the reply.
                listview.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with page 1 shown, pull-up asks for page 2, and the handler sees
                // pageNumber 2 and keeps the existing rows.
                pageNumber++;
                getMemberPostList(operate, pageNumber);
                listview.onRefreshComplete();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list puts a header row at position 0, so position 1 maps to
                // adapter item 0.
                AppArticlesBean appArticlesBean = (AppArticlesBean) messageAdapter.getItem(position - 1);
                if (appArticlesBean != null) {
                    // The extras use the same keys that the detail screen reads in init.
                    startActivity(new Intent(context, CommunityDetailActivity.class).putExtra(
                            "articleId", appArticlesBean.getArticleId()).putExtra(CommunityDetailActivity.HTTP_URL, appArticlesBean.getPath()));
                }
            }
        });
    }

    /**
     * 设置顶部导航栏选中和不选中
     */
    private void setTitleState(int position) {
        // Both tabs are first reset to unselected and their indicators hidden; only position 1 or
        // 2 then highlights one, and any other value leaves both unselected.
        tv_my_post.setTextColor(getResources().getColor(R.color.color_order_title_up));
        iv_my_post.setVisibility(View.GONE);

        tv_my_return.setTextColor(getResources().getColor(R.color.color_order_title_up));
        iv_my_return.setVisibility(View.GONE);

        switch (position) {
            case 1:
                tv_my_post.setTextColor(getResources().getColor(R.color.bg_head));
                iv_my_post.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_my_return.setTextColor(getResources().getColor(R.color.bg_head));
                iv_my_return.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // operate changes before updatePost, so the reload requests the newly chosen list.
            case R.id.tv_my_post:
                operate = 1;
                setTitleState(operate);
                updatePost();
                break;
            case R.id.tv_my_return:
                operate = 2;
                setTitleState(operate);
                updatePost();
                break;
            case R.id.iv_load_again:
                updatePost();
                break;
            case R.id.bt_back:
                finish();
                break;
            default:
                break;
        }

    }

    // The parameters shadow the fields; the callers always pass the fields themselves.
    private void getMemberPostList(Integer operate, Integer pageNumber) {
        HttpResult httpResult = new HttpResult(context, handler, "加载中...");
        httpResult.getMemberPostList(MyConstants.accessToken, operate, pageNumber);
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            AppArticlesEntity entry;
            switch (msg.what) {
                case HttpConstant.URL_GET_MEMBER_POST:
                    entry = (AppArticlesEntity) msg.obj;

                    if (entry != null) {
                        if (entry.isSuccess()) {
                            ArrayList<Object> myList = new ArrayList<>();
                            if (entry.getAppArticles() != null) {
                                myList.clear();
                                // Page 1 replaces the list; a pull-up page is appended to it.
                                if (pageNumber == 1) {
                                    messageAdapter.clear();
                                }
                                myList.addAll(entry.getAppArticles());
                                messageAdapter.setList(myList, true);
                            } else {
                                showToast(entry.getMsg());
                            }
                        }
                        // Runs for any non-null reply, success or not, and uses the adapter's size
                        // to choose between the list and the empty view.
                        BaseUtils.showNoMessage(lv_community_list, view_null, messageAdapter
                                .getSize());// 正常显示

                        // The empty text follows whichever tab is active when the reply arrives.
                        if (operate == 1) {
                            null_text.setText("您还没有发表帖子~");
                        } else if (operate == 2) {
                            null_text.setText("您还没有参与评论帖子~");
                        }

                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };
}
