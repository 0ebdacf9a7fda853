/*
 * Robolectric tests of the member-centre tab of MainActivity and the screens it opens: favourites,
 * browse history, system messages, push commands, the shop purchase web page and sharing. The
 * helpers build MainActivity on the mine tab and find a menu row by its label, drawing each
 * adapter position in turn. A row is tapped through performItemClick, and the helpers return the
 * Intent it started, so each test can check which screen a row leads to. Tests seed state by
 * posting to the server from ShopTestBase or by editing its data maps, such as member points,
 * orders and browse ids. They then poll with waitFor until the app has drawn the reply. Static
 * flags such as BaseApplication.isLogin and the MyConstants counters are read and set directly, so
 * a test sees what earlier steps left in them.
 */
package com.zenralix.awuyoupin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.igexin.sdk.PushManager;
import com.zenralix.awuyoupin.js.JsInterface;
import com.zenralix.awuyoupin.utils.MyConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Each test builds its own screens; login state comes from registerAndLogin or from setting
 * BaseApplication.isLogin by hand.
 */
public class MineTest extends ShopTestBase {

	/** MainActivity on the mine tab, its member index loaded. */
	private static MainActivity mineTab() {
		// setup() runs the activity through create, start and resume; the rb_mine click then
		// switches to the member tab.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_mine).performClick();
		// Only a logged-in member gets the points row filled in, so the wait is skipped when
		// logged out, where no points text ever appears.
		if (BaseApplication.isLogin) {
			waitFor(() -> rowText(main, R.string.str_mine_drawable).startsWith("积分："));
		}
		// Drops the intents started during setup, so the next getNextStartedActivity in a test
		// returns only what its own tap started.
		shadowOf(main).clearNextStartedActivities();
		return main;
	}

