/*
 * Robolectric tests of the community screens: article categories, posting with a picture,
 * favouriting, commenting, deleting one's own post, and consultations with their replies. Each
 * test logs a member in, drives the screens by clicks, touch drags and popup menus, and then
 * checks both the screens and the server's data. A screen's loading dialog going away is taken as
 * the sign that its latest request has been answered. The Album provider answers the picture
 * screen's media queries with a file that the test writes.
 */
package com.zenralix.awuyoupin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenralix.awuyoupin.bean.AppArticlesBean;
import com.zenralix.awuyoupin.bean.AppConsultationBean;
import com.zenralix.awuyoupin.bean.CategoriesBean;
import com.zenralix.awuyoupin.fragment.CommunityFragment;
import com.zenralix.awuyoupin.picture.ImagesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;

public class CommunityTest extends ShopTestBase {

	/** Waits until the loading dialog of the screen's last request is gone, i.e. its reply was handled. */
	private static void waitForReply() {
		// Call only after the request's loading dialog has been shown: the check looks at the
		// latest dialog only, so an earlier dialog that was already dismissed also satisfies it.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
	}

	private static String host() {
		return "http://127.0.0.1:" + server().port();
	}

	private static PopupWindow popup() {
		// Menus on these screens are popup windows, and the latest one is read back from the
		// application shadow.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Finger drags up from the bottom of the list (the first may only scroll it to its end) until one asks for the next page; waits for the reply. */
	private static void pullUp(PullToRefreshListView list) {
		// A new latest dialog means a new request has started. The drag is repeated, at most 6
		// times, until that happens.
		Dialog before = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 6 && ShadowDialog.getLatestDialog() == before; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			long t = SystemClock.uptimeMillis();
			// Drags along the vertical middle of the list from its last pixel row. Height - 1 is
			// the last row inside the view.
			int x = list.getWidth() / 2, bottom = list.getHeight() - 1;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bottom, 0));
			// Moves in 20-pixel steps up to the top edge. With a height of 100, the moves fall at
			// y = 99, 79, 59, 39, 19.
			for (int y = bottom; y >= 0; y -= 20) {
				list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
			}
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 0, 0));
			// The second of idle lets the refresh finish its gesture handling and start the
			// request.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertTrue(ShadowDialog.getLatestDialog() != before);
		waitForReply();
	}

	private static void clickRow(AdapterView<?> list, int position) {
		// Passes no row view, so only listeners that go by position or by adapter item are
		// exercised.
		list.performItemClick(null, position, position);
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> articles() {
		return server().data.list("articles");
	}

	private static Map<String, Object> article(String title) {
		// Gives null when no article has the title, which is what a deleted post looks like. When
		// titles repeat, the first match wins.
		return articles().stream().filter(a -> title.equals(a.get("title"))).findFirst().orElse(null);
	}

	/** An article of the member posted straight to the stand-in. */
	private static long postDirectly(Map<String, Object> member, String title) throws Exception {
		// Saves through the member API with the member's token in category 3, then finds the new
		// id by title. The title should therefore be unique.
		post("/app/member/article/save.do", "access_token", (String) member.get("token"), "articleCategoryId", "3",
				"title", title, "content", "content");
		return ((Number) article(title).get("articleId")).longValue();
	}

	private static CommunityDetailActivity openDetail(long articleId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityDetailActivity.class)
				.putExtra("articleId", articleId).putExtra("URL", host() + "/article/content/" + articleId + ".html");
		CommunityDetailActivity detail = Robolectric.buildActivity(CommunityDetailActivity.class, intent).setup().get();
		// Returns only after the detail screen's own loading reply has been handled.
		waitForReply();
		return detail;
	}

	@Test
	public void postWithPictureThenFindItInCategoryAndMyArticles() throws Exception {
		Map<String, Object> member = registerAndLogin("13822220001", "abc123");
		// 12 栏目: 两页
		List<Map<String, Object>> more = server().data.list("articleCategories");
		// Pads the category list to 12 entries. Each new id is the size before the add, plus one:
		// with 3 categories, ids 4 through 12 are added.
		while (more.size() < 12) {
			more.add(Map.of("articleCategoryId", more.size() + 1, "name", "栏目" + more.size(), "logo", "/upload/ac_1.png"));
		}
		// 社区页: 栏目列表, 点"育儿心得"
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Executing the pending transaction attaches the fragment's views straight away, so
		// findViewById below can see its list.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CommunityFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// This broadcast makes the community page load the first page of categories.
		host.sendBroadcast(new Intent("update_communtry_active"));
		ListView categories = ((PullToRefreshListView) host.findViewById(R.id.lv_community)).getRefreshableView();
		waitFor(() -> categories.getAdapter().getCount() == 12);
		assertEquals("育儿心得", ((CategoriesBean) categories.getItemAtPosition(1)).getName());
		// 上拉加载下一页, 接在已显示的栏目后; 再回到社区页从第一页重载
		pullUp((PullToRefreshListView) host.findViewById(R.id.lv_community));
		// A pull up appends the next page, taking the count from 12 to 14. The broadcast
		// afterwards reloads from the first page and replaces the list, so it drops back to 12.
		assertEquals(14, categories.getAdapter().getCount());
		host.sendBroadcast(new Intent("update_communtry_active"));
		waitForReply();
		assertEquals(12, categories.getAdapter().getCount());
		clickRow(categories, 1);
		Intent toCategory = shadowOf(host).getNextStartedActivity();
		// The category opened from position 1 has id 1, and the id travels to the category's
		// article list.
		assertEquals(1L, toCategory.getLongExtra("articleCategoryId", 0));

		// 栏目帖子列表 → 发帖
		CommunityActivity community = Robolectric.buildActivity(CommunityActivity.class, toCategory).setup().get();
		community.findViewById(R.id.iv_right).performClick();
		Intent toPost = shadowOf(community).getNextStartedActivity();
		CommunityPostActivity postScreen = Robolectric.buildActivity(CommunityPostActivity.class, toPost).setup().get();

		// 加图: 添加格 → 相册 → 选一张 → 完成
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album_1.png");
		// Writes a real 40 by 30 PNG into the cache dir, so the album's path names a readable
		// file.
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Cell 0 of the empty picture grid opens the add-picture popup. Its album button starts
		// the picker with imageSize 0, because no picture is chosen yet.
		clickRow((AdapterView<?>) postScreen.findViewById(R.id.gv_load_img), 0);
		popup().getContentView().findViewById(R.id.btn_from_album).performClick();
		Intent toAlbum = shadowOf(postScreen).getNextStartedActivity();
		assertEquals(0, toAlbum.getIntExtra("imageSize", -1));
		// Registers Album for the media authority, so the picker's MediaStore query lists the one
		// file written above.
		ShadowContentResolver.registerProviderInternal("media", new Album(picture.getPath()));
		ImagesActivity album = Robolectric.buildActivity(ImagesActivity.class, toAlbum).setup().get();
		clickRow((AdapterView<?>) album.findViewById(R.id.gv_pictures), 0);
		album.findViewById(R.id.tv_right).performClick();
		// The picker's result is handed back to the post screen, and after one pick its grid holds
		// 2 cells.
		shadowOf(postScreen).receiveResult(toAlbum, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
		assertEquals(2, ((AdapterView<?>) postScreen.findViewById(R.id.gv_load_img)).getAdapter().getCount());

		((EditText) postScreen.findViewById(R.id.et_post_title)).setText("宝宝第一次爬 & 翻身");
		((EditText) postScreen.findViewById(R.id.et_post_content)).setText("今天学会了，50%的时间在笑。");
		// The title holds & and the content holds %, and the server has to store both unchanged,
		// which the assertions below check.
		postScreen.findViewById(R.id.tv_right).performClick();
		waitFor(postScreen::isFinishing);
		assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> saved = article("宝宝第一次爬 & 翻身");
		assertEquals("今天学会了，50%的时间在笑。", saved.get("content"));
		assertEquals(member.get("memberId"), saved.get("memberId"));
		String image = ((List<?>) saved.get("images")).get(0).toString();
		// The image path starts with /upload/. The rest is the key of the uploaded file, which
		// must hold at least one byte.
		assertTrue(server().data.uploads.get(image.substring("/upload/".length())).length > 0);

		// 回到栏目列表: 新帖在最前, 点开是帖子详情
		shadowOf(community).receiveResult(toPost, Activity.RESULT_OK, null);
		ListView list = (ListView) community.findViewById(R.id.lv_com_act);
		// Positions 0 and 1 are header rows, so the newest post is expected at position 2. The
		// count above 3 leaves room for a trailing row.
		waitFor(() -> list.getCount() > 3 && list.getItemAtPosition(2) instanceof AppArticlesBean
				&& "宝宝第一次爬 & 翻身".equals(((AppArticlesBean) list.getItemAtPosition(2)).getTitle()));
		AppArticlesBean shown = (AppArticlesBean) list.getItemAtPosition(2);
		// The nickname shown ends in the same four digits as the phone number registered above.
		assertEquals("用户0001", shown.getNickname());
		assertEquals(1, shown.getAppImages().size());
		assertEquals(View.VISIBLE, community.findViewById(R.id.iv_community_title).getVisibility());
		// 点下拉头、广告头或加载更多行: 不打开帖子
		clickRow(list, 0);
		clickRow(list, 1);
		clickRow(list, list.getCount() - 1);
		// None of the three clicks above may start an activity.
		assertNull(shadowOf(community).getNextStartedActivity());
		clickRow(list, 2);
		Intent toDetail = shadowOf(community).getNextStartedActivity();
		assertEquals(CommunityDetailActivity.class.getName(), toDetail.getComponent().getClassName());
		assertEquals(shown.getArticleId().longValue(), toDetail.getLongExtra("articleId", 0));
		community.findViewById(R.id.iv_community_title).performClick();
		// The title image opens a web page for product 10 on the local server.
		assertEquals(host() + "/product/content/10.html", shadowOf(community).getNextStartedActivity().getStringExtra(WebViewActivity.HTTP_URL));

		// 我的帖子
		CommunityMessActivity mine = Robolectric.buildActivity(CommunityMessActivity.class).setup().get();
		// The my-posts tab starts selected and is drawn in the head colour.
		assertEquals(mine.getResources().getColor(R.color.bg_head), ((TextView) mine.findViewById(R.id.tv_my_post)).getCurrentTextColor());
		ListView myList = ((PullToRefreshListView) mine.findViewById(R.id.lv_community_list)).getRefreshableView();
		waitFor(() -> myList.getAdapter().getCount() > 2);
		assertEquals("宝宝第一次爬 & 翻身", ((AppArticlesBean) myList.getItemAtPosition(1)).getTitle());
		// Paging must append after what is shown, so the newest post stays at position 1.
		pullUp((PullToRefreshListView) mine.findViewById(R.id.lv_community_list));
		assertEquals("宝宝第一次爬 & 翻身", ((AppArticlesBean) myList.getItemAtPosition(1)).getTitle());
	}

	@Test
	public void emptyTitleOrContentIsNotPosted() throws Exception {
		registerAndLogin("13822220002", "abc123");
		CommunityPostActivity postScreen = Robolectric.buildActivity(CommunityPostActivity.class,
				new Intent().putExtra("articleCategoryId", 2L)).setup().get();
		// Counted before the attempts, so any article created by them would show up below.
		int before = articles().size();
		((EditText) postScreen.findViewById(R.id.et_post_content)).setText("只有内容");
		postScreen.findViewById(R.id.tv_right).performClick();
		assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
		((EditText) postScreen.findViewById(R.id.et_post_title)).setText("只有标题");
		((EditText) postScreen.findViewById(R.id.et_post_content)).setText("");
		postScreen.findViewById(R.id.tv_right).performClick();
		assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
		// No dialog was ever shown, which means neither attempt sent a request.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(before, articles().size());
		assertFalse(postScreen.isFinishing());
	}

	@Test
	public void favouriteThenSeeItCheckedAndUnfavourite() throws Exception {
		Map<String, Object> member = registerAndLogin("13822220003", "abc123");
		CommunityDetailActivity detail = openDetail(4);
		assertEquals(host() + "/article/content/4.html", shadowOf((android.webkit.WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
		detail.findViewById(R.id.iv_right).performClick();
		// For another member's post the menu offers favouriting and hides delete.
		assertEquals("收藏帖子", ((TextView) popup().getContentView().findViewById(R.id.tv_invitation_collect)).getText());
		assertEquals(View.GONE, popup().getContentView().findViewById(R.id.ll_delete_invitation).getVisibility());
		popup().getContentView().findViewById(R.id.ll_collect_invitation).performClick();
		// The favourite is stored on the article as the member's id in favoriteMemberIds.
		waitForReply();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(((List<?>) article("孕晚期睡不好怎么办").get("favoriteMemberIds")).contains(member.get("memberId")));

		// 再次打开: 已收藏, 菜单可取消收藏
		detail = openDetail(4);
		detail.findViewById(R.id.iv_right).performClick();
		assertEquals("取消收藏", ((TextView) popup().getContentView().findViewById(R.id.tv_invitation_collect)).getText());
		popup().getContentView().findViewById(R.id.ll_collect_invitation).performClick();
		waitForReply();
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
		assertFalse(((List<?>) article("孕晚期睡不好怎么办").get("favoriteMemberIds")).contains(member.get("memberId")));
		detail.findViewById(R.id.iv_right).performClick();
		// Share in the menu starts the share screen.
		popup().getContentView().findViewById(R.id.ll_share_invitation).performClick();
		assertEquals(ShareActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void commentThenSeeItOnThePageAndUnderMyReplies() throws Exception {
		registerAndLogin("13822220004", "abc123");
		CommunityDetailActivity detail = openDetail(2);
		EditText comment = (EditText) detail.findViewById(R.id.et_comment_content);
		comment.setText("南瓜泥我家也爱吃");
		detail.findViewById(R.id.iv_send_coment_btn).performClick();
		waitForReply();
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", comment.getText().toString());
		// A sent comment clears the box and sets RESULT_OK, so the screen that opened the post can
		// refresh.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

		CommunityMessActivity mine = Robolectric.buildActivity(CommunityMessActivity.class).setup().get();
		ListView myList = ((PullToRefreshListView) mine.findViewById(R.id.lv_community_list)).getRefreshableView();
		waitForReply();
		// The member has posted nothing, so the my-posts tab shows its empty text.
		assertEquals("您还没有发表帖子~", ((TextView) mine.findViewById(R.id.null_text)).getText());
		// The replies tab lists articles the member commented on, here article 2.
		mine.findViewById(R.id.tv_my_return).performClick();
		waitFor(() -> myList.getAdapter().getCount() > 2);
		assertEquals("奶爸的第一次辅食", ((AppArticlesBean) myList.getItemAtPosition(1)).getTitle());
	}

	@Test
	public void deleteMyOwnPost() throws Exception {
		Map<String, Object> member = registerAndLogin("13822220005", "abc123");
		long id = postDirectly(member, "要删除的帖子");
		CommunityDetailActivity detail = openDetail(id);
		detail.findViewById(R.id.iv_right).performClick();
		// Delete shows only because this member wrote the post.
		assertEquals(View.VISIBLE, popup().getContentView().findViewById(R.id.ll_delete_invitation).getVisibility());
		popup().getContentView().findViewById(R.id.ll_delete_invitation).performClick();
		waitFor(detail::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Finishing with RESULT_OK after the delete lets the list that opened the post refresh.
		// The article is gone from the server data as well.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertNull(article("要删除的帖子"));
	}

	@Test
	public void askConsultationThenSeeItListedOpenItAndDeleteIt() throws Exception {
		Map<String, Object> member = registerAndLogin("13822220006", "abc123");
		MyAdviseActivity advise = Robolectric.buildActivity(MyAdviseActivity.class).setup().get();
		waitForReply();
		// A member with no consultations sees the empty view first.
		assertEquals(View.VISIBLE, advise.findViewById(R.id.view_null).getVisibility());
		advise.findViewById(R.id.iv_right).performClick();
		((EditText) advise.findViewById(R.id.et_edit_advise)).setText("希望周末也能发货");
		advise.findViewById(R.id.bt_submit_advise).performClick();
		ListView list = ((PullToRefreshListView) advise.findViewById(R.id.lv_advises)).getRefreshableView();
		// After submitting, the list shows the new consultation at position 1, behind the header
		// row.
		waitFor(() -> list.getAdapter().getCount() > 2);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		AppConsultationBean bean = (AppConsultationBean) list.getItemAtPosition(1);
		assertEquals("希望周末也能发货", bean.getContent());

		// 客服回复后打开详情
		Map<String, Object> asked = server().data.find("consultations", "consultationId", bean.getConsultationId());
		assertEquals(member.get("memberId"), asked.get("memberId"));
		@SuppressWarnings("unchecked")
		List<Object> replies = (List<Object>) asked.get("replies");
		// The reply is added straight to the server data before the detail opens, so the detail's
		// request returns it.
		replies.add(Map.of("name", "客服小优", "content", "周末正常发货", "createDate", "2024-06-01 10:00:00"));
		clickRow(list, 1);
		Intent toDetail = shadowOf(advise).getNextStartedActivity();
		AdviseDeatilActivity detail = Robolectric.buildActivity(AdviseDeatilActivity.class, toDetail).setup().get();
		ListView rows = (ListView) detail.findViewById(R.id.cblv_advise_sys);
		// The detail screen shows the question in its header and one row per reply.
		waitFor(() -> rows.getAdapter().getCount() == 1);
		assertEquals("希望周末也能发货", ((TextView) detail.findViewById(R.id.tv_advise_context)).getText());
		View reply = rows.getAdapter().getView(0, null, rows);
		assertEquals("周末正常发货", ((TextView) reply.findViewById(R.id.tv_advise_context)).getText());

		detail.findViewById(R.id.iv_right).performClick();
		// Delete asks for confirmation first, and the positive button removes the consultation and
		// closes the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(detail::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(server().data.find("consultations", "consultationId", bean.getConsultationId()));
	}

	/** The album as MediaStore lists it: one DATA column. */
	private static class Album extends ContentProvider {
		private final String[] paths;

		Album(String... paths) {
			this.paths = paths;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// MatrixCursor.addRow throws IllegalArgumentException when a row's length differs from
			// the number of columns, and a null projection gives no columns at all.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String path : paths) {
				cursor.addRow(new Object[] { path });
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			// Returning true marks the provider as loaded, so the resolver will route queries to
			// it.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			// The picture screen only queries, so the remaining operations return nothing and
			// change nothing.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
