// Stand-in for the phone's signed-in third-party account, shared by the QQ, Weibo and WeChat stand-ins and the
// sign-in web stand-in (shopstub.SnsApi): one account per device, its id worked out from the device's Android id,
// its token, profile and WeChat sign-in codes worked out from that id.
package sdkstub;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class DeviceAccount {
	/** Path of the account pictures on the sign-in web stand-in. */
	public static final String HEAD = "/sns/head/";
	private static int codes;

	private DeviceAccount() {
	}

	/** The account id: the MD5 of the device's Android id, 32 upper-case hex digits. */
	public static String id(Context context) {
		return md5("device:" + Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
				Settings.Secure.ANDROID_ID)).toUpperCase();
	}

	/** An access token made from an account id or a sign-in code. */
	public static String token(String of) {
		return md5("token:" + of);
	}

	public static String nickname(String id) {
		return "机主" + id.substring(0, 4);
	}

	/** Male when the id's last hex digit is even. */
	public static boolean male(String id) {
		return Character.digit(id.charAt(id.length() - 1), 16) % 2 == 0;
	}

	/** The account's picture, on the sign-in web stand-in at the host the sns.host setting names. */
	public static String picture(String id) {
		return System.getProperty("sns.host", "https://api.weixin.qq.com") + HEAD + id + ".png";
	}

	/** A new one-time WeChat sign-in code for the device's account: its id, a dot and a count. */
	public static synchronized String code(Context context) {
		return id(context) + "." + ++codes;
	}

	/** The account id in a sign-in code, or null when it is no such code. */
	public static String idOfCode(String code) {
		int dot = code == null ? -1 : code.indexOf('.');
		return dot == 32 ? code.substring(0, dot) : null;
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
