/* Stand-in for the game's server (method.php): checks a sid against the UC SDK stand-in's sessions. */
package com.solletor.server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;

import cn.uc.gamesdk.UCGameSDK;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class MethodServer {

	private HttpServer server;
	private Map<String, Integer> accountIds = new HashMap<String, Integer>();

	public MethodServer(final UCGameSDK uc) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String form = new Scanner(exchange.getRequestBody(), "UTF-8")
						.useDelimiter("\\A").next();
				String account = null;
				for (String field : form.split("&")) {
					if (field.startsWith("sid=")) {
						account = uc.accountOf(URLDecoder.decode(field.substring(4), "UTF-8"));
					}
				}
				byte[] body = answer(account).getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
	}

	private String answer(String account) {
		if (account == null) {
			return "{\"state\":{\"code\":10}}";
		}
		if (!accountIds.containsKey(account)) {
			accountIds.put(account, accountIds.size() + 1);
		}
		return "{\"state\":{\"code\":1},\"data\":{\"accountId\":\"" + accountIds.get(account)
				+ "\",\"nickName\":" + JSONObject.quote(account) + "}}";
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/method.php";
	}

	public void stop() {
		server.stop(0);
	}
}
