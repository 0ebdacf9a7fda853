// Stand-in for the app's shop server: a small HTTP server on 127.0.0.1 that answers the app's /app/... requests with JSON computed from in-memory state (seeded from shop-data.json), and serves its pages and images.
package shopstub;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Core of the stand-in: request parsing (query, form, multipart), the path registry, JSON/HTML/PNG replies.
 * Each area registers its paths from its own XxxApi.register(ShopServer).
 */
public class ShopServer {
	/** One endpoint. A Map/bean answer is sent as JSON, a String as an HTML page, a byte[] as a PNG. */
	public interface Api {
		Object handle(Req req) throws Exception;
	}

	static final ObjectMapper JSON = new ObjectMapper();
	/** 1x1 PNG served for every image path that has no uploaded bytes. */
	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

	public final Data data = new Data();
	private final Map<String, Api> apis = new ConcurrentHashMap<>();
	private HttpServer http;

	/** A new server with fresh state from the data file, listening on port (0 = a free port). */
	public static ShopServer start(int port) throws IOException {
		ShopServer s = new ShopServer();
		AccountApi.register(s);
		AddressApi.register(s);
		CatalogApi.register(s);
		CartOrderApi.register(s);
		CommunityApi.register(s);
		MineApi.register(s);
		HomeApi.register(s);
		SnsApi.register(s);
		s.pages();
		s.listen(port);
		return s;
	}

