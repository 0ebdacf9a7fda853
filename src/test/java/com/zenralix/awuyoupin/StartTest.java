/*
 * Robolectric tests drive the app's start against the local shop server from ShopTestBase: the
 * launcher opens WelcomeActivity, which checks the version and moves on to MainActivity, whose
 * tabs, home lists, banner and countdown are then checked. Before each test, notFromPush clears
 * the login and welcome flags and sets the server's version record back to the app's own code.
 * Because the shop's answers arrive on other threads, the leave and main helpers run the main
 * looper until a screen finishes or the home categories have loaded. Some expected counts are read
 * back from the server's home payload rather than written as fixed numbers.
 */
package com.zenralix.awuyoupin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenralix.awuyoupin.adapter.HomeAdingsAdapter;
import com.zenralix.awuyoupin.bean.AppAd;
import com.zenralix.awuyoupin.bean.HomeAdingsBean;
import com.zenralix.awuyoupin.utils.MyConstants;
import com.zenralix.awuyoupin.utils.OprationSp;
import com.zenralix.awuyoupin.view.TimeTextView;
import com.zenralix.awuyoupin.widget.BadgeView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The start: launcher → WelcomeActivity → MainActivity, its tabs, and the home tab (issue 10). */
public class StartTest extends ShopTestBase {

	/**
	 * Runs before every test and clears the flags an earlier test may have left set, such as
	 * isLogin from registerAndLogin. It also puts the version back to code 1, so an update dialog
	 * appears only where a test raises the version.
	 */
	@Before
	public void notFromPush() {
		BaseApplication.isWelcome = false;
		BaseApplication.isLogin = false;
		version(1, false); // the app's own versionCode (manifest) is 1
	}

	/**
	 * Writes the version record the server answers with: the code the app compares with its own,
	 * the forced flag, and a download path built from the code. For example, code 3 gives
	 * /upload/awuyoupin-3.apk, which newerVersionAsksToUpdate expects as an absolute URL on the
	 * server's port.
	 */
	private static void version(int code, boolean forced) {
		Map<String, Object> v = server().data.map("version");
		v.put("versionCode", code);
		v.put("updateInstall", forced);
		v.put("downloadUrl", "/upload/awuyoupin-" + code + ".apk");
	}

	/** Runs the looper, its clock moving on, until the screen finishes; returns the screen it started. */
	private static Intent leave(Activity a) {
		waitFor(() -> {
			// idleFor also moves the looper clock forward by 100 ms on each pass, so tasks posted
			// with a delay come due; idle alone runs only the tasks that are already due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return a.isFinishing();
		});
		// getNextStartedActivity returns the intent recorded by the last startActivity, or null if
		// none was started. Callers use the result without a check, so a screen that finishes
		// without starting another makes them fail.
		return shadowOf(a).getNextStartedActivity();
	}

	private static WelcomeActivity welcome() {
		return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
	}

