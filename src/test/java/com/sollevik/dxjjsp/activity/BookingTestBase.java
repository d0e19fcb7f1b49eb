/*
 * Starts one HTTP server on a free localhost port (port 0) when the class loads and points the
 * dxjjsp.server property at it. HttpConstants reads that property only once, so this must happen
 * before HttpConstants is first loaded. The handler keeps only the latest decoded query per path
 * and answers from the static reply fields, which resetServer restores before every test. waitFor
 * polls while running the main looper, so replies handled on background threads reach the screen.
 */
package com.sollevik.dxjjsp.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opens BookingActivity against a local server that records each request's parameters by path. */
@RunWith(RobolectricTestRunner.class)
public abstract class BookingTestBase {
	static final Map<String, Map<String, String>> requests = new ConcurrentHashMap<>();
	static volatile int addStatus;
	static volatile String addReply, listReply;

	static {
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
			server.createContext("/", ex -> {
				String path = ex.getRequestURI().getPath().substring(1);
				Map<String, String> q = new HashMap<>();
				// With no query, the text "null" is split, giving one key "null" with an empty
				// value; a pair without "=" also gets an empty value.
				for (String kv : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
					String[] p = kv.split("=", 2);
					q.put(URLDecoder.decode(p[0], UTF_8), p.length > 1 ? URLDecoder.decode(p[1], UTF_8) : "");
				}
				requests.put(path, q);
				boolean add = path.equals("Add_Client");
				// Add_Client gets addReply with addStatus; other paths get listReply or, if it is
				// null, one body with a hospital named after the Title asked for, two doctors and
				// a phone.
				String body = add ? addReply : listReply != null ? listReply : "{\"resultcode\":\"200\",\"resultvalue\":{\"articlec\":[{\"title\":\"" + q.get("Title")
						+ "医院\"}],\"categoryd\":[{\"name\":\"张医生\"},{\"name\":\"李医生\"}],\"contactus\":{\"phone\":\"01012345\"}}}";
				byte[] b = body.getBytes(UTF_8);
				ex.sendResponseHeaders(add ? addStatus : 200, b.length);
				ex.getResponseBody().write(b);
				ex.close();
			});
			server.start();
			System.setProperty("dxjjsp.server", "http://localhost:" + server.getAddress().getPort() + "/");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Before
	public void resetServer() {
		requests.clear();
		addStatus = 200;
		listReply = null;
		addReply = "{\"resultcode\":\"200\",\"resultmsg\":\"ok\"}";
	}

	static BookingActivity open(String telphone) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookingActivity.class).putExtra("city", "北京")
				.putExtra("KEY", "预约挂号").putExtra("diseasetype", "眼科").putExtra("link", "http://localhost/ask")
				.putExtra("telphone", telphone);
		return Robolectric.buildActivity(BookingActivity.class, intent).setup().get();
	}

	/** Opens the form and waits for its hospitals, doctors and contact phone. */
	static BookingActivity openLoaded(String telphone) throws InterruptedException {
		BookingActivity a = open(telphone);
		ThreadPoolExecutor pool = (ThreadPoolExecutor) a.asyncHttpClient.getThreadPool();
		// Counts on exactly three requests being sent on opening; the final idle delivers the
		// callbacks they posted to the main thread.
		waitFor(() -> pool.getCompletedTaskCount() == 3);
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			// Fails the test after 10 s; each pass idles the main looper to run what background
			// threads posted to it.
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