	/** The mine menu row showing the text, as the list draws it. */
	private static View row(MainActivity main, int text) {
		ListView list = main.findViewById(R.id.my_center_list);
		// getView(i, null, list) inflates a fresh row for each position instead of reading the
		// on-screen child, so rows scrolled out of view are found too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(R.id.tv_item_name)).getText().toString().equals(main.getString(text))) {
				// Stores the matching position on the row under the list's id, for tapRow to pass
				// to performItemClick.
				row.setTag(R.id.my_center_list, i);
				return row;
			}
		}
		// Reached when no position shows the label, for example when a row is hidden in this login
		// state.
		throw new AssertionError("no row " + main.getString(text));
	}

	/** Taps the row; returns the screen it started. */
	private static Intent tapRow(MainActivity main, int text) {
		View row = row(main, text);
		// Reads back the position that row() tagged, so the click lands on the same adapter index
		// that was matched.
		int i = (Integer) row.getTag(R.id.my_center_list);
		((ListView) main.findViewById(R.id.my_center_list)).performItemClick(row, i, i);
		// Returns null if the tap started no activity, for example when the row only opens a
		// dialog.
		return shadowOf(main).getNextStartedActivity();
	}

	private static String rowText(MainActivity main, int text) {
		// The row's description column, which for the points row reads like "积分：320".
		return ((TextView) row(main, text).findViewById(R.id.tv_item_desri)).getText().toString();
	}

	/** Rows of a pull-to-refresh list, without its header and footer. */
	private static int items(ListView list) {
		// For example, a count of 4 with one header and one footer gives 2 data rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Once no request is loading, asks the list for its next page as a pull-up does; waits for the reply. */
	@SuppressWarnings("unchecked")
	private static <T extends View> void pullUp(PullToRefreshBase<T> view) throws Exception {
		// The app shows a loading dialog while a request is in flight, so "idle" means every
		// dialog shown so far has closed.
		BooleanSupplier idle = () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
		waitFor(idle);
		// The listener sits in a private field, so it is read by reflection and called as a
		// pull-up gesture would call it; the cast is unchecked, hence the SuppressWarnings.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2<T>) f.get(view)).onPullUpToRefresh(view);
		// The second wait covers the loading dialog opened by the page request just fired.
		waitFor(idle);
	}

	/** Databases the app holds open. */
	private static int openDatabases() throws Exception {
		// getActiveDatabases is a private static method, so it is reached by reflection and
		// invoked with a null receiver; tests compare the count before and after a screen's
		// lifetime.
		java.lang.reflect.Method m = SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
		m.setAccessible(true);
		return ((List<?>) m.invoke(null)).size();
	}

	private static void order(Map<String, Object> member, String order, String payment, String shipping) {
		// LinkedHashMap keeps the keys in insertion order, as the other order maps are built.
		Map<String, Object> o = new LinkedHashMap<>();
		// The "T" prefix plus nextId gives each order its own sn.
		o.put("sn", "T" + server().data.nextId());
		o.put("memberId", member.get("memberId"));
		o.put("orderStatus", order);
		o.put("paymentStatus", payment);
		o.put("shippingStatus", shipping);
		o.put("evaluateStatus", "unevaluated");
		// Written straight into the server's order list, so the app sees these orders only on its
		// next request.
		server().data.list("orders").add(o);
	}

	@Test
	public void memberCentreShowsLoginStateAndGatesRows() throws Exception {
		// Logged out: favourites and order boxes must route to login, while system messages open
		// without it.
		BaseApplication.isLogin = false;
		MainActivity main = mineTab();
		assertEquals(main.getString(R.string.no_login), ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
		assertEquals(LoginActivity.class.getName(), tapRow(main, R.string.str_mine_collect).getComponent().getClassName());
		main.findViewById(R.id.rl_order_pay).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(MessageActivity.class.getName(), tapRow(main, R.string.str_mine_system).getComponent().getClassName());

		// Cart and points are set after login; the login_sucess_active broadcast makes the open
		// tab reload them.
		Map<String, Object> m = registerAndLogin("13955550001", "abc123");
		post("/app/member/cart/add.do", "access_token", MyConstants.accessToken, "productId", "3", "quantity", "2");
		// Set on the server-side member map before the broadcast, so the reload shows 320 points.
		m.put("point", 320);
		main.sendBroadcast(new Intent("login_sucess_active"));
		// One add of quantity 2 gives a cart count of 2.
		waitFor(() -> MyConstants.cart_count == 2);
		// The reload may start activities, so they are cleared before the taps below are checked.
		shadowOf(main).clearNextStartedActivities();
		assertEquals("积分：320", rowText(main, R.string.str_mine_drawable));
		assertEquals("2", ((TextView) main.findViewById(R.id.tv_cart_count1)).getText().toString());
		main.findViewById(R.id.rl_order_waitput).performClick();
		Intent orders = shadowOf(main).getNextStartedActivity();
		assertEquals(OrderManagerActivity.class.getName(), orders.getComponent().getClassName());
		// The waitput box opens the order list with orderType 3.
		assertEquals(3, orders.getIntExtra("orderType", -1));
		assertEquals(BroweActivity.class.getName(), tapRow(main, R.string.str_mine_browe).getComponent().getClassName());
		// This row opens an alert dialog instead of a screen, so its Intent is not checked.
		tapRow(main, R.string.str_mine_code);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void orderBadgesAreCappedAt99() throws Exception {
		Map<String, Object> m = registerAndLogin("13955550002", "abc123");
		// 120 unpaid orders, more than the badge can show, so the count must be capped.
		for (int i = 0; i < 120; i++) {
			order(m, "unconfirmed", "unpaid", "unshipped");
		}
		// One paid and shipped order, so the waitput badge reads "1" while the waitemlu badge has
		// nothing and stays GONE.
		order(m, "confirmed", "paid", "shipped");
		MainActivity main = mineTab();
		TextView pay = main.findViewById(R.id.tv_waitpay_count);
		TextView put = main.findViewById(R.id.tv_waitput_count);
		assertEquals("99", pay.getText().toString());
		assertEquals(View.VISIBLE, pay.getVisibility());
		assertEquals("1", put.getText().toString());
		assertEquals(View.VISIBLE, put.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tv_waitemlu_count).getVisibility());
	}

	@Test
	public void favouriteGoodsAndArticlesShowInCollect() throws Exception {
		registerAndLogin("13955550003", "abc123");
		GoodsDetailActivity goodsPage = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("productId", 5L)).setup().get();
		goodsPage.findViewById(R.id.iv_collect).performClick();
		// The favourite is stored only once the toast shows, so the collect list is opened after
		// that.
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// The article favourite is added over HTTP, so the article tab has exactly one entry.
		post("/app/member/favorite/add_article.do", "access_token", MyConstants.accessToken, "articleId", "2");
		Intent intent = tapRow(mineTab(), R.string.str_mine_collect);
		// The Intent from the row tap is used as is, so the screen gets the same extras the app
		// sends.
		ActivityController<CollectActivity> screen = Robolectric.buildActivity(CollectActivity.class, intent).setup();
		CollectActivity collect = screen.get();
		GridView grid = ((PullToRefreshGridView) collect.findViewById(R.id.gv_goods_list)).getRefreshableView();
		waitFor(() -> grid.getAdapter().getCount() == 1);
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("水润坊补水保湿面霜 50g", ((TextView) cell.findViewById(R.id.tv_recommend_intro)).getText().toString());
		grid.performItemClick(cell, 0, 0);
		Intent goods = shadowOf(collect).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals(5L, goods.getLongExtra("productId", -1));
		// A pull-up asks for the next page; the count staying at 1 shows that no further page was
		// added to the grid.
		pullUp(collect.findViewById(R.id.gv_goods_list));
		assertEquals(1, grid.getAdapter().getCount());

		// Switches to the article tab, whose label takes the bg_head colour while selected.
		collect.findViewById(R.id.tv_collect_message).performClick();
		ListView list = ((PullToRefreshListView) collect.findViewById(R.id.lv_community_list)).getRefreshableView();
		waitFor(() -> items(list) == 1);
		assertTrue(list.isShown());
		assertEquals(collect.getResources().getColor(R.color.bg_head), ((TextView) collect.findViewById(R.id.tv_collect_message)).getCurrentTextColor());
		pullUp(collect.findViewById(R.id.lv_community_list));
		assertEquals(1, items(list));
		// The single article sits after the list's header, at position 1.
		list.performItemClick(null, 1, 1);
		Intent article = shadowOf(collect).getNextStartedActivity();
		assertEquals(CommunityDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(2L, article.getLongExtra("articleId", -1));

		collect.findViewById(R.id.bt_back).performClick();
		// The screen is destroyed after its back button, and BaseApplication's private activitys
		// list is then checked to see that it no longer holds the screen.
		screen.pause().stop().destroy();
		Field screens = BaseApplication.class.getDeclaredField("activitys");
		screens.setAccessible(true);
		assertFalse(((List<?>) screens.get(BaseApplication.getInstance())).contains(collect));
	}

	@Test
	public void openedProductsShowInHistoryUntilCleared() throws Exception {
		Map<String, Object> m = registerAndLogin("13955550004", "abc123");
		// Opening the goods pages for products 7 and 9 records both in the member's
		// browseProductIds.
		for (long id : new long[] {7, 9}) {
			Robolectric.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("productId", id)).setup();
		}
		// getOrDefault covers the time before the first record, when the key is absent.
		waitFor(() -> ((List<?>) m.getOrDefault("browseProductIds", List.of())).size() == 2);
		BroweActivity browe = Robolectric.buildActivity(BroweActivity.class).setup().get();
		GridView grid = ((PullToRefreshGridView) browe.findViewById(R.id.gv_groupon_all)).getRefreshableView();
		waitFor(() -> grid.getAdapter().getCount() == 2);
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("果然鲜每日坚果 30袋", ((TextView) cell.findViewById(R.id.tv_recommend_intro)).getText().toString());
		assertEquals(View.VISIBLE, browe.findViewById(R.id.tv_right).getVisibility());
		cell.findViewById(R.id.rl_flash).performClick();
		// Opened 7 then 9, yet cell 0 links to 9, so the history lists the latest product first.
		assertEquals(9L, shadowOf(browe).getNextStartedActivity().getLongExtra("productId", -1));

		// The clear button asks for confirmation; once it is confirmed, the history empties, the
		// empty view shows and the button hides.
		browe.findViewById(R.id.tv_right).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> browe.findViewById(R.id.view_null).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, browe.findViewById(R.id.tv_right).getVisibility());
		assertTrue(((List<?>) m.get("browseProductIds")).isEmpty());
	}

	@Test
	public void readingAMessageLowersTheUnreadCount() throws Exception {
		// Taken before the screen opens, so a database the screen opens and does not close would
		// show as a difference at the end.
		int databases = openDatabases();
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) messages.findViewById(R.id.lv_hotnews)).getRefreshableView();
		waitFor(() -> items(list) == 2);
		int unread = MyConstants.sysmess_count;
		assertEquals(2, unread);
		// Drawing a row must not mark it read; the count stays 2.
		list.getAdapter().getView(1, null, list);
		assertEquals(2, MyConstants.sysmess_count);
		list.performItemClick(null, 1, 1);
		Intent intent = shadowOf(messages).getNextStartedActivity();
		MessDeatilActivity detail = Robolectric.buildActivity(MessDeatilActivity.class, intent).setup().get();
		assertEquals("欢迎来到商城", ((TextView) detail.findViewById(R.id.tv_item_title)).getText().toString());
		detail.findViewById(R.id.bt_back).performClick();
		assertTrue(detail.isFinishing());

		// A RESULT_OK from the detail screen makes the list reload, and the unread count falls to
		// 1.
		shadowOf(messages).receiveResult(intent, Activity.RESULT_OK, null);
		waitFor(() -> items(list) == 2 && MyConstants.sysmess_count == 1);
		assertEquals(databases, openDatabases());
	}

	@Test
	public void pushToOrderListOpensOrdersOrLogin() throws Exception {
		// Runs the queued main-looper work so the push client id is stored before it is compared.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(RuntimeEnvironment.getApplication().getSharedPreferences("igexin", 0).getString("clientid", null), MyConstants.cid);
		byte[] payload = "{\"appCmd\":\"toOrderList\"}".getBytes(StandardCharsets.UTF_8);

		registerAndLogin("13955550005", "abc123");
		// A login through the screen sends the push cid to the server, where it is checked on the
		// member record.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_phnoe)).setText("13955550005");
		((EditText) login.findViewById(R.id.et_password)).setText("abc123");
		login.findViewById(R.id.bt_login_ensure).performClick();
		waitFor(login::isFinishing);
		assertEquals(MyConstants.cid, server().data.member("13955550005").get("cid"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The same toOrderList payload opens orders when logged in and login when logged out.
		PushManager.getInstance().deliverPayload(main, payload);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(OrderManagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		BaseApplication.isLogin = false;
		PushManager.getInstance().deliverPayload(main, payload);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shopMemberPurchasesInTheWebPage() throws Exception {
		Map<String, Object> m = registerAndLogin("13955550006", "abc123");
		// isShop is set on the member, then login is repeated so the app gets a login reply that
		// carries the flag.
		m.put("isShop", true);
		registerAndLogin("13955550006", "abc123");
		Intent intent = tapRow(mineTab(), R.string.str_mine_purcharse);
		CaiGouActivity caigou = Robolectric.buildActivity(CaiGouActivity.class, intent).setup().get();
		WebView web = caigou.findViewById(R.id.web_caigou);
		String url = shadowOf(web).getLastLoadedUrl();
		// The page URL carries the current access token as a query parameter.
		assertEquals(System.getProperty("shop.host") + "/app/web/member/product/list.do?access_token=" + MyConstants.accessToken, url);
		// The page is fetched over HTTP to find the purchase call it would make in the WebView.
		String page = new String(new java.net.URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);

		// Captures the four single-quoted arguments of the first alipayCallBack call on the page.
		java.util.regex.Matcher buy = java.util.regex.Pattern.compile("alipayCallBack\\('([^']*)','([^']*)','([^']*)','([^']*)'\\)").matcher(page);
		assertTrue(buy.find());
		// The JavaScript bridge is looked up under the name the page calls, then driven directly
		// as the page would drive it.
		JsInterface js = (JsInterface) shadowOf(web).getJavascriptInterface("aoup_android");
		js.alipayCallBack(buy.group(1), buy.group(2), buy.group(3), buy.group(4));
		// A cancelled payment shows a toast and leaves the page open.
		waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(caigou.isFinishing());
		js.toLogin();
		assertEquals(LoginActivity.class.getName(), shadowOf(caigou).getNextStartedActivity().getComponent().getClassName());
		assertTrue(caigou.isFinishing());

		// A second instance checks that the CLOSE_PUTCHARSE broadcast alone finishes the screen.
		CaiGouActivity again = Robolectric.buildActivity(CaiGouActivity.class, intent).setup().get();
		again.sendBroadcast(new Intent("CLOSE_PUTCHARSE"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(again.isFinishing());
	}

	@Test
	public void shareTargetsEndAndBlankAreaCloses() {
		// A fresh ShareActivity for each id, since the first tap finishes the screen.
		for (int id : new int[] {R.id.iv_share_qq, R.id.view_eumty}) {
			ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
			share.findViewById(id).performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertTrue(share.isFinishing());
		}
	}
}