	private static MainActivity main() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The category row is filled only after the home request answers, so a child count above
		// zero means the home tab has loaded before the tests touch its lists.
		waitFor(() -> ((ViewGroup) main.findViewById(R.id.ll_home_category)).getChildCount() > 0);
		return main;
	}

	private static boolean visible(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static int background(Activity a, int id) {
		// getCreatedFromResId gives the drawable resource a background was built from, so tests
		// can compare it with R.drawable ids to tell which tab icon is selected.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * Searches every broadcast the application has sent so far, not only those since the last
	 * click, so a match may come from an earlier step of the same test.
	 */
	private static boolean sent(String action) {
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> action.equals(i.getAction()));
	}

	@Test
	public void launcherStartsWelcomeThenMainWithHomeFromTheShop() throws Exception {
		// Stores "1" first, so the later check that the value became "2" shows that
		// WelcomeActivity saved the value from the server.
		OprationSp.saveData(RuntimeEnvironment.getApplication(), "updateId", "1");
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
		WelcomeActivity welcome = (WelcomeActivity) Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();

		Intent next = leave(welcome);
		// The server's version code of 1 equals the app's own, so no dialog should be shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog()); // not newer: no update dialog
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", OprationSp.getData(welcome, "updateId", "1")); // the stand-in's guide page

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ViewGroup categories = main.findViewById(R.id.ll_home_category);
		waitFor(() -> categories.getChildCount() > 0);
		assertTrue(visible(main, R.id.fl_home));
		assertFalse(visible(main, R.id.fl_calss));
		assertEquals(R.drawable.home_click, background(main, R.id.rb_home));
		assertFalse(((BadgeView) main.findViewById(R.id.tv_cart_count1)).isShown());
		assertEquals(3, categories.getChildCount()); // the top-level categories
		assertEquals("母婴用品", ((android.widget.TextView) categories.getChildAt(0)).getText().toString());
		assertEquals(1, ((ListView) main.findViewById(R.id.lv_home_adings)).getAdapter().getCount());
		assertEquals(1, ((ListView) main.findViewById(R.id.lv_home_hot)).getAdapter().getCount());
		assertEquals(2, ((ListView) main.findViewById(R.id.lv_home_hotmai)).getAdapter().getCount());
		// One dot view per banner page; bannerPlaysOnlyWhileOnTheScreen relies on the same count
		// of 3.
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.ads_dots)).getChildCount()); // banner pages
		// Fetches the home payload directly, so the group and recommend counts match whatever the
		// server's data holds.
		Map<String, Object> home = post("/app/common/home.do");
		assertEquals(((List<?>) home.get("appPromotions")).size(),
				((ListView) main.findViewById(R.id.lv_home_group)).getAdapter().getCount());
		assertEquals(((List<?>) home.get("appProductLists")).size(),
				((GridView) main.findViewById(R.id.gv_home_recommend)).getAdapter().getCount());
	}

	@Test
	public void newerVersionAsksToUpdate() {
		version(2, false);
		WelcomeActivity welcome = welcome();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本，是否更新？", shadowOf(dialog).getTitle().toString());
		assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// After cancel, the welcome flow goes on to MainActivity as if no update were offered.
		assertEquals(MainActivity.class.getName(), leave(welcome).getComponent().getClassName());

		version(3, true); // forced: only "确定", which opens the download
		// Clears the recorded dialogs, so the wait below finds the new dialog and not the one from
		// the first round.
		ShadowAlertDialog.reset();
		welcome = welcome();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent view = leave(welcome);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1:" + server().port() + "/upload/awuyoupin-3.apk", view.getDataString());
	}

	@Test
	public void noNetworkGoesOnToMain() throws Exception {
		int port = server().port();
		// Stopping the server cuts off every request. The finally block listens again on the same
		// port, because shop.host and sns.host were set only once, with that port.
		server().stop();
		try {
			assertEquals(MainActivity.class.getName(), leave(welcome()).getComponent().getClassName());
		} finally {
			server().listen(port);
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void tabsSwitchWithTheCartGateBadgeAndBack() throws Exception {
		MainActivity main = main();
		// the cart badge (before any tab loads the cart count from the shop)
		BadgeView badge = main.findViewById(R.id.tv_cart_count1);
		// The receiver reads cart_count when bottom_count_show arrives, and idle delivers the
		// broadcast. A count of 3 shows the badge with the text "3", and a count of 0 hides it.
		MyConstants.cart_count = 3;
		main.sendBroadcast(new Intent("bottom_count_show"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(badge.isShown());
		assertEquals("3", badge.getText().toString());
		MyConstants.cart_count = 0;
		main.sendBroadcast(new Intent("bottom_count_show"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(badge.isShown());

		main.findViewById(R.id.rb_classify).performClick();
		assertTrue(visible(main, R.id.fl_calss));
		assertFalse(visible(main, R.id.fl_home));
		assertEquals(R.drawable.classification_click, background(main, R.id.rb_classify));
		assertEquals(R.drawable.home_unclick, background(main, R.id.rb_home));
		assertTrue(sent("update_class_active"));
		main.findViewById(R.id.rb_community).performClick();
		assertTrue(visible(main, R.id.fl_commutry));
		assertTrue(sent("update_communtry_active"));
		main.findViewById(R.id.rb_mine).performClick();
		assertTrue(visible(main, R.id.fl_mine));
		assertTrue(sent("update_mine_index"));

		// the cart tab asks to log in first
		main.findViewById(R.id.rb_shopping_car).performClick();
		// Without a login, the cart click shows a toast and starts LoginActivity, and the mine tab
		// stays visible.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(visible(main, R.id.fl_mine));
		// Logs in through the server and sets BaseApplication.isLogin, so the second click opens
		// the cart tab.
		registerAndLogin("13811110100", "abc123");
		main.findViewById(R.id.rb_shopping_car).performClick();
		assertTrue(visible(main, R.id.fl_trolley));
		assertEquals(R.drawable.shopping_car_click, background(main, R.id.rb_shopping_car));
		assertTrue(sent("update_trolley_active"));

		// broadcasts from other screens
		main.sendBroadcast(new Intent("to_mine"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(visible(main, R.id.fl_mine));
		main.sendBroadcast(new Intent("to_trolley"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(visible(main, R.id.fl_trolley));

		// back leaves the app
		MyConstants.sysmess_count = 4;
		// Back on the main screen finishes it and saves sysmess_count under sys_count; the value 4
		// shows that it was written.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		assertEquals(4, OprationSp.getIntSharePrefence(main, "sys_count"));
	}

	@Test
	public void homeAdTapOpensItsPage() throws Exception {
		MainActivity main = main();
		ListView adings = main.findViewById(R.id.lv_home_adings);
		waitFor(() -> adings.getChildCount() > 0);
		// iv_ading2 is the second ad in the first row; the expected title and URL come from the
		// server's ad data.
		adings.getChildAt(0).findViewById(R.id.iv_ading2).performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("彩妆", web.getStringExtra(WebViewActivity.HTTP_TITLE));
		assertEquals("http://127.0.0.1:" + server().port() + "/product/content/7.html",
				web.getStringExtra(WebViewActivity.HTTP_URL));
		// a recommended product opens its detail page
		GridView recommend = main.findViewById(R.id.gv_home_recommend);
		// Position 0 maps to the first entry of appProductLists, whose productId the detail page
		// should receive.
		recommend.performItemClick(recommend.getChildAt(0), 0, 0);
		Intent goods = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
		Object first = ((Map<?, ?>) ((List<?>) post("/app/common/home.do").get("appProductLists")).get(0)).get("productId");
		assertEquals(((Number) first).longValue(), goods.getLongExtra("productId", 0));
		// a row without a second ad, bound to a recycled view, shows no picture there
		HomeAdingsAdapter adapter = (HomeAdingsAdapter) adings.getAdapter();
		// A null convertView makes the adapter inflate a new row. Waiting for the second image
		// confirms that it loaded before the row is bound again with a bean whose second ad is
		// null, so a kept picture would show up as a non-null drawable.
		View row = adapter.getView(0, null, adings);
		ImageView second = row.findViewById(R.id.iv_ading2);
		waitFor(() -> second.getDrawable() != null);
		adapter.setLocalList(Arrays.asList(new HomeAdingsBean((AppAd) row.findViewById(R.id.iv_ading1).getTag(), null, null, null)));
		adapter.getView(1, row, adings);
		assertNull(second.getDrawable());
	}

	@Test
	public void bannerPlaysOnlyWhileOnTheScreen() {
		MainActivity main = main();
		View banner = main.findViewById(R.id.rpv_home_banner);
		ViewPager pager = main.findViewById(R.id.ads_viewpager);
		ViewGroup parent = (ViewGroup) banner.getParent();
		// While the banner is detached, 7 seconds pass with no page change. After it is attached
		// again, 4 seconds move it one page, wrapping over the 3 pages: for example, page 2 goes
		// to 0.
		parent.removeView(banner);
		int page = pager.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertEquals(page, pager.getCurrentItem());
		parent.addView(banner);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals((page + 1) % 3, pager.getCurrentItem());
	}

	@Test
	public void countdownStaysEndedAtZero() {
		MainActivity main = main();
		TimeTextView time = new TimeTextView(main);
		((ViewGroup) main.findViewById(R.id.fl_home)).addView(time);
		// Running 5 seconds of looper time from these values should leave the ended text on the
		// view rather than a further count.
		time.setTimes(new long[] {0, 0, 0, 2});
		time.run();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("已结束", time.getText().toString());
	}
}
