// Stand-in for the app's shop server: a member's delivery addresses (receivers) over the shared area table.
package shopstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * member/receiver/list, save, update, delete. Receivers live in data.list("receivers") with the AppReceiver fields
 * (receiverId, areaId, areaName, consignee, phone, address, identityCard, isDefault) plus memberId; a member has at
 * most one default receiver and at most MAX_RECEIVER_COUNT receivers.
 */
public class AddressApi {
	static final int MAX_RECEIVER_COUNT = 10;

	public static void register(ShopServer s) {
		s.on("/app/member/receiver/list.do", req -> {
			Map<String, Object> m = req.member();
			if (m == null) {
				return req.fail("请先登录", -1011);
			}
			List<Map<String, Object>> mine = receivers(req, m);
			Map<String, Object> max = new LinkedHashMap<>();
			max.put("isSave", mine.size() < MAX_RECEIVER_COUNT);
			max.put("appReceivers", mine);
			return req.ok("appReceiverMax", max);
		});
		s.on("/app/member/receiver/save.do", req -> {
			Map<String, Object> m = req.member();
			if (m == null) {
				return req.fail("请先登录", -1011);
			}
			if (receivers(req, m).size() >= MAX_RECEIVER_COUNT) {
				return req.fail("收货地址已达上限", -1011);
			}
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("receiverId", req.data.nextId());
			r.put("memberId", m.get("memberId"));
			String error = fill(req, m, r);
			if (error != null) {
				return req.fail(error, -1011);
			}
			req.data.list("receivers").add(r);
			return req.ok("msg", "添加成功", "appReceiver", r);
		});
		s.on("/app/member/receiver/update.do", req -> {
			Map<String, Object> m = req.member();
			if (m == null) {
				return req.fail("请先登录", -1011);
			}
			Map<String, Object> r = own(req, m);
			if (r == null) {
				return req.fail("收货地址不存在", -1011);
			}
			String error = fill(req, m, r);
			return error != null ? req.fail(error, -1011) : req.ok("msg", "修改成功");
		});
		s.on("/app/member/receiver/delete.do", req -> {
			Map<String, Object> m = req.member();
			if (m == null) {
				return req.fail("请先登录", -1011);
			}
			Map<String, Object> r = own(req, m);
			if (r == null) {
				return req.fail("收货地址不存在", -1011);
			}
			req.data.list("receivers").remove(r);
			return req.ok("msg", "删除成功");
		});
	}

	/** The member's receivers in the order they were added. */
	static List<Map<String, Object>> receivers(ShopServer.Req req, Map<String, Object> m) {
		List<Map<String, Object>> mine = new ArrayList<>();
		for (Map<String, Object> r : req.data.list("receivers")) {
			if (String.valueOf(m.get("memberId")).equals(String.valueOf(r.get("memberId")))) {
				mine.add(r);
			}
		}
		return mine;
	}

	private static Map<String, Object> own(ShopServer.Req req, Map<String, Object> m) {
		for (Map<String, Object> r : receivers(req, m)) {
			if (String.valueOf(r.get("receiverId")).equals(req.param("receiverId"))) {
				return r;
			}
		}
		return null;
	}

	/** Copies the sent fields into r (the area name comes from the area table); returns an error text or null. */
	private static String fill(ShopServer.Req req, Map<String, Object> m, Map<String, Object> r) {
		Map<String, Object> area = req.data.find("areas", "areaId", req.num("areaId", -1));
		if (area == null) {
			return "请选择地区";
		}
		boolean isDefault = "true".equals(req.param("isDefault"));
		if (isDefault) {
			for (Map<String, Object> other : receivers(req, m)) {
				other.put("isDefault", false);
			}
		}
		r.put("areaId", area.get("areaId"));
		r.put("areaName", area.get("fullName"));
		r.put("consignee", req.param("consignee"));
		r.put("phone", req.param("phone"));
		r.put("address", req.param("address"));
		r.put("identityCard", req.param("identityCard") == null ? "" : req.param("identityCard"));
		r.put("isDefault", isDefault);
		return null;
	}
}
