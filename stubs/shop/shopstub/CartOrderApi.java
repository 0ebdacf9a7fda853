// Stand-in for the app's shop server: the member's cart, orders (build, create, payment figures, list, view and the
// state changes the app asks for), the member's reviews and points bills.
package shopstub;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shopstub.ShopServer.Req;

import static shopstub.CatalogApi.id;
import static shopstub.CatalogApi.map;

/**
 * The cart is members[].cartItems as CatalogApi keeps it ({id, productId, quantity, price}). Orders live in
 * data.list("orders") with the AppOrder fields (sn, createDate, orderStatus, paymentStatus, shippingStatus,
 * evaluateStatus, isExpired, appOrderItems, productQuantity, total = goods + freight, freight, offsetAmount, amount,
 * paymentMethodName, consignee, phone, areaName, address, memo, isCrossBorder, spareParamMap) plus memberId,
 * paymentMethodId, usePoint and identityCard. A new order is unconfirmed/unpaid/unshipped/unevaluated (cash on
 * delivery: confirmed) and changes only by the requests below; payment and shipping happen outside the app.
 * Reviews (data.list("reviews")) and points bills (data.list("bills")) come from orders and carry memberId.
 * Postage is FREIGHT below FREE_POSTAGE yuan of goods; POINT_RATE points offset 1 yuan and may pay all of an order
 * but 0.01 yuan.
 */
public class CartOrderApi {
	static final int POINT_RATE = 100;
	static final BigDecimal FREE_POSTAGE = new BigDecimal("99");
	static final BigDecimal FREIGHT = new BigDecimal("10");
	static final String[] PAYMENT_METHODS = {"", "支付宝", "微信支付", "网银支付", "货到付款"};
	static final String[] SCORES = {"", "商品不满意", "商品不满意", "商品一般", "商品满意", "商品很满意"};
	static final int CART = 0, NOW = 1, PROMOTION = 2;

	interface MemberApi {
		Object handle(Req req, Map<String, Object> m) throws Exception;
	}

	public static void register(ShopServer s) {
		on(s, "/app/member/cart/list.do", CartOrderApi::cartList);
		on(s, "/app/member/cart/edit.do", CartOrderApi::cartEdit);
		on(s, "/app/member/cart/delete.do", CartOrderApi::cartDelete);
		on(s, "/app/member/order/build.do", (req, m) -> build(req, m, CART));
		on(s, "/app/member/order/build_now.do", (req, m) -> build(req, m, NOW));
		on(s, "/app/member/order/build_promotion.do", (req, m) -> build(req, m, PROMOTION));
		on(s, "/app/member/order/create.do", (req, m) -> create(req, m, CART));
		on(s, "/app/member/order/create_now.do", (req, m) -> create(req, m, NOW));
		on(s, "/app/member/order/create_promotion.do", (req, m) -> create(req, m, PROMOTION));
		on(s, "/app/member/order/payment.do", CartOrderApi::payment);
		on(s, "/app/member/order/list.do", CartOrderApi::orderList);
		on(s, "/app/member/order/view.do", CartOrderApi::view);
		on(s, "/app/member/order/cancel.do", CartOrderApi::cancel);
		on(s, "/app/member/order/receipt.do", CartOrderApi::receipt);
		on(s, "/app/member/order/apply_return.do", CartOrderApi::applyReturn);
		on(s, "/app/member/order/delete.do", CartOrderApi::delete);
		on(s, "/app/member/order/review.do", CartOrderApi::review);
		on(s, "/app/member/review/list.do", CartOrderApi::reviewList);
		on(s, "/app/member/bill.do", CartOrderApi::bill);
	}

