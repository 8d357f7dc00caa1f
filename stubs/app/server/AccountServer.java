/*
 * Stand-in for the app's account (sign-in) server: a tiny HTTP server on 127.0.0.1 that keeps
 * accounts in memory. Each request is a form POST; each reply is JSON {"code":0|1,"msg":..,"data":..}
 * with code 0 for success. A verification code (4 random digits) is "sent" by printing it;
 * lastCode lets a test read it. Paths: /code (phone, type: 0 register, 1 forgotten password,
 * refused for a phone with no account),
 * /register (phone, password, code), /verify (phone, code; data is a reset token),
 * /reset (phone, token, password, again), /login (phone, password), /unregister (phone).
 * Start it with start(port), or from the command line: java app.server.AccountServer [port].
 */
package app.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountServer {
    public static HttpServer server;
    /** phone -> password */
    public static final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** phone -> verification code issued and not yet used */
    public static final Map<String, String> codes = new ConcurrentHashMap<>();
    /** phone -> reset token issued by /verify */
    public static final Map<String, String> tokens = new ConcurrentHashMap<>();
    public static final Random random = new Random();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18086;
        start(port);
        System.out.println("Account server on http://127.0.0.1:" + port);
    }

    /**
     * Starts the server once; later calls do nothing.
     */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", AccountServer::handle);
        server.start();
    }

    /**
     * The code last issued for phone and not yet used, or null.
     */
    public static String lastCode(String phone) {
        return codes.get(phone);
    }

    public static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange.getRequestBody());
        String phone = form.getOrDefault("phone", "");
        String reply;
        switch (exchange.getRequestURI().getPath()) {
            case "/code":
                reply = sendCode(phone, form.get("type"));
                break;
            case "/register":
                reply = register(phone, form.get("password"), form.get("code"));
                break;
            case "/verify":
                reply = verify(phone, form.get("code"));
                break;
            case "/reset":
                reply = reset(phone, form.get("token"), form.get("password"), form.get("again"));
                break;
            case "/login":
                reply = login(phone, form.get("password"));
                break;
            case "/unregister":
                reply = accounts.remove(phone) != null ? ok(null) : fail("账号不存在");
                break;
            default:
                reply = fail("未知请求");
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static String sendCode(String phone, String type) {
        if ("1".equals(type) && !accounts.containsKey(phone)) {
            return fail("账号不存在");
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        System.out.println("Verification code for " + phone + ": " + code);
        return ok(null);
    }

    public static String register(String phone, String password, String code) {
        if (accounts.containsKey(phone)) {
            return fail("该手机号已注册");
        }
        if (code == null || !code.equals(codes.get(phone))) {
            return fail("验证码错误");
        }
        codes.remove(phone);
        accounts.put(phone, password);
        return ok(null);
    }

    public static String verify(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) {
            return fail("验证码错误");
        }
        codes.remove(phone);
        String token = UUID.randomUUID().toString();
        tokens.put(phone, token);
        return ok(token);
    }

    public static String reset(String phone, String token, String password, String again) {
        if (token == null || !token.equals(tokens.get(phone)) || !accounts.containsKey(phone)) {
            return fail("验证已失效，请重新获取验证码");
        }
        if (!password.equals(again)) {
            return fail("两次输入的密码不一致");
        }
        tokens.remove(phone);
        accounts.put(phone, password);
        return ok(null);
    }

    public static String login(String phone, String password) {
        String saved = accounts.get(phone);
        return saved != null && saved.equals(password) ? ok(null) : fail("账号或密码错误");
    }

    public static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(out.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    public static String ok(String data) {
        return reply(0, "成功", data);
    }

    public static String fail(String msg) {
        return reply(1, msg, null);
    }

    public static String reply(int code, String msg, String data) {
        return "{\"code\":" + code + ",\"msg\":" + quote(msg) + ",\"data\":" + (data == null ? "null" : quote(data)) + "}";
    }

    public static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
