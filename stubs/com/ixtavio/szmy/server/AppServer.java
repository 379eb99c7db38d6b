package com.ixtavio.szmy.server;

import com.ixtavio.szmy.Utils.Api;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's server, which can't be had here: a small HTTP server on loopback that
 * does its work for the two paths of Api. Every answer is {"code":…,"errorMsg":…,"data":…}.
 * <ul>
 * <li>Api.LOGIN: form fields account and password, checked against the accounts it was
 * given; a right pair gets code "200" and a new access_token, which it remembers for that account.</li>
 * <li>Api.BIND (voice bind): form fields LoginPhone, CallerPhone and CalledPhone with the header
 * "Authorization: Bearer &lt;token&gt;"; a token it issued gets code "200" and the middle_number bound
 * to the caller and called pair: the same pair keeps its number, a new pair gets a free one.</li>
 * </ul>
 * Run alone: java -cp target/classes com.ixtavio.szmy.server.AppServer &lt;port&gt;
 * &lt;account:password,…&gt; &lt;middle number,…&gt;
 */
public class AppServer {
    private final HttpServer server;
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final List<String> middleNumbers = new ArrayList<>();
    private final Map<String, String> bindings = new HashMap<>();

    public AppServer(int port, String accounts, String middleNumbers) throws IOException {
        for (String account : accounts.split(",")) {
            String[] pair = account.split(":", 2);
            if (pair.length == 2) passwords.put(pair[0], pair[1]);
        }
        for (String number : middleNumbers.split(",")) {
            if (!number.isEmpty()) this.middleNumbers.add(number);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(Api.LOGIN, this::login);
        server.createContext(Api.BIND, this::bind);
    }

    /** @return the address to point RequestType.ADDRESS at */
    public String start() {
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void login(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String account = form.get("account");
        String password = passwords.get(account);
        if (password == null || !password.equals(form.get("password"))) {
            answer(exchange, "401", "账号或密码错误", null);
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(account, token);
        answer(exchange, "200", "", "{\"access_token\":\"" + token + "\"}");
    }

    private void bind(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !tokens.containsValue(authorization.replaceFirst("^Bearer ", ""))) {
            answer(exchange, "401", "登录已失效，请重新登录", null);
            return;
        }
        String caller = form.get("CallerPhone");
        String called = form.get("CalledPhone");
        if (isEmpty(form.get("LoginPhone")) || isEmpty(caller) || isEmpty(called)) {
            answer(exchange, "400", "号码不能为空", null);
            return;
        }
        String pair = caller + "," + called;
        String number = bindings.get(pair);
        for (int i = 0; number == null && i < middleNumbers.size(); i++) {
            if (!bindings.containsValue(middleNumbers.get(i))) number = middleNumbers.get(i);
        }
        if (number == null) {
            answer(exchange, "503", "没有空闲的中间号", null);
            return;
        }
        bindings.put(pair, number);
        answer(exchange, "200", "", "{\"middle_number\":\"" + number + "\"}");
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String field : body.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2) form.put(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[1], "UTF-8"));
        }
        return form;
    }

    private static void answer(HttpExchange exchange, String code, String errorMsg, String data) throws IOException {
        byte[] json = ("{\"code\":\"" + code + "\",\"errorMsg\":\"" + errorMsg + "\",\"data\":" + data + "}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println("AppServer at " + new AppServer(Integer.parseInt(args[0]), args[1], args[2]).start());
    }
}