	/** Registers a path for logged-in members only; one member's requests run one at a time. */
	static void on(ShopServer s, String path, MemberApi api) {
		s.on(path, req -> {
			Map<String, Object> m = req.member();
			if (m == null) {
				return req.fail("请先登录", -1011);
			}
			synchronized (m) {
				return api.handle(req, m);
			}
		});
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> cart(Map<String, Object> m) {
		return (List<Map<String, Object>>) (List<?>) CatalogApi.ids(m, "cartItems");
	}

	static Map<String, Object> cartItem(Map<String, Object> m, String cartItemId) {
		for (Map<String, Object> c : cart(m)) {
			if (String.valueOf(c.get("id")).equals(cartItemId)) {
				return c;
			}
		}
		return null;
	}

	/** "12,15," -> [12, 15] */
	static List<String> split(String ids) {
		List<String> list = new ArrayList<>();
		for (String id : String.valueOf(ids).split(",")) {
			if (!id.trim().isEmpty()) {
				list.add(id.trim());
			}
		}
		return list;
	}

	static BigDecimal money(Object o) {
		return new BigDecimal(String.valueOf(o));
	}

	static String now() {
		return LocalDateTime.now().format(CatalogApi.TIME);
	}

	static Object cartList(Req req, Map<String, Object> m) {
		List<Map<String, Object>> items = new ArrayList<>();
		long quantity = 0;
		for (Map<String, Object> c : cart(m)) {
			Map<String, Object> card = CatalogApi.product(req, req.data.find("products", "productId", c.get("productId")));
			card.put("price", c.get("price"));
			items.add(map("cartItemId", c.get("id"), "quantity", c.get("quantity"), "appProductList", card));
			quantity += id(c.get("quantity"));
		}
		return req.ok("appCart", map("appCartItems", items, "postageName", "满" + FREE_POSTAGE + "元包邮", "quantity",
				quantity));
	}

	static Object cartEdit(Req req, Map<String, Object> m) {
		Map<String, Object> c = cartItem(m, req.param("cartItemId"));
		long quantity = req.num("quantity", 0);
		if (c == null) {
			return req.fail("购物车商品不存在", -1);
		}
		if (quantity < 1) {
			return req.fail("商品数量不能少于1件", -1);
		}
		if (quantity > id(req.data.find("products", "productId", c.get("productId")).get("stock"))) {
			return req.fail("库存不足", -1);
		}
		c.put("quantity", quantity);
		return req.ok();
	}

	static Object cartDelete(Req req, Map<String, Object> m) {
		List<String> ids = split(req.param("cartItemIds"));
		if (!cart(m).removeIf(c -> ids.contains(String.valueOf(c.get("id"))))) {
			return req.fail("请您选择要删除的商品", -1);
		}
		return req.ok("msg", "删除成功");
	}

	/**
	 * The order lines of a build or create: the cart items named in cartItemIds, or one of the product it names
	 * (at its price, or its running promotion's). Null when one is missing or the promotion has ended.
	 */
	static List<Map<String, Object>> items(Req req, Map<String, Object> m, int kind) {
		List<Map<String, Object>> items = new ArrayList<>();
		for (String id : split(req.param("cartItemIds"))) {
			Map<String, Object> c = kind == CART ? cartItem(m, id) : map("productId", id, "quantity", 1L);
			Map<String, Object> p = c == null ? null : req.data.find("products", "productId", c.get("productId"));
			Map<String, Object> promotion = p == null ? null : CatalogApi.runningPromotion(req, p.get("productId"));
			if (p == null || kind == PROMOTION && promotion == null) {
				return null;
			}
			Map<String, Object> card = CatalogApi.product(req, p);
			items.add(map("id", req.data.nextId(), "productId", p.get("productId"), "name", p.get("name"),
					"thumbnail", card.get("image"), "specificationDesc", p.get("specificationDesc"),
					"staticPath", card.get("staticPath"), "quantity", c.get("quantity"),
					"price", kind == CART ? c.get("price") : card.get("price"), "marketPrice", p.get("marketPrice"),
					"isPromotion", card.get("isPromotion"), "isCrossBorder", p.get("isCrossBorder")));
		}
		return items.isEmpty() ? null : items;
	}

	/** A new unpaid order of these lines with its goods total and postage (not stored). */
	static Map<String, Object> order(Req req, Map<String, Object> m, List<Map<String, Object>> items) {
		BigDecimal goods = BigDecimal.ZERO;
		long quantity = 0;
		boolean crossBorder = false;
		for (Map<String, Object> i : items) {
			goods = goods.add(money(i.get("price")).multiply(BigDecimal.valueOf(id(i.get("quantity")))));
			quantity += id(i.get("quantity"));
			crossBorder |= Boolean.TRUE.equals(i.get("isCrossBorder"));
		}
		BigDecimal freight = goods.compareTo(FREE_POSTAGE) >= 0 ? BigDecimal.ZERO : FREIGHT;
		return map("sn", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + req.data.nextId(),
				"memberId", m.get("memberId"), "orderStatus", "unconfirmed", "paymentStatus", "unpaid",
				"shippingStatus", "unshipped", "evaluateStatus", "unevaluated", "isExpired", "false",
				"appOrderItems", items, "productQuantity", quantity, "total", goods.add(freight), "freight", freight,
				"isCrossBorder", crossBorder, "usePoint", 0L);
	}

	/** The points m may spend on an order of total: all of it but 0.01 yuan, at most the member's points. */
	static long maxPoints(Map<String, Object> m, BigDecimal total) {
		long max = total.subtract(new BigDecimal("0.01")).multiply(BigDecimal.valueOf(POINT_RATE)).longValue();
		return Math.max(0, Math.min(id(m.get("point")), max));
	}

	/** Sets the order's points (as many as m may spend when use, else none), their offset and the amount to pay. */
	static void price(Map<String, Object> m, Map<String, Object> o, boolean use) {
		long points = use ? maxPoints(m, money(o.get("total"))) : 0;
		BigDecimal offset = BigDecimal.valueOf(points).divide(BigDecimal.valueOf(POINT_RATE), 2, RoundingMode.DOWN);
		o.put("usePoint", points);
		o.put("offsetAmount", offset);
		o.put("amount", money(o.get("total")).subtract(offset));
	}

	/** Takes points from m for the order (negative: gives them back), with a line in the member's bill. */
	static void spend(Req req, Map<String, Object> m, Map<String, Object> o, long points) {
		if (points != 0) {
			m.put("point", id(m.get("point")) - points);
			req.data.list("bills").add(map("memberId", m.get("memberId"), "billType", points > 0 ? "expenditure"
					: "income", "point", Math.abs(points), "reason", (points > 0 ? "订单抵扣 " : "订单退回 ")
					+ o.get("sn"), "createDate", now()));
		}
	}

	static void setPayment(Map<String, Object> o, int method) {
		o.put("paymentMethodId", method);
		o.put("paymentMethodName", PAYMENT_METHODS[method]);
		if (method == 4) {
			o.put("orderStatus", "confirmed");
		} else if (method == 2) {
			o.put("spareParamMap", map("prepay_id", "wx" + o.get("sn")));
		}
	}

	/** AppConfirmOrder: the member's points, the points usable on the order, the default receiver and the order. */
	static Object confirm(Req req, Map<String, Object> m, Map<String, Object> o) {
		Map<String, Object> receiver = null;
		for (Map<String, Object> r : AddressApi.receivers(req, m)) {
			if (Boolean.TRUE.equals(r.get("isDefault"))) {
				receiver = r;
			}
		}
		long used = id(o.get("usePoint"));
		return req.ok("appConfirmOrder", map("point", m.get("point"), "usePoint", used > 0 ? used
				: maxPoints(m, money(o.get("total"))), "pointRate", POINT_RATE, "hasDefaultReceiver", receiver != null,
				"appReceiver", receiver, "appOrder", o));
	}

	static Object build(Req req, Map<String, Object> m, int kind) {
		List<Map<String, Object>> items = items(req, m, kind);
		if (items == null) {
			return req.fail(kind == PROMOTION ? "活动已结束" : "商品不存在", -1);
		}
		Map<String, Object> o = order(req, m, items);
		price(m, o, "true".equals(req.param("isUsePoint")));
		return confirm(req, m, o);
	}

	static Object create(Req req, Map<String, Object> m, int kind) {
		List<Map<String, Object>> items = items(req, m, kind);
		if (items == null) {
			return req.fail(kind == PROMOTION ? "活动已结束" : "商品不存在", -1);
		}
		Map<String, Object> r = null;
		for (Map<String, Object> mine : AddressApi.receivers(req, m)) {
			if (String.valueOf(mine.get("receiverId")).equals(req.param("receiverId"))) {
				r = mine;
			}
		}
		if (r == null) {
			return req.fail("请选择收货地址", -1);
		}
		int method = (int) req.num("paymentMethodId", 0);
		if (method < 1 || method > 4) {
			return req.fail("请选择支付方式", -1);
		}
		Map<String, Object> o = order(req, m, items);
		String identityCard = req.param("identityCard") == null || req.param("identityCard").isEmpty()
				? String.valueOf(r.get("identityCard")) : req.param("identityCard");
		if (Boolean.TRUE.equals(o.get("isCrossBorder")) && identityCard.isEmpty()) {
			return req.fail("请输入身份证号", -1);
		}
		for (String key : Arrays.asList("consignee", "phone", "areaName", "address")) {
			o.put(key, r.get(key));
		}
		o.put("identityCard", identityCard);
		o.put("memo", req.param("memo") == null ? "" : req.param("memo"));
		o.put("createDate", now());
		setPayment(o, method);
		price(m, o, "true".equals(req.param("isUsePoint")));
		spend(req, m, o, id(o.get("usePoint")));
		if (kind == CART) {
			List<String> ids = split(req.param("cartItemIds"));
			cart(m).removeIf(c -> ids.contains(String.valueOf(c.get("id"))));
		} else if (kind == PROMOTION) {
			Map<String, Object> promotion = CatalogApi.runningPromotion(req, items.get(0).get("productId"));
			promotion.put("hasOrderTotal", id(promotion.get("hasOrderTotal")) + 1);
		}
		req.data.list("orders").add(o);
		return req.ok("msg", "订单提交成功", "appOrder", o);
	}

	/** The member's order named by orderNo (or the review's orderSn), or null. */
	static Map<String, Object> own(Req req, Map<String, Object> m, String sn) {
		for (Map<String, Object> o : req.data.list("orders")) {
			if (o.get("sn").equals(sn) && String.valueOf(o.get("memberId")).equals(String.valueOf(m.get("memberId")))) {
				return o;
			}
		}
		return null;
	}

	static Map<String, Object> own(Req req, Map<String, Object> m) {
		return own(req, m, req.param("orderNo"));
	}

	static Object view(Req req, Map<String, Object> m) {
		Map<String, Object> o = own(req, m);
		return o == null ? req.fail("订单不存在", -1) : req.ok("appOrder", o);
	}

	/** The figures for paying an unpaid order with this method, with or without points (which are spent now). */
	static Object payment(Req req, Map<String, Object> m) {
		Map<String, Object> o = own(req, m);
		int method = (int) req.num("paymentMethodId", 0);
		if (o == null || !"unpaid".equals(o.get("paymentStatus")) || "cancelled".equals(o.get("orderStatus"))) {
			return req.fail("该订单无需支付", -1);
		}
		if (method < 1 || method > 4) {
			return req.fail("请选择支付方式", -1);
		}
		setPayment(o, method);
		boolean use = "true".equals(req.param("isUsePoint"));
		if (use != id(o.get("usePoint")) > 0) {
			spend(req, m, o, -id(o.get("usePoint")));
			price(m, o, use);
			spend(req, m, o, id(o.get("usePoint")));
		}
		return confirm(req, m, o);
	}

	/** Newest first, paged; orderStatus "unevaluated" means received and not yet reviewed. */
	static Object orderList(Req req, Map<String, Object> m) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> o : req.data.list("orders")) {
			boolean toReview = "unevaluated".equals(req.param("orderStatus"));
			if (String.valueOf(o.get("memberId")).equals(String.valueOf(m.get("memberId")))
					&& (toReview ? "receipted".equals(o.get("shippingStatus")) && "unevaluated".equals(o.get("evaluateStatus"))
							: matches(req, o, "orderStatus"))
					&& matches(req, o, "paymentStatus") && matches(req, o, "shippingStatus")) {
				found.add(0, o);
			}
		}
		return req.ok("appOrderLists", CatalogApi.page(found, req.num("pageNumber", 1)));
	}

	static boolean matches(Req req, Map<String, Object> o, String key) {
		String want = req.param(key);
		return want == null || want.isEmpty() || want.equals(o.get(key));
	}

	/** An unshipped, unpaid or paid order is cancelled and its points go back to the member. */
	static Object cancel(Req req, Map<String, Object> m) {
		Map<String, Object> o = own(req, m);
		if (o == null || "cancelled".equals(o.get("orderStatus")) || !"unshipped".equals(o.get("shippingStatus"))
				|| !Arrays.asList("unpaid", "paid").contains(o.get("paymentStatus"))) {
			return req.fail("该订单不能取消", -1);
		}
		o.put("orderStatus", "cancelled");
		spend(req, m, o, -id(o.get("usePoint")));
		return req.ok("msg", "订单已取消");
	}

	/** A shipped order is received. */
	static Object receipt(Req req, Map<String, Object> m) {
		Map<String, Object> o = own(req, m);
		if (o == null || !"confirmed".equals(o.get("orderStatus")) || !"shipped".equals(o.get("shippingStatus"))) {
			return req.fail("该订单不能确认收货", -1);
		}
		o.put("shippingStatus", "receipted");
		return req.ok("msg", "确认收货成功");
	}

	/** A received, paid order asks for its money back. */
	static Object applyReturn(Req req, Map<String, Object> m) {
		Map<String, Object> o = own(req, m);
		if (o == null || !"receipted".equals(o.get("shippingStatus")) || !"paid".equals(o.get("paymentStatus"))) {
			return req.fail("该订单不能退款", -1);
		}
		o.put("paymentStatus", "applyRefund");
		return req.ok("msg", "退款申请已提交");
	}

	/** Only cancelled, completed or refunded orders can be deleted. */
	static Object delete(Req req, Map<String, Object> m) {
		Map<String, Object> o = own(req, m);
		if (o == null || !Arrays.asList("cancelled", "completed").contains(o.get("orderStatus"))
				&& !"refunded".equals(o.get("paymentStatus"))) {
			return req.fail("该订单不能删除", -1);
		}
		req.data.list("orders").remove(o);
		return req.ok("msg", "订单已删除");
	}

	/** review = AppReviewOrder JSON; each line names an item of the received order and gives it 1-5 stars. */
	@SuppressWarnings("unchecked")
	static Object review(Req req, Map<String, Object> m) throws Exception {
		Map<String, Object> review = ShopServer.JSON.readValue(String.valueOf(req.param("review")), Map.class);
		Map<String, Object> o = own(req, m, String.valueOf(review.get("orderSn")));
		if (o == null || !"receipted".equals(o.get("shippingStatus")) || !"unevaluated".equals(o.get("evaluateStatus"))) {
			return req.fail("该订单不能评价", -1);
		}
		List<Map<String, Object>> reviews = new ArrayList<>();
		for (Map<String, Object> line : (List<Map<String, Object>>) review.get("appReviewOrderItems")) {
			Map<String, Object> item = null;
			for (Map<String, Object> i : (List<Map<String, Object>>) o.get("appOrderItems")) {
				if (id(i.get("id")) == id(line.get("reviewId"))) {
					item = i;
				}
			}
			long score = id(line.get("score"));
			if (item == null || score < 1 || score > 5) {
				return req.fail("您有商品未进行评分", -1);
			}
			reviews.add(map("memberId", m.get("memberId"), "productId", item.get("productId"), "orderSn", o.get("sn"),
					"score", score, "content", line.get("content") == null ? "" : line.get("content"),
					"sources", line.get("sources") == null ? new ArrayList<>() : line.get("sources"), "createDate", now()));
		}
		req.data.list("reviews").addAll(reviews);
		o.put("evaluateStatus", "evaluated");
		return req.ok("msg", "评价成功");
	}

	static Object reviewList(Req req, Map<String, Object> m) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> r : req.data.list("reviews")) {
			if (String.valueOf(r.get("memberId")).equals(String.valueOf(m.get("memberId")))) {
				Map<String, Object> p = req.data.find("products", "productId", r.get("productId"));
				found.add(0, map("appProductList", CatalogApi.product(req, p), "content", r.get("content"),
						"score", r.get("score"), "scoreContent", SCORES[(int) id(r.get("score"))], "sources", r.get("sources")));
			}
		}
		return req.ok("appReviews", CatalogApi.page(found, req.num("pageNumber", 1)));
	}

	/** The points bill of a month ("2015-3"): income, spending, the balance now and each day's lines, newest first. */
	@SuppressWarnings("unchecked")
	static Object bill(Req req, Map<String, Object> m) {
		YearMonth month;
		try {
			String[] ym = req.param("month").split("-");
			month = YearMonth.of(Integer.parseInt(ym[0]), Integer.parseInt(ym[1]));
		} catch (Exception e) {
			return req.fail("月份格式错误", -1);
		}
		long income = 0, expenditure = 0;
		Map<String, Map<String, Object>> days = new LinkedHashMap<>();
		List<Map<String, Object>> bills = new ArrayList<>(req.data.list("bills"));
		for (int i = bills.size() - 1; i >= 0; i--) {
			Map<String, Object> b = bills.get(i);
			LocalDate day = LocalDate.parse(String.valueOf(b.get("createDate")).substring(0, 10));
			if (!String.valueOf(b.get("memberId")).equals(String.valueOf(m.get("memberId")))
					|| !YearMonth.from(day).equals(month)) {
				continue;
			}
			((List<Object>) days.computeIfAbsent(day.toString(), k -> map("day", k, "week", "星期"
					+ "一二三四五六日".charAt(day.getDayOfWeek().getValue() - 1), "appBills", new ArrayList<>()))
					.get("appBills")).add(map("billType", b.get("billType"), "reason", b.get("reason"), "point", b.get("point")));
			if ("income".equals(b.get("billType"))) {
				income += id(b.get("point"));
			} else {
				expenditure += id(b.get("point"));
			}
		}
		return req.ok("appMonthBill", map("month", req.param("month"), "point", m.get("point"), "incomePoint", income,
				"expenditurePoint", expenditure, "appDayBills", new ArrayList<>(days.values())));
	}
}
