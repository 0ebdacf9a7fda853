/*
 * Shows one community post as a web page loaded from the URL passed in the intent, and lets the
 * user comment on it, favorite or unfavorite it, share it, or delete it when it is theirs. Each
 * action starts a request with the shared access token and the post id, and every reply comes back
 * to one Handler that switches on msg.what. onCreate runs init before QueryCollect so that
 * articleId is already read when the check request uses it. isFavorite and isMe start false and
 * change only in that handler, and the menu popup reads them each time it is opened.
 */
package com.zenralix.awuyoupin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.awuyoupin.entries.AppCheckArticleEntity;
import com.zenralix.awuyoupin.entries.BaseEntity;
import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.MyConstants;
import com.zenralix.awuyoupin.utils.StringUtil;
import com.zenralix.awuyoupin.widget.InvitationPopupWindow;
import com.zenralix.awuyoupin.widget.ProgressWebView;

//帖子详情
@SuppressLint("HandlerLeak")
public class CommunityDetailActivity extends BaseActivity {

	/**
	 * The popup menu is shown as a drop-down anchored under this title bar.
	 */
	@AbIocView(id = R.id.ic_lay)
	private LinearLayout ll_title; // 标题

	@AbIocView(id = R.id.tv_name)
	private TextView title_name; // 标题
	@AbIocView(id = R.id.et_comment_content)
	private EditText comment_content; // 评论

	@AbIocView(id = R.id.webview)
	private ProgressWebView webView;

	@AbIocView(click = "onClick", id = R.id.iv_right)
	private ImageView menu;// 帖子管理菜单

	@AbIocView(click = "onClick", id = R.id.iv_send_coment_btn)
	private ImageView comment_submit; // 提交评论
	@AbIocView(click = "onClick", id = R.id.bt_back)
	private Button back; // 返回

	@AbIocView(id = R.id.ll_collect_invitation)
	private RelativeLayout collect; // 收藏
	@AbIocView(id = R.id.ll_delete_invitation)
	private RelativeLayout delete; // 删除
	@AbIocView(id = R.id.ll_share_invitation)
	private RelativeLayout share; // 分享

	/**
	 * Read from the "articleId" extra, which falls back to 0 when the extra is absent; every
	 * request in this screen sends it.
	 */
	private Long articleId;
	private InvitationPopupWindow popupWindow;
	private Boolean isFavorite = false;// 是否收藏
	private Boolean isMe = false;// 是否是我的帖子

