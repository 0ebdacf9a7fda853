package com.zenralix.awuyoupin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenralix.awuyoupin.entries.BaseEntity;
import com.zenralix.awuyoupin.entries.LoginEntity;
import com.zenralix.awuyoupin.http.HttpResult;
import com.zenralix.awuyoupin.utils.AppUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class HttpResultTest extends ShopTestBase {

	/** Sends one request through HttpResult and returns the message its handler got. */
	private static Message call(Consumer<HttpResult> request) {
		final List<Message> got = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(Message.obtain(msg));
			}
		};
		request.accept(new HttpResult(RuntimeEnvironment.getApplication(), handler, ""));
		waitFor(() -> !got.isEmpty());
		return got.get(0);
	}

	private static Message login(String phone, String password) {
		return call(h -> h.login(phone, "aid", "phone", "os", "", password, AppUtils.getSign(phone, password)));
	}

	@Test
	public void registerThenLogInGivesToken() {
		String phone = "13700000001";
		Message sent = call(h -> h.sendCode(phone, "register"));
		assertEquals(65533, sent.what);
		assertTrue(((BaseEntity) sent.obj).isSuccess());

		String code = server().data.codes.get("register:" + phone);
		Message registered = call(h -> h.regist(phone, code, "", "aid", "phone", "os", "", "abc123",
				AppUtils.getSign(phone, "abc123")));
		assertEquals(65534, registered.what);
		assertTrue(((LoginEntity) registered.obj).isSuccess());

		Message loggedIn = login(phone, "abc123");
		assertEquals(65535, loggedIn.what);
		LoginEntity entity = (LoginEntity) loggedIn.obj;
		assertTrue(entity.isSuccess());
		assertEquals(server().data.member(phone).get("token"), entity.getAppMember().getAccessToken());
	}

	@Test
	public void wrongPasswordGivesServerMessage() throws Exception {
		registerAndLogin("13700000002", "abc123");
		Message answer = login("13700000002", "wrong1");
		assertEquals(65535, answer.what);
		assertFalse(((LoginEntity) answer.obj).isSuccess());
		assertEquals("密码错误", ((LoginEntity) answer.obj).getMsg());
	}

	@Test
	public void stoppedServerGivesNetError() throws Exception {
		int port = server().port();
		server().stop();
		try {
			Message answer = call(h -> h.sendCode("13700000003", "register"));
			assertEquals(-5, answer.what);
			assertNull(answer.obj);
		} finally {
			server().listen(port);
		}
	}
}
