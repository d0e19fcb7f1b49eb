/*
 * Drives BookingActivity's pickers under Robolectric: the city list started for a result, the
 * doctor dialog, the date-time dialog and the consult page. Robolectric only records started
 * activities, so the city and consult tests build the started screen themselves from the recorded
 * intent.
 */
package com.sollevik.dxjjsp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import com.sollevik.dxjjsp.R;
import com.sollevik.dxjjsp.weidgt.datedialog.DateTimePickerDialog;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class ChooserTest extends BookingTestBase {

	@Test
	public void pickedCityReloadsHospitals() throws Exception {
		BookingActivity a = openLoaded(null);
		a.booking_city_bt.performClick();
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		// Matches result code 2, the code CityListActivity sets on a tap.
		assertEquals(2, started.requestCode);
		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, started.intent).setup().get();
		// CityListActivity sets its ListView as the whole content, so it is the content frame's
		// only child.
		ListView list = (ListView) ((ViewGroup) cities.findViewById(android.R.id.content)).getChildAt(0);
		list.performItemClick(null, 1, 1);
		assertTrue(cities.isFinishing());
		// Robolectric doesn't pass results between activities, so the code and intent the city
		// list set are handed back by hand.
		shadowOf(a).receiveResult(started.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		assertEquals("上海", a.booking_city_bt.getText().toString());
		// The reload runs in the background, so this polls until the first spinner entry is the
		// hospital the test server names after the new city.
		waitFor(() -> "上海医院".equals(a.booking_hospital_et.getItemAtPosition(0)));
		assertEquals("上海", requests.get("selhospital").get("Title"));
	}

	@Test
	public void pickedDoctorGoesOnTheButton() throws Exception {
		BookingActivity a = openLoaded(null);
		a.booking_doctor_bt.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Arrays.asList("张医生", "李医生"), Arrays.asList(shadowOf(dialog).getItems()));
		shadowOf(dialog).clickOnItem(1);
		assertEquals("李医生", a.booking_doctor_bt.getText().toString());
	}

	@Test
	public void pickedTimeGoesIntoTheField() {
		BookingActivity a = open(null);
		TextView time = a.findViewById(R.id.booking_time_et);
		time.performClick();
		DateTimePickerDialog dialog = (DateTimePickerDialog) ShadowDialog.getLatestDialog();
		((DatePicker) ReflectionHelpers.getField(dialog, "datePicker")).updateDate(2027, 0, 5);
		TimePicker timePicker = ReflectionHelpers.getField(dialog, "timePicker");
		timePicker.setHour(9);
		timePicker.setMinute(30);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2027-01-05 09:30:00", time.getText().toString());
	}

	@Test
	public void consultOpensTheLinkedPage() {
		BookingActivity a = open(null);
		a.findViewById(R.id.book_consult_button).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals("问医生", ((TextView) web.findViewById(R.id.title_tv_center)).getText().toString());
		// The page reads KEY and link from the intent BookingActivity started: its title differs
		// from the form's own, while the URL equals the link extra that open passed.
		assertEquals("http://localhost/ask", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