	private String title = "";
	private String httpUrl = "";
	public static final String HTTP_TITLE = "TITLE";
	/**
	 * Intent extra key for the page URL; the list screen puts the post's path under this key.
	 */
	public static final String HTTP_URL = "URL";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_com_detail);
		init();
		this.QueryCollect();
	}

	@Override
	protected void init() {
		this.title_name.setText("社区");
		menu.setImageResource(R.drawable.img_post_manager);
		// getLongExtra returns the default 0 when the caller passed no id.
		this.articleId = getIntent().getLongExtra("articleId", 0);
		httpUrl = getIntent().getStringExtra(HTTP_URL);
		initWebView(httpUrl);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(String httpUrl) {
		// Wide viewport together with overview mode makes the page lay out at its own width and
		// then zoom out to fit the screen.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(httpUrl);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the switch handles the ids this screen
		// owns.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_send_coment_btn:
			if (!StringUtil.isEmpty(comment_content.getText().toString())) {
				submitComment();// 提交评论
			} else {
				showToastShort("请填写评论内容");
			}
			break;
		case R.id.bt_back:
			finish();
			break;
		// 显示选择菜单的界面
		case R.id.iv_right:
			// A new popup is built on every menu tap so it picks up the current isFavorite and
			// isMe, which the handler fills in when the QueryCollect reply arrives.
			popupWindow = new InvitationPopupWindow(this, new invitationListener(), isFavorite,
					isMe);
			popupWindow.showAsDropDown(ll_title);
			break;
		default:
			break;
		}
	}

	/**
	 * 提交评论
	 */
	private void submitComment() {
		// Each request builds a new HttpResult bound to the shared handler and the loading text,
		// so the reply is delivered on the main thread and matched by its URL constant.
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.AddReceive(articleId, comment_content.getText().toString(),
				MyConstants.accessToken);

	}

	/**
	 * 删除帖子信息
	 */
	public void deletePost() {
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.deletePost(MyConstants.accessToken, articleId);
	}

	/**
	 * 查询帖子是否收藏
	 */
	private void QueryCollect() {
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.QueryCollect(MyConstants.accessToken, articleId);

	}

	/**
	 * 取消收藏
	 */
	private void cancleCollect() {
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.CancleFavorite(MyConstants.accessToken, articleId);

	}

	/**
	 * 收藏
	 */
	private void Favorite() {
		HttpResult httpResult = new HttpResult(context, handler, "加载中...");
		httpResult.Favorite(MyConstants.accessToken, articleId);

	}

	/**
	 * Every request in this screen shares this handler; msg.what is the URL code of the
	 * request: comment, favorite/owner check, favorite, unfavorite or delete.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			BaseEntity entity;
			switch (msg.what) {
			case HttpConstant.URL_ADD_RECIEVE:
				// Only success or states -1011 shows a toast; any other failure is silent, but the
				// page still reloads and the input is cleared.
				entity = (BaseEntity) msg.obj;
				if (entity != null) {
					if (entity.isSuccess()) {
						showToastShort(entity.getMsg());
					} else if (entity.getStates() == -1011) {
						showToastShort(entity.getMsg());
					}
					webView.reload();
					// 设置返回的数据和状态
					CommunityDetailActivity.this.setResult(RESULT_OK);
					comment_content.setText("");
				}
				break;
			case HttpConstant.URL_QUERY_COLLECT:
				AppCheckArticleEntity entry_check = (AppCheckArticleEntity) msg.obj;
				if (entry_check != null) {
					if (entry_check.isSuccess()) {

						// Both flags come from the check reply; until it arrives, the menu treats
						// the post as not favorited and not owned.
						isFavorite = entry_check.getAppCheckArticle().getIsFavorite();
						isMe = entry_check.getAppCheckArticle().getIsMe();

					} else if (entry_check.getStates() == -1011) {
						showToastShort(entry_check.getMsg());
					}
				}
				break;
			case HttpConstant.URL_FAVORITE_POST:
				BaseEntity entry_fav = (BaseEntity) msg.obj;
				if (entry_fav != null) {
					if (entry_fav.isSuccess()) {
						// The flag flips only on success, so a failed request leaves the next menu
						// tap trying the same action again.
						isFavorite = true;
						showToastShort(entry_fav.getMsg());
					} else if (entry_fav.getStates() == -1011) {
						showToastShort(entry_fav.getMsg());
					}
				}
				break;
			case HttpConstant.URL_CANCLEFAVORITE_POST:
				BaseEntity entry_unfav = (BaseEntity) msg.obj;
				if (entry_unfav != null) {
					if (entry_unfav.isSuccess()) {
						isFavorite = false;
						showToastShort(entry_unfav.getMsg());
					} else if (entry_unfav.getStates() == -1011) {
						showToastShort(entry_unfav.getMsg());
					}
				}
				break;
			case HttpConstant.URL_DELETE_POST:
				BaseEntity entry_delete = (BaseEntity) msg.obj;
				if (entry_delete != null) {
					if (entry_delete.isSuccess()) {
						showToastShort(entry_delete.getMsg());
					} else {
						showToastShort(entry_delete.getMsg());
					}
					// After any non-null delete reply, success or not, the screen reports
					// RESULT_OK and closes.
					CommunityDetailActivity.this.setResult(RESULT_OK);
					CommunityDetailActivity.this.context.finish();
				}
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Handles taps inside the popup; each handled branch dismisses the popup after it starts its
	 * action.
	 */
	public class invitationListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_collect_invitation:
				// The flag still holds the current state here; the favorite replies set it only when
				// the server reports success.
				if (!isFavorite) {
					Favorite();
				} else {
					cancleCollect();
				}
				popupWindow.dismiss();
				break;
			case R.id.ll_share_invitation:
				// Opens the share screen with no extras.
				startActivity(new Intent(context, ShareActivity.class));
				popupWindow.dismiss();
				break;
			case R.id.ll_delete_invitation:
				// When isMe is false, tapping delete sends nothing, and the popup still closes.
				if (isMe) {
					deletePost();// 删除帖子，只能删除自己的帖子
				}
				popupWindow.dismiss();
				break;
			default:
				break;
			}
		}
	}

}
