// Stand-in for the app's shop server: member centre and its QR code, favourite goods, browse history, system messages and the cash page.
package shopstub;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import shopstub.ShopServer.Req;

/**
 * The member centre is computed from the member's record: orders (key orders, by memberId, counted as the order
 * list's tabs filter them), cartItems, point, and the reviews others left on the member's articles. Favourite and
 * browsed products are the product ids that CatalogApi keeps on the member (favoriteProductIds, browseProductIds,
 * newest first). System messages are the seeded systemMessages, newest first. Lists are paged CatalogApi.PAGE_SIZE
 * per page. A member's invite code (qrCode) is its username; /upload/qr_<memberId>.png is a QR code of it, and
 * scan_code.do turns an invite code back into the member's username.
 */
public class MineApi {
	public static void register(ShopServer s) {
		s.on("/app/member/index.do", MineApi::index);
		s.on("/app/member/favorite/list_product.do", req -> req.member() == null ? AccountApi.notLoggedIn(req)
				: req.ok("appProductLists", products(req, "favoriteProductIds")));
		s.on("/app/member/browse/list.do", MineApi::browseList);
		s.on("/app/member/browse/clear.do", MineApi::browseClear);
		s.on("/app/common/system_message.do", MineApi::systemMessages);
		s.on("/app/common/scan_code.do", MineApi::scanCode);
		// 提现页: 会员的积分
		s.on("/wechat/member/account/cash.do", req -> req.member() == null ? ShopServer.html("提现", "<p>请先登录</p>")
				: ShopServer.html("提现", "<p>可用积分 " + req.member().get("point") + "</p>"));
	}

	@SuppressWarnings("unchecked")
	static Object index(Req req) {
		Map<String, Object> m = req.member();
		if (m == null) {
			return AccountApi.notLoggedIn(req);
		}
		int pay = 0, ship = 0, comment = 0;
		for (Map<String, Object> o : req.data.list("orders")) {
			if (!String.valueOf(m.get("memberId")).equals(String.valueOf(o.get("memberId")))) {
				continue;
			}
			// 与订单列表三个标签的筛选相同：待付款、待收货、待评价
			if ("unconfirmed".equals(o.get("orderStatus")) && "unpaid".equals(o.get("paymentStatus"))) {
				pay++;
			} else if ("confirmed".equals(o.get("orderStatus")) && "shipped".equals(o.get("shippingStatus"))) {
				ship++;
			} else if ("receipted".equals(o.get("shippingStatus")) && "unevaluated".equals(o.get("evaluateStatus"))) {
				comment++;
			}
		}
		long cart = 0;
		synchronized (m) {
			for (Object item : CatalogApi.ids(m, "cartItems")) {
				cart += CatalogApi.id(((Map<String, Object>) item).get("quantity"));
			}
		}
		int reviews = 0;
		for (Map<String, Object> a : req.data.list("articles")) {
			if (String.valueOf(m.get("memberId")).equals(String.valueOf(a.get("memberId")))) {
				for (Map<String, Object> r : (List<Map<String, Object>>) a.getOrDefault("reviews", new ArrayList<>())) {
					reviews += String.valueOf(m.get("memberId")).equals(String.valueOf(r.get("memberId"))) ? 0 : 1;
				}
			}
		}
		return req.ok("appMemberIndex", CatalogApi.map("waitingPaymentOrderCount", pay,
				"waitingShippingOrderCount", ship, "waitingCommentOrderCount", comment, "hasArticleReview", reviews,
				"cartQuantity", cart, "qrCodePath", req.url("/upload/qr_" + m.get("memberId") + ".png"),
				"qrCode", m.get("username"), "nickname", m.get("nickname"),
				"headPortrait", req.url((String) m.get("headPortrait")), "point", CatalogApi.id(m.get("point"))));
	}

	static Object scanCode(Req req) {
		Map<String, Object> m = req.data.member(req.param("code"));
		return m == null ? req.fail("无效的二维码", -1) : req.ok("scanResult", CatalogApi.map("username", m.get("username")));
	}

	/** The QR code PNG of the invite code of the member in /upload/qr_<memberId>.png, or null for no such member. */
	static byte[] qrImage(Req req) throws Exception {
		Map<String, Object> m = req.data.find("members", "memberId", req.path.replaceAll("\\D", ""));
		if (m == null) {
			return null;
		}
		BitMatrix bits = new QRCodeWriter().encode((String) m.get("username"), BarcodeFormat.QR_CODE, 200, 200,
				Map.of(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q));
		BufferedImage image = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < bits.getHeight(); y++) {
			for (int x = 0; x < bits.getWidth(); x++) {
				image.setRGB(x, y, bits.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** The page of product cards for the ids under key on the member's record. */
	static List<Map<String, Object>> products(Req req, String key) {
		Map<String, Object> m = req.member();
		List<Map<String, Object>> cards = new ArrayList<>();
		synchronized (m) {
			for (Object id : CatalogApi.page(new ArrayList<>(CatalogApi.ids(m, key)), req.num("pageNumber", 1))) {
				Map<String, Object> p = req.data.find("products", "productId", id);
				if (p != null) {
					cards.add(CatalogApi.product(req, p));
				}
			}
		}
		return cards;
	}

	static Object browseList(Req req) {
		if (req.member() == null) {
			return AccountApi.notLoggedIn(req);
		}
		List<Map<String, Object>> items = new ArrayList<>();
		for (Map<String, Object> card : products(req, "browseProductIds")) {
			items.add(CatalogApi.map("browseItemId", card.get("productId"), "appProductList", card));
		}
		return req.ok("appBrowseItems", items);
	}

	static Object browseClear(Req req) {
		Map<String, Object> m = req.member();
		if (m == null) {
			return AccountApi.notLoggedIn(req);
		}
		synchronized (m) {
			CatalogApi.ids(m, "browseProductIds").clear();
		}
		return req.ok("msg", "已清空历史记录");
	}

	static Object systemMessages(Req req) {
		List<Map<String, Object>> all = new ArrayList<>(req.data.list("systemMessages"));
		all.sort(Comparator.comparing((Map<String, Object> s) -> String.valueOf(s.get("createDate"))).reversed());
		return req.ok("appSystemMessages", CatalogApi.page(all, req.num("pageNumber", 1)));
	}
}
