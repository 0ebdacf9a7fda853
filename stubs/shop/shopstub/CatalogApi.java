// Stand-in for the app's shop server: product categories, products, search, promotions and favourites (endpoints are added here by the helper for that area).
package shopstub;

public class CatalogApi {
	public static void register(ShopServer s) {
	}
}
