// Stand-in for the app's shop server (paths under /aznature/): the HTTP layer. It reads the
// parameters (query string, urlencoded body or multipart, on any method), hands them to ShopApi
// and answers in JSON; other paths are served as files (seed images, uploads), and under /shop/ too.
package shopstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {

	/** Everything the server holds; tests read it (synchronize on it while the server runs). */
	public final ShopState state;
	private final ShopApi api;
	private final HttpServer http;

	private ShopServer(int port) throws IOException {
		state = new ShopState(new File(System.getProperty("shopstub.seed", "stubs/server/seed.json")));
		api = new ShopApi(state);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/aznature/", this::serve);
		// the share panel links the same pictures under /shop/
		http.createContext("/shop/", ex -> sendFile(ex, ex.getRequestURI().getPath().substring("/shop/".length())));
	}

	public static ShopServer start(int port) throws IOException {
		ShopServer server = new ShopServer(port);
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8888;
		start(port);
		System.out.println("Shop server stand-in listening on http://127.0.0.1:" + port + "/aznature/");
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring("/aznature/".length());
			Params p = new Params(ex);
			Object reply;
			synchronized (state) {
				reply = api.handle(path, p);
			}
			if (reply != null) {
				send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(reply,
						SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
				return;
			}
			sendFile(ex, path);
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** A picture or an uploaded file, by its path under /aznature/ or /shop/. */
	private void sendFile(HttpExchange ex, String path) throws IOException {
		byte[] file;
		synchronized (state) {
			file = state.file("/" + path);
		}
		if (file != null) {
			send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", file);
		} else {
			send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** An uploaded file part. */
	static class Part {
		String name, fileName;
		byte[] data;
	}

	/** The request's parameters; missing, "" and "null" all read as "". */
	static class Params {
		final Map<String, String> fields = new HashMap<>();
		final List<Part> parts = new ArrayList<>();

		Params(HttpExchange ex) throws IOException {
			decode(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			Matcher m = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
			if (m != null && type.startsWith("multipart/") && m.find()) {
				multipart(body, ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1));
			} else if (body.length > 0) {
				decode(new String(body, StandardCharsets.UTF_8));
			}
		}

		String get(String key) {
			String v = fields.get(key);
			return v == null || v.equals("null") ? "" : v;
		}

		List<Part> files(String name) {
			List<Part> list = new ArrayList<>();
			for (Part part : parts) {
				if (part.name.equals(name)) {
					list.add(part);
				}
			}
			return list;
		}

		private void decode(String query) {
			if (query == null) {
				return;
			}
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}

		private void multipart(byte[] body, byte[] boundary) {
			int start = indexOf(body, boundary, 0);
			while (start >= 0) {
				int headStart = start + boundary.length + 2;
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
				int next = indexOf(body, boundary, headStart);
				if (headEnd < 0 || next < 0) {
					return;
				}
				String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
				byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
				Matcher name = Pattern.compile("(?<!file)name=\"([^\"]*)\"").matcher(head);
				Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
				if (name.find()) {
					if (file.find()) {
						Part part = new Part();
						part.name = name.group(1);
						part.fileName = file.group(1);
						part.data = data;
						parts.add(part);
					} else {
						fields.put(name.group(1), new String(data, StandardCharsets.UTF_8));
					}
				}
				start = next;
			}
		}

		private static int indexOf(byte[] hay, byte[] needle, int from) {
			outer:
			for (int i = from; i <= hay.length - needle.length; i++) {
				for (int j = 0; j < needle.length; j++) {
					if (hay[i + j] != needle[j]) {
						continue outer;
					}
				}
				return i;
			}
			return -1;
		}
	}
}
