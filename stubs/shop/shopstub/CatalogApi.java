// Stand-in for the app's shop server: product categories, products, search, promotions, favourites, cart add and areas.
package shopstub;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import shopstub.ShopServer.Req;

/**
 * State kept on the member record (members[]): favoriteProductIds and browseProductIds (product ids, newest
 * first; a product is browsed when its page is opened, which the app marks with check_product) and cartItems
 * (list of {id, productId, quantity, price}). Lists are paged PAGE_SIZE per page.
 */
public class CatalogApi {
	static final int PAGE_SIZE = 10;
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final String[][] SORTS = {{"智能排序", "topDesc"}, {"销量优先", "salesDesc"}, {"价格从低到高", "priceAsc"},
			{"价格从高到低", "priceDesc"}};

	public static void register(ShopServer s) {
		s.on("/app/product_category/list.do", CatalogApi::categories);
		s.on("/app/product/list.do", req -> products(req, p -> true));
		s.on("/app/product/search.do", CatalogApi::search);
		s.on("/app/promotion/list.do", CatalogApi::promotions);
		s.on("/app/member/favorite/check_product.do", CatalogApi::checkFavorite);
		s.on("/app/member/favorite/add_product.do", req -> favorite(req, true));
		s.on("/app/member/favorite/delete_product.do", req -> favorite(req, false));
		s.on("/app/member/cart/add.do", CatalogApi::cartAdd);
		s.on("/app/common/find_area_root.do", req -> req.ok("options", areas(req, a -> a.get("parentId") == null)));
		s.on("/app/common/find_area.do", CatalogApi::childAreas);
		s.on("/app/common/search_area.do", CatalogApi::searchAreas);
	}

	static long id(Object o) {
		return o == null ? 0 : Long.parseLong(String.valueOf(o));
	}

	/** Top-level categories on the left, and the tags (with their brands) of the chosen one or the first. */
	static Object categories(Req req) {
		List<Map<String, Object>> roots = new ArrayList<>();
		for (Map<String, Object> c : req.data.list("productCategories")) {
			if (c.get("parentId") == null) {
				roots.add(map("productCategoryId", c.get("productCategoryId"), "name", c.get("name")));
			}
		}
		long chosen = req.num("productCategoryId", roots.isEmpty() ? 0 : id(roots.get(0).get("productCategoryId")));
		List<Map<String, Object>> tags = new ArrayList<>();
		for (Map<String, Object> t : req.data.list("tags")) {
			if (id(t.get("productCategoryId")) == chosen) {
				List<Map<String, Object>> brands = new ArrayList<>();
				for (Object b : (List<?>) t.get("brandIds")) {
					brands.add(brand(req, req.data.find("brands", "brandId", b)));
				}
				tags.add(map("tagId", t.get("tagId"), "name", t.get("name"), "appBrands", brands));
			}
		}
		return req.ok("appCategory", map("productCategoryLists", roots, "productCategory", map("appTags", tags)));
	}

	static Map<String, Object> brand(Req req, Map<String, Object> b) {
		return map("brandId", b.get("brandId"), "name", b.get("name"), "logo", req.url((String) b.get("logo")));
	}

	/** The product card (AppProductList) the lists show; a product on a running promotion shows its price. */
	public static Map<String, Object> product(Req req, Map<String, Object> p) {
		Map<String, Object> promotion = runningPromotion(req, p.get("productId"));
		return map("productId", p.get("productId"), "name", p.get("name"), "image", req.url((String) p.get("image")),
				"staticPath", req.url("/product/content/" + p.get("productId") + ".html"),
				"specificationDesc", p.get("specificationDesc"),
				"price", promotion != null ? promotion.get("price") : p.get("price"), "marketPrice", p.get("marketPrice"),
				"isPromotion", promotion != null);
	}

	static Map<String, Object> runningPromotion(Req req, Object productId) {
		LocalDateTime now = LocalDateTime.now();
		for (Map<String, Object> pr : req.data.list("promotions")) {
			if (id(pr.get("productId")) == id(productId) && !now.isBefore(time(pr, "beginTime"))
					&& now.isBefore(time(pr, "endTime"))) {
				return pr;
			}
		}
		return null;
	}

	/** The data's time; "+N" there means N hours after the stand-in started. */
	static LocalDateTime time(Map<String, Object> m, String key) {
		String value = (String) m.get(key);
		return value.startsWith("+") ? STARTED.plusHours(Long.parseLong(value.substring(1)))
				: LocalDateTime.parse(value, TIME);
	}

