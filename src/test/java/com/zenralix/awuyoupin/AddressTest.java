/*
 * Drives the delivery-address screens under Robolectric against a local test server. Each test
 * seeds a member and its receivers through the save endpoint, then opens AddrManagerActivity or
 * AddrEditActivityty with an intent action of null, "order", "add" or "update". It clicks views
 * and checks both the screen and what list.do returns for the member's token. The helpers depend
 * on an order: rows() must populate the ListView before any child is read, and waitFor polls until
 * an asynchronous load or finish has happened. The area picker is driven by synthetic touch drags
 * on its wheels.
 */
package com.zenralix.awuyoupin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenralix.awuyoupin.bean.AppReceiver;
import com.zenralix.awuyoupin.view.ScrollerNumberPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import shopstub.AddressApi;

/**
 * Delivery addresses: the list, add, edit and delete screens against the stand-in, and the area picker over the
 * local area table.
 */
public class AddressTest extends ShopTestBase {

	/** Logs phone in and gives it the receivers (areaId, consignee) through the save endpoint; returns its token. */
	private static String member(String phone, Object... receivers) throws Exception {
		// Every member gets the same password; only the returned token is used afterwards, to
		// authenticate each save and list call.
		String token = (String) registerAndLogin(phone, "abc123").get("token");
		// Receivers arrive as flat (areaId, consignee) pairs, so i steps by two and an odd count
		// runs past the array. For example, member(p, 211, "张三", 322, "李四") runs with i = 0 and 2,
		// giving addresses "路0号" and "路2号". Only the first pair is sent with isDefault true.
		for (int i = 0; i < receivers.length; i += 2) {
			post("/app/member/receiver/save.do", "access_token", token, "areaId", String.valueOf(receivers[i]),
					"consignee", (String) receivers[i + 1], "phone", phone, "address", "路" + i + "号",
					"identityCard", "", "isDefault", String.valueOf(i == 0));
		}
		return token;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> stored(String token) throws Exception {
		// list.do wraps the receivers in an appReceiverMax object. The tests index the returned
		// list by position, so they rely on the server keeping save order.
		Map<String, Object> max = (Map<String, Object>) post("/app/member/receiver/list.do", "access_token", token)
				.get("appReceiverMax");
		return (List<Map<String, Object>>) max.get("appReceivers");
	}

	private static AddrManagerActivity manager(String action) {
		// The intent action picks the list's mode: null for plain management, "order" for choosing
		// an address for an order.
		AddrManagerActivity a = Robolectric.buildActivity(AddrManagerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AddrManagerActivity.class).setAction(action)).setup().get();
		// Loading is asynchronous, so this waits for either a first row or the empty-state layout.
		// A member with no addresses can only meet the second condition.
		waitFor(() -> rows(a).getAdapter().getCount() > 0 || a.findViewById(R.id.rl_no_address).getVisibility() == View.VISIBLE);
		return a;
	}

	private static ListView rows(Activity a) {
		ListView lv = a.findViewById(R.id.lv_addrs);
		// Robolectric does not lay out lists, so populateItems is needed before getChildAt returns
		// rows. It is called again after every reload because earlier children are stale.
		shadowOf(lv).populateItems();
		return lv;
	}

