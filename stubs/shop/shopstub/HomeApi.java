// Stand-in for the app's shop server: home page data (endpoints are added here by the helper for that area).
package shopstub;

public class HomeApi {
	public static void register(ShopServer s) {
	}
}
