/*
 * Stand-in for the app's server: a small working replacement on the JDK's HTTP server that keeps
 * its state in one JSON document and computes every answer from it; not the real server.
 */
package com.quavafen.landlord.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;

/**
 * Answers POST JSON requests on 127.0.0.1 with the envelope {"code":0,"msg":"...","data":...}
 * (code 1 = refused). The caller is the user whose token is in body.phead.token.
 * <p>
 * State (see stub-data.json): "users" by token {nickName, avatarUrl, coin, bound (payout account
 * bound), quotaDay, surplusMoney (the user's yuan left on that day)}, "withdrawList"
 * [{money, coin, tip, isShow}], "quota" {everydayLimit} (yuan a user a day), "tabs", "upgrade"
 * (offered only to an older app: phead.version), "startup", "sensors" (remote analytics
 * properties). Logging out ends the token's session; a withdraw takes the coins and the user's
 * quota, which starts again at everydayLimit on each new day of the server's date.
 * <p>
 * By hand: {@code java -cp <test class path> com.quavafen.landlord.stubserver.StubServer [port [data file]]}.
 */
public class StubServer {

    /** The sample data, relative to the project folder. */
    public static final String DEFAULT_DATA = "stubs/server/stub-data.json";

    private final JSONObject data;
    private HttpServer server;

    public StubServer(String json) throws JSONException {
        data = new JSONObject(json);
    }

    public static StubServer fromFile(String path) throws IOException, JSONException {
        return new StubServer(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer stub = fromFile(args.length > 1 ? args[1] : DEFAULT_DATA).start(port);
        System.out.println("stub server on " + stub.url());
    }

    /** Starts on any free port. */
    public StubServer start() throws IOException {
        return start(0);
    }

    /** Starts on 127.0.0.1 at port (0 = any free one, see {@link #port()}). */
    public StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address to give the app as its main url, e.g. "http://127.0.0.1:4711/". */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The live state; read or change it only while no request is being answered. */
    public JSONObject data() {
        return data;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            String text = read(exchange.getRequestBody()).trim();
            JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            JSONObject phead = body.optJSONObject("phead");
            String token = phead == null ? "" : phead.optString("token");
            synchronized (this) {
                answer = answer(exchange.getRequestURI().getPath(), token, body);
            }
        } catch (JSONException e) {
            answer = refuse("请求出错: " + e.getMessage(), null);
        }
        int status = 200;
        if (answer == null) {
            status = 404;
            answer = refuse("没有这个接口", null);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer to a request, or null for an unknown path. */
    private String answer(String path, String token, JSONObject body) throws JSONException {
        JSONObject users = data.getJSONObject("users");
        JSONObject user = users.optJSONObject(token);
        switch (path) {
            case "/api/user/info":
                JSONObject info = new JSONObject();
                info.put("isLogin", user != null);
                info.put("coin", user == null ? 0 : user.getInt("coin"));
                info.put("nickName", user == null ? "" : user.optString("nickName"));
                info.put("avatarUrl", user == null ? "" : user.optString("avatarUrl"));
                return ok(info);
            case "/api/user/logout":
                if (user == null) {
                    return refuse("未登录", null);
                }
                users.remove(token);
                return ok(new JSONObject());
            case "/api/withdraw/config":
                return ok(new JSONObject().put("withdrawList", data.getJSONArray("withdrawList")));
            case "/api/withdraw/submit":
                return withdraw(user, body.optJSONObject("data"));
            case "/api/main/tabs":
                return ok(data.getJSONArray("tabs"));
            case "/api/main/upgrade":
                JSONObject offer = new JSONObject(data.getJSONObject("upgrade").toString());
                JSONObject phead = body.optJSONObject("phead");
                String version = phead == null ? "" : phead.optString("version");
                return ok(offer.put("flag", offer.optBoolean("flag") && newer(offer.optString("versionName"), version)));
            case "/api/main/startup":
                return ok(data.getJSONObject("startup"));
            case "/api/config/sensors":
                // the properties travel as JSON text
                return ok(data.getJSONObject("sensors").toString());
            default:
                return null;
        }
    }

    /**
     * Refusals carry data.code: 505 too few coins, 510 no quota left today, 511 less quota left
     * than asked, 512 no payout account bound.
     */
    private String withdraw(JSONObject user, JSONObject request) throws JSONException {
        if (user == null) {
            return refuse("未登录", null);
        }
        double amount = request == null ? 0 : request.optDouble("amount", 0);
        JSONObject option = null;
        JSONArray options = data.getJSONArray("withdrawList");
        for (int i = 0; i < options.length() && option == null; i++) {
            if (options.getJSONObject(i).getDouble("money") == amount) {
                option = options.getJSONObject(i);
            }
        }
        if (option == null) {
            return refuse("没有这个提现额度", null);
        }
        int limit = data.getJSONObject("quota").getInt("everydayLimit");
        String today = LocalDate.now().toString();
        if (!today.equals(user.optString("quotaDay"))) {
            user.put("quotaDay", today).put("surplusMoney", limit);
        }
        double left = user.getDouble("surplusMoney");
        int coin = user.getInt("coin");
        if (coin < option.getInt("coin")) {
            return refuse("余额不足", new JSONObject().put("code", 505));
        }
        if (left <= 0) {
            return refuse("今日提现额度已用完", new JSONObject().put("code", 510).put("everydayLimit", limit));
        }
        if (left < amount) {
            return refuse("剩余提现额度不足", new JSONObject().put("code", 511)
                    .put("surplusMoney", (int) left).put("everydayLimit", limit));
        }
        if (!user.optBoolean("bound")) {
            return refuse("未绑定提现账号", new JSONObject().put("code", 512));
        }
        // yuan are kept to the cent
        double rest = Math.round((left - amount) * 100) / 100.0;
        user.put("coin", coin - option.getInt("coin"));
        user.put("surplusMoney", rest);
        return ok(new JSONObject().put("coin", user.getInt("coin")).put("surplusMoney", rest));
    }

    /** True when version a is newer than b, compared part by part as numbers: "1.10" is newer than "1.9". */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static long number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    private static String ok(Object result) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", result).toString();
    }

    private static String refuse(String msg, JSONObject result) {
        try {
            return new JSONObject().put("code", 1).put("msg", msg).putOpt("data", result).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
