/*
 * Robolectric tests that drive the shop's catalogue screens: the classify tab, the product grid
 * with its filters, sort and paging, goods and article search, flash sales, goods detail with its
 * web page bridge, and the city picker. Each test builds an activity and clicks views or adapter
 * rows. It waits for the local server's replies to reach the adapters, then checks what is listed,
 * the Intent that was started, or the broadcasts sent. The @Before method resets static login and
 * cart state so that no test starts logged in or with a nonzero cart. The helpers find views,
 * click rows the way a finger does, read the grid's products, and fire the pull-to-refresh
 * listener.
 */
package com.zenralix.awuyoupin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zenralix.awuyoupin.adapter.ClassBrandAdapter;
import com.zenralix.awuyoupin.adapter.LoctionAdapter;
import com.zenralix.awuyoupin.bean.AppBrand;
import com.zenralix.awuyoupin.bean.AppProductList;
import com.zenralix.awuyoupin.bean.AppTag;
import com.zenralix.awuyoupin.bean.OptionsBean;
import com.zenralix.awuyoupin.js.JsInterface;
import com.zenralix.awuyoupin.utils.MyConstants;
import com.zenralix.awuyoupin.utils.OprationSp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Catalogue: categories, product lists, search, flash sales, goods detail and the city choice. */
public class CatalogueTest extends ShopTestBase {

	@Before
	public void loggedOut() {
		// These are static fields that outlive one test, so each test resets them. The goods
		// detail test relies on the cart count starting at 0: its first toCart must bring it to
		// exactly 1.
		BaseApplication.isLogin = false;
		MyConstants.accessToken = "";
		MyConstants.cart_count = 0;
	}

	/**
	 * findViewById infers T from the assignment, so callers can write ListView list = view(...)
	 * with no cast. A wrong view type fails with ClassCastException at that assignment.
	 */
	private static <T extends View> T view(Activity a, int id) {
		return a.findViewById(id);
	}