	private static AddrEditActivityty edit(Intent intent) {
		return Robolectric.buildActivity(AddrEditActivityty.class, intent).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Drags a wheel up by the given number of rows, as a finger would. */
	private static void drag(Activity a, int id, int rows) {
		View wheel = a.findViewById(id);
		// One wheel row is taken as 36 dp converted to pixels, so rows = 1 at density 1.5 moves
		// the finger 54 px.
		float row = 36 * a.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		// All three events share one timestamp and x = 10. The finger starts at y = 90 and lifts
		// at 90 - rows * row, an upward drag that the tests expect to advance the selection by
		// that many entries.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 90, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 90 - rows * row, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 90 - rows * row, 0));
	}

	private static String wheel(Activity a, int id) {
		return ((ScrollerNumberPicker) a.findViewById(id)).getSelectedText();
	}

	@Test
	public void listShowsTheMembersAddressesWithTheDefaultMarked() throws Exception {
		// The first pair is saved as default. Row 0 therefore expects radio_btn_pressed and row 1
		// radio_btn_normal, and each address reads as the area name followed by the seeded street
		// text.
		member("13800004001", 211, "张三", 322, "李四");

		AddrManagerActivity a = manager(null);

		assertEquals("我的地址", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
		ListView lv = rows(a);
		assertEquals(2, lv.getAdapter().getCount());
		View first = lv.getChildAt(0);
		assertEquals("张三", text(first, R.id.tv_name));
		assertEquals("13800004001", text(first, R.id.tv_tel));
		assertEquals("广东省广州市天河区路0号", text(first, R.id.tv_address));
		// A drawable cannot be compared directly, so the check reads the resource id it was
		// created from.
		assertEquals(R.drawable.radio_btn_pressed,
				shadowOf(((ImageView) first.findViewById(R.id.iv_item_select)).getDrawable()).getCreatedFromResId());
		assertEquals("浙江省宁波市鄞州区路2号", text(lv.getChildAt(1), R.id.tv_address));
		assertEquals(R.drawable.radio_btn_normal, shadowOf(((ImageView) lv.getChildAt(1)
				.findViewById(R.id.iv_item_select)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void addFromTheEmptyListSavesAndReloads() throws Exception {
		String token = member("13800004002");
		AddrManagerActivity list = manager(null);
		assertEquals(View.VISIBLE, list.findViewById(R.id.rl_no_address).getVisibility());

		// The click only records the intent under Robolectric. Building the edit screen from that
		// same intent carries its "add" action over.
		list.findViewById(R.id.iv_no_add_addr).performClick();
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals("add", started.getAction());
		AddrEditActivityty a = edit(started);
		assertEquals("添加收货人", text(a.getWindow().getDecorView(), R.id.tv_name));
		type(a, R.id.et_name, "王五");
		type(a, R.id.et_tel, "13800004002");
		type(a, R.id.et_addr_deatil, "长安街1号");
		a.findViewById(R.id.ll_shiqu).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_city_choice).getVisibility());
		// Confirming without a drag accepts the wheels' initial selection, which later shows as
		// 北京市北京市 and is stored as areaId 11.
		a.findViewById(R.id.tv_city_eusure).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.rl_city_choice).getVisibility());
		assertEquals("北京市北京市", text(a.getWindow().getDecorView(), R.id.tv_shiqu));
		a.findViewById(R.id.iv_save_addr).performClick();
		waitFor(a::isFinishing);

		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Map<String, Object> saved = stored(token).get(0);
		assertEquals(11, saved.get("areaId"));
		assertEquals("王五", saved.get("consignee"));
		// The only address of this member is still stored as not default, so adding does not
		// promote a first address.
		assertEquals(false, saved.get("isDefault"));

		// Handing RESULT_OK back to the list is what prompts its reload; the wait then confirms
		// the new row appeared.
		shadowOf(list).receiveResult(started, Activity.RESULT_OK, null);
		waitFor(() -> rows(list).getAdapter().getCount() == 1);
		assertEquals("北京市北京市长安街1号", text(rows(list).getChildAt(0), R.id.tv_address));
	}

	@Test
	public void editFromTheListChangesPhoneAndDefault() throws Exception {
		String token = member("13800004003", 111, "赵六", 212, "钱七");
		AddrManagerActivity list = manager(null);
		rows(list).getChildAt(1).findViewById(R.id.ll_item_edit).performClick();
		// Idling the main looper runs the work the edit click posted, so the started intent is
		// recorded before it is read.
		shadowOf(list.getMainLooper()).idle();
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals("update", started.getAction());

		AddrEditActivityty a = edit(started);
		View screen = a.getWindow().getDecorView();
		assertEquals("编辑收货人", text(screen, R.id.tv_name));
		assertEquals("删除", text(screen, R.id.tv_right));
		assertEquals("钱七", text(screen, R.id.et_name));
		assertEquals("广东省广州市越秀区", text(screen, R.id.tv_shiqu));
		type(a, R.id.et_tel, "13800004333");
		// Marking the second address as default makes the server clear the first one's flag, as
		// the checks on both rows below show.
		a.findViewById(R.id.ll_item_default).performClick();
		a.findViewById(R.id.iv_save_addr).performClick();
		waitFor(a::isFinishing);

		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		List<Map<String, Object>> all = stored(token);
		assertEquals(false, all.get(0).get("isDefault"));
		assertEquals(true, all.get(1).get("isDefault"));
		assertEquals("13800004333", all.get(1).get("phone"));
		// The area was not touched, so the update resends the id the screen was opened with.
		assertEquals(212, all.get(1).get("areaId"));
	}

	@Test
	public void deleteAsksFirstThenReloadsAndTheEditScreenDeletesToo() throws Exception {
		String token = member("13800004004", 221, "孙八", 311, "周九");
		AddrManagerActivity list = manager(null);

		// The delete click only raises a confirmation. Checking that two receivers remain before
		// pressing the positive button shows nothing is removed until confirmed.
		rows(list).getChildAt(0).findViewById(R.id.ll_item_delete).performClick();
		shadowOf(list.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("你确定删除收货地址？", shadowOf(dialog).getTitle().toString());
		assertEquals(2, stored(token).size());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> rows(list).getAdapter().getCount() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("周九", text(rows(list).getChildAt(0), R.id.tv_name));
		assertEquals("周九", stored(token).get(0).get("consignee"));

		rows(list).getChildAt(0).findViewById(R.id.ll_item_edit).performClick();
		shadowOf(list.getMainLooper()).idle();
		AddrEditActivityty a = edit(shadowOf(list).getNextStartedActivity());
		// In update mode the title's right button reads 删除 and deletes at once, with no dialog,
		// then finishes with RESULT_OK.
		a.findViewById(R.id.tv_right).performClick();
		waitFor(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(stored(token).isEmpty());
	}

	@Test
	public void orderModeSelectsByTapAndTellsTheOrderOnBack() throws Exception {
		member("13800004005", 31, "吴十");
		AddrManagerActivity a = manager("order");
		// In order mode, tapping a row's select area broadcasts select_address carrying the
		// AppReceiver, then closes the list.
		rows(a).getChildAt(0).findViewById(R.id.ll_addr_select).performClick();

		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent select = sent.get(sent.size() - 1);
		assertEquals("select_address", select.getAction());
		assertEquals("吴十", ((AppReceiver) select.getSerializableExtra("receAddr")).getConsignee());
		assertTrue(a.isFinishing());

		AddrManagerActivity back = manager("order");
		// Leaving order mode by the back button broadcasts update_sumbit_order instead of a
		// selection.
		back.findViewById(R.id.bt_back).performClick();
		sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("update_sumbit_order", sent.get(sent.size() - 1).getAction());
		assertTrue(back.isFinishing());
	}

	@Test
	public void retryAfterAFailedLoadReloadsTheList() throws Exception {
		member("13800004008", 111, "陈一");
		server().on("/app/member/receiver/list.do", req -> null); // answers 404
		// Built without an intent, so the list runs with a null action, as manager(null) would,
		// but without the helper's wait, which could not be met while list.do fails.
		AddrManagerActivity a = Robolectric.buildActivity(AddrManagerActivity.class).setup().get();
		try {
			waitFor(() -> a.findViewById(R.id.view_no_net).getVisibility() == View.VISIBLE);
		} finally {
			// The address handlers are restored in finally so a failed wait cannot leave list.do
			// broken for later tests. The retry below then needs a working endpoint.
			AddressApi.register(server());
		}
		a.findViewById(R.id.iv_load_again).performClick();
		waitFor(() -> rows(a).getAdapter().getCount() == 1);
		assertEquals(View.GONE, a.findViewById(R.id.view_no_net).getVisibility());
	}

	@Test
	public void aRecycledRowActsOnTheAddressItNowShows() throws Exception {
		String token = member("13800004009", 111, "甲", 212, "乙");
		AddrManagerActivity a = manager("order");
		ListView lv = rows(a);
		// Rows are built by hand with a recycled convertView, checking that each click handler
		// reads the address bound last rather than the one the view was first built for.
		View row = lv.getAdapter().getView(0, null, lv);
		lv.getAdapter().getView(1, row, lv); // the list reuses the first row's view for the second address

		row.findViewById(R.id.ll_addr_select).performClick();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("乙", ((AppReceiver) sent.get(sent.size() - 1).getSerializableExtra("receAddr")).getConsignee());
		row.findViewById(R.id.ll_item_edit).performClick();
		shadowOf(a.getMainLooper()).idle();
		assertEquals("乙", ((AppReceiver) shadowOf(a).getNextStartedActivity().getSerializableExtra("appReceiver")).getConsignee());
		row.findViewById(R.id.ll_item_delete).performClick();
		shadowOf(a.getMainLooper()).idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> rows(a).getAdapter().getCount() == 1);
		// Every action on the recycled row targeted 乙, so deleting through it leaves only 甲 on the
		// server.
		assertEquals("甲", stored(token).get(0).get("consignee"));
	}

	@Test
	public void pickFromTheCityPickerScrollsProvinceCityAndDistrict() throws Exception {
		String token = member("13800004006");
		AddrEditActivityty a = edit(new Intent(RuntimeEnvironment.getApplication(), AddrEditActivityty.class)
				.setAction("add"));
		a.findViewById(R.id.ll_shiqu).performClick();

		// The wheels cascade: moving the province resets city and district to that province's
		// first entries, which is why both read 广州市 here.
		drag(a, R.id.snp_province, 1);
		assertEquals("广东省", wheel(a, R.id.snp_province));
		assertEquals("广州市", wheel(a, R.id.snp_city));
		assertEquals("广州市", wheel(a, R.id.snp_country));
		drag(a, R.id.snp_city, 1);
		assertEquals("深圳市", wheel(a, R.id.snp_city));
		drag(a, R.id.snp_country, 1);
		assertEquals("南山区", wheel(a, R.id.snp_country));
		a.findViewById(R.id.tv_city_eusure).performClick();
		assertEquals("广东省深圳市南山区", text(a.getWindow().getDecorView(), R.id.tv_shiqu));

		type(a, R.id.et_name, "郑一");
		type(a, R.id.et_tel, "13800004006");
		type(a, R.id.et_addr_deatil, "科技园");
		a.findViewById(R.id.iv_save_addr).performClick();
		waitFor(a::isFinishing);
		// The stored areaId is that of the chosen district, and areaName joins the three wheel
		// labels.
		assertEquals(221, stored(token).get(0).get("areaId"));
		assertEquals("广东省深圳市南山区", stored(token).get(0).get("areaName"));
	}

	@Test
	public void pickerOpensAtTheSavedAreaThroughItsParents() throws Exception {
		AppReceiver district = new AppReceiver();
		// Only the district id and its full name are passed, so the picker has to find the
		// province and city from the id alone.
		district.setAreaId(322L);
		district.setAreaName("浙江省宁波市鄞州区");
		district.setIsDefault(false);
		AddrEditActivityty a = edit(new Intent(RuntimeEnvironment.getApplication(), AddrEditActivityty.class)
				.setAction("update").putExtra("appReceiver", district));
		a.findViewById(R.id.ll_shiqu).performClick();
		assertEquals("浙江省", wheel(a, R.id.snp_province));
		assertEquals("宁波市", wheel(a, R.id.snp_city));
		assertEquals("鄞州区", wheel(a, R.id.snp_country));
		// Cancel hides the picker and leaves the saved name in place.
		a.findViewById(R.id.tv_city_cancle).performClick();
		assertEquals("浙江省宁波市鄞州区", text(a.getWindow().getDecorView(), R.id.tv_shiqu));

		// A city id opens province and city only.
		AppReceiver city = new AppReceiver();
		city.setAreaId(22L);
		city.setIsDefault(false);
		AddrEditActivityty b = edit(new Intent(RuntimeEnvironment.getApplication(), AddrEditActivityty.class)
				.setAction("update").putExtra("appReceiver", city));
		b.findViewById(R.id.ll_shiqu).performClick();
		assertEquals("广东省", wheel(b, R.id.snp_province));
		assertEquals("深圳市", wheel(b, R.id.snp_city));
		b.findViewById(R.id.tv_city_eusure).performClick();
		assertEquals("广东省深圳市", text(b.getWindow().getDecorView(), R.id.tv_shiqu));
	}

	@Test
	public void saveChecksFieldsInOrderAndSendsNothing() throws Exception {
		String token = member("13800004007");
		AddrEditActivityty a = edit(new Intent(RuntimeEnvironment.getApplication(), AddrEditActivityty.class)
				.setAction("add"));
		View save = a.findViewById(R.id.iv_save_addr);

		// Each save click shows one toast, for the first failing check, in the order: name, phone,
		// phone format, area, detail, ID number. A seven-digit phone fails the format check, and a
		// five-digit ID number fails the ID check.
		save.performClick();
		assertEquals("请输入收货人", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_name, "冯二");
		save.performClick();
		assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_tel, "1380000");
		save.performClick();
		assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_tel, "13800004007");
		save.performClick();
		assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.ll_shiqu).performClick();
		a.findViewById(R.id.tv_city_eusure).performClick();
		save.performClick();
		assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_addr_deatil, "一号");
		type(a, R.id.et_identy_number, "12345");
		save.performClick();
		assertEquals("身份证号格式错误，身份证号填写之后不能修改！", ShadowToast.getTextOfLatestToast());

		// After the looper drains, the screen is still open, no activity was started and the
		// server holds no receiver, so no failed check sent a request.
		shadowOf(a.getMainLooper()).idle();
		assertFalse(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(stored(token).isEmpty());
	}
}
