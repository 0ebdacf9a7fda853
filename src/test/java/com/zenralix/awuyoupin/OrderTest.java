/*
 * Robolectric tests of the shopping flow: the cart tab, order submission with postage and points,
 * payment choice, the order list by tab, order detail, reviews with photos, and the points bill.
 * Helpers seed a logged-in member with points and a default address, fill the cart and create
 * orders over the server's HTTP routes. member must run before order, because order looks up the
 * receiver that member saves, and cart supplies the item ids. Each screen is built with the Intent
 * extras the app itself sends. Tests poll with waitFor until a reply is drawn, then read the
 * server's stored order back to check what the app sent. Tests that replace a server route restore
 * it in a finally block.
 */
package com.zenralix.awuyoupin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenralix.awuyoupin.bean.AppOrderItem;
import com.zenralix.awuyoupin.bean.EumlvBean;
import com.zenralix.awuyoupin.utils.MyConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import shopstub.CartOrderApi;

/** Cart, order submit and payment, my orders, order detail, reviews and the points bill. */
public class OrderTest extends ShopTestBase {

	/**
	 * Reads a TextView's text under any root view.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		// The decor view reaches the whole activity window.
		return text(a.getWindow().getDecorView(), id);
	}

	private static void confirmDialog() {
		// Always acts on the latest alert dialog, so it must follow right after the tap that
		// opened the dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static Intent next(Activity a) {
		// Some screens start activities from the application context, so the application's queue
		// is the fallback; null means neither started one.
		Intent started = shadowOf(a).getNextStartedActivity();
		return started == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() : started;
	}

	/** A logged-in member with these points and a default address. */
	private static Map<String, Object> member(String phone, long points) throws Exception {
		// Every member gets the same password; tests tell members apart by phone.
		Map<String, Object> m = registerAndLogin(phone, "abc123");
		// Set on the server's member map after login, so later requests see this balance.
		m.put("point", points);
		// isDefault true makes this the address the submit page fills in.
		post("/app/member/receiver/save.do", "access_token", (String) m.get("token"), "areaId", "211",
				"consignee", "王收货", "phone", phone, "address", "体育西路1号", "isDefault", "true");
		return m;
	}

	/** Adds product/quantity pairs to the cart as the goods page does; returns the cart item ids as the cart sends them. */
	@SuppressWarnings("unchecked")
	private static String cart(Map<String, Object> m, String... productQuantity) throws Exception {
		// Steps over product/quantity pairs; an odd number of arguments would throw at
		// productQuantity[i + 1].
		for (int i = 0; i < productQuantity.length; i += 2) {
			post("/app/member/cart/add.do", "access_token", (String) m.get("token"), "productId", productQuantity[i],
					"quantity", productQuantity[i + 1]);
		}
		StringBuilder ids = new StringBuilder();
		// Each cart id is followed by a comma, so two items give "a,b," with a trailing comma.
		for (Map<String, Object> c : (List<Map<String, Object>>) m.get("cartItems")) {
			ids.append(c.get("id")).append(',');
		}
		return ids.toString();
	}

	/** An order the member makes from the cart items in the stand-in; returns its sn. */
	@SuppressWarnings("unchecked")
	private static String order(Map<String, Object> m, String cartItemIds, boolean usePoints) throws Exception {
		// The receiver saved by member() for this member supplies the receiverId.
		Object receiverId = server().data.find("receivers", "memberId", m.get("memberId")).get("receiverId");
		Map<String, Object> answer = post("/app/member/order/create.do", "access_token", (String) m.get("token"),
				"cartItemIds", cartItemIds, "receiverId", String.valueOf(receiverId), "paymentMethodId", "1",
				"isUsePoint", String.valueOf(usePoints), "identityCard", "110101199003077777");
		// The new order's sn is read from the appOrder object in the reply.
		return (String) ((Map<String, Object>) answer.get("appOrder")).get("sn");
	}

	private static Map<String, Object> stored(String sn) {
		return server().data.find("orders", "sn", sn);
	}

