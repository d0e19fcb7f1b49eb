// Stand-in for the hospital's server (not the real one), to try the app on this machine.
// Run: java stubs/BookingServer.java [port]   (port 8080 if none). Its answers are computed from
// the tables below; each booking that Add_Client accepts is appended to bookings.txt.
import com.sun.net.httpserver.HttpServer;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BookingServer {
	// hospital, city, disease type
	static String[][] hospitals = { { "北京第一医院", "北京", "眼科" }, { "北京眼科医院", "北京", "眼科" },
			{ "上海第一医院", "上海", "眼科" }, { "广州骨科医院", "广州", "骨科" } };
	// doctor, disease type
	static String[][] doctors = { { "王医生", "眼科" }, { "李医生", "眼科" }, { "张医生", "骨科" } };
	static String[] fields = { "username", "sex", "age", "disease", "time", "tel", "hospital", "bases", "Hospital", "suit" };

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", ex -> {
			Map<String, String> q = new HashMap<>();
			String raw = ex.getRequestURI().getRawQuery(), path = ex.getRequestURI().getPath(), body;
			for (String kv : raw == null ? new String[0] : raw.split("&")) {
				String[] p = kv.split("=", 2);
				q.put(URLDecoder.decode(p[0], UTF_8), p.length > 1 ? URLDecoder.decode(p[1], UTF_8) : "");
			}
			if (path.equals("/selhospital")) {
				body = reply("200", "ok", "{\"articlec\":" + list(hospitals, "title", q.get("Title"), q.get("diseaseType")) + "}");
			} else if (path.equals("/catedoctorname")) {
				body = reply("200", "ok", "{\"categoryd\":" + list(doctors, "name", q.get("diseaseType")) + "}");
			} else if (path.equals("/contactus")) {
				body = reply("200", "ok", "{\"contactus\":{\"phone\":\"01088886666\",\"about\":\"http://localhost:" + port + "/about\"}}");
			} else if (path.equals("/Add_Client")) {
				body = book(q);
			} else {
				body = reply("404", "unknown request", "{}");
			}
			byte[] b = body.getBytes(UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		System.out.println("listening on http://localhost:" + port + "/");
	}

	static String reply(String code, String msg, String value) {
		return "{\"resultcode\":\"" + code + "\",\"resultmsg\":\"" + msg + "\",\"resultvalue\":" + value + "}";
	}

	// The rows whose other columns equal want, as [{"key":"first column"}, ...].
	static String list(String[][] table, String key, String... want) {
		StringJoiner out = new StringJoiner(",", "[", "]");
		for (String[] row : table) {
			if (Arrays.asList(row).subList(1, row.length).equals(Arrays.asList(want))) {
				out.add("{\"" + key + "\":\"" + row[0] + "\"}");
			}
		}
		return out.toString();
	}

	static String book(Map<String, String> q) throws java.io.IOException {
		StringJoiner line = new StringJoiner("\t", "", "\n");
		for (String f : fields) {
			String v = q.get(f);
			if (v == null || v.isBlank()) {
				return reply("400", "missing " + f, "{}");
			}
			line.add(f + "=" + v.replaceAll("\\s+", " "));
		}
		if (!q.get("tel").matches("\\d+")) {
			return reply("400", "tel must be digits", "{}");
		}
		Files.writeString(Path.of("bookings.txt"), line.toString(), UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		System.out.print(line);
		return reply("200", "booked", "{}");
	}
}