	private static void clickRow(AdapterView<?> list, int position) {
		// The row comes from getView with no convertView and is passed as the clicked view, so
		// listeners that read children of the clicked view get a real bound row. The position
		// doubles as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * Reads every adapter item but keeps only AppProductList ones, so any other kind of item is
	 * skipped. Each call returns a fresh list, which means callers can hold an earlier result and
	 * compare it after the grid changes.
	 */
	private static List<AppProductList> shown(GrouponActivity a) {
		ListAdapter adapter = ((PullToRefreshGridView) view(a, R.id.gv_groupon_all)).getRefreshableView().getAdapter();
		List<AppProductList> list = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof AppProductList) {
				list.add((AppProductList) adapter.getItem(i));
			}
		}
		return list;
	}

	private static GrouponActivity groupon(Intent intent, int expected) {
		// setup() runs create, start and resume. The wait then holds until the grid shows exactly
		// the expected number of products: 4 for category 1, and 10 for the unfiltered first page.
		GrouponActivity a = Robolectric.buildActivity(GrouponActivity.class, intent).setup().get();
		waitFor(() -> shown(a).size() == expected);
		return a;
	}

	/** Calls the pull-to-refresh listener the screen set, as a pull does. */
	@SuppressWarnings("unchecked")
	private static <T extends View> void pull(PullToRefreshBase<T> view, boolean up) throws Exception {
		// The listener sits in a private field, so reflection reads it. If the field is renamed,
		// getDeclaredField throws NoSuchFieldException. If the screen set no listener, the call
		// below throws NullPointerException.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<T> listener = (PullToRefreshBase.OnRefreshListener2<T>) f.get(view);
		// up asks for the next page, as dragging past the bottom does. Otherwise the first page is
		// reloaded, as pulling down from the top does.
		if (up) {
			listener.onPullUpToRefresh(view);
		} else {
			listener.onPullDownToRefresh(view);
		}
	}

	@Test
	public void classifyTabShowsBrandsByTagAndOpensTheBrand() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Selecting the classify tab loads the categories on the left and the brand tags of the
		// first category. The wait expects 3 categories and 2 tags.
		view(main, R.id.rb_classify).performClick();
		ListView left = view(main, R.id.lv_class_left);
		ListView brands = view(main, R.id.lv_brand_list);
		waitFor(() -> left.getAdapter().getCount() == 3 && brands.getAdapter().getCount() == 2);
		assertEquals("进口品牌", ((AppTag) brands.getAdapter().getItem(0)).getName());
		// Loading the first category also stores its id in a static field, which the brand click
		// below sends as categoryId.
		assertEquals(1, MyConstants.productCategoryId);

		// Row 1 is the second category. The wait holds until its first tag's name replaces the
		// first category's tag, and the static id then becomes 2.
		clickRow(left, 1);
		waitFor(() -> "护肤精选".equals(((AppTag) brands.getAdapter().getItem(0)).getName()));
		assertEquals(2, MyConstants.productCategoryId);
		View row = brands.getAdapter().getView(0, null, brands);
		// Each tag row holds its own grid of brands. Clicking a cell's ll_all_item starts the
		// product grid for that brand, with brand 3 and category 2 here.
		AdapterView<?> grid = row.findViewById(R.id.gv_inland);
		assertEquals("水润坊", ((AppBrand) grid.getAdapter().getItem(0)).getName());
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.ll_all_item).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(GrouponActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(3, started.getLongExtra("brandId", 0));
		assertEquals(2, started.getLongExtra("categoryId", 0));
		// 复用的格子打开这次绑定的品牌; 复用的行给没有品牌(空或缺)的标签时不留上一个标签的品牌
		View cell = grid.getAdapter().getView(0, null, grid);
		// The cell built for position 0 is handed in as convertView for position 1. Its click must
		// then open brand 4, so the click listener has to be rebound on reuse and not keep brand
		// 3.
		grid.getAdapter().getView(1, cell, grid).findViewById(R.id.ll_all_item).performClick();
		assertEquals(4, shadowOf(main).getNextStartedActivity().getLongExtra("brandId", 0));
		// empty has an empty brand list and none never had one set. Both are bound into the row
		// first used for a tag with brands, and each time the inner grid must have no adapter.
		AppTag empty = new AppTag(), none = new AppTag();
		empty.setAppBrands(new ArrayList<AppBrand>());
		ClassBrandAdapter tags = new ClassBrandAdapter(main);
		tags.setLocalList(Arrays.asList((AppTag) brands.getAdapter().getItem(0), empty, none));
		View tagRow = tags.getView(0, null, brands);
		assertNull(((AdapterView<?>) tags.getView(1, tagRow, brands).findViewById(R.id.gv_inland)).getAdapter());
		assertNull(((AdapterView<?>) tags.getView(2, tagRow, brands).findViewById(R.id.gv_inland)).getAdapter());

		// 没有品牌的分类: 品牌列表清空, 显示空提示
		server().data.list("tags").removeIf(t -> ((Number) t.get("productCategoryId")).intValue() == 3);
		// Before this click the server data loses every tag of category 3. The reply for the third
		// category is therefore empty, the brand list drops to 0 rows and the empty view shows.
		clickRow(left, 2);
		waitFor(() -> brands.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, view(main, R.id.view_null).getVisibility());
	}

	@Test
	public void productListFiltersByBrandAndOpensGoodsDetail() {
		GrouponActivity a = groupon(new Intent(RuntimeEnvironment.getApplication(), GrouponActivity.class)
				.putExtra("categoryId", 1L), 4);
		// The title comes from the category's name once the server replies, so the test waits for
		// it rather than reading it straight away.
		waitFor(() -> "母婴用品".equals(((TextView) view(a, R.id.tv_title_class)).getText().toString()));
		view(a, R.id.rl_brand_choice).performClick();
		ListView brandList = view(a, R.id.lv_brand_list);
		assertEquals(View.VISIBLE, brandList.getVisibility());
		// Picking brand row 0 reloads the grid with that brand's 2 products and closes the menu.
		// Every product name has to start with the chosen brand's label.
		clickRow(brandList, 0);
		waitFor(() -> shown(a).size() == 2);
		assertEquals(View.GONE, view(a, R.id.ll_class_menu).getVisibility());
		for (AppProductList p : shown(a)) {
			assertTrue(p.getName().startsWith(((TextView) view(a, R.id.tv_best_choice)).getText().toString()));
		}

		AdapterView<?> grid = ((PullToRefreshGridView) view(a, R.id.gv_groupon_all)).getRefreshableView();
		// rl_flash is the clickable area of a grid cell. The started detail screen gets the
		// product id and a URL built as /product/content/<id>.html.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.rl_flash).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals((long) shown(a).get(0).getProductId(), started.getLongExtra("productId", 0));
		assertTrue(started.getStringExtra("url").endsWith("/product/content/" + shown(a).get(0).getProductId() + ".html"));

		view(a, R.id.rl_all_choice).performClick();
		// Category row 2 has no products. Its name appears in tv_name and the empty text replaces
		// the list.
		clickRow(view(a, R.id.lv_class_list), 2);
		assertEquals("纸尿裤", ((TextView) view(a, R.id.tv_name)).getText().toString());
		waitFor(() -> view(a, R.id.view_null).getVisibility() == View.VISIBLE);
		assertEquals("暂时没有该分类商品列表", ((TextView) view(a, R.id.null_text)).getText().toString());
	}

	@Test
	public void sortByPriceReallyOrders() {
		GrouponActivity a = groupon(new Intent(RuntimeEnvironment.getApplication(), GrouponActivity.class)
				.putExtra("categoryId", 1L), 4);
		view(a, R.id.rl_telligent_sorting).performClick();
		// Row 2 of the sort menu is price, low to high, and its label is copied into the sort tab.
		clickRow(view(a, R.id.lv_sort_list), 2);
		assertEquals("价格从低到高", ((TextView) view(a, R.id.tv_intelligent_sorting)).getText().toString());
		// 促销中的商品按显示的促销价排
		waitFor(() -> shown(a).size() == 4 && shown(a).get(0).getPrice().compareTo(new BigDecimal("69")) == 0);
		// Checks each neighbouring pair with compareTo and not equals, because BigDecimal.equals
		// treats 69 and 69.00 as different values. For example, 69 then 129 passes and 129 then 69
		// fails.
		for (int i = 1; i < 4; i++) {
			assertTrue(shown(a).get(i - 1).getPrice().compareTo(shown(a).get(i).getPrice()) <= 0);
		}
	}

	@Test
	public void secondPageFollowsTheFirst() throws Exception {
		// With no extras there is no filter, and the first page holds 10 products.
		GrouponActivity a = groupon(new Intent(RuntimeEnvironment.getApplication(), GrouponActivity.class), 10);
		List<AppProductList> first = new ArrayList<>(shown(a));
		pull((PullToRefreshGridView) view(a, R.id.gv_groupon_all), true);
		// A pull up appends the second page, so 10 become 12, and the first ten must keep their
		// order.
		waitFor(() -> shown(a).size() == 12);
		assertEquals(first, shown(a).subList(0, 10));
		List<Long> ids = new ArrayList<>();
		for (AppProductList p : shown(a)) {
			// A product that appears on both pages would repeat an id here.
			assertFalse(ids.contains(p.getProductId()));
			ids.add(p.getProductId());
		}
		// A pull down reloads from the first page and replaces the list, which brings it back to
		// 10 rather than growing it.
		pull((PullToRefreshGridView) view(a, R.id.gv_groupon_all), false);
		waitFor(() -> shown(a).size() == 10);
	}

	@Test
	public void goodsSearchKeepsHistoryAndListsHits() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("isGoods", true);
		ActivityController<SearchActivity> first = Robolectric.buildActivity(SearchActivity.class, intent).setup();
		SearchActivity s = first.get();
		// Searching with an empty box only shows a toast and starts nothing.
		view(s, R.id.tv_search_ensure).performClick();
		assertEquals("请输入您要搜索的商品", ShadowToast.getTextOfLatestToast());
		// Four searches in a row. The history keeps three words, newest first, so after 面霜, 口红,
		// 坚果, 奶粉 it holds 奶粉, 坚果, 口红 and the oldest word is dropped.
		for (String word : new String[] {"面霜", "口红", "坚果", "奶粉"}) {
			((EditText) view(s, R.id.et_search_content)).setText(word);
			view(s, R.id.tv_search_ensure).performClick();
		}
		Intent started = shadowOf(s).getNextStartedActivity();
		assertEquals(GrouponActivity.class.getName(), started.getComponent().getClassName());
		// The first screen is paused before a second instance reads the history, so the new screen
		// sees the stored words and not the first screen's in-memory list.
		first.pause();
		SearchActivity again = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		ListView history = view(again, R.id.lv_search_history);
		assertEquals(3, history.getAdapter().getCount());
		assertEquals("奶粉", history.getAdapter().getItem(0));
		assertEquals("口红", history.getAdapter().getItem(2));
		// Clicking a history row searches that word again, and the word travels as the search_word
		// extra.
		clickRow(history, 1);
		assertEquals("坚果", shadowOf(again).getNextStartedActivity().getStringExtra("search_word"));
		// Deleting clears both the shown list and the search_history_goods preference.
		view(again, R.id.ll_distory_delete).performClick();
		assertEquals(0, history.getAdapter().getCount());
		assertTrue(OprationSp.getStringListPrefence(again, "search_history_goods").isEmpty());

		// The intent kept from the searches above opens a grid whose 2 hits each contain the last
		// search word, and the grid's title is the search-result title.
		GrouponActivity result = groupon(started, 2);
		assertEquals("搜索结果", ((TextView) view(result, R.id.tv_name)).getText().toString());
		for (AppProductList p : shown(result)) {
			assertTrue(p.getName().contains("奶粉"));
		}
	}

	@Test
	public void searchWithNoHitShowsTheEmptyText() {
		GrouponActivity a = Robolectric.buildActivity(GrouponActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GrouponActivity.class).putExtra("search_word", "拖拉机"))
				.setup().get();
		// The word matches nothing. The empty view shows its search text and the grid itself is
		// hidden.
		waitFor(() -> view(a, R.id.view_null).getVisibility() == View.VISIBLE);
		assertEquals("暂无搜素结果", ((TextView) view(a, R.id.null_text)).getText().toString());
		assertEquals(View.GONE, view(a, R.id.gv_groupon_all).getVisibility());
	}

	@Test
	public void postSearchListsArticlesAndOpensOne() {
		// Without the isGoods extra the screen searches articles and opens the article result list
		// instead of the product grid.
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) view(s, R.id.et_search_content)).setText("纸尿裤");
		view(s, R.id.tv_search_ensure).performClick();
		Intent started = shadowOf(s).getNextStartedActivity();
		assertEquals(SearchResultActvity.class.getName(), started.getComponent().getClassName());

		SearchResultActvity r = Robolectric.buildActivity(SearchResultActvity.class, started).setup().get();
		ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) view(r, R.id.lv_searchresult_act))
				.getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 3);
		// Row 1 is article 3. Its detail screen gets the id and the article content URL under
		// CommunityDetailActivity.HTTP_URL.
		clickRow(list, 1);
		Intent detail = shadowOf(r).getNextStartedActivity();
		assertEquals(CommunityDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(3, detail.getLongExtra("articleId", 0));
		assertEquals(shopUrl("/article/content/3.html"), detail.getStringExtra(CommunityDetailActivity.HTTP_URL));
	}

	@Test
	public void flashSaleListsPromotionsAndOpensTheGroupBuy() {
		FlashSaleActivity a = Robolectric.buildActivity(FlashSaleActivity.class).setup().get();
		ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) view(a, R.id.lv_flash_sale))
				.getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 4);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("小熊宝宝纸尿裤 M码 64片", ((TextView) row.findViewById(R.id.tv_intro_item)).getText().toString());
		// The price text carries a currency sign and two decimals, so 69 shows as ￥69.00.
		assertEquals("￥69.00", ((TextView) row.findViewById(R.id.tv_new_money)).getText().toString());
		TextView second = row.findViewById(R.id.tv_second1);
		// Idling first lets the countdown render. One more idle second must lower the seconds
		// digit by one, wrapping 0 to 59: (0 + 59) % 60 = 59, and (30 + 59) % 60 = 29.
		shadowOf(Looper.getMainLooper()).idle();
		int before = Integer.parseInt(second.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals((before + 59) % 60, Integer.parseInt(second.getText().toString()));
		clickRow(list, 1);
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), started.getComponent().getClassName());
		// A flash sale opens goods detail with the action "group", which other entry points do not
		// set.
		assertEquals("group", started.getAction());
		assertEquals(3, started.getLongExtra("productId", 0));
	}

	private static GoodsDetailActivity detail(long productId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
				.putExtra("productId", productId).putExtra("url", shopUrl("/product/content/" + productId + ".html"));
		return Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
	}

	private static String shopUrl(String path) {
		// Builds absolute URLs on the local server's loopback port, so expected URLs match what
		// the screens build from the same server.
		return "http://127.0.0.1:" + server().port() + path;
	}

	private static JsInterface page(GoodsDetailActivity a) {
		// Fetches the object the screen registered on its web view under aoup_android. Tests call
		// it the way the loaded page's script would.
		return (JsInterface) shadowOf((android.webkit.WebView) view(a, R.id.webview)).getJavascriptInterface("aoup_android");
	}

	@Test
	public void goodsDetailShowsThePageAddsToCartAndBuysNow() throws Exception {
		GoodsDetailActivity out = detail(5);
		// While logged out, add to cart goes to the login screen and sends nothing to the server.
		view(out, R.id.tv_add_cart).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

		Map<String, Object> member = registerAndLogin("13766000001", "abc123");
		GoodsDetailActivity a = detail(5);
		android.webkit.WebView web = view(a, R.id.webview);
		assertEquals(shopUrl("/product/content/5.html"), shadowOf(web).getLastLoadedUrl());
		// Opening the detail records the product in the member's browse history on the server.
		waitFor(() -> String.valueOf(member.get("browseProductIds")).equals("[5]"));

		view(a, R.id.tv_add_cart).performClick();
		// Runs the tasks queued on the main looper, so the JavaScript call made by the click has
		// reached the web view before its last URL is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:addCart()", shadowOf(web).getLastLoadedUrl());
		// The page answers addCart by calling toCart. Calling it twice for the same product has to
		// give one cart row with quantity 2, as checked below, and not two rows.
		page(a).toCart("5");
		waitFor(() -> MyConstants.cart_count == 1);
		page(a).toCart("5");
		waitFor(() -> MyConstants.cart_count == 2);
		// The badge follows the static cart count, and a bottom_count_show broadcast tells other
		// screens to refresh their count.
		assertEquals("2", ((TextView) view(a, R.id.tv_cart_count)).getText().toString());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "bottom_count_show".equals(i.getAction())));
		assertEquals("[{id=" + ((Map<?, ?>) ((List<?>) member.get("cartItems")).get(0)).get("id")
				+ ", productId=5, quantity=2, price=129.00}]", String.valueOf(member.get("cartItems")));

		view(a, R.id.tv_commbuy).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:addBuynow()", shadowOf(web).getLastLoadedUrl());
		// The page answers addBuynow with toBuynow. The order screen gets the product id as a
		// string and a build type of 12.
		page(a).toBuynow("5");
		Intent buy = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderSumbitActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("5", buy.getStringExtra("productIds"));
		assertEquals(12, buy.getIntExtra("budildType", 0));

		view(a, R.id.iv_right).performClick();
		assertEquals(ShareActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		view(a, R.id.iv_to_cart).performClick();
		// The cart icon finishes this screen and broadcasts to_trolley instead of starting a cart
		// screen.
		assertTrue(a.isFinishing());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "to_trolley".equals(i.getAction())));
	}

	@Test
	public void favouriteStateRoundTrip() throws Exception {
		Map<String, Object> member = registerAndLogin("13766000003", "abc123");
		GoodsDetailActivity a = detail(7);
		// Waits until the detail screen's browse record reaches the server before the favourite
		// click.
		waitFor(() -> member.get("browseProductIds") != null);
		view(a, R.id.iv_collect).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("[7]", String.valueOf(member.get("favoriteProductIds")));

		GoodsDetailActivity again = detail(7);
		ImageView icon = view(again, R.id.iv_collect);
		// A fresh detail screen reads the favourite state from the server and shows the filled
		// icon. Clicking it removes the favourite and switches back to the outline icon.
		waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.good_deatils_collected);
		icon.performClick();
		waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("[]", String.valueOf(member.get("favoriteProductIds")));
		assertEquals(R.drawable.good_deatils_collect, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void cityChosenBySearchOrByList() {
		LocalAddrActivity a = Robolectric.buildActivity(LocalAddrActivity.class).setup().get();
		ListView roots = view(a, R.id.lv_city_list);
		// The root city list has 3 rows before search is tried.
		waitFor(() -> roots.getAdapter().getCount() == 3);
		((EditText) view(a, R.id.et_search_word)).setText("深圳");
		ListView hits = view(a, R.id.lv_search_city_list);
		waitFor(() -> hits.getVisibility() == View.VISIBLE && hits.getAdapter().getCount() == 1);
		clickRow(hits, 0);
		assertTrue(a.isFinishing());
		assertCity("深圳市");

		LocalAddrActivity b = Robolectric.buildActivity(LocalAddrActivity.class).setup().get();
		ListView list = view(b, R.id.lv_city_list);
		waitFor(() -> list.getAdapter().getCount() == 3);
		// Row 1 is a province. It opens the second level with that province's area id from the
		// server data.
		clickRow(list, 1);
		Intent next = shadowOf(b).getNextStartedActivity();
		assertEquals(area("广东省"), next.getStringExtra("id"));
		LocationSelectAddressActvity c = Robolectric.buildActivity(LocationSelectAddressActvity.class, next).setup().get();
		ListView cities = view(c, R.id.lv_class_list1);
		ListView districts = view(c, R.id.lv_class_list2);
		// The second screen shows 2 cities and, at first, 3 districts. Picking city 1 reloads the
		// districts, so the wait checks the name at district row 1.
		waitFor(() -> cities.getAdapter().getCount() == 2 && districts.getAdapter().getCount() == 3);
		clickRow(cities, 1);
		waitFor(() -> "南山区".equals(((OptionsBean) districts.getAdapter().getItem(1)).getText()));
		clickRow(districts, 1);
		assertCity("南山区");
		assertTrue(c.isFinishing());
		// Choosing a district closes the second screen and the first one too.
		assertTrue(b.isFinishing());
	}

	@Test
	public void cityTitlePositionsGoWithTheirRows() {
		LocalAddrActivity a = Robolectric.buildActivity(LocalAddrActivity.class).setup().get();
		ListView roots = view(a, R.id.lv_city_list);
		waitFor(() -> roots.getAdapter().getCount() == 3);
		LoctionAdapter adapter = (LoctionAdapter) roots.getAdapter();
		OptionsBean title = (OptionsBean) adapter.getItem(0), city = (OptionsBean) adapter.getItem(1);
		// Row 0's text is registered as a title. getView binds it before isEnabled, and a title
		// row must not be clickable.
		adapter.setTitles(Arrays.asList(title.getText()));
		adapter.getView(0, null, roots);
		assertFalse(adapter.isEnabled(0));
		// After clear and a list with only a city, position 0 is that city and must be enabled.
		// Title positions from the old list must not carry over to rows that now sit there.
		adapter.clear();
		adapter.setLocalList(Arrays.asList(city), true);
		assertTrue(adapter.isEnabled(0));
	}

	private static String area(String name) {
		// The area id is turned into a string so that it compares with the id extra and with
		// OptionsBean values.
		return String.valueOf(server().data.find("areas", "name", name).get("areaId"));
	}

	/** The last action_city_change carries the area of this name. */
	private static void assertCity(String name) {
		// Broadcasts pile up over a test, so the scan runs from the newest. In
		// cityChosenBySearchOrByList the list holds the search pick and then the district pick,
		// and only the district counts at the second check.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--) {
			if ("action_city_change".equals(sent.get(i).getAction())) {
				OptionsBean city = (OptionsBean) sent.get(i).getSerializableExtra("city");
				assertEquals(name, city.getText());
				assertEquals(area(name), city.getValue());
				return;
			}
		}
		// Fails when no city change was broadcast at all.
		throw new AssertionError("no action_city_change");
	}
}
