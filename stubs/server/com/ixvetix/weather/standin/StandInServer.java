// Stand-in for the app's servers (weather, config, update, account, holiday ...), which this machine
// can't reach. One small HTTP server on 127.0.0.1 that tests and the start example run: it answers
// from the request and its own data file (stubs/server/data/standin.json), reads the encrypted
// requests with its own RSA key pair and signs its replies with it. start() points the app at it
// through the settings the app reads ("weather.server" for the hosts, "weather.rsa.modulus" for the
// public key).
package com.ixvetix.weather.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

public class StandInServer implements Closeable {

    /** One request as the server saw it. */
    public static class Request {
        public String method, path, body;
        public final Map<String, String> params = new LinkedHashMap<>();

        public String param(String name) {
            return params.get(name);
        }
    }

    /** Answers one request with the reply body (JSON or text); null answers 404. */
    public interface Handler {
        String answer(Request request) throws Exception;
    }

    /**
     * The port of the "weather.server" setting the build gives the tests (else the first free one),
     * kept for the whole run: URLs the app fixes when a class loads (static final constants such as
     * app.account.ApiUrls') keep reaching the server, whichever test loaded them first.
     */
    private static int port = System.getProperty("weather.server") == null ? 0
            : java.net.URI.create(System.getProperty("weather.server")).getPort();

    private final HttpServer http;
    private final KeyPair keys;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    public final JsonObject data;

    private StandInServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data/standin.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        port = http.getAddress().getPort();
        http.createContext("/", this::serve);
        StartEndpoints.register(this);
        AqiEndpoints.register(this);
        AccountEndpoints.register(this);
        ScoreEndpoints.register(this);
        LifeEndpoints.register(this);
        CalendarEndpoints.register(this);
        http.start();
    }

    /** Starts the server and points the app's host and key settings at it. */
    public static StandInServer start() throws Exception {
        StandInServer server = new StandInServer();
        System.setProperty("weather.server", server.base());
        System.setProperty("weather.rsa.modulus", server.modulus());
        return server;
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String modulus() {
        return ((RSAPublicKey) keys.getPublic()).getModulus().toString();
    }

    /** Routes requests whose path ends with the given suffix to the handler. */
    public void route(String pathSuffix, Handler handler) {
        routes.put(pathSuffix, handler);
    }

    /** The last request whose path ends with the suffix, or null. */
    public Request last(String pathSuffix) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).path.endsWith(pathSuffix)) return requests.get(i);
            }
        }
        return null;
    }

    /**
     * Reads the app's RsaUtil.encryptSegments form: URL-safe Base64 chunks joined by '#'; also
     * AppUtils.rsaEncryptString's standard Base64 chunks, sent in a form body unescaped (so '+'
     * arrives as a space).
     */
    public String decryptSegments(String content) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        StringBuilder plain = new StringBuilder();
        for (String part : content.split("#")) {
            String urlSafe = part.replace(' ', '+').replace('+', '-').replace('/', '_');
            plain.append(new String(cipher.doFinal(Base64.getUrlDecoder().decode(urlSafe)), StandardCharsets.UTF_8));
        }
        return plain.toString();
    }

    /** Signs text so that the app's RsaUtil.decryptRsa (public key, standard Base64) reads it. */
    public String sign(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keys.getPrivate());
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** Parses "a=1&b=2" into the map. */
    public static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The first item of the list whose field equals the value, or null. */
    static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement element : list) {
            JsonObject item = element.getAsJsonObject();
            if (item.has(field) && item.get(field).getAsString().equals(value)) return item;
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        request.body = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(request.body, request.params);
        }
        Handler handler = null;
        for (Map.Entry<String, Handler> route : routes.entrySet()) {
            if (request.path.endsWith(route.getKey())) handler = route.getValue();
        }
        int status = 200;
        String reply;
        try {
            reply = handler == null ? null : handler.answer(request);
            if (reply == null) {
                status = 404;
                reply = "";
            }
        } catch (Exception e) {
            status = 500;
            reply = String.valueOf(e);
        }
        // Recorded once the handler has added what it reads from the body, so a test that finds
        // the request also finds its fields.
        requests.add(request);
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.startsWith("{") || reply.startsWith("[")
                ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString(StandardCharsets.UTF_8);
    }

    @Override
    public void close() {
        http.stop(0);
        System.clearProperty("weather.rsa.modulus");
    }
}
