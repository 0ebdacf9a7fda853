// Stand-in for the app's shop server: the home page data (common/home) from the ad positions, categories, promotions and products in its data.
package shopstub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import shopstub.ShopServer.Req;

/**
 * The home list (bean.Home): ad positions in order with their ads (image and target made absolute), the top-level
 * product categories, the running promotions (as CatalogApi lists them) and the recommended products (best sellers).
 */
public class HomeApi {
	static final int RECOMMEND_SIZE = 6;

	public static void register(ShopServer s) {
		s.on("/app/common/home.do", HomeApi::home);
	}

	@SuppressWarnings("unchecked")
	static Object home(Req req) {
		List<Map<String, Object>> positions = new ArrayList<>();
		for (Map<String, Object> p : req.data.list("adPositions")) {
			List<Map<String, Object>> ads = new ArrayList<>();
			for (Map<String, Object> a : (List<Map<String, Object>>) p.get("appAds")) {
				ads.add(CatalogApi.map("title", a.get("title"), "path", req.url((String) a.get("path")),
						"url", req.url((String) a.get("url"))));
			}
			positions.add(CatalogApi.map("id", p.get("id"), "name", p.get("name"), "appAds", ads));
		}
		List<Map<String, Object>> categories = new ArrayList<>();
		for (Map<String, Object> c : req.data.list("productCategories")) {
			if (c.get("parentId") == null) {
				categories.add(CatalogApi.map("productCategoryId", c.get("productCategoryId"), "name", c.get("name")));
			}
		}
		List<Map<String, Object>> products = new ArrayList<>(req.data.list("products"));
		products.sort(Comparator.comparing((Map<String, Object> p) -> CatalogApi.id(p.get("sales"))).reversed());
		List<Map<String, Object>> recommends = new ArrayList<>();
		for (Map<String, Object> p : products.subList(0, Math.min(RECOMMEND_SIZE, products.size()))) {
			recommends.add(CatalogApi.product(req, p));
		}
		return req.ok("appAdPositions", positions, "appProductCategoryLists", categories,
				"appPromotions", ((Map<String, Object>) CatalogApi.promotions(req)).get("appPromotions"),
				"appProductLists", recommends);
	}
}
