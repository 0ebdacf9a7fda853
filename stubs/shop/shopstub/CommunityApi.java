// Stand-in for the app's shop server: article categories, articles, posts and reviews (endpoints are added here by the helper for that area).
package shopstub;

public class CommunityApi {
	public static void register(ShopServer s) {
	}
}
