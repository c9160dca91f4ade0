// Stand-in for the app's web service, an outside server: it answers the app's five addresses from
// data.json beside it, with the parameters decrypted by the app's own MCrypt. The app keeps its
// addresses and reaches it through the JVM's proxy settings, which start() points at it.
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telnotia.cpaapp.service.MCrypt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebService {

	/** Each address, then each of its parameters with the column that a row must hold it in. */
	static final String[][] FILTERS = { { "get_all_province.php" }, { "get_city.php", "state", "provincia" },
			{ "get_city_tab2.php", "state", "codprov" }, { "get_street.php", "city", "codloc" },
			{ "cz_get_block.php", "street", "codcalle", "block", "desde" } };

	public static HttpServer start() throws Exception {
		JSONObject data = new JSONObject(new String(
				Files.readAllBytes(Paths.get("stubs/server/webservice/data.json")), StandardCharsets.UTF_8));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try {
				answer(exchange, data);
			} catch (Exception e) {
				e.printStackTrace();
				exchange.sendResponseHeaders(500, -1);
			}
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	static void answer(HttpExchange exchange, JSONObject data) throws Exception {
		String path = exchange.getRequestURI().getPath();
		String page = path.substring(path.lastIndexOf('/') + 1);
		JSONObject params = new JSONObject();
		String query = exchange.getRequestURI().getRawQuery();
		try (InputStream body = exchange.getRequestBody()) {
			String form = query != null ? query : new String(body.readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : form.split("&")) {
				String[] parts = pair.split("=", 2);
				if (parts.length == 2) {
					String hex = URLDecoder.decode(parts[1], "UTF-8");
					params.put(parts[0], new String(new MCrypt().decrypt(hex), StandardCharsets.UTF_8).trim());
				}
			}
		}
		JSONObject reply = new JSONObject().put("success", "0");
		for (String[] filter : FILTERS) {
			if (filter[0].equals(page)) {
				String list = data.getJSONObject(page).keys().next();
				JSONArray rows = data.getJSONObject(page).getJSONArray(list);
				JSONArray found = new JSONArray();
				for (int i = 0; i < rows.length(); i++) {
					if (holds(rows.getJSONObject(i), filter, params)) {
						found.put(rows.getJSONObject(i));
					}
				}
				if (found.length() > 0) {
					reply.put("success", "1").put(list, found);
				}
			}
		}
		byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream stream = exchange.getResponseBody()) {
			stream.write(out);
		}
	}

	/** Whether the row holds every parameter; a block's number lies in its desde..hasta range. */
	static boolean holds(JSONObject row, String[] filter, JSONObject params) throws JSONException {
		for (int i = 1; i < filter.length; i += 2) {
			String value = params.optString(filter[i], null);
			if (value == null) {
				return false;
			}
			if (filter[i].equals("block")) {
				if (!value.matches("\\d+") || Long.parseLong(value) < row.getLong("desde")
						|| Long.parseLong(value) > row.getLong("hasta")) {
					return false;
				}
			} else if (!row.getString(filter[i + 1]).equals(value)) {
				return false;
			}
		}
		return true;
	}
}