	static final LocalDateTime STARTED = LocalDateTime.now();

	static Object search(Req req) {
		String keyword = req.param("keyword") == null ? "" : req.param("keyword").trim().toLowerCase();
		if (keyword.isEmpty()) {
			return req.fail("请输入搜索关键字", -104);
		}
		return products(req, p -> String.valueOf(p.get("name")).toLowerCase().contains(keyword));
	}

	/**
	 * Products matching the extra test and the category (itself or a sub-category), brand and tag filters
	 * (0 or missing = all), sorted by orderType and paged; with the choices for the filter lists.
	 */
	static Object products(Req req, Predicate<Map<String, Object>> match) {
		long category = req.num("productCategoryId", 0);
		long brand = req.num("brandId", 0);
		long tag = req.num("tagId", 0);
		List<Map<String, Object>> found = new ArrayList<>();
		Set<Object> brandIds = new LinkedHashSet<>();
		for (Map<String, Object> p : req.data.list("products")) {
			Map<String, Object> c = req.data.find("productCategories", "productCategoryId", p.get("categoryId"));
			if (!match.test(p) || category != 0 && category != id(c.get("productCategoryId"))
					&& category != id(c.get("parentId"))) {
				continue;
			}
			if (tag != 0 && ((List<?>) p.get("tagIds")).stream().noneMatch(t -> id(t) == tag)) {
				continue;
			}
			brandIds.add(p.get("brandId"));
			if (brand == 0 || brand == id(p.get("brandId"))) {
				found.add(p);
			}
		}
		found.sort(order(req, req.param("orderType")));
		List<Map<String, Object>> cards = new ArrayList<>();
		for (Map<String, Object> p : page(found, req.num("pageNumber", 1))) {
			cards.add(product(req, p));
		}
		List<Map<String, Object>> categories = new ArrayList<>();
		for (Map<String, Object> c : req.data.list("productCategories")) {
			categories.add(map("productCategoryId", c.get("productCategoryId"), "name", c.get("name")));
		}
		List<Map<String, Object>> brands = new ArrayList<>();
		for (Object b : brandIds) {
			brands.add(brand(req, req.data.find("brands", "brandId", b)));
		}
		List<Map<String, Object>> options = new ArrayList<>();
		for (String[] s : SORTS) {
			options.add(map("text", s[0], "value", s[1]));
		}
		return req.ok("appScreeningProduct", map("appProductCategoryLists", categories, "appBrands", brands,
				"options", options, "appProductLists", cards));
	}

	/** topDesc: products on promotion first, then as listed; the others by sales or the price the card shows. */
	static Comparator<Map<String, Object>> order(Req req, String orderType) {
		Comparator<Map<String, Object>> byPrice = Comparator.comparing(
				p -> new BigDecimal(String.valueOf(product(req, p).get("price"))));
		if ("priceAsc".equals(orderType)) {
			return byPrice;
		} else if ("priceDesc".equals(orderType)) {
			return byPrice.reversed();
		} else if ("salesDesc".equals(orderType)) {
			return Comparator.comparing((Map<String, Object> p) -> id(p.get("sales"))).reversed();
		}
		return Comparator.comparing(p -> runningPromotion(req, p.get("productId")) == null);
	}

	static <T> List<T> page(List<T> all, long pageNumber) {
		int from = (int) Math.max(0, (pageNumber - 1) * PAGE_SIZE);
		return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
	}

