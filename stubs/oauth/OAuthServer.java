/*
 * Stand-in for the QQ, Sina Weibo and WeChat sign-in services (local runs and tests only), JDK only:
 * java stubs/oauth/OAuthServer.java [port], default 8090. Authorize asks for a name and redirects back
 * with a one-time code; the token endpoint trades it once for a token; the openid and user-info
 * endpoints answer for that token with the name and an id fixed by it. Codes and tokens map to "clientId:name".
 */
package oauth;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OAuthServer {

	private final Map<String, String> codes = new ConcurrentHashMap<>();
	private final Map<String, String> tokens = new ConcurrentHashMap<>();

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
	}

	public static HttpServer start(int port) throws IOException {
		OAuthServer oauth = new OAuthServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", oauth::handle);
		server.start();
		return server;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/", 3);
		String provider = path[1], endpoint = path.length > 2 ? path[2] : "";
		Map<String, String> params = params(exchange);
		if (endpoint.equals("authorize") || endpoint.equals("qrconnect")) {
			authorize(exchange, params);
			return;
		}
		// Unlike the real providers, the token endpoint here checks only the code and ignores
		// client secret, grant type and redirect URI.
		String grant = endpoint.endsWith("token")
				? codes.remove(params.getOrDefault("code", "")) : tokens.get(params.getOrDefault("access_token", ""));
		if (grant == null) {
			send(exchange, 401, "application/json", "{\"error\":\"invalid code or token\"}");
			return;
		}
		String clientId = grant.substring(0, grant.indexOf(':')), name = grant.substring(clientId.length() + 1);
		String id = UUID.nameUUIDFromBytes((provider + ":" + name).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
		String nick = "\"" + name.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
		if (endpoint.endsWith("token")) {
			String token = UUID.randomUUID().toString();
			// Tokens in this stub never expire, whatever expires_in says, while real provider
			// tokens do.
			tokens.put(token, grant);
			if (provider.equals("qq")) {
				send(exchange, 200, "text/plain", "access_token=" + token + "&expires_in=7776000&refresh_token=" + UUID.randomUUID());
			} else if (provider.equals("sina")) {
				send(exchange, 200, "application/json", "{\"access_token\":\"" + token + "\",\"expires_in\":157679999,\"uid\":\"" + id + "\"}");
			} else {
				send(exchange, 200, "application/json", "{\"access_token\":\"" + token + "\",\"expires_in\":7200,\"refresh_token\":\""
						+ UUID.randomUUID() + "\",\"openid\":\"" + id + "\",\"scope\":\"snsapi_login\",\"unionid\":\"u" + id + "\"}");
			}
		} else if (endpoint.equals("me")) {
			send(exchange, 200, "text/plain", "callback( {\"client_id\":\"" + clientId + "\",\"openid\":\"" + id + "\"} );");
		} else if (provider.equals("qq")) {
			send(exchange, 200, "application/json", "{\"ret\":0,\"msg\":\"\",\"nickname\":" + nick + "}");
		} else if (provider.equals("sina")) {
			send(exchange, 200, "application/json", "{\"idstr\":\"" + id + "\",\"screen_name\":" + nick + "}");
		} else {
			send(exchange, 200, "application/json", "{\"openid\":\"" + id + "\",\"nickname\":" + nick + "}");
		}
	}

	private void authorize(HttpExchange exchange, Map<String, String> params) throws IOException {
		String name = params.remove("name");
		// Without a name, this stub shows a one-field form instead of the provider's own sign-in
		// and consent page.
		if (name == null || name.isEmpty()) {
			StringBuilder form = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"></head><body><form method=\"post\">");
			for (Map.Entry<String, String> e : params.entrySet()) {
				form.append("<input type=\"hidden\" name=\"").append(e.getKey()).append("\" value=\"").append(e.getValue()).append("\">");
			}
			send(exchange, 200, "text/html; charset=UTF-8", form.append("Name <input name=\"name\"> <button>Authorize</button></form></body></html>").toString());
			return;
		}
		String code = UUID.randomUUID().toString().replace("-", "");
		codes.put(code, params.getOrDefault("client_id", params.get("appid")) + ":" + name);
		String uri = params.get("redirect_uri");
		exchange.getResponseHeaders().set("Location", uri + (uri.contains("?") ? "&" : "?") + "code=" + code
				+ "&state=" + URLEncoder.encode(params.getOrDefault("state", ""), "UTF-8"));
		send(exchange, 302, "text/plain", "");
	}

	private Map<String, String> params(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		try (InputStream in = exchange.getRequestBody(); Scanner scanner = new Scanner(in, "UTF-8")) {
			String body = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
			Map<String, String> params = new HashMap<>();
			for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			return params;
		}
	}

	private void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
