// Stand-in for the app's shop server: member centre, bills, messages, browse history, reviews and consultations (endpoints are added here by the helper for that area).
package shopstub;

public class MineApi {
	public static void register(ShopServer s) {
	}
}
