/*
 * Stand-in for the game's server (SdkUrlApi.BASE_URL and BASE_TJ_URL), which can't be had here.
 * It listens on 127.0.0.1 on a free port, logs users in and records the events it is sent, so that
 * tests and the example can read them. See README.md.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONObject;

public class GameServer {

    public static final String LOGIN = "/index/gsdk/login1";
    public static final String AD_EVENT = "/flow/ad";
    public static final String EVENT = "/flow/event";
    public static final String START_EVENT = "/flow/start";

    private final HttpServer server;
    private final String appKey;
    private final Map<String, List<JSONObject>> received = new HashMap<>();
    /** user ids by "device:" + did and by "w:" + code, and by the tokens issued */
    private final Map<String, String> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private int lastUserId = 10000;

    /** Starts a server that checks login signs with this app key. */
    public static GameServer start(String appKey) throws IOException {
        return new GameServer(appKey);
    }

    private GameServer(String appKey) throws IOException {
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(LOGIN, this::login);
        for (String path : new String[]{AD_EVENT, EVENT, START_EVENT}) {
            server.createContext(path, this::event);
        }
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** What arrived on a path so far, oldest first: each event's JSON, or each login's form. */
    public synchronized List<JSONObject> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, new ArrayList<>()));
    }

    private synchronized void record(String path, JSONObject object) {
        received.computeIfAbsent(path, k -> new ArrayList<>()).add(object);
    }

    /** An event's JSON arrives as the query parameter "json". */
    private void event(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String json = parse(exchange.getRequestURI().getRawQuery()).get("json");
        Map<String, Object> answer = new HashMap<>();
        try {
            record(path, new JSONObject(json));
            answer.put("ret", 1);
        } catch (Exception e) {
            answer.put("ret", 0);
            answer.put("msg", "json is not valid: " + json);
        }
        reply(exchange, new JSONObject(answer));
    }

    private synchronized void login(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> form = parse(body);
        record(LOGIN, new JSONObject(form));
        JSONObject answer = new JSONObject();
        try {
            String userKey = "device".equals(form.get("type")) ? "device:" + form.get("did")
                    : "w".equals(form.get("type")) ? "w:" + form.get("code") : null;
            if (!sign(form).equals(form.get("sign"))) {
                answer.put("ret", 0).put("msg", "sign error");
            } else if (form.containsKey("token")) {
                String userId = tokens.get(form.get("token"));
                if (userId == null) {
                    answer.put("ret", 2).put("msg", "token expired");
                } else {
                    answer.put("ret", 1).put("content", content(userId, false));
                }
            } else if (userKey == null) {
                answer.put("ret", 0).put("msg", "unknown login type: " + form.get("type"));
            } else {
                boolean isReg = !users.containsKey(userKey);
                if (isReg) {
                    users.put(userKey, String.valueOf(++lastUserId));
                }
                answer.put("ret", 1).put("content", content(users.get(userKey), isReg));
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        reply(exchange, answer);
    }

    private JSONObject content(String userId, boolean isReg) throws Exception {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return new JSONObject().put("token", token).put("user_id", userId).put("is_reg", isReg ? 1 : 0);
    }

    /** MD5 hex of "k=v&" for every field but sign, keys in order, then the app key. */
    private String sign(Map<String, String> form) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(form).entrySet()) {
            if (!field.getKey().equals("sign")) {
                text.append(field.getKey()).append('=').append(field.getValue()).append('&');
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.append(appKey).toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, JSONObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
