// Stand-in for the app's shop server: accounts — verification codes, registration, login (password and third-party), passwords, profile, image upload, version check and guide page.
package shopstub;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import shopstub.ShopServer.Req;

/**
 * Login gives the member a fresh random token (members[].token) that Req.member() finds again.
 * Signatures are md5(username + password) for login/register/reset and md5(new + old) for a password change.
 */
public class AccountApi {
	private static final Random RANDOM = new Random();
	private static final String[] PROFILE = {"headPortrait", "nickname", "gender", "birth", "realName", "ident"};
	private static final String[] SHOP = {"shopName", "contactName", "contactTel", "shopAddress", "ident", "businessLicense",
			"foodLicense", "identImage1", "identImage2", "businessLicenseImage", "foodLicenseImage", "areaId"};

	public static void register(ShopServer s) {
		s.on("/app/common/send_code.do", AccountApi::sendCode);
		s.on("/app/register/submit.do", req -> register(req, false));
		s.on("/app/register/shop_submit.do", req -> register(req, true));
		s.on("/app/login/submit.do", AccountApi::login);
		s.on("/app/login/fast_auth.do", AccountApi::fastAuth);
		s.on("/app/register/bind_member.do", AccountApi::bindMember);
		s.on("/app/common/reset_password.do", AccountApi::resetPassword);
		s.on("/app/member/password/reset.do", AccountApi::changePassword);
		s.on("/app/member/profile/edit.do", req -> req.member() == null ? notLoggedIn(req)
				: req.ok("appMemberProfile", profile(req, req.member())));
		s.on("/app/member/profile/update.do", AccountApi::updateProfile);
		s.on("/app/common/upload_image.do", AccountApi::upload);
		s.on("/app/common/check_version.do", AccountApi::checkVersion);
		s.on("/app/common/guide_page.do", AccountApi::guidePage);
	}

	static Object sendCode(Req req) {
		String phone = req.param("phone");
		String type = req.param("type");
		if (phone == null || !phone.matches("1\\d{10}")) {
			return req.fail("请输入正确的手机号", -1);
		}
		if ("register".equals(type) && req.data.member(phone) != null) {
			return req.fail("该手机号已注册", -1);
		}
		if ("forgetpassword".equals(type) && req.data.member(phone) == null) {
			return req.fail("该手机号未注册", -1);
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		req.data.codes.put(type + ":" + phone, code);
		// The code only goes to this server's console, while the response still says it was sent;
		// a real SMS verification service would text it to the phone, so read it from the console
		// to register, bind or reset a password.
		System.out.println("[shop] code for " + phone + ": " + code);
		return req.ok("msg", "验证码已发送");
	}

	/** Checks and uses up the code last sent to phone for type. */
	private static boolean useCode(Req req, String type, String phone) {
		String code = req.param("verifCode");
		return code != null && req.data.codes.remove(type + ":" + phone, code);
	}

	private static boolean signed(Req req, String a, String b) {
		return md5(a + b).equals(req.param("sign"));
	}

	static Object register(Req req, boolean shop) {
		String phone = req.param("username");
		String password = req.param("enPassword");
		if (phone == null || !phone.matches("1\\d{10}")) {
			return req.fail("请输入正确的手机号", -1);
		}
		if (password == null || password.isEmpty()) {
			return req.fail("请输入密码", -1);
		}
		if (!signed(req, phone, password)) {
			return req.fail("签名错误", -1);
		}
		if (req.data.member(phone) != null) {
			return req.fail("该手机号已注册", -1);
		}
		if (shop && req.num("areaId", -1) <= 0) {
			return req.fail("请选择店铺所在地区", -1);
		}
		if (!useCode(req, "register", phone)) {
			return req.fail("验证码错误", -1);
		}
		Map<String, Object> m = newMember(req, phone);
		m.put("password", password);
		m.put("inviter", req.param("inviter"));
		if (shop) {
			Map<String, Object> info = new LinkedHashMap<>();
			for (String key : SHOP) {
				info.put(key, req.param(key));
			}
			m.put("shop", info);
			m.put("isShop", true);
		}
		return req.ok("msg", "注册成功", "appMember", appMember(req, m));
	}

	private static Map<String, Object> newMember(Req req, String phone) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("memberId", req.data.nextId());
		m.put("username", phone);
		m.put("nickname", "用户" + phone.substring(7));
		m.put("headPortrait", "");
		m.put("gender", "");
		m.put("birth", "");
		m.put("realName", "");
		m.put("ident", "");
		m.put("isShop", false);
		m.put("point", 0);
		req.data.list("members").add(m);
		return m;
	}

	static Object login(Req req) {
		String phone = req.param("username");
		String password = req.param("enPassword");
		if (phone == null || password == null || !signed(req, phone, password)) {
			return req.fail("签名错误", -1);
		}
		Map<String, Object> m = req.data.member(phone);
		if (m == null) {
			return req.fail("该账号不存在", -1);
		}
		if (!password.equals(m.get("password"))) {
			return req.fail("密码错误", -1);
		}
		return loggedIn(req, m, "登录成功");
	}

	/** Gives the member a new token and answers the LoginEntity shape. */
	private static Object loggedIn(Req req, Map<String, Object> m, String msg) {
		m.put("token", UUID.randomUUID().toString().replace("-", ""));
		for (String key : new String[]{"androidId", "phoneName", "phoneOs", "cid"}) {
			if (req.param(key) != null) {
				m.put(key, req.param(key));
			}
		}
		return req.ok("msg", msg, "appMember", appMember(req, m));
	}

