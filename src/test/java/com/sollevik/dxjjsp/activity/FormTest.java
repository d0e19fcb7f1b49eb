/*
 * Checks the booking screen straight after open, without waiting for server replies: its initial
 * texts, the back view, the digit counters settling and the field backgrounds following focus.
 */
package com.sollevik.dxjjsp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;
import com.sollevik.dxjjsp.R;
import java.text.SimpleDateFormat;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class FormTest extends BookingTestBase {

	@Test
	public void opensTheForm() throws Exception {
		BookingActivity a = open(null);
		assertEquals("预约挂号", ((TextView) a.findViewById(R.id.title_tv_center)).getText().toString());
		assertEquals("北京", a.booking_city_bt.getText().toString());
		assertEquals("默认", a.booking_doctor_bt.getText().toString());
		String time = ((TextView) a.findViewById(R.id.booking_time_et)).getText().toString();
		long shown = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
		// The shown time must be within 5 s of now; the text drops milliseconds, so a small gap is
		// normal.
		assertTrue(time, Math.abs(System.currentTimeMillis() - shown) < 5000);
		Spinner sex = a.findViewById(R.id.booking_sex_et);
		assertEquals(2, sex.getCount());
		assertEquals("男", sex.getItemAtPosition(0));
		assertEquals("女", sex.getItemAtPosition(1));
		// Five seconds of looper time covers the longest scroll, nine digits of ten 16 ms frames,
		// about 1.4 s; number and targetNumber are private, so reflection reads them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		for (int id : new int[] { R.id.id_scroll_text1, R.id.id_scroll_text2, R.id.id_scroll_text3 }) {
			Object counter = a.findViewById(id);
			assertEquals((int) ReflectionHelpers.getField(counter, "targetNumber"), (int) ReflectionHelpers.getField(counter, "number"));
		}
	}

	@Test
	public void backClosesTheScreen() {
		BookingActivity a = open(null);
		a.findViewById(R.id.title_mv).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void focusedFieldTurnsRed() {
		BookingActivity a = open(null);
		int[] fields = { R.id.booking_name_et, R.id.booking_age_et, R.id.booking_desc_et, R.id.booking_phone_number_et };
		// Each field takes focus in turn, and exactly that one must show the red background while
		// the rest stay black.
		for (int focused : fields) {
			a.findViewById(focused).requestFocus();
			for (int id : fields) {
				int bg = shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
				assertEquals(id == focused ? R.drawable.corners1_red_white_bg : R.drawable.corners1_black_white_bg, bg);
			}
		}
	}
}
