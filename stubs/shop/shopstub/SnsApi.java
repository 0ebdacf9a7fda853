// Stand-in for WeChat's sign-in web API (the app's HttpConstant.SNS_HOST, set by the sns.host setting), served by the shop stand-in: the access token for a sign-in code, the user info for an openid, and the account pictures.
package shopstub;

import java.util.Map;

import sdkstub.DeviceAccount;
import shopstub.ShopServer.Req;

/**
 * Answers in WeChat's JSON (no success flag; an error is errcode/errmsg). The openid is the account id inside
 * the code and the token is made from the code (sdkstub.DeviceAccount); the profile is made from the openid.
 */
public class SnsApi {

	public static void register(ShopServer s) {
		s.on("/sns/oauth2/access_token", SnsApi::accessToken);
		s.on("/sns/userinfo", SnsApi::userInfo);
		s.on(DeviceAccount.HEAD, req -> ShopServer.PNG);
	}

	static Object accessToken(Req req) {
		String code = req.param("code");
		String openId = DeviceAccount.idOfCode(code);
		if (openId == null || !"authorization_code".equals(req.param("grant_type"))) {
			return error(40029, "invalid code");
		}
		// Unlike WeChat, appid and secret go unchecked and no refresh_token is returned.
		return CatalogApi.map("access_token", DeviceAccount.token(code), "expires_in", 7200, "openid", openId,
				"scope", "snsapi_userinfo");
	}

	static Object userInfo(Req req) {
		String openId = req.param("openid");
		if (openId == null || !openId.matches("[0-9A-F]{32}") || req.param("access_token") == null) {
			return error(40003, "invalid openid");
		}
		return CatalogApi.map("openid", openId, "nickname", DeviceAccount.nickname(openId),
				"sex", DeviceAccount.male(openId) ? 1 : 2, "headimgurl", req.url(DeviceAccount.HEAD + openId + ".png"));
	}

	private static Map<String, Object> error(int code, String msg) {
		return CatalogApi.map("errcode", code, "errmsg", msg);
	}
}
