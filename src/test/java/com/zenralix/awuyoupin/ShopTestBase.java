package com.zenralix.awuyoupin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zenralix.awuyoupin.entries.LoginEntity;
import com.zenralix.awuyoupin.utils.AppUtils;
import com.zenralix.awuyoupin.utils.JsonUtils;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import shopstub.ShopServer;

/**
 * Base of the app's tests: one shop stand-in per sandbox (started before HttpConstant reads shop.host and sns.host),
 * waiting on the main looper, and a logged-in member.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
	private static ShopServer server;

	static {
		// Runs at class load, so the host properties exist before any test touches an app class.
		server();
	}

	/** The running stand-in; its state is server().data. */
	protected static synchronized ShopServer server() {
		if (server == null) {
			try {
				// Port 0 lets the system pick a free port; every URL is then built from port().
				server = ShopServer.start(0);
			} catch (Exception e) {
				// A static initializer cannot throw a checked exception; a failure here fails
				// every test of the class.
				throw new IllegalStateException(e);
			}
			System.setProperty("shop.host", "http://127.0.0.1:" + server.port());
			System.setProperty("sns.host", "http://127.0.0.1:" + server.port());
		}
		return server;
	}

	/** Runs the main looper until cond holds; fails after 10 s. */
	protected static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idle first, so callbacks posted to the main thread run before cond is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			// Checked after cond, so a cond that became true on the last pass still passes.
			if (System.currentTimeMillis() > end) {
				fail("condition not met within 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Form POST to the stand-in; returns the JSON answer. */
	@SuppressWarnings("unchecked")
	protected static Map<String, Object> post(String path, String... kv) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			// Arguments go in key/value pairs, and an odd count throws. Only values are encoded:
			// ("q","a b") gives "q=a+b".
			form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + server().port() + path).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		// An error status makes getInputStream throw, so a failed request fails the test.
		return new ObjectMapper().readValue(conn.getInputStream(), Map.class);
	}

	/** Registers phone (if new) and logs it in; the app then holds the login as LoginActivity leaves it. */
	protected static Map<String, Object> registerAndLogin(String phone, String password) throws Exception {
		String sign = AppUtils.getSign(phone, password);
		// Registers only when absent, so a second call with the same phone must use the same
		// password.
		if (server().data.member(phone) == null) {
			post("/app/common/send_code.do", "phone", phone, "type", "register");
			post("/app/register/submit.do", "username", phone, "enPassword", password, "sign", sign,
					"verifCode", server().data.codes.get("register:" + phone));
		}
		Map<String, Object> login = post("/app/login/submit.do", "username", phone, "enPassword", password, "sign", sign);
		// Set without checking the login answer.
		BaseApplication.isLogin = true;
		AppUtils.saveLoginInfo(RuntimeEnvironment.getApplication(),
				JsonUtils.toObject(JsonUtils.toJson(login), LoginEntity.class).getAppMember());
		return server().data.member(phone);
	}
}
