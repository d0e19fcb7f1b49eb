/*
 * Runs the booking screen against BookingTestBase's server. It checks what is requested on
 * opening, the dial button, the submit checks and the toast for each kind of reply. Toasts follow
 * background requests, so submitAndExpect polls for the expected text rather than reading it once.
 */
package com.sollevik.dxjjsp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;
import com.sollevik.dxjjsp.R;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ServerTest extends BookingTestBase {

	@Test
	public void listsLoadOnOpening() throws Exception {
		BookingActivity a = openLoaded(null);
		assertEquals("眼科", requests.get("selhospital").get("diseaseType"));
		assertEquals("北京", requests.get("selhospital").get("Title"));
		assertEquals("眼科", requests.get("catedoctorname").get("diseaseType"));
		assertEquals("北京医院", a.booking_hospital_et.getSelectedItem());
		assertEquals("李医生", a.doctors.get(1).getName());
		assertEquals("01012345", a.phone);
	}

	@Test
	public void dialsTheGivenOrTheServersPhone() throws Exception {
		// Each pair is the telphone extra and the number the dial intent must carry; with no
		// extra, the phone from the server reply is dialled.
		for (String[] c : new String[][] { { "13800000000", "13800000000" }, { null, "01012345" } }) {
			BookingActivity a = openLoaded(c[0]);
			a.booking_tel_iv.performClick();
			Intent dial = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_DIAL, dial.getAction());
			assertEquals("tel:" + c[1], dial.getDataString());
		}
	}

	static BookingActivity filled(String name, String age, String phone, String desc) throws Exception {
		// Each call opens and loads a new screen, so every case starts from a fresh form.
		BookingActivity a = openLoaded(null);
		int[] ids = { R.id.booking_name_et, R.id.booking_age_et, R.id.booking_phone_number_et, R.id.booking_desc_et };
		String[] values = { name, age, phone, desc };
		for (int i = 0; i < ids.length; i++) {
			((TextView) a.findViewById(ids[i])).setText(values[i]);
		}
		return a;
	}

	static void submitAndExpect(BookingActivity a, String toast) throws Exception {
		a.findViewById(R.id.book_refer_button).performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void submitsTheBooking() throws Exception {
		BookingActivity a = filled("王五", "30", "13800000000", "眼睛疼");
		submitAndExpect(a, "递交成功");
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		assertFalse(progress.isShowing());
		Map<String, String> q = requests.get("Add_Client");
		// time holds the current time, so it is compared against the field and removed before the
		// rest is compared in key order through a TreeMap.
		assertEquals(((TextView) a.findViewById(R.id.booking_time_et)).getText().toString(), q.remove("time"));
		// The expected map has hospital holding the city, Hospital the hospital name, bases the
		// diseasetype extra and suit the doctor button's default text.
		assertEquals("{Hospital=北京医院, age=30, bases=眼科, disease=眼睛疼, hospital=北京, sex=男, suit=默认, tel=13800000000, username=王五}",
				new TreeMap<>(q).toString());
	}

	@Test
	public void submitsWithoutHospitalsOrContact() throws Exception {
		// An empty resultvalue leaves the lists and contact null; the form must still submit,
		// sending an empty Hospital.
		listReply = "{\"resultcode\":\"200\",\"resultvalue\":{}}";
		BookingActivity a = filled("王五", "30", "138", "眼睛疼");
		submitAndExpect(a, "递交成功");
		assertEquals("", requests.get("Add_Client").get("Hospital"));
	}

	@Test
	public void emptyFieldToastsInOrderAndSendsNothing() throws Exception {
		// Each case leaves the first field that must fail empty or blank; " " for age counts as
		// missing, and fields are checked in form order, name first.
		String[][] cases = { { "", "", "", "", "请输入姓名" }, { "王五", " ", "", "", "请输入年龄" },
				{ "王五", "30", "", "x", "请输入手机号码" }, { "王五", "30", "138", "", "请输入病情描述" } };
		for (String[] c : cases) {
			filled(c[0], c[1], c[2], c[3]).findViewById(R.id.book_refer_button).performClick();
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(requests.containsKey("Add_Client"));
	}

	@Test
	public void failedRepliesToastWhatWentWrong() throws Exception {
		addReply = "{\"resultcode\":\"400\",\"resultmsg\":\"tel must be digits\"}";
		submitAndExpect(filled("王五", "30", "138x", "眼睛疼"), "tel must be digits");
		// Then a non-JSON body and an HTTP 500 must each show their own message.
		addReply = "<html><body>502 Bad Gateway</body></html>";
		submitAndExpect(filled("王五", "30", "138", "眼睛疼"), "服务器json格式错误,正在抢修");
		addStatus = 500;
		addReply = "{}";
		submitAndExpect(filled("王五", "30", "138", "眼睛疼"), "递交数据失败");
	}
}