	static Map<String, Object> appMember(Req req, Map<String, Object> m) {
		Map<String, Object> a = new LinkedHashMap<>();
		a.put("memberId", m.get("memberId"));
		a.put("accessToken", m.get("token"));
		a.put("nickname", m.get("nickname"));
		a.put("headPortrait", req.url((String) m.get("headPortrait")));
		a.put("isShop", m.get("isShop"));
		return a;
	}

	static Object fastAuth(Req req) {
		String openId = req.param("openId");
		if (openId == null || openId.isEmpty()) {
			return req.fail("授权失败", -1);
		}
		Map<String, Object> m = req.data.find("members", "openId", openId);
		if (m == null) {
			// Kept for bind_member, which creates the member with this nickname and head.
			Map<String, Object> auth = new LinkedHashMap<>();
			for (String key : new String[]{"headimgurl", "nickname", "sex", "memberFastAuthType"}) {
				auth.put(key, req.param(key));
			}
			req.data.map("fastAuth").put(openId, auth);
			return req.fail("请绑定手机号", -200);
		}
		return loggedIn(req, m, "登录成功");
	}

	@SuppressWarnings("unchecked")
	static Object bindMember(Req req) {
		String openId = req.param("openId");
		String phone = req.param("phone");
		if (openId == null || openId.isEmpty()) {
			return req.fail("授权信息已失效，请重新登录", -1);
		}
		if (phone == null || !phone.matches("1\\d{10}")) {
			return req.fail("请输入正确的手机号", -1);
		}
		if (!useCode(req, "bing", phone)) {
			return req.fail("验证码错误", -1);
		}
		Map<String, Object> m = req.data.member(phone);
		if (m == null) {
			m = newMember(req, phone);
			Map<String, Object> auth = (Map<String, Object>) req.data.map("fastAuth").get(openId);
			if (auth != null) {
				if (auth.get("nickname") != null && !"".equals(auth.get("nickname"))) {
					m.put("nickname", auth.get("nickname"));
				}
				m.put("headPortrait", auth.get("headimgurl") == null ? "" : auth.get("headimgurl"));
				m.put("gender", "0".equals(auth.get("sex")) ? "male" : "1".equals(auth.get("sex")) ? "female" : "");
			}
		}
		m.put("openId", openId);
		return loggedIn(req, m, "绑定成功");
	}

	static Object resetPassword(Req req) {
		String phone = req.param("phone");
		String password = req.param("newPassword");
		if (phone == null || password == null || password.isEmpty() || !signed(req, phone, password)) {
			return req.fail("签名错误", -1);
		}
		Map<String, Object> m = req.data.member(phone);
		if (m == null) {
			return req.fail("该手机号未注册", -1);
		}
		if (!useCode(req, "forgetpassword", phone)) {
			return req.fail("验证码错误", -1);
		}
		m.put("password", password);
		return req.ok("msg", "密码重置成功");
	}

	static Object changePassword(Req req) {
		Map<String, Object> m = req.member();
		String password = req.param("newPassword");
		String old = req.param("password");
		if (m == null) {
			return notLoggedIn(req);
		}
		if (password == null || password.isEmpty() || old == null || !signed(req, password, old)) {
			return req.fail("签名错误", -1);
		}
		if (!old.equals(m.get("password"))) {
			return req.fail("原密码错误", -1);
		}
		m.put("password", password);
		m.remove("token");
		return req.ok("msg", "密码修改成功，请重新登录");
	}

	static Object notLoggedIn(Req req) {
		return req.fail("请先登录", -1011);
	}

	static Map<String, Object> profile(Req req, Map<String, Object> m) {
		Map<String, Object> p = new LinkedHashMap<>();
		for (String key : PROFILE) {
			p.put(key, m.get(key));
		}
		p.put("headPortrait", req.url((String) m.get("headPortrait")));
		return p;
	}

	static Object updateProfile(Req req) {
		Map<String, Object> m = req.member();
		if (m == null) {
			return notLoggedIn(req);
		}
		String gender = req.param("gender");
		if (gender != null && !List.of("", "male", "female").contains(gender)) {
			return req.fail("性别不正确", -1);
		}
		for (String key : PROFILE) {
			if (req.param(key) != null) {
				m.put(key, req.param(key));
			}
		}
		return req.ok("msg", "修改成功", "appMemberProfile", profile(req, m));
	}

	static Object upload(Req req) {
		byte[] bytes = req.files().get("pic");
		if (bytes == null || bytes.length == 0) {
			return req.fail("请选择图片", -1);
		}
		String fileName = String.valueOf(req.fileName("pic"));
		String name = "up_" + req.data.nextId() + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".png");
		req.data.uploads.put(name, bytes);
		return req.ok("msg", "上传成功", "url", req.url("/upload/" + name));
	}

	static Object checkVersion(Req req) {
		Map<String, Object> v = req.data.map("version");
		if (((Number) v.get("versionCode")).longValue() <= req.num("versionCode", 0)) {
			return req.fail("已是最新版本", -1);
		}
		Map<String, Object> a = new LinkedHashMap<>(v);
		a.put("downloadUrl", req.url((String) v.get("downloadUrl")));
		return req.ok("msg", "发现新版本", "appVersion", a);
	}

	@SuppressWarnings("unchecked")
	static Object guidePage(Req req) {
		Map<String, Object> g = req.data.map("guidePage");
		if (((Number) g.get("updateId")).longValue() == req.num("updateId", 0)) {
			return req.ok("msg", "引导页已是最新");
		}
		Map<String, Object> a = new LinkedHashMap<>(g);
		a.put("images", ((List<String>) g.get("images")).stream().map(req::url).toList());
		return req.ok("appGuidePage", a);
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
