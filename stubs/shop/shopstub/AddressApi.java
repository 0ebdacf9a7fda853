// Stand-in for the app's shop server: receiver addresses and areas (endpoints are added here by the helper for that area).
package shopstub;

public class AddressApi {
	public static void register(ShopServer s) {
	}
}