	/**
	 * Uses the same extras the cart's settle tap sends, then waits until the goods list has rows,
	 * that is until the order preview is drawn.
	 */
	private static OrderSumbitActivity submit(String cartItemIds) {
		OrderSumbitActivity a = Robolectric.buildActivity(OrderSumbitActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderSumbitActivity.class)
						.putExtra("productIds", cartItemIds).putExtra("budildType", 10)).setup().get();
		ListView goods = a.findViewById(R.id.cblv_order_goodlist);
		waitFor(() -> goods.getAdapter().getCount() > 0);
		return a;
	}

	/**
	 * orderType selects the tab; the wait ends when the list shows the expected number of orders.
	 */
	private static OrderManagerActivity orders(int orderType, int expected) {
		OrderManagerActivity a = Robolectric.buildActivity(OrderManagerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderManagerActivity.class).putExtra("orderType", orderType))
				.setup().get();
		waitFor(() -> rows(a).getCount() == expected);
		return a;
	}

	/** Waits until the loading dialog the last tap opened has closed, that is its reply was handled. */
	private static void replied() {
		// Takes the dialog at call time, so it must follow right after the tap that opened the
		// loading dialog.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
	}

	private static ListAdapter rows(OrderManagerActivity a) {
		ListAdapter adapter = ((PullToRefreshListView) a.findViewById(R.id.ablv_orders_list)).getRefreshableView().getAdapter();
		// Unwraps the header adapter, so position 0 is the first order and not the pull-to-refresh
		// header.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static View row(OrderManagerActivity a, int position) {
		// Inflates a fresh row with a throwaway parent instead of reading the list's on-screen
		// children.
		return rows(a).getView(position, null, new ListView(a));
	}

	@Test
	public void cartListsEditsAndDeletes() throws Exception {
		Map<String, Object> m = member("13677000001", 0);
		// Product 3 ×1 and product 6 ×2 make a cart count of 3, the sum of quantities.
		cart(m, "3", "1", "6", "2");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_shopping_car).performClick();
		View page = main.findViewById(R.id.fl_trolley);
		ViewGroup list = page.findViewById(R.id.ll_trolley_list);
		waitFor(() -> list.getChildCount() == 2);
		assertEquals(3, MyConstants.cart_count);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "bottom_count_show".equals(i.getAction())));
		assertEquals("满99元包邮", text(page, R.id.tv_order_draw_money));
		assertEquals("小熊宝宝纸尿裤 M码 64片", text(list.getChildAt(0), R.id.tv_item_name));

		// The plus button updates quantity on the server as well as in the row.
		list.getChildAt(0).findViewById(R.id.iv_btn_add).performClick();
		waitFor(() -> "2".equals(text(list.getChildAt(0), R.id.et_item_number)));
		assertEquals(2L, ((List<Map<?, ?>>) m.get("cartItems")).get(0).get("quantity"));

		// Delete with nothing selected only shows a toast; selecting the second row and confirming
		// removes it and drops the count to 2.
		page.findViewById(R.id.tv_right).performClick();
		assertEquals("请您选择要删除的商品", ShadowToast.getTextOfLatestToast());
		list.getChildAt(1).findViewById(R.id.rl_troll_select).performClick();
		page.findViewById(R.id.tv_right).performClick();
		confirmDialog();
		waitFor(() -> list.getChildCount() == 1);
		assertEquals("小熊宝宝纸尿裤 M码 64片", text(list.getChildAt(0), R.id.tv_item_name));
		assertEquals(1, ((List<?>) m.get("cartItems")).size());
		assertEquals(2, MyConstants.cart_count);
	}

	@Test
	public void cartTotalIsTheCheckedRowsAndOrderAddsPostageBelow99() throws Exception {
		Map<String, Object> m = member("13677000002", 0);
		// Product 10 ×2 and product 4 ×1; the first row alone totals 59.80 and both total 138.80,
		// so the second row is 79.00.
		String ids = cart(m, "10", "2", "4", "1");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_shopping_car).performClick();
		View page = main.findViewById(R.id.fl_trolley);
		ViewGroup list = page.findViewById(R.id.ll_trolley_list);
		waitFor(() -> list.getChildCount() == 2);

		// Settle with nothing checked only shows a toast.
		page.findViewById(R.id.iv_troll_submit).performClick();
		assertEquals("请您选择商品进行结算", ShadowToast.getTextOfLatestToast());
		list.getChildAt(0).findViewById(R.id.rl_troll_select).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("59.80", text(page, R.id.tv_order_all_money));
		page.findViewById(R.id.iv_tro_allselect).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("138.80", text(page, R.id.tv_order_all_money));
		// Tapping select-all again unchecks every row, and the total drops to "0".
		page.findViewById(R.id.iv_tro_allselect).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("0", text(page, R.id.tv_order_all_money));

		list.getChildAt(0).findViewById(R.id.rl_troll_select).performClick();
		page.findViewById(R.id.iv_troll_submit).performClick();
		Intent settle = next(main);
		assertEquals(OrderSumbitActivity.class.getName(), settle.getComponent().getClassName());
		// Only the first cart id, with its trailing comma, is passed on.
		assertEquals(ids.substring(0, ids.indexOf(',') + 1), settle.getStringExtra("productIds"));
		assertEquals(10, settle.getIntExtra("budildType", 0));
		OrderSumbitActivity one = submit(settle.getStringExtra("productIds"));
		// 59.8 is below 99, so 10.0 postage is added: 59.8 + 10.0 = 69.8. At 138.8 there is no
		// postage.
		assertEquals("69.8", text(one, R.id.tv_order_all_money));
		assertEquals("￥10.0", text(one, R.id.tv_orde_draw_count));
		OrderSumbitActivity both = submit(ids);
		assertEquals("138.8", text(both, R.id.tv_order_all_money));
		assertEquals("￥0.0", text(both, R.id.tv_orde_draw_count));
	}

	@Test
	public void orderFromCartIsCreatedAndListedWithItsDetail() throws Exception {
		Map<String, Object> m = member("13677000003", 0);
		// Product 6 ×2 totals 118.0, at or above the 99 threshold, so no postage is added.
		String ids = cart(m, "6", "2");
		OrderSumbitActivity a = submit(ids);
		assertEquals("118.0", text(a, R.id.tv_order_all_money));
		assertEquals("王收货", text(a, R.id.tv_recv_name));
		assertEquals("广东省广州市天河区体育西路1号", text(a, R.id.tv_recv_address));
		assertEquals(View.GONE, a.findViewById(R.id.et_identy_number).getVisibility());
		// The fl_select_huodao option is what the detail page later shows as the delivery payment.
		a.findViewById(R.id.fl_select_huodao).performClick();
		((EditText) a.findViewById(R.id.et_remark)).setText("周末送货");
		a.findViewById(R.id.tv_troll_submit).performClick();
		waitFor(a::isFinishing);
		Intent result = next(a);
		assertEquals(PayStateActivity.class.getName(), result.getComponent().getClassName());
		// The screen finishes and opens PayStateActivity with payState 2; the cart is emptied and
		// the order is stored confirmed and unpaid.
		assertEquals(2, result.getIntExtra("payState", -1));
		assertTrue(((List<?>) m.get("cartItems")).isEmpty());
		Map<String, Object> o = server().data.find("orders", "memberId", m.get("memberId"));
		assertEquals("confirmed", o.get("orderStatus"));
		assertEquals("unpaid", o.get("paymentStatus"));

		OrderManagerActivity list = orders(1, 1);
		View row = row(list, 0);
		assertEquals(o.get("sn"), text(row, R.id.tv_order_no));
		assertEquals("\u7b49\u5f85\u53d1\u8d27", text(row, R.id.tv_order_state));
		assertEquals("\uffe5118.00", text(row, R.id.tv_pay_money));
		row.findViewById(R.id.rl_order_no).performClick();
		// The order number opens the detail for a result with request code 1.
		org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(1, forResult.requestCode);
		Intent detail = forResult.intent;
		assertEquals(o.get("sn"), detail.getStringExtra("orderNo"));

		// The detail loads over HTTP; a non-empty order number means the reply was drawn.
		OrderDeatilActivity d = Robolectric.buildActivity(OrderDeatilActivity.class, detail).setup().get();
		waitFor(() -> !text(d, R.id.tv_order_no).isEmpty());
		assertEquals("订单详情", text(d, R.id.tv_name));
		assertEquals("王收货", text(d, R.id.tv_recv_name));
		assertEquals("货到付款", text(d, R.id.tv_order_shiped));
		assertEquals("周末送货", text(d, R.id.tv_desr_text));
		assertEquals("等待发货", text(d, R.id.tv_top_state));
		assertEquals(View.VISIBLE, d.findViewById(R.id.bt_order_pay).getVisibility());
		// 详情里的商品 → 商品页的购物车图标关闭缓存的详情页
		ListView goods = d.findViewById(R.id.ablv_order_goods_list);
		goods.getAdapter().getView(0, null, goods).findViewById(R.id.ll_goods_item).performClick();
		Robolectric.buildActivity(GoodsDetailActivity.class, next(d)).setup().get().findViewById(R.id.iv_to_cart).performClick();
		assertTrue(d.isFinishing());
	}

	@Test
	public void unpaidPaymentLeavesTheOrderUnpaid() throws Exception {
		Map<String, Object> m = member("13677000004", 0);
		// Product 5 ×1 costs 129.0, with no points to use.
		OrderSumbitActivity a = submit(cart(m, "5", "1"));
		a.findViewById(R.id.tv_troll_submit).performClick();
		waitFor(a::isFinishing);
		// The default payment ends cancelled: a toast, PAY_FAIL, and the order stays unpaid.
		assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
		Intent result = next(a);
		assertEquals(PayStateActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(PayStateActivity.PAY_FAIL, result.getIntExtra("payState", -1));
		Map<String, Object> o = server().data.find("orders", "memberId", m.get("memberId"));
		assertEquals("unpaid", o.get("paymentStatus"));

		OrderManagerActivity list = orders(2, 1);
		// On tab 2 the pay button opens SelectPayWayActivity with the order's sn as orderNo.
		row(list, 0).findViewById(R.id.bt_order_pay).performClick();
		Intent pay = next(list);
		assertEquals(o.get("sn"), pay.getStringExtra("orderNo"));
		SelectPayWayActivity s = Robolectric.buildActivity(SelectPayWayActivity.class, pay).setup().get();
		waitFor(() -> "￥129.0".equals(text(s, R.id.tv_pay_money)));
		s.findViewById(R.id.bt_pay).performClick();
		waitFor(s::isFinishing);
		assertEquals(PayStateActivity.PAY_FAIL, next(s).getIntExtra("payState", -1));

		SelectPayWayActivity w = Robolectric.buildActivity(SelectPayWayActivity.class, pay).setup().get();
		waitFor(() -> "￥129.0".equals(text(w, R.id.tv_pay_money)));
		w.findViewById(R.id.fl_select_weixin).performClick();
		w.findViewById(R.id.bt_pay).performClick();
		// The WeChat path starts its next activity after a reply, so the test waits for it before
		// taking it.
		waitFor(() -> shadowOf(w).peekNextStartedActivity() != null);
		Intent wx = next(w);
		// The prepay_id is "wx" plus the sn.
		assertEquals("wx" + o.get("sn"), wx.getStringExtra("prepay_id"));
		PayActivity p = Robolectric.buildActivity(PayActivity.class, wx).setup().get();
		// PayActivity finishes at once and reports PAY_FAIL; the order keeps the WeChat method
		// name but stays unpaid.
		assertTrue(p.isFinishing());
		assertEquals(PayStateActivity.PAY_FAIL, next(p).getIntExtra("payState", -1));
		assertTrue(w.isFinishing());
		assertEquals("微信支付", o.get("paymentMethodName"));
		assertEquals("unpaid", o.get("paymentStatus"));
		assertEquals("unconfirmed", o.get("orderStatus"));
	}

	@Test
	public void pointsOffsetTheAmountButLeaveOneCent() throws Exception {
		// 1000 points against product 1 at 198.0: 1000 points give 10.0 off, so 100 points make
		// one yuan, and 198.0 − 10.0 = 188.0.
		Map<String, Object> m = member("13677000005", 1000);
		String ids = cart(m, "1", "1");
		OrderSumbitActivity a = submit(ids);
		assertEquals("1000", text(a, R.id.tv_use_points));
		assertEquals("10.0", text(a, R.id.tv_point_money));
		assertEquals("188.0", text(a, R.id.tv_order_all_money));
		// The point option toggles: off gives 198.0, on again gives 188.0.
		a.findViewById(R.id.fl_select_point).performClick();
		waitFor(() -> "198.0".equals(text(a, R.id.tv_order_all_money)));
		a.findViewById(R.id.fl_select_point).performClick();
		waitFor(() -> "188.0".equals(text(a, R.id.tv_order_all_money)));

		// With 100000 points the offset is capped at 197.99 (19799 points), so 0.01 is always left
		// to pay.
		m.put("point", 100000L);
		// The update_sumbit_order broadcast makes the page reload the member's points.
		a.sendBroadcast(new Intent("update_sumbit_order"));
		waitFor(() -> "19799".equals(text(a, R.id.tv_use_points)));
		assertEquals("197.99", text(a, R.id.tv_point_money));
		assertEquals("0.01", text(a, R.id.tv_order_all_money));

		String sn = order(m, ids, true);
		// Creating the order spends 19799 points: 100000 − 19799 = 80201.
		assertEquals(80201L, m.get("point"));
		SelectPayWayActivity s = Robolectric.buildActivity(SelectPayWayActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SelectPayWayActivity.class).putExtra("orderNo", sn))
				.setup().get();
		waitFor(() -> "￥0.01".equals(text(s, R.id.tv_pay_money)));
		assertEquals("197.99", text(s, R.id.tv_point_money));
		// Turning points off on the pay page returns them (back to 100000), sets usePoint to 0 and
		// raises the amount to 198.0.
		s.findViewById(R.id.fl_select_point).performClick();
		waitFor(() -> "￥198.0".equals(text(s, R.id.tv_pay_money)));
		assertEquals(100000L, m.get("point"));
		assertEquals(0L, stored(sn).get("usePoint"));
	}

	@Test
	public void cancelGivesPointsBackShowsInBillAndDeletes() throws Exception {
		Map<String, Object> m = member("13677000006", 500);
		// All 500 points are spent on product 7, leaving 0.
		String sn = order(m, cart(m, "7", "1"), true);
		assertEquals(0L, m.get("point"));
		OrderManagerActivity list = orders(1, 1);
		View row = row(list, 0);
		assertEquals("\u7b49\u5f85\u652f\u4ed8", text(row, R.id.tv_order_state));
		// Cancelling after the confirm dialog refunds the points, back to 500, and the row stays
		// listed as cancelled.
		row.findViewById(R.id.bt_order_cancle).performClick();
		confirmDialog();
		waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> rows(list).getCount() == 1 && "\u5df2\u53d6\u6d88".equals(text(row(list, 0), R.id.tv_order_state)));
		assertEquals("cancelled", stored(sn).get("orderStatus"));
		assertEquals(500L, m.get("point"));

		BillListActivity bill = Robolectric.buildActivity(BillListActivity.class).setup().get();
		// The bill shows 500 earned, 500 spent and a 500 balance; the day's lines list +500 before
		// −500.
		waitFor(() -> "500".equals(text(bill, R.id.tv_get_point)));
		assertEquals("500", text(bill, R.id.tv_put_point));
		assertEquals("500", text(bill, R.id.tv_bill_point));
		ListView days = ((PullToRefreshListView) bill.findViewById(R.id.lv_bill_list)).getRefreshableView();
		// The first day sits after the list's headers.
		View day = days.getAdapter().getView(days.getHeaderViewsCount(), null, days);
		ListView lines = day.findViewById(R.id.lv_list);
		assertEquals(2, lines.getAdapter().getCount());
		assertEquals("+500", text(lines.getAdapter().getView(0, null, lines), R.id.tv_item_bill));
		assertEquals("-500", text(lines.getAdapter().getView(1, null, lines), R.id.tv_item_bill));

		// Deleting the cancelled order empties the list and removes the order from the server.
		row(list, 0).findViewById(R.id.bt_order_delete).performClick();
		confirmDialog();
		waitFor(() -> "订单已删除".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> list.findViewById(R.id.view_null).getVisibility() == View.VISIBLE);
		assertNull(stored(sn));
	}

	@Test
	public void receiptThenReviewThenRefund() throws Exception {
		Map<String, Object> m = member("13677000007", 0);
		// Products 5 and 6, no points.
		String sn = order(m, cart(m, "5", "1", "6", "1"), false);
		// Paid and shipped outside the app (payment notice and the shop's dispatch).
		stored(sn).put("orderStatus", "confirmed");
		stored(sn).put("paymentStatus", "paid");
		stored(sn).put("shippingStatus", "shipped");

		// Tab 3 lists the shipped order; confirming receipt stores shippingStatus as receipted.
		OrderManagerActivity list = orders(3, 1);
		assertEquals("\u7b49\u5f85\u6536\u8d27", text(row(list, 0), R.id.tv_order_state));
		row(list, 0).findViewById(R.id.bt_order_sure).performClick();
		confirmDialog();
		waitFor(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("receipted", stored(sn).get("shippingStatus"));

		// Switches to the review tab, where the receipted order shows a review button.
		list.findViewById(R.id.tv_delay_eumlv).performClick();
		waitFor(() -> rows(list).getCount() == 1);
		assertEquals("\u5f85\u8bc4\u4ef7", text(row(list, 0), R.id.tv_order_state));
		row(list, 0).findViewById(R.id.bt_order_eumlv).performClick();
		Intent eumlv = next(list);
		// The review screen gets the order as a serialized EumlvBean carrying its sn.
		assertEquals(sn, ((EumlvBean) eumlv.getSerializableExtra("orderInfo")).getSn());
		OrderEumlvActivity e = Robolectric.buildActivity(OrderEumlvActivity.class, eumlv).setup().get();
		ViewGroup items = e.findViewById(R.id.ll_order_eumlv);
		assertEquals(2, items.getChildCount());
		// Only the first item is rated, so submitting is refused with a toast; rating the second
		// item lets the submit go through.
		items.getChildAt(0).findViewById(R.id.iv_star4).performClick();
		e.findViewById(R.id.tv_right).performClick();
		assertEquals("您有商品未进行评分", ShadowToast.getTextOfLatestToast());
		assertEquals("商品满意", text(items.getChildAt(0), R.id.tv_star_desr));
		((EditText) items.getChildAt(0).findViewById(R.id.et_eumlv_content)).setText("很保湿");
		items.getChildAt(1).findViewById(R.id.iv_star2).performClick();
		e.findViewById(R.id.tv_right).performClick();
		waitFor(e::isFinishing);
		// A successful review finishes with RESULT_OK and stores evaluateStatus as evaluated.
		assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		assertEquals("evaluated", stored(sn).get("evaluateStatus"));

		MyEumlvActivity mine = Robolectric.buildActivity(MyEumlvActivity.class).setup().get();
		ListView reviews = ((PullToRefreshListView) mine.findViewById(R.id.lv_hotnews)).getRefreshableView();
		waitFor(() -> reviews.getAdapter().getCount() - reviews.getHeaderViewsCount() - reviews.getFooterViewsCount() == 2);
		// The first product's review, with its text and star label, is the second row after the
		// headers.
		View first = reviews.getAdapter().getView(reviews.getHeaderViewsCount() + 1, null, reviews);
		assertEquals("水润坊补水保湿面霜 50g", text(first, R.id.tv_item_gooddsri));
		assertEquals("很保湿", text(first, R.id.tv_content));
		assertEquals("商品满意", text(first, R.id.tv_star_desr));

		OrderDeatilActivity d = Robolectric.buildActivity(OrderDeatilActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderDeatilActivity.class).putExtra("orderNo", sn)).setup().get();
		waitFor(() -> "已评价".equals(text(d, R.id.tv_top_state)));
		// The refund button, after confirmation, closes the detail and stores paymentStatus as
		// applyRefund.
		d.findViewById(R.id.bt_tuihuo).performClick();
		confirmDialog();
		waitFor(d::isFinishing);
		assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast());
		assertEquals("applyRefund", stored(sn).get("paymentStatus"));
	}

	@Test
	public void submitWithoutOrderInReplyOrByBankCard() throws Exception {
		Map<String, Object> m = member("13677000008", 0);
		String ids = cart(m, "5", "1");
		OrderSumbitActivity a = submit(ids);
		// The route is swapped for one whose reply has no appOrder; the screen must then stay
		// open.
		server().on("/app/member/order/create.do", req -> req.ok("msg", "订单提交成功"));
		try {
			a.findViewById(R.id.tv_troll_submit).performClick();
			replied();
		} finally {
			// Restored in finally so the rest of this test and later tests get the normal order
			// routes.
			CartOrderApi.register(server());
		}
		assertFalse(a.isFinishing());

		// With bank card chosen, submit ends in PAY_FAIL, and the order records the bank method
		// name, unpaid.
		a.findViewById(R.id.fl_select_bank).performClick();
		a.findViewById(R.id.tv_troll_submit).performClick();
		waitFor(a::isFinishing);
		Intent result = next(a);
		assertEquals(PayStateActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(PayStateActivity.PAY_FAIL, result.getIntExtra("payState", -1));
		Map<String, Object> o = server().data.find("orders", "memberId", m.get("memberId"));
		assertEquals("网银支付", o.get("paymentMethodName"));
		assertEquals("unpaid", o.get("paymentStatus"));
	}

	@Test
	public void refusedPaymentThenPointsToggleOnlyRefreshesAndBankCardEndsUnpaid() throws Exception {
		Map<String, Object> m = member("13677000009", 1000);
		String sn = order(m, cart(m, "1", "1"), true);
		SelectPayWayActivity s = Robolectric.buildActivity(SelectPayWayActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SelectPayWayActivity.class).putExtra("orderNo", sn))
				.setup().get();
		waitFor(() -> "￥188.0".equals(text(s, R.id.tv_pay_money)));
		// The order is marked paid only for the pay tap, then reset once that reply is handled
		// (replied).
		stored(sn).put("paymentStatus", "paid");
		s.findViewById(R.id.bt_pay).performClick();
		replied();
		stored(sn).put("paymentStatus", "unpaid");
		// Toggling points afterwards only refreshes the amount to 198.0; no screen starts and the
		// page stays open.
		s.findViewById(R.id.fl_select_point).performClick();
		waitFor(() -> "￥198.0".equals(text(s, R.id.tv_pay_money)));
		assertFalse(s.isFinishing());
		assertNull(next(s));

		// Bank card on the pay page also ends in PAY_FAIL with the order unpaid.
		s.findViewById(R.id.fl_select_bank).performClick();
		s.findViewById(R.id.bt_pay).performClick();
		waitFor(s::isFinishing);
		assertEquals(PayStateActivity.PAY_FAIL, next(s).getIntExtra("payState", -1));
		assertEquals("网银支付", stored(sn).get("paymentMethodName"));
		assertEquals("unpaid", stored(sn).get("paymentStatus"));
	}

	@Test
	public void cameraShotReachesTheChosenItemAfterRecreation() {
		// External storage is set to mounted before the camera option is used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppOrderItem one = new AppOrderItem();
		one.setId(1L);
		AppOrderItem two = new AppOrderItem();
		two.setId(2L);
		ActivityController<OrderEumlvActivity> c = Robolectric.buildActivity(OrderEumlvActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderEumlvActivity.class)
						.putExtra("orderInfo", new EumlvBean("1", Arrays.asList(one, two)))).setup();
		// The image grid of the second item, id 2, so the shot must reach that item and not the
		// first.
		GridView grid = ((ViewGroup) c.get().findViewById(R.id.ll_order_eumlv)).getChildAt(1).findViewById(R.id.gv_load_img);
		grid.performItemClick(null, 0, 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The tapped grid cell opens a popup window, and its camera button starts a capture with
		// an EXTRA_OUTPUT Uri.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_from_creame).performClick();
		Uri shot = next(c.get()).getParcelableExtra(MediaStore.EXTRA_OUTPUT);

		// Recreating the activity checks that the pending Uri and chosen item survive a rebuild.
		OrderEumlvActivity e = c.recreate().get();
		// Request code 2 (capture) starts the next step with the same Uri as data; request code 3
		// then delivers a bitmap.
		shadowOf(e).callOnActivityResult(2, Activity.RESULT_OK, null);
		assertEquals(shot, next(e).getData());
		shadowOf(e).callOnActivityResult(3, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		ViewGroup items = e.findViewById(R.id.ll_order_eumlv);
		// Only the second item's grid grows, to 2, while the first stays at 1.
		assertEquals(1, ((GridView) items.getChildAt(0).findViewById(R.id.gv_load_img)).getAdapter().getCount());
		assertEquals(2, ((GridView) items.getChildAt(1).findViewById(R.id.gv_load_img)).getAdapter().getCount());
	}
}