	/**
	 * Promotions not yet ended, paged. Before its begin time a promotion is READY and counts down to the start;
	 * after it, it counts down to its end and is uncomplete until hasOrderTotal reaches minimumQuantity.
	 */
	static Object promotions(Req req) {
		LocalDateTime now = LocalDateTime.now();
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> pr : req.data.list("promotions")) {
			if (!now.isBefore(time(pr, "endTime"))) {
				continue;
			}
			boolean started = !now.isBefore(time(pr, "beginTime"));
			long ordered = id(pr.get("hasOrderTotal"));
			Map<String, Object> card = product(req, req.data.find("products", "productId", pr.get("productId")));
			card.put("price", pr.get("price"));
			list.add(map("promotionId", pr.get("promotionId"), "appProductList", card, "path", card.get("staticPath"),
					"minimumQuantity", pr.get("minimumQuantity"), "hasOrderTotal", ordered,
					"countdownSeconds", Duration.between(now, time(pr, started ? "endTime" : "beginTime")).getSeconds(),
					"promotionStatus", !started ? "READY" : ordered < id(pr.get("minimumQuantity")) ? "uncomplete" : "complete"));
		}
		return req.ok("appPromotions", page(list, req.num("pageNumber", 1)));
	}

	@SuppressWarnings("unchecked")
	static List<Object> ids(Map<String, Object> member, String key) {
		return (List<Object>) member.computeIfAbsent(key, k -> new ArrayList<>());
	}

	/** Collected: success; not collected: states -2. Opening a product page sends this, so it is also browsed. */
	static Object checkFavorite(Req req) {
		Map<String, Object> member = req.member();
		Map<String, Object> p = req.data.find("products", "productId", req.param("productId"));
		if (member == null || p == null) {
			return member == null ? AccountApi.notLoggedIn(req) : req.fail("商品不存在", -1);
		}
		synchronized (member) {
			List<Object> browsed = ids(member, "browseProductIds");
			browsed.removeIf(i -> id(i) == id(p.get("productId")));
			browsed.add(0, p.get("productId"));
			return ids(member, "favoriteProductIds").stream().anyMatch(i -> id(i) == id(p.get("productId")))
					? req.ok("msg", "已收藏")
					: req.fail("未收藏", -2);
		}
	}

	static Object favorite(Req req, boolean add) {
		Map<String, Object> member = req.member();
		Map<String, Object> p = req.data.find("products", "productId", req.param("productId"));
		if (member == null || p == null) {
			return member == null ? AccountApi.notLoggedIn(req) : req.fail("商品不存在", -1);
		}
		synchronized (member) {
			List<Object> favorites = ids(member, "favoriteProductIds");
			favorites.removeIf(i -> id(i) == id(p.get("productId")));
			if (add) {
				favorites.add(0, p.get("productId"));
			}
		}
		return req.ok("msg", add ? "收藏成功" : "已取消收藏");
	}

	/** Adds quantity to the member's cart item of the product (at most its stock); answers the cart's total quantity. */
	@SuppressWarnings("unchecked")
	static Object cartAdd(Req req) {
		Map<String, Object> member = req.member();
		if (member == null) {
			return AccountApi.notLoggedIn(req);
		}
		Map<String, Object> p = req.data.find("products", "productId", req.param("productId"));
		long quantity = req.num("quantity", 0);
		if (p == null || quantity <= 0) {
			return req.fail("商品不存在", -1);
		}
		synchronized (member) {
			List<Object> cart = ids(member, "cartItems");
			Map<String, Object> item = null;
			for (Object o : cart) {
				if (id(((Map<String, Object>) o).get("productId")) == id(p.get("productId"))) {
					item = (Map<String, Object>) o;
				}
			}
			long now = item == null ? 0 : id(item.get("quantity"));
			if (now + quantity > id(p.get("stock"))) {
				return req.fail("库存不足", -1);
			}
			if (item == null) {
				item = map("id", req.data.nextId(), "productId", p.get("productId"), "quantity", 0L, "price",
						product(req, p).get("price"));
				cart.add(item);
			}
			item.put("quantity", now + quantity);
			long total = 0;
			for (Object o : cart) {
				total += id(((Map<String, Object>) o).get("quantity"));
			}
			return req.ok("msg", "已加入购物车", "appCart", map("quantity", total));
		}
	}

	/** Areas as options {text, value = areaId}. */
	static List<Map<String, Object>> areas(Req req, Predicate<Map<String, Object>> match) {
		List<Map<String, Object>> options = new ArrayList<>();
		for (Map<String, Object> a : req.data.list("areas")) {
			if (match.test(a)) {
				options.add(map("text", a.get("name"), "value", String.valueOf(a.get("areaId"))));
			}
		}
		return options;
	}

	/** The area itself first (the whole of it can be chosen), then its children. */
	static Object childAreas(Req req) {
		long parent = req.num("parentId", -1);
		List<Map<String, Object>> options = areas(req, a -> id(a.get("areaId")) == parent);
		if (options.isEmpty()) {
			return req.fail("地区不存在", -1);
		}
		options.addAll(areas(req, a -> id(a.get("parentId")) == parent));
		return req.ok("options", options);
	}

	static Object searchAreas(Req req) {
		String keyword = req.param("keyword") == null ? "" : req.param("keyword").trim();
		return req.ok("options", keyword.isEmpty() ? new ArrayList<>()
				: areas(req, a -> a.get("parentId") != null && String.valueOf(a.get("name")).contains(keyword)));
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}
}