	/** Listens (again, after stop()) on port, keeping the state. */
	public void listen(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	public static void main(String[] args) throws IOException {
		ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("[shop] listening on http://127.0.0.1:" + s.port());
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Registers a path like "/app/login/submit.do"; a path ending in "/" serves every path below it. */
	public void on(String path, Api api) {
		apis.put(path, api);
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			Req req = new Req(this, ex);
			Api api = apis.get(req.path);
			for (int i = req.path.lastIndexOf('/'); api == null && i > 0; i = req.path.lastIndexOf('/', i - 1)) {
				api = apis.get(req.path.substring(0, i + 1));
			}
			Object answer = api != null ? api.handle(req) : fallback(req);
			if (answer == null) {
				reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else if (answer instanceof byte[]) {
				reply(ex, 200, "image/png", (byte[]) answer);
			} else if (answer instanceof String) {
				reply(ex, 200, "text/html;charset=UTF-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
			} else {
				reply(ex, 200, "application/json;charset=UTF-8", JSON.writeValueAsBytes(answer));
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Uploaded, member QR code or placeholder images under /upload/, and the simple pages kept in the data file. */
	private Object fallback(Req req) throws Exception {
		if (req.path.startsWith("/upload/")) {
			byte[] bytes = data.uploads.get(req.path.substring("/upload/".length()));
			bytes = bytes == null && req.path.startsWith("/upload/qr_") ? MineApi.qrImage(req) : bytes;
			return bytes != null ? bytes : PNG;
		}
		Object page = data.map("pages").get(req.path);
		if (req.path.endsWith(".html") && page instanceof Map) {
			Map<?, ?> p = (Map<?, ?>) page;
			return html((String) p.get("title"), "<p>" + p.get("body") + "</p>");
		}
		return null;
	}

	/** The product page (web view of the goods detail screen) and the shop purchasing page. */
	private void pages() {
		on("/product/content/", req -> {
			String id = req.path.substring(req.path.lastIndexOf('/') + 1).replace(".html", "");
			Map<String, Object> p = data.find("products", "productId", id);
			if (p == null) {
				return null;
			}
			return html((String) p.get("name"), "<img src='" + req.url((String) p.get("image")) + "' width='100%'/>"
					+ "<h3>" + p.get("name") + "</h3><p>¥" + p.get("price") + " <del>¥" + p.get("marketPrice")
					+ "</del></p><p>库存 " + p.get("stock") + " 已售 " + p.get("sales") + "</p><script>"
					+ "function addCart(){aoup_android.toCart('" + id + "');}"
					+ "function addPromotion(){aoup_android.toPromotion('" + id + "');}"
					+ "function addBuynow(){aoup_android.toBuynow('" + id + "');}</script>");
		});
		on("/app/web/member/product/list.do", req -> {
			if (req.member() == null) {
				return html("采购", "<p>请先登录</p><button onclick='aoup_android.toLogin()'>登录</button>");
			}
			StringBuilder rows = new StringBuilder();
			for (Map<String, Object> p : data.list("products")) {
				rows.append("<li>").append(p.get("name")).append(" ¥").append(p.get("price"))
						.append(" <button onclick=\"aoup_android.alipayCallBack('CG").append(req.member().get("memberId"))
						.append('-').append(p.get("productId")).append("','").append(p.get("price")).append("','")
						.append(p.get("name")).append("','采购')\">采购</button></li>");
			}
			return html("采购", "<ul>" + rows + "</ul><button onclick='aoup_android.toApp()'>返回</button>");
		});
	}

	public static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset='UTF-8'><title>" + title + "</title></head><body><h2>"
				+ title + "</h2>" + body + "</body></html>";
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** One request: its parameters (query, form or multipart), uploaded files and the member behind access_token. */
	public static class Req {
		public final ShopServer server;
		public final Data data;
		public final String method;
		public final String path;
		private final String host;
		private final Map<String, List<String>> params = new LinkedHashMap<>();
		private final Map<String, byte[]> files = new LinkedHashMap<>();
		private final Map<String, String> fileNames = new HashMap<>();

		Req(ShopServer server, HttpExchange ex) throws IOException {
			this.server = server;
			this.data = server.data;
			this.method = ex.getRequestMethod();
			this.path = ex.getRequestURI().getPath();
			this.host = "http://" + ex.getRequestHeaders().getFirst("Host");
			parseForm(ex.getRequestURI().getRawQuery());
			InputStream in = ex.getRequestBody();
			byte[] body = in.readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
			} else if (body.length > 0) {
				parseForm(new String(body, StandardCharsets.UTF_8));
			}
		}

		private void parseForm(String form) {
			if (form == null || form.isEmpty()) {
				return;
			}
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
				add(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}

		private void parseMultipart(byte[] body, String boundary) {
			// Latin-1 keeps one char per byte, so part bytes come back unchanged.
			String all = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : all.split("--" + boundary)) {
				int split = part.indexOf("\r\n\r\n");
				if (split < 0) {
					continue;
				}
				String head = part.substring(0, split);
				byte[] content = part.substring(split + 4, Math.max(split + 4, part.length() - 2))
						.getBytes(StandardCharsets.ISO_8859_1);
				String name = between(head, "name=\"");
				String fileName = between(head, "filename=\"");
				if (fileName != null) {
					// Several files under one name are kept as name, name#1, name#2, ...
					String key = files.containsKey(name) ? name + "#" + files.size() : name;
					files.put(key, content);
					fileNames.put(key, fileName);
				} else if (name != null) {
					add(name, new String(content, StandardCharsets.UTF_8));
				}
			}
		}

		private static String between(String text, String start) {
			int i = text.indexOf(start);
			return i < 0 ? null : text.substring(i + start.length(), text.indexOf('"', i + start.length()));
		}

		private void add(String name, String value) {
			params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
		}

		/** First value of a parameter, or null. */
		public String param(String name) {
			List<String> values = params.get(name);
			return values == null ? null : values.get(0);
		}

		/** The long value of a parameter, or def when it is missing or not a number. */
		public long num(String name, long def) {
			try {
				return Long.parseLong(param(name).trim());
			} catch (Exception e) {
				return def;
			}
		}

		/** Uploaded files: name -> bytes (a repeated name gets keys name#1, name#2, ...). */
		public Map<String, byte[]> files() {
			return files;
		}

		public String fileName(String key) {
			return fileNames.get(key);
		}

		/** The logged-in member for access_token, or null. */
		public Map<String, Object> member() {
			String token = param("access_token");
			return token == null || token.isEmpty() ? null : data.find("members", "token", token);
		}

		/** Absolute URL on this server for a path like /upload/p1.png (full URLs and "" are returned as they are). */
		public String url(String path) {
			return path == null || path.isEmpty() || path.startsWith("http") ? path : host + path;
		}

		/** {"success":true,"msg":"操作成功","states":0} plus the given key/value pairs (a "msg" pair replaces the default). */
		public Map<String, Object> ok(Object... kv) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("success", true);
			m.put("msg", "操作成功");
			m.put("states", 0);
			for (int i = 0; i < kv.length; i += 2) {
				m.put((String) kv[i], kv[i + 1]);
			}
			return m;
		}

		public Map<String, Object> fail(String msg, int states) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("success", false);
			m.put("msg", msg);
			m.put("states", states);
			return m;
		}
	}
}
