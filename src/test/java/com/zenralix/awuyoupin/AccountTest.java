/*
 * Robolectric tests that drive the account screens end to end: login, third-party sign-in with
 * phone binding, member and shop registration, password reset and change, profile viewing and
 * editing, settings and web pages. Each test starts activities, types into fields, clicks and
 * drains the main looper. It then checks toasts, started intents, the static state in MyConstants
 * and BaseApplication, saved preferences, and the member records in server().data. Results that
 * arrive later are awaited with waitFor. registerAndLogin, post, server and waitFor come from
 * ShopTestBase.
 */
package com.zenralix.awuyoupin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenralix.awuyoupin.http.HttpConstant;
import com.zenralix.awuyoupin.js.JsInterface;
import com.zenralix.awuyoupin.utils.MyConstants;
import com.zenralix.awuyoupin.utils.OprationSp;
import com.zenralix.awuyoupin.widget.ProgressWebView;
import com.zenralix.awuyoupin.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;

import sdkstub.DeviceAccount;

/** Log in, third-party sign-in, register, passwords, profile, settings and web pages (issue 5). */
public class AccountTest extends ShopTestBase {

	private static <T extends Activity> T start(Class<T> type) {
		// setup() runs the lifecycle through resume and visible, so the views exist for
		// findViewById.
		return Robolectric.buildActivity(type).setup().get();
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// Same as above, but starts the activity with the intent a previous screen launched.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void type(Activity a, Object... idText) {
		// Arguments come in pairs: even positions are view ids and odd positions are texts. An
		// odd-length array throws on its last id.
		for (int i = 0; i < idText.length; i += 2) {
			((TextView) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
		}
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling the main looper runs whatever the click posted before the test checks the
		// results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Fills the fields, taps button and expects toast (an input check: no request is made). */
	private static void expect(Activity a, int button, String toast, Object... idText) {
		// Typed fields keep their text across calls, so a run of expect calls fills the form step
		// by step, each step fixing the previous error.
		type(a, idText);
		// The reset stops an earlier toast with the same text from satisfying the assertion.
		ShadowToast.reset();
		click(a, button);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		// A rejected input must leave the screen open.
		assertFalse(a.isFinishing());
	}

	private static void waitToast(String toast) {
		// Polls until the toast appears. A matching toast shown before this call also satisfies
		// it.
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static Intent next(Activity a, Class<?> type) {
		// Pops the next started intent, so consecutive next calls check consecutive launches in
		// order.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static boolean sent(String action) {
		// True if the application has sent a broadcast with this action at any point in the test.
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
	}

	private static Object field(Object o, String name) {
		try {
			// getDeclaredField finds only fields declared on the object's own class, not inherited
			// ones.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sends the code from a screen with et_register_number / tv_send_code and runs its 60 s countdown. */
	private static String sendCode(Activity a, String phone, String type) {
		// Shared by the register, bind and reset screens, which use the same view ids for the
		// phone, send button and countdown.
		type(a, R.id.et_register_number, phone);
		click(a, R.id.tv_send_code);
		waitFor(() -> a.findViewById(R.id.tv_count_down).getVisibility() == View.VISIBLE);
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, a.findViewById(R.id.tv_send_code).getVisibility());
		assertEquals("重新发送(60)", text(a, R.id.tv_count_down));
		// Advancing the looper 61 seconds lets the 60-second countdown finish, after which the
		// send button is visible again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_send_code).getVisibility());
		// The issued code is looked up under type:phone, for example register:13811110005.
		return server().data.codes.get(type + ":" + phone);
	}

	// ================= LoginActivity =================

	@Test
	public void logInWithPhoneAndPassword() throws Exception {
		// Starts logged out with no remembered password, so the screen opens with empty fields.
		registerAndLogin("13811110001", "abc123");
		BaseApplication.isLogin = false;
		OprationSp.saveData(RuntimeEnvironment.getApplication(), "local_passwd", "");
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_phnoe, "13811110001", R.id.et_password, "wrong123");
		// Remember is ticked before the failed attempt and stays ticked for the successful one.
		click(login, R.id.cb_remember_pass);
		click(login, R.id.bt_login_ensure);
		waitToast("密码错误");
		assertFalse(login.isFinishing());

		type(login, R.id.et_password, "abc123");
		click(login, R.id.bt_login_ensure);
		// A successful login closes the screen.
		waitFor(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(BaseApplication.isLogin);
		assertTrue(sent("login_sucess_active"));
		// The token matches the member record and is also saved in preferences.
		assertEquals(server().data.member("13811110001").get("token"), MyConstants.accessToken);
		assertEquals(MyConstants.accessToken, OprationSp.getData(login, "accessToken", ""));
		// remembered: the next login screen comes filled in
		LoginActivity again = start(LoginActivity.class);
		assertEquals("13811110001", text(again, R.id.et_phnoe));
		assertEquals("abc123", text(again, R.id.et_password));
		// Unticking remember on the refilled screen saves an empty password immediately.
		click(again, R.id.cb_remember_pass);
		assertEquals("", OprationSp.getData(again, "local_passwd", "x"));
	}

	@Test
	public void loginChecksPhoneAndPassword() {
		OprationSp.saveData(RuntimeEnvironment.getApplication(), "local_passwd", "");
		// Each expect changes only the fields it names and keeps the rest.
		LoginActivity login = start(LoginActivity.class);
		int ok = R.id.bt_login_ensure;
		expect(login, ok, "请输入手机号", R.id.et_phnoe, "", R.id.et_password, "abc123");
		// "12345" fails the handset pattern.
		expect(login, ok, "请输入正确的号码", R.id.et_phnoe, "12345");
		expect(login, ok, "请输入密码", R.id.et_phnoe, "13811110002", R.id.et_password, "");
		// "ab" is shorter than the 6-to-20 rule allows.
		expect(login, ok, "密码格式为6-20位数字、字符、下划线", R.id.et_password, "ab");
	}

	@Test
	public void loginLinks() {
		LoginActivity login = start(LoginActivity.class);
		// tv_right opens registration, and the forgot link opens the reset screen.
		click(login, R.id.tv_right);
		next(login, RegisterActivity.class);
		click(login, R.id.tv_forget_password);
		next(login, ForgetPasswordActivity.class);
	}

	/** Sets the device's Android id, whose sign-in account is new to the stand-in, and opens the login screen. */
	private static LoginActivity loginOn(String androidId) {
		// The ANDROID_ID chooses which DeviceAccount answers the sign-in, so each test uses its
		// own id. Reusing "b2" later returns the same account.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
		BaseApplication.isLogin = false;
		return start(LoginActivity.class);
	}

	/** A new account: screen closes for BindPhoneActivity; binding phone logs the account in. */
	private static Map<String, Object> bindNew(Activity screen, String phone) {
		// A sign-in account with no phone yet closes the sign-in screen and starts
		// BindPhoneActivity.
		waitFor(screen::isFinishing);
		assertEquals("请绑定手机号", ShadowToast.getTextOfLatestToast());
		BindPhoneActivity bind = start(BindPhoneActivity.class, next(screen, BindPhoneActivity.class));
		// Bind codes are stored under the type "bing".
		type(bind, R.id.et_auth_code, sendCode(bind, phone, "bing"));
		click(bind, R.id.bt_ensure);
		waitFor(bind::isFinishing);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertTrue(BaseApplication.isLogin);
		Map<String, Object> m = server().data.member(phone);
		// The bound member's openId is the device account id, and its token becomes the session
		// token.
		assertEquals(DeviceAccount.id(screen), m.get("openId"));
		assertEquals(m.get("token"), MyConstants.accessToken);
		return m;
	}

	/** QQ: token, its UserInfo (nickname, picture, gender), authlogin, then the phone. */
	@Test
	public void qqSignInBindsPhone() {
		// The sign-in's nickname, picture and gender are copied onto the new member.
		LoginActivity login = loginOn("a1");
		click(login, R.id.iv_qq_login);
		Map<String, Object> m = bindNew(login, "13811110016");
		String id = DeviceAccount.id(login);
		assertEquals(DeviceAccount.nickname(id), MyConstants.nickname);
		assertEquals(DeviceAccount.picture(id), m.get("headPortrait"));
		assertEquals(DeviceAccount.male(id) ? "male" : "female", m.get("gender"));
	}

	/** Weibo: uid, authlogin, then the phone; the next Weibo sign-in logs the bound member in directly. */
	@Test
	public void weiboSignInBindsPhoneThenLogsIn() {
		LoginActivity login = loginOn("b2");
		click(login, R.id.iv_weibo_login);
		Map<String, Object> m = bindNew(login, "13811110017");
		// This sign-in supplies no nickname, so the member keeps the default name built from the
		// last four digits of the phone.
		assertEquals("用户0017", MyConstants.nickname);

		// With the same device id the member is already bound, so login finishes directly and no
		// bind screen is started.
		LoginActivity again = loginOn("b2");
		click(again, R.id.iv_weibo_login);
		waitFor(again::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(BaseApplication.isLogin);
		assertEquals(m.get("token"), MyConstants.accessToken);
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	// ================= WXEntryActivity, BindPhoneActivity =================

	@Test
	public void weChatCallbackCancelledOrRefused() {
		// Each error code in the extra maps to its own toast, and the screen finishes at once.
		Intent cancel = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra("_wxapi_baseresp_errcode", -2);
		assertTrue(start(WXEntryActivity.class, cancel).isFinishing());
		assertEquals("发送取消", ShadowToast.getTextOfLatestToast());
		// Reuses the same intent with the extra overwritten.
		assertTrue(start(WXEntryActivity.class, cancel.putExtra("_wxapi_baseresp_errcode", -4)).isFinishing());
		assertEquals("发送被拒绝", ShadowToast.getTextOfLatestToast());
	}

	/** WeChat: its app hands WXEntryActivity a code; the web API's token and user info, authlogin, then the phone. */
	@Test
	public void weChatSignInBindsPhone() {
		LoginActivity login = loginOn("c3");
		click(login, R.id.iv_weichat_login);
		// This sign-in goes through WXEntryActivity, started with the intent the login screen
		// launched. The bind flow then begins from that entry screen.
		WXEntryActivity entry = start(WXEntryActivity.class, next(login, WXEntryActivity.class));
		Map<String, Object> m = bindNew(entry, "13811110003");
		String id = DeviceAccount.id(login);
		assertEquals(DeviceAccount.nickname(id), m.get("nickname"));
		assertEquals(DeviceAccount.male(id) ? "male" : "female", m.get("gender"));
		// The head URL is SNS_HOST, then DeviceAccount.HEAD, then the id, then .png.
		assertEquals(HttpConstant.SNS_HOST + DeviceAccount.HEAD + id + ".png", MyConstants.headPortrait);
	}

	@Test
	public void bindPhoneChecks() {
		// Send-code first rejects an empty number, then a short one. On confirm, a valid number
		// with no code asks for the code, and 23811110004 fails the number check because it starts
		// with 2.
		BindPhoneActivity bind = start(BindPhoneActivity.class);
		expect(bind, R.id.tv_send_code, "请输入手机号", R.id.et_register_number, "");
		expect(bind, R.id.tv_send_code, "请输入正确的号码", R.id.et_register_number, "1381111");
		expect(bind, R.id.bt_ensure, "请输入验证码", R.id.et_register_number, "13811110004", R.id.et_auth_code, "");
		expect(bind, R.id.bt_ensure, "请输入正确的号码", R.id.et_register_number, "23811110004", R.id.et_auth_code, "1");
	}

	// ================= RegisterActivity =================

	@Test
	public void registerMember() {
		RegisterActivity reg = start(RegisterActivity.class);
		String code = sendCode(reg, "13811110005", "register");
		type(reg, R.id.et_auth_code, code, R.id.et_register_password, "pass_55",
				R.id.et_register_ensure_password, "pass_55", R.id.et_register_referrer, "13900000001");
		// The screen's own note marks this tap as one that must do nothing.
		click(reg, R.id.bt_register_ensure); // agreement not ticked: nothing happens
		// No member exists until the agreement box is ticked.
		assertNull(server().data.member("13811110005"));
		click(reg, R.id.cb_aggree_deal);
		click(reg, R.id.bt_register_ensure);
		waitFor(reg::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> m = server().data.member("13811110005");
		// The referrer number is stored as inviter, and a plain registration is not a shop.
		assertEquals("pass_55", m.get("password"));
		assertEquals("13900000001", m.get("inviter"));
		assertEquals(false, m.get("isShop"));
	}

	@Test
	public void registerChecks() {
		RegisterActivity reg = start(RegisterActivity.class);
		// The agreement is ticked first so that the input checks run. Each expect then fills one
		// more field.
		click(reg, R.id.cb_aggree_deal);
		int ok = R.id.bt_register_ensure;
		expect(reg, ok, "请输入手机号");
		expect(reg, ok, "请输入正确的号码", R.id.et_register_number, "1381111");
		expect(reg, ok, "请输入验证码", R.id.et_register_number, "13811110006");
		expect(reg, ok, "请输入密码", R.id.et_auth_code, "123456");
		// "a b" fails on the space. A later step shows the confirm field gets its own format
		// check.
		expect(reg, ok, "密码格式为6-20位数字、字符、下划线", R.id.et_register_password, "a b");
		expect(reg, ok, "请输入确认密码", R.id.et_register_password, "abc123");
		expect(reg, ok, "密码格式为6-20位数字、字符、下划线", R.id.et_register_ensure_password, "abc");
		expect(reg, ok, "两次输入的密码不一致", R.id.et_register_ensure_password, "abc124");
	}

	/** 扫一扫 opens ScanActivity; the test, as the camera, writes picture where the camera intent says. */
	private static void scan(RegisterActivity reg, byte[] picture) throws Exception {
		// The test plays the camera: it writes the picture bytes to the EXTRA_OUTPUT file and
		// returns RESULT_OK. The helper then hands ScanActivity's result back to the register
		// screen.
		click(reg, R.id.ll_richscan);
		Intent scan = next(reg, ScanActivity.class);
		ScanActivity scanner = start(ScanActivity.class, scan);
		Intent camera = shadowOf(scanner).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Files.write(Paths.get(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), picture);
		shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, null);
		waitFor(scanner::isFinishing);
		// Forwards the scanner's result code and intent as the register screen's activity result.
		shadowOf(reg).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
	}

	/**
	 * Native graphics mode gives real bitmap encoding and decoding, which the QR scan needs.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void registerScansReferrer() throws Exception {
		Map<String, Object> a = registerAndLogin("13900000001", "abc123");
		// The member index supplies the URL of that member's QR code image.
		Map<?, ?> index = (Map<?, ?>) post("/app/member/index.do", "access_token", (String) a.get("token")).get("appMemberIndex");
		RegisterActivity reg = start(RegisterActivity.class);
		ByteArrayOutputStream blank = new ByteArrayOutputStream();
		// A blank 40x30 PNG contains no code to find, so the referrer field stays empty.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, blank);
		scan(reg, blank.toByteArray());
		assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(reg, R.id.et_register_referrer));
		try (InputStream in = new URL((String) index.get("qrCodePath")).openStream()) {
			scan(reg, in.readAllBytes());
		}
		// Scanning the member's own QR fills in that member's phone as the referrer.
		assertEquals("13900000001", text(reg, R.id.et_register_referrer));
	}

	/** One licence photo: ImageSelectActivity gets the album's answer, returns the path; the upload follows. */
	private static void pickPhoto(RegisterActivity reg, int view, String slot, File png) throws Exception {
		// ImageSelectActivity receives the album's answer as a file Uri and returns a path. The
		// register screen then uploads it, and the helper waits until the named private field
		// holds the result.
		click(reg, view);
		Intent select = next(reg, ImageSelectActivity.class);
		ImageSelectActivity picker = start(ImageSelectActivity.class, select);
		ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
		shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		shadowOf(reg).receiveResult(select, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		waitFor(() -> field(reg, slot) != null);
	}

	@Test
	public void registerShop() throws Exception {
		RegisterActivity reg = start(RegisterActivity.class);
		// Ticking the shop box shows the shop section.
		click(reg, R.id.cb_shop_select);
		assertEquals(View.VISIBLE, reg.findViewById(R.id.ll_purchase).getVisibility());
		String code = sendCode(reg, "13811110007", "register");

		click(reg, R.id.ll_select_address);
		Intent select = next(reg, SelectAddressActivity.class);
		SelectAddressActivity picker = start(SelectAddressActivity.class, select);
		// Confirming the address picker with its default choice returns an area id and the address
		// text.
		click(picker, R.id.tv_address_eusure);
		Intent area = shadowOf(picker).getResultIntent();
		long areaId = area.getLongExtra("areaId", -1);
		assertTrue(areaId > 0);
		shadowOf(reg).receiveResult(select, Activity.RESULT_OK, area);
		assertEquals(area.getStringExtra("address"), text(reg, R.id.et_shop_address));

		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Four photos: two identity sides, the business licence and the food licence. The same
		// small PNG serves for all of them.
		pickPhoto(reg, R.id.iv_identy_img1, "identImage_1", png);
		pickPhoto(reg, R.id.iv_identy_img2, "identImage_2", png);
		pickPhoto(reg, R.id.iv_linese_img1, "businessLicenseImage", png);
		pickPhoto(reg, R.id.iv_liutong_licence_img1, "foodLicenseImage", png);

		type(reg, R.id.et_auth_code, code, R.id.et_shop_name, "宝贝小铺", R.id.et_shop_constast, "李店长",
				R.id.et_shop_contactor_tel, "13811110077", R.id.et_shop_deatils_address, "人民路1号",
				R.id.et_constact_identy, "11010119900307123X", R.id.et_opration_licence, "BL-7",
				R.id.et_register_password, "shop77", R.id.et_register_ensure_password, "shop77");
		click(reg, R.id.cb_aggree_deal);
		// Everything is filled except the food licence number, so that is the first error.
		expect(reg, R.id.bt_register_ensure, "请输入食品流通许可证证件号");
		// With the licence number added, a 16-digit identity number is rejected.
		expect(reg, R.id.bt_register_ensure, "身份证号格式错误", R.id.et_liutong_licence, "FL-7",
				R.id.et_constact_identy, "1101011990030712");
		type(reg, R.id.et_constact_identy, "11010119900307123X");
		click(reg, R.id.bt_register_ensure);
		waitFor(reg::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> m = server().data.member("13811110007");
		assertEquals(true, m.get("isShop"));
		Map<?, ?> shop = (Map<?, ?>) m.get("shop");
		assertEquals("宝贝小铺", shop.get("shopName"));
		// The area id is stored as text. The identity back photo matches the field's value, and
		// uploads are stored under /upload/up_.
		assertEquals(String.valueOf(areaId), shop.get("areaId"));
		assertEquals(field(reg, "identImage_2"), shop.get("identImage2"));
		assertTrue(((String) shop.get("foodLicenseImage")).contains("/upload/up_"));
	}

	@Test
	public void registerShopChecks() {
		RegisterActivity reg = start(RegisterActivity.class);
		// Shop mode has its own messages; the phone error text differs from a plain
		// registration's.
		click(reg, R.id.cb_shop_select);
		click(reg, R.id.cb_aggree_deal);
		int ok = R.id.bt_register_ensure;
		expect(reg, ok, "请输入手机号");
		expect(reg, ok, "请输入正确的手机号", R.id.et_register_number, "1381111");
		expect(reg, ok, "请输入验证码", R.id.et_register_number, "13811110008");
		expect(reg, ok, "请输入店铺名称", R.id.et_auth_code, "123456");
		expect(reg, ok, "请输入联系人", R.id.et_shop_name, "小铺");
		expect(reg, ok, "请输入联系电话", R.id.et_shop_constast, "王");
		// "110" fails the handset rule. With a valid number the next requirement is the address.
		expect(reg, ok, "联系电话格式不正确", R.id.et_shop_contactor_tel, "110");
		expect(reg, ok, "请选择门店地址", R.id.et_shop_contactor_tel, "13811110088");
		click(reg, R.id.ll_select_address);
		// Answers the address request directly with area id 3 instead of running the picker.
		shadowOf(reg).receiveResult(next(reg, SelectAddressActivity.class), Activity.RESULT_OK,
				new Intent().putExtra("address", "某省某市").putExtra("areaId", 3L));
		expect(reg, ok, "请输入详细地址");
		expect(reg, ok, "请输入身份证号", R.id.et_shop_deatils_address, "1号");
		expect(reg, ok, "身份证号格式错误", R.id.et_constact_identy, "1234");
		// A valid 18-digit number reaches the photo check, because no identity photos were picked.
		expect(reg, ok, "请上传身份证正反面照片", R.id.et_constact_identy, "110101199003071234");
	}

	// ================= ForgetPasswordActivity, AlterPasswdActivity =================

	@Test
	public void forgetPasswordResetsIt() throws Exception {
		// Reset codes use the type forgetpassword.
		registerAndLogin("13811110009", "old_pw9");
		ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
		String code = sendCode(forget, "13811110009", "forgetpassword");
		type(forget, R.id.et_auth_code, code, R.id.et_register_password, "new_pw9", R.id.et_register_ensure_password, "new_pw9");
		click(forget, R.id.bt_forget_pass_ensure);
		waitFor(forget::isFinishing);
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("new_pw9", server().data.member("13811110009").get("password"));
	}

	@Test
	public void forgetPasswordChecks() {
		ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
		int ok = R.id.bt_forget_pass_ensure;
		// Send-code with no number asks for one.
		expect(forget, R.id.tv_send_code, "请输入手机号");
		expect(forget, ok, "请输入正确的号码", R.id.et_register_number, "1381", R.id.et_auth_code, "1");
		// All fields are filled, but "abc" is too short for both passwords.
		expect(forget, ok, "密码格式为6-20位数字、字符、下划线", R.id.et_register_number, "13811110010",
				R.id.et_register_password, "abc", R.id.et_register_ensure_password, "abc");
		expect(forget, ok, "两次输入的密码不一致", R.id.et_register_password, "abc123", R.id.et_register_ensure_password, "abc124");
		// Once the passwords match, the cleared code is the only remaining error.
		expect(forget, ok, "请输入验证码", R.id.et_auth_code, "");
		// the stand-in refuses a number it does not know
		click(forget, R.id.tv_send_code);
		waitToast("该手机号未注册");
		// A refused send leaves the send button visible, with no countdown.
		assertEquals(View.VISIBLE, forget.findViewById(R.id.tv_send_code).getVisibility());
	}

	@Test
	public void alterPasswordThenLogInAgain() throws Exception {
		registerAndLogin("13811110011", "old_p11");
		AlterPasswdActivity alter = start(AlterPasswdActivity.class);
		// A wrong old password is refused after the request, and the screen stays open.
		type(alter, R.id.et_old_passwd, "bad_p11", R.id.et_new_passwd, "new_p11", R.id.et_comfrim_passwd, "new_p11");
		click(alter, R.id.bt_sure_repasswd);
		waitToast("原密码错误");
		assertFalse(alter.isFinishing());
		type(alter, R.id.et_old_passwd, "old_p11");
		click(alter, R.id.bt_sure_repasswd);
		waitFor(alter::isFinishing);
		assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
		// Success sends the user to log in again.
		next(alter, LoginActivity.class);
		assertEquals("new_p11", server().data.member("13811110011").get("password"));
	}

	@Test
	public void alterPasswordChecks() {
		AlterPasswdActivity alter = start(AlterPasswdActivity.class);
		int ok = R.id.bt_sure_repasswd;
		// All three fields are checked for presence first, then the formats in the order old, new,
		// confirm, and the mismatch last.
		expect(alter, ok, "请输入当前登录密码");
		expect(alter, ok, "请输入新的登录密码", R.id.et_old_passwd, "a");
		expect(alter, ok, "请输入确认密码", R.id.et_new_passwd, "b");
		expect(alter, ok, "旧密码格式错误", R.id.et_comfrim_passwd, "c");
		expect(alter, ok, "新密码格式错误", R.id.et_old_passwd, "abc123");
		expect(alter, ok, "确认密码格式错误", R.id.et_new_passwd, "abc124");
		expect(alter, ok, "两次输入的新密码不一致", R.id.et_comfrim_passwd, "abc125");
	}

	// ================= AccountInfoActivity, AccountUpdateActivity =================

	@Test
	public void accountInfoShowsProfile() throws Exception {
		Map<String, Object> m = registerAndLogin("13811110012", "abc123");
		// Profile fields are set directly on the member record before the screen loads it.
		m.put("gender", "male");
		m.put("birth", "1991-02-03");
		m.put("realName", "张三");
		m.put("ident", "110101199102031234");
		AccountInfoActivity info = start(AccountInfoActivity.class);
		waitFor(() -> "张三".equals(text(info, R.id.tv_username)));
		assertEquals("用户0012", text(info, R.id.tv_nickname));
		assertEquals("男", text(info, R.id.tv_sex));
		assertEquals("1991-02-03", text(info, R.id.tv_birthday));
		// The identity number is masked except for its first and last characters.
		assertEquals("1****************4", text(info, R.id.tv_identynum));
		click(info, R.id.tv_right);
		next(info, AccountUpdateActivity.class);
	}

	@Test
	public void accountUpdateSavesProfileAndHead() throws Exception {
		Map<String, Object> m = registerAndLogin("13811110013", "abc123");
		AccountUpdateActivity up = start(AccountUpdateActivity.class);
		waitFor(() -> "用户0013".equals(text(up, R.id.et_nickname)));
		assertTrue(up.findViewById(R.id.et_identynum).isEnabled());
		type(up, R.id.et_nickname, "小满妈", R.id.et_username, "李四");
		click(up, R.id.rb_woman);

		click(up, R.id.ll_update_age);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so 5 is June, shown as 2015-06-01.
		date.updateDate(2015, 5, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2015-06-01", text(up, R.id.tv_birthday));

		// head: album → crop (their answers are the device's) → upload
		click(up, R.id.iv_head_img);
		// Tapping the head image opens a popup with album and camera choices. Choosing one closes
		// the popup.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btn_from_album).performClick();
		assertFalse(popup.isShowing());
		ShadowActivity.IntentForResult album = shadowOf(up).getNextStartedActivityForResult();
		// The album request uses request code 1, and its answer leads to a crop request.
		assertEquals(1, album.requestCode);
		shadowOf(up).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		ShadowActivity.IntentForResult crop = shadowOf(up).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop returns a 150x150 bitmap in the data extra, which is then uploaded.
		shadowOf(up).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		waitToast("上传成功");

		click(up, R.id.tv_right);
		waitFor(up::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("小满妈", m.get("nickname"));
		assertEquals("female", m.get("gender"));
		assertEquals("2015-06-01", m.get("birth"));
		assertEquals("李四", m.get("realName"));
		assertTrue(((String) m.get("headPortrait")).contains("/upload/up_"));
		// The nickname is saved to preferences, and the new head URL to MyConstants.
		assertEquals("小满妈", OprationSp.getData(up, "nickname", ""));
		assertEquals(m.get("headPortrait"), MyConstants.headPortrait);
	}

	@Test
	public void accountUpdateChecksIdentAndStorage() throws Exception {
		registerAndLogin("13811110014", "abc123");
		AccountUpdateActivity up = start(AccountUpdateActivity.class);
		waitFor(() -> "用户0014".equals(text(up, R.id.et_nickname)));
		// A 5-digit identity number is rejected on save.
		expect(up, R.id.tv_right, "身份证号格式不正确", R.id.et_identynum, "12345");
		// With external storage removed, the camera choice shows a toast and starts nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(up, R.id.iv_head_img);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_from_creame).performClick();
		assertEquals("内存卡不存在", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(up).getNextStartedActivityForResult());
	}

	// ================= SettingActivity, WebViewActivity =================

	private static View row(SettingActivity s, int position) {
		// Builds a row from the adapter and clicks it the way the list would, returning the row
		// for visibility checks.
		ListView list = s.findViewById(R.id.lv_settings);
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
		return row;
	}

	@Test
	public void settingsRowsAndLogOut() throws Exception {
		registerAndLogin("13811110015", "abc123");
		SettingActivity s = start(SettingActivity.class);
		assertEquals(View.VISIBLE, s.findViewById(R.id.bt_exit_btn).getVisibility());
		// Row 0 opens the about page, row 1 opens advice, and row 2 opens the password change.
		row(s, 0);
		Intent about = next(s, WebViewActivity.class);
		assertEquals(HttpConstant.ABOUT_URL, about.getStringExtra("URL"));
		row(s, 1);
		next(s, MyAdviseActivity.class);
		assertEquals(View.VISIBLE, row(s, 2).findViewById(R.id.rl_all_item).getVisibility());
		next(s, AlterPasswdActivity.class);

		// Logging out clears the login flag, the token and the saved flag, broadcasts
		// bottom_count_show, opens login and hides the exit button.
		click(s, R.id.bt_exit_btn);
		assertFalse(BaseApplication.isLogin);
		assertEquals("", MyConstants.accessToken);
		assertEquals(false, OprationSp.getData(s, "isLogin", true));
		assertTrue(sent("bottom_count_show"));
		next(s, LoginActivity.class);
		assertEquals(View.GONE, s.findViewById(R.id.bt_exit_btn).getVisibility());
		// logged out: advice asks for login, the password row is hidden
		row(s, 1);
		// While logged out, the advice row leads to login.
		next(s, LoginActivity.class);
		assertEquals(View.GONE, row(s, 2).findViewById(R.id.rl_all_item).getVisibility());
	}

	@Test
	public void webPagesFromTheStandIn() throws Exception {
		RegisterActivity reg = start(RegisterActivity.class);
		// The agreement link opens WebViewActivity with AGREE_URL and its title.
		click(reg, R.id.tv_aggree);
		Intent agree = next(reg, WebViewActivity.class);
		assertEquals(HttpConstant.AGREE_URL, agree.getStringExtra("URL"));
		WebViewActivity web = start(WebViewActivity.class, agree);
		assertEquals("用户注册协议", text(web, R.id.tv_name));
		ProgressWebView view = web.findViewById(R.id.webView1);
		assertEquals(HttpConstant.AGREE_URL, shadowOf(view).getLastLoadedUrl());
		// the page's aoup_android.closeApply() closes the screen and refreshes the mine tab
		JsInterface js = (JsInterface) shadowOf(view).getJavascriptInterface("aoup_android");
		// The page's JavaScript bridge is registered under the name aoup_android.
		assertNotNull(js);
		js.closeApply();
		assertTrue(web.isFinishing());
		assertTrue(sent("update_mine_index"));
		// back with no history closes the page
		WebViewActivity about = start(WebViewActivity.class, new Intent().putExtra("TITLE", "关于").putExtra("URL", HttpConstant.ABOUT_URL));
		click(about, R.id.bt_back);
		assertTrue(about.isFinishing());
	}
}
