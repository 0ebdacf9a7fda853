// Stand-in for the app's shop server: cart, orders and payment (endpoints are added here by the helper for that area).
package shopstub;

public class CartOrderApi {
	public static void register(ShopServer s) {
	}
}
